/*
 * Refreshes the stored session id. A reply that carries ResponseCode, SessionID and
 * ResponseMessage, with ResponseCode "0", has its SessionID written to SessionManager. Neither the
 * reply handler nor the error handler calls the listener, so a caller of send gets nothing back;
 * parse failures and network errors go only to CrashReporter.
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

public class SessionClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cid";
    Context context;
    RequestQueue queue;
    ResponseListener callback;
    private String lastRequest = "blank";
    private static SessionClient instance;
    private static SessionManager session;

    private SessionClient (Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static SessionClient getInstance (Context context) {
        if (instance == null) {
            instance = new SessionClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void send (ResponseListener callback, String urlPart, Map<String, String> params) {
        this.callback = callback;
        // The listener is still captured and put back per request, though no path in this class
        // invokes it.
        ApiRequest request = new ApiRequest(urlPart, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG)
        	Log.e(TAG, urlPart.toString() + params.toString());
        lastRequest = urlPart.toString() + params.keySet().toString();
        // Sent once, with a five-minute timeout and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures go only to CrashReporter, and the caller gets no result.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String object) {
        try {
            // Parsing comes before the text checks, so a body that is not a JSON object throws and
            // is reported with its full text.
            JSONObject reader = new JSONObject(object);

            // The has() checks keep a missing key from throwing; such a reply is simply ignored.
            if (!object.equals("null") && !object.equals("") && !object.equals("[]")
            		&& reader.has("ResponseCode") && reader.has("SessionID") && reader.has("ResponseMessage")) {

            	String responseCode = reader.getString("ResponseCode");
                String sessionId = reader.getString("SessionID");
            	String responseMessage = reader.getString("ResponseMessage");
            	// Any other code leaves the stored session id unchanged.
            	if (responseCode.equals("0")) {
                    session.setSessionId(sessionId);
            	}
            }
        } catch (Exception ex) {
            CrashReporter.report(new Exception(lastRequest + " " + object));
            if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + object);
    }
}
