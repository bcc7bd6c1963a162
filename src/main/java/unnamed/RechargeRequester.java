package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that sends a recharge or bill payment and reports the reply {status, balance, message}
 * as "RECHARGE" with a RechargeResponse.
 */
public class RechargeRequester implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = RechargeRequester.class.getSimpleName();
    private static RechargeRequester instance;
    Context context;
    RequestQueue requestQueue;
    RechargeResponseListener callback;
    private String lastRequest = "blank";

    private RechargeRequester(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static RechargeRequester getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeRequester(context);
        }
        return instance;
    }

    public void request(RechargeResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        ApiRequest req = new ApiRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url + params.toString());
        lastRequest = url + params.toString();
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    public void sendRequest(RechargeResponseListener callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    public void submitRecharge(RechargeResponseListener callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404) {
                    callback.onRechargeResponse("ERROR", AppConstants.ERROR_NOT_FOUND, null);
                } else if (statusCode == 500) {
                    callback.onRechargeResponse("ERROR", AppConstants.ERROR_SERVER, null);
                } else if (statusCode == 503) {
                    callback.onRechargeResponse("ERROR", AppConstants.ERROR_UNAVAILABLE, null);
                } else if (statusCode == 504) {
                    callback.onRechargeResponse("ERROR", AppConstants.ERROR_GATEWAY_TIMEOUT, null);
                } else {
                    callback.onRechargeResponse("ERROR", AppConstants.ERROR_GENERIC, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onRechargeResponse("ERROR", AppConstants.ERROR_GENERIC, null);
        }
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String balance = jsonObject.getString("balance");
                String message = jsonObject.getString("message");
                callback.onRechargeResponse("RECHARGE", message, new RechargeResponse(status, balance, message));
            } else {
                callback.onRechargeResponse("ELSE", "Server not Responding!", null);
            }
        } catch (Exception e) {
            callback.onRechargeResponse("ERROR", "Something wrong happening!!", null);
            CrashReporter.report(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
