/*
 * Sends Volley requests for a caller-supplied listener and turns each reply into a result code and
 * a message. One shared instance takes its request queue from QueueProvider. request() builds an
 * ApiRequest whose success and error lambdas put the sending call's listener back into the shared
 * callback field, then delegate to onResponse or onErrorResponse, which pass the outcome on
 * through onResult. Errors and response-handling exceptions are also reported to CrashReporter,
 * tagged with the most recent URL and parameter names.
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

public class ApiClient implements Response.ErrorListener, Response.Listener<String>{

    public static final String TAG = "cgw";
    private static ApiClient instance = null;
    private static SessionManager session;
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    String lastRequest ="blank";


    protected ApiClient(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument, and the session is created just once alongside it.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void request(ResponseListener callBack, String url, Map<String, String> params){

        // Each reply is handed to the listener of the call that sent it.
        this.callback = callBack;

        ApiRequest request = new ApiRequest(url, params, response -> { this.callback = callBack; onResponse(response); },
                error -> { this.callback = callBack; onErrorResponse(error); });

        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }

        // Used only to tag crash reports; it holds only the latest request.
        lastRequest = url.toString()+params.keySet().toString();

        // Volley reads these as a 300,000 ms (300 s) timeout, zero retries and a backoff
        // multiplier of 1.0, so a call that times out reaches onErrorResponse once, after about
        // five minutes.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300*1000,
                0,
                1.0F));

        //Adding request to request queue
        requestQueue.add(request);
    }

    /**
     * Maps 404, 500, 503 and 504 to their own messages and any other code to the unknown-error
     * message. With no response, or a null data field, the listener gets the unknown-error message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            int status_code = 0;
            NetworkResponse response = error.networkResponse;
            if(response !=null && response.data != null){
                if(response != null)
                    status_code = response.statusCode;

                if (status_code == 404) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);

                } else if (status_code == 500) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);

                } else if (status_code == 503) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);

                }else if (status_code == 504) {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);

                }else {
                    callback.onResult("ERROR", AppConstants.MSG_UNKNOWN_ERROR);
                }

                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: "+ error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MSG_UNKNOWN_ERROR);
            }
        } catch (Exception e){
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_UNKNOWN_ERROR);
        }
        // Logged for every error, whether or not a status code was mapped; lastRequest may already
        // name a later call if one was sent in the meantime.
        CrashReporter.logException(new Exception(lastRequest+" "+ error.toString()));
    }

    @Override
    public void onResponse(String response) {
        // Stays null if the check below throws, so neither result branch runs and the listener
        // gets only the ERROR call.
        String result = null;
        try {
            // A null response makes equals throw, which the catch handles. The literal text
            // "null", an empty body and an empty JSON array all count as no records: "[]" yields
            // onResult("ELSE", "No Record Found!"), while "[1]" yields SUCCESS with the body
            // itself.
            if(response.equals("null") || response.equals("") || response.equals("[]")){
                result = "ELSE";
            }else {
                result = "SUCCESS";
            }
        } catch (Exception e){
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequest+" "+ response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if ("ELSE".equals(result)) {
            callback.onResult("ELSE", "No Record Found!");
        } else if ("SUCCESS".equals(result)) {
            callback.onResult("SUCCESS", response);
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
