/*
 * Sends a validation request and maps the reply onto listener codes. ResponseCode "0" gives "0",
 * any other code gives "RM", and a reply missing ResponseCode, SessionID or ResponseMessage gives
 * "RM1". Network errors and unparseable bodies give "ERROR". Only a "0" reply updates the stored
 * session id. Network failures are mapped by HTTP status, and both they and parse failures are
 * reported to CrashReporter.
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

public class ValidationClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cie";
    Context context;
    RequestQueue queue;
    ResponseListener callback;
    private String lastRequest = "blank";
    private static ValidationClient instance;
    private static SessionManager session;

    private ValidationClient (Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static ValidationClient getInstance (Context context) {
        if (instance == null) {
            instance = new ValidationClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void send (ResponseListener callback, String urlPart, Map<String, String> params) {
        this.callback = callback;
        // Each lambda puts back its own request's listener, so a later send cannot redirect this
        // reply.
        ApiRequest request = new ApiRequest(urlPart, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG)
        	Log.e(TAG, urlPart.toString() + params.toString());
        lastRequest = urlPart.toString() + params.keySet().toString();
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    	try {
        	NetworkResponse networkResponse = error.networkResponse;
        	// Status-specific codes are used only when error.networkResponse and its data are both
        	// non-null.
        	if (networkResponse != null && networkResponse.data != null) {
        		int statusCode = 0;
        		if (networkResponse != null) {
        		    statusCode = networkResponse.statusCode;
        		}
        		// Example: a 504 with a body gives ERROR_GATEWAY_TIMEOUT, and a 404 gives
        		// ERROR_NOT_FOUND.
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
            	if (AppConstants.DEBUG) {
                	Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
        	} else {
        		callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        	callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        // Runs after the listener has been given an ERROR result, whichever branch chose it.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String object) {
        try {
            // A body that is not a JSON object throws here, before the text checks, and becomes
            // "ERROR".
            JSONObject reader = new JSONObject(object);

            if (!object.equals("null") && !object.equals("") && !object.equals("[]")) {

            	// Checking with has() turns a reply missing any of the three keys into RM1 instead
            	// of an exception.
            	if (reader.has("ResponseCode") && reader.has("SessionID") && reader.has("ResponseMessage")) {

            		String responseCode = reader.getString("ResponseCode");
	                String sessionId = reader.getString("SessionID");
	            	String responseMessage = reader.getString("ResponseMessage");

	            	if (responseCode.equals("0")) {
	                    // The session id is stored only on success; an RM reply leaves it as it
	                    // was.
	                    session.setSessionId(sessionId);
	                    callback.onResult("0", responseMessage);
	            	} else {
	            		callback.onResult("RM", responseMessage);
	            	}
            	} else {
            		callback.onResult("RM1", "Try Again!");
            	}
            } else {
            	// server not responding
            	callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception ex) {
        	callback.onResult("ERROR", "Something wrong happening!!");
        	// The report includes the raw body along with the endpoint and parameter names.
        	CrashReporter.report(new Exception(lastRequest + " " + object));
        	if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + object);
    }
}
