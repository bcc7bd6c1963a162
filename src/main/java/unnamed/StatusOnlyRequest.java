/*
 * Sends a request and forwards the reply's statuscode and status text, unchanged, to a
 * ResponseListener. A single instance from getInstance queues requests in sendRequest on the queue
 * that QueueProvider.getRequestQueue returns. Volley calls onResponse or onErrorResponse with the
 * result. Bad replies and network errors become ERROR with a user message and a crash report.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class StatusOnlyRequest implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cdx";
    private static StatusOnlyRequest instance;
    private static SessionManager prefs;

    private String lastRequest = "blank";

    private AccountInfo response;
    RequestQueue queue;
    ResponseListener listener;

    Context context;

    private StatusOnlyRequest(Context activity) {
        this.context = activity;
        // The queue here comes from getRequestQueue, where the other request classes call
        // getQueue.
        queue = QueueProvider.getInstance(activity).getRequestQueue();
    }

    public static StatusOnlyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusOnlyRequest(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            this.response = new AccountInfo();
            // "", "null" and "[]" fail to parse here and reach the catch, which sends ERROR.
            JSONObject jResponse = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statusCode = jResponse.getString("statuscode");
                String statusMsg = jResponse.getString("status");
                // Both branches make the same call, so every statuscode, TXN included, reaches the
                // listener as received, e.g. ("TXN", status text).
                if (statusCode.equals("TXN")) {
                    listener.onResult(statusCode, statusMsg);
                } else {
                    listener.onResult(statusCode, statusMsg);
                }
            }
        } catch (Exception e) {
            // Also runs if the listener throws inside the try, calling it a second time.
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
                // 404, 500, 503 and 504 have messages of their own; any other code with a body
                // gets MSG_DEFAULT.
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
        // Runs after the listener is told; lastRequest names the most recent request sent.
        CrashReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, final Map<String, String> params) {
        // Each reply is handed to the listener of the call that sent it.
        this.listener = listener;
        // The final copy lets the anonymous listeners below keep this call's listener after a
        // later call overwrites the shared field.
        final ResponseListener requestListener = listener;
        ApiRequest stringRequest = new ApiRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The outer instance must be named: inside the anonymous class, an unqualified
                // onResponse means the anonymous listener's own method, so the call would recurse
                // into itself.
                StatusOnlyRequest.this.listener = requestListener;
                StatusOnlyRequest.this.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StatusOnlyRequest.this.listener = requestListener;
                StatusOnlyRequest.this.onErrorResponse(error);
            }
        });
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        lastRequest = (url.toString() + params.keySet().toString());

        // 5 minute timeout, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300000, 0, 1.0F);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }
}
