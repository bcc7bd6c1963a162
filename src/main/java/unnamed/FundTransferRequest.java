package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * The Eko fund transfer: reports the reply's statuscode (SUCCESS, PENDING, FAILED) and status.
 */
public class FundTransferRequest implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = FundTransferRequest.class.getSimpleName();
    private static FundTransferRequest instance;
    private String lastRequest = "blank";
    RequestQueue queue;
    ResponseListener listener;

    private FundTransferRequest(Context context) {
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static FundTransferRequest getInstance(Context context) {
        if (instance == null) {
            instance = new FundTransferRequest(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jResponse = new JSONObject(response);
            listener.onResult(jResponse.getString("statuscode"), jResponse.getString("status"));
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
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
            listener.onResult("ERROR", message);
        }
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        ApiRequest stringRequest = new ApiRequest(url, params, this, this);
        lastRequest = url + params.toString();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        queue.add(stringRequest);
    }
}
