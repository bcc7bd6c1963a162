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
 * Singleton that sends the login OTP for checking. The answer is {statuscode, status}; a
 * "SUCCESS" answer may carry the session's apiToken, which is stored before the listener hears
 * "SUCCESS". "FAILED" is passed on with the server's message, anything else as "ERROR".
 */
public class OtpVerifyRequest implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = OtpVerifyRequest.class.getSimpleName();
    private static OtpVerifyRequest instance;
    private static SessionManager sessionStore;
    RequestQueue requestQueue;
    ResponseListener callback;
    private String lastRequestInfo = "blank";

    private OtpVerifyRequest(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static OtpVerifyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new OtpVerifyRequest(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params.keySet().toString());
        }
        lastRequestInfo = url + params.keySet().toString();
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            if (statuscode.equals("SUCCESS")) {
                if (jsonObject.has("apiToken")) {
                    sessionStore.setSessionId(jsonObject.getString("apiToken"));
                }
                callback.onResult(statuscode, status);
            } else if (statuscode.equals("FAILED")) {
                callback.onResult(statuscode, status);
            } else {
                callback.onResult("ERROR", status);
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " response length: "
                    + (response == null ? 0 : response.length())));
        }
    }
}
