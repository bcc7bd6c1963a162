package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account verification: {status, code, message, name} reported as "RVB0" with the parsed reply;
 * a body that cannot be read as "ERROR" without one.
 */
public class TransferApiClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = TransferApiClient.class.getSimpleName();
    private static TransferApiClient instance;
    private static SessionManager prefs;
    private String lastRequest = "blank";
    RequestQueue queue;
    RechargeResponseListener listener;

    private TransferApiClient(Context context) {
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static TransferApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApiClient(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jResponse = new JSONObject(response);
            RechargeResponse result = new RechargeResponse(jResponse.getString("status"), "",
                    jResponse.getString("message"));
            result.setName(jResponse.getString("name"));
            listener.onRechargeResponse("RVB0", result.getMessage(), result);
        } catch (Exception e) {
            listener.onRechargeResponse("ERROR", "Something wrong happening!!", null);
            CrashReporter.report(new Exception(lastRequest + " " + response));
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            String message;
            if (response.statusCode == 404) {
                message = AppConstants.MSG_NOT_FOUND;
            } else if (response.statusCode == 500) {
                message = AppConstants.MSG_SERVER_ERROR;
            } else if (response.statusCode == 503) {
                message = AppConstants.MSG_SERVICE_UNAVAILABLE;
            } else if (response.statusCode == 504) {
                message = AppConstants.MSG_GATEWAY_TIMEOUT;
            } else {
                message = AppConstants.MSG_DEFAULT;
            }
            listener.onRechargeResponse("ERROR", message, null);
        }
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(RechargeResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        ApiRequest stringRequest = new ApiRequest(url, params, this, this);
        lastRequest = url + params.toString();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        queue.add(stringRequest);
    }
}
