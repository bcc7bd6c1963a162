/*
 * Sends requests through the shared Volley queue and reports the server's answer to a
 * ResponseListener. A "SUCCESS" code is reported as "UPDATE", and "FAILED" under its own code with
 * the server's text. Any other code comes with a fixed message, and transport failures as "ERROR"
 * with a message chosen by HTTP status. One shared instance holds the current listener and a
 * request summary for the request's lambdas and both handlers.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class UpdateStatusFetcher implements Response.ErrorListener, Response.Listener<String> {
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    public static final String TAG = UpdateStatusFetcher.class.getSimpleName();
    private static UpdateStatusFetcher instance;
    private static SessionManager sessionStore;
    private String lastRequest="blank";
    private UpdateStatusFetcher(Context context){
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static UpdateStatusFetcher getInstance(Context context){
        if (instance == null){
            // Only the first call builds the instance; the Context passed on later calls is
            // ignored.
            instance = new UpdateStatusFetcher(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params){
        // Each reply is handed to the listener of the call that sent it.
        this.callback = callback;
        // The lambdas restore their captured listener into the shared field before delegating,
        // because the handlers read that field and a later fetch may have overwritten it.
        ApiRequest req = new ApiRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });

        if(AppConstants.DEBUG)Log.e(TAG, url.toString() + params.toString());
        // URL plus parameter names only, e.g. "u[a]" for url "u" and {a=1}; the prefix of crash
        // reports.
        lastRequest = url.toString() + params.keySet().toString();
        // 300000 ms timeout and zero retries: a single attempt of at most five minutes, with the
        // backoff multiplier never used.
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A listener that throws also ends up in the catch and is called again with ERROR_GENERIC.
        try {
            // Errors with a response body are mapped by status code. All others get the generic
            // error.
            if(error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // Example: 404 gives ERROR_NOT_FOUND; an unlisted code such as 401 gives
                // ERROR_GENERIC.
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
            } else {
                callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        // Every error is reported, after the listener runs.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try{
         // Parsing comes before the checks below, so any body that is not a JSON object, including
         // "" and "[]", goes to the catch.
         JSONObject jsonObject = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")){
                // Both keys are required; a missing one throws into the catch.
                String statuscode=jsonObject.getString("statuscode");
                String status=jsonObject.getString("status");
                // Example: {"statuscode":"SUCCESS","status":"Done"} gives ("UPDATE", "Done"), and
                // {"statuscode":"PENDING","status":"x"} gives ("PENDING", "Server not
                // Responding!").
                if (statuscode.equals("SUCCESS")) {
                    callback.onResult("UPDATE", status);
                }else if(statuscode.equals("FAILED")){
                    callback.onResult(statuscode, status);
                }
                else {
                    callback.onResult(statuscode, "Server not Responding!");
                }
            }else{
                callback.onResult("ELSE","Server not Responding!");
            }

        } catch (Exception e) {
            // The listener is told first, then the raw body is reported.
            callback.onResult("ERROR", "Something wrong happening!!");
            if(AppConstants.DEBUG)	Log.e(TAG, e.toString());
            CrashReporter.report(new Exception(lastRequest + " " + response));
        }
        if(AppConstants.DEBUG)Log.e(TAG, "Response  :: " +   response);
    }
}
