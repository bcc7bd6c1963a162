/*
 * Posts requests through the shared Volley queue and reports each outcome to a ResponseListener. A
 * reply is reported as "ACCEPT" with the server's status text, and a failure as "ERROR" with a
 * message chosen by HTTP status. getInstance returns one shared object. fetch stores the listener
 * and a request summary in fields, and the request's lambdas route the reply to onResponse or
 * onErrorResponse.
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

public class AccountStatusFetcher implements Response.ErrorListener, Response.Listener<String> {
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    public static final String TAG = AccountStatusFetcher.class.getSimpleName();
    private static AccountStatusFetcher instance;
    private static SessionManager sessionStore;
    private String lastRequest="blank";
    private AccountStatusFetcher(Context context){
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static AccountStatusFetcher getInstance(Context context){
        if (instance == null){
            // Only the first call builds the instance; the Context passed on later calls is
            // ignored.
            instance = new AccountStatusFetcher(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Each reply is handed to the listener of the call that sent it.
     */
    public void fetch(ResponseListener callback, String url, Map<String, String> params){
        this.callback = callback;
        // The lambdas put their own captured listener back into the shared field before
        // delegating, because both handlers read that field and a later fetch may have replaced
        // it.
        ApiRequest req = new ApiRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });

        if(AppConstants.DEBUG)Log.e(TAG, url.toString() + params.toString());
        // Keeps the URL and parameter names but no values, e.g. url "u" with {a=1} gives "u[a]";
        // both handlers prefix crash reports with it.
        lastRequest = url.toString() + params.keySet().toString();
        // 5 * 60 * 1000 = 300000 ms timeout with zero retries gives one attempt of up to five
        // minutes, so the backoff multiplier never applies.
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The catch also covers a listener that throws, which is then called a second time with
        // ERROR_GENERIC.
        try {
            // Errors with a response body are mapped by status code. All others get the generic
            // error.
            if(error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // Example: 503 gives ERROR_UNAVAILABLE, while 401 or 502 fall through to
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
        // Reported on every path, after the listener has run.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try{
            // Parsed before the checks below, so a body that is not a JSON object goes straight to
            // the catch.
            JSONObject jsonObject = new JSONObject(response);
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")){
                // Throws when the status code is missing
                jsonObject.getString("statuscode");
                String status=jsonObject.getString("status");

                // The statuscode value is never compared:
                // {"statuscode":"FAILED","status":"Denied"} still yields ("ACCEPT", "Denied").
                callback.onResult("ACCEPT", status);
            }else{
                callback.onResult("ELSE","Server not Responding!");
            }

        } catch (Exception e) {
            // Unlike the error handler, this reports the raw body, and does so before telling the
            // listener.
            CrashReporter.report(new Exception(lastRequest + " " + response));
            callback.onResult("ERROR", "Something wrong happening!!");
            if(AppConstants.DEBUG)	Log.e(TAG, e.toString());
        }
        if(AppConstants.DEBUG)Log.e(TAG, "Response  :: " +   response);
    }
}
