/*
 * Queries a transaction's status and reports it to a ResponseListener, using the server's status
 * code as the tag. sendRequest on the shared instance queues an ApiRequest with a five-minute
 * timeout and no retries, sending the reply to onResponse and failures to onErrorResponse. Only
 * "SUCCESS" and "FAILED" carry the server's status text; other codes come with a fixed message.
 * HTTP errors and bodies that are not JSON objects report "ERROR" and go to CrashReporter with the
 * last URL and parameter names.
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

public class TransactionStatusLoader implements Response.ErrorListener,
        Response.Listener<String> {

    private static SessionManager prefs;
    RequestQueue requestQueue;
    Context context;
    ResponseListener callback;
    private static TransactionStatusLoader instance = null;
    public static final String TAG = "cix";
    private String lastRequestInfo = "blank";

    private TransactionStatusLoader(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call creates the instance and the static SessionManager; the Context from
     * that call is kept.
     */
    public static TransactionStatusLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionStatusLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url,
                            Map<String, String> params) {

        // Each reply is handed to the listener of the call that sent it.
        this.callback = callback;
        ApiRequest apiRequest = new ApiRequest(url,
                params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConfig.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        // Parameter names only, without values; each newer request overwrites it, and both
        // crash-report paths read it.
        lastRequestInfo = url.toString() + params.keySet().toString();
        // 300000 ms is five minutes, and zero retries means one attempt regardless of the 1.0
        // multiplier.
        int socketTimeout = 300000;// milliseconds, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, 1.0f);
        apiRequest.setRetryPolicy(policy);
        // add it to the RequestQueue
        requestQueue.add(apiRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            NetworkResponse networkResponse = error.networkResponse;
            // When error.networkResponse or its data is null, the listener gets the default error;
            // the crash report below still runs.
            if (networkResponse != null && networkResponse.data != null) {
                // 404, 500, 503 and 504 get specific messages; every other status, for example
                // 502, gets ERROR_DEFAULT.
                switch (networkResponse != null ? networkResponse.statusCode : 0) {
                    case 404:
                        callback.isFetched("ERROR", AppConfig.ERROR_NOT_FOUND);
                        break;
                    case 500:
                        callback.isFetched("ERROR", AppConfig.ERROR_SERVER);
                        break;
                    case 503:
                        callback.isFetched("ERROR", AppConfig.ERROR_SERVICE_UNAVAILABLE);
                        break;
                    case 504:
                        callback.isFetched("ERROR", AppConfig.ERROR_GATEWAY_TIMEOUT);
                        break;
                    default:
                        callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
                        break;
                }
                if (AppConfig.DEBUG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
            }
        } catch (Exception ex) {
            // Also reached when a listener call above throws, so the listener then receives a
            // second, default error.
            ex.printStackTrace();
            callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
        }
        // Runs on every error path, after the listener, and includes the last URL and param names.
        CrashReporter.report(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Parsing comes before the empty check, so "", "[]" and "null", none of which is a
            // JSON object, throw here and are reported as "ERROR" with a crash report.
            JSONObject obj = new JSONObject(response);
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.isFetched("ELSE", "Server not Responding!");
            } else {

                String statuscode = obj.getString("statuscode");
                String status = obj.getString("status");

                // Matching is exact and case-sensitive. For example, "PENDING" or "success" is
                // reported as that code with "Server not Responding!", and the server's status
                // text is dropped.
                if (statuscode.equals("SUCCESS")) {
                    callback.isFetched(statuscode, status);
                } else if (statuscode.equals("FAILED")) {
                    callback.isFetched(statuscode, status);
                } else {
                    callback.isFetched(statuscode, "Server not Responding!");
                }
            }
        } catch (Exception ex) {
            // The crash report includes the raw body after the request info.
            callback.isFetched("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConfig.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
