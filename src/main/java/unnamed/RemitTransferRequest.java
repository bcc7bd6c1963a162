/*
 * Sends a request and turns its reply into an outcome for a ResponseListener. When statuscode is
 * TXN the outcome is SEND with the status text; otherwise the server's statuscode and status text
 * pass through as they came. getInstance shares one instance, sendRequest builds and queues each
 * request, and Volley calls onResponse or onErrorResponse with the result. Parse failures and
 * network errors are reported as ERROR and sent to CrashReporter with the latest request label.
 */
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

public class RemitTransferRequest implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cdy";
    private static RemitTransferRequest instance;
    private static SessionManager prefs;
    /**
     * URL and parameter names of the newest sendRequest call, without the values; used only as
     * crash report text.
     */
    private String lastRequest = "blank";
    private AccountInfo response;
    RequestQueue queue;
    ResponseListener listener;

    Context context;

    private RemitTransferRequest(Context activity) {
        this.context = activity;
        queue = QueueProvider.getInstance(activity).getQueue();
    }

    public static RemitTransferRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RemitTransferRequest(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            this.response = new AccountInfo();
            // Parsing first means an empty, "null" or "[]" body throws and is reported as ERROR by
            // the catch.
            JSONObject jResponse = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statusCode = jResponse.getString("statuscode");
                String statusMsg = jResponse.getString("status");
                // The reply's data field is not read; only statuscode and status decide the
                // outcome, e.g. TXN gives ("SEND", status text).
                if (statusCode.equals("TXN")) {
                    listener.onResult("SEND", statusMsg);
                } else {
                    listener.onResult(statusCode, statusMsg);
                }
            }
        } catch (Exception e) {
            // Reached also when the listener throws inside the try, so it can be notified twice.
            listener.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // If error.networkResponse or its data is null, the default message is sent and the
            // crash report below runs.
            NetworkResponse response = error.networkResponse;
            // Map HTTP status codes of responses with a body to user messages
            if (response != null && response.data != null) {
                int statusCode = 0;
                if (response != null) {
                    statusCode = response.statusCode;
                }
                // Specific messages exist only for 404, 500, 503 and 504; other codes with a body
                // fall to MSG_DEFAULT.
                if (statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                }else if(statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                }else if(statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                }else if(statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                } else {
                    listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
        }
        // Runs after the branches above have notified the listener.
        CrashReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        // Each callback writes back the listener captured for this call, so a reply cannot go to a
        // listener set by a later request.
        ApiRequest stringRequest = new ApiRequest(url, params, response -> { this.listener = listener; onResponse(response); },
                error -> { this.listener = listener; onErrorResponse(error); });
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        lastRequest = (url.toString() + params.keySet().toString());

        // 5 minute timeout, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300000, 0, 1.0F);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }
}
