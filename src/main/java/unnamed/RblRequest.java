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
 * An RBL money-transfer request. The answer is {ResponseCode, SessionID, ResponseMessage}; the session id is
 * stored, and the listener hears the request's tag with "0" (success) or "1" (refused) and the message, or
 * "ERROR" when the answer can't be read or the request fails.
 */
public class RblRequest implements Response.ErrorListener, Response.Listener<String> {

    private final String tag;
    private final SessionManager session;
    RequestQueue requestQueue;
    ResponseListener callback;
    private String lastRequestInfo = "blank";

    RblRequest(Context context, String tag) {
        this.tag = tag;
        session = new SessionManager(context);
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(tag, url + params.keySet().toString());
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
            JSONObject reader = new JSONObject(response);
            String responseCode = reader.getString("ResponseCode");
            session.setSessionId(reader.getString("SessionID"));
            callback.onResult(tag + (responseCode.equals("0") ? "0" : "1"), reader.getString("ResponseMessage"));
        } catch (Exception ex) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }
}
