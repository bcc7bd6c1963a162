package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that loads the payment modes into AppData.paymentModes and signals "MODE", or "ELSE"
 * when the server sends no rows. Sends and fails as UserListFetcher does.
 */
public class ServerRequest extends UserListFetcher {
    public static final String TAG = ServerRequest.class.getSimpleName();
    private static ServerRequest instance;
    List<PaymentModeInfo> paymentModes;

    private ServerRequest(Context context) {
        super(context);
    }

    public static ServerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ServerRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        fetch(callback, url, params);
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        fetch(callback, url, params);
    }

    /**
     * The reply is a JSON array of {"id", "name"} objects, one per payment mode.
     */
    @Override
    public void onResponse(String response) {
        try {
            paymentModes = new ArrayList<>();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PaymentModeInfo mode = new PaymentModeInfo();
                    mode.setId(jsonObject.getString("id"));
                    mode.setName(jsonObject.getString("name"));
                    paymentModes.add(mode);
                }
                AppData.paymentModes = paymentModes;
                callback.onResult("MODE", "Load");
            } else {
                AppData.paymentModes = paymentModes;
                callback.onResult("ELSE", "No Record Found!");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
            CrashReporter.report(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
