package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that loads the payment modes into AppData.paymentModes and signals "MODE", or "ELSE"
 * when the server sends no rows.
 */
public class ServerRequest implements Response.ErrorListener, Response.Listener<String> {
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    public static final String TAG = ServerRequest.class.getSimpleName();
    private static ServerRequest instance;
    List<PaymentModeInfo> paymentModes;
    private String lastRequest = "blank";

    private ServerRequest(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static ServerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ServerRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        ApiRequest req = new ApiRequest(url, params, this, this);

        if (AppConstants.DEBUG) Log.e(TAG, url + params.toString());
        lastRequest = url + params.toString();
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.ERROR_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
                }
                if (AppConstants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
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
