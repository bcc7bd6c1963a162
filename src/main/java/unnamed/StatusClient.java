/*
 * Sends a request and turns its reply into "DB0" when ResponseCode is "0" and "DB1" for any other
 * code. In both cases a SessionID that is present, non-empty and not the text "null" replaces the
 * stored session id. Network errors become "ERROR" with a message chosen by HTTP status, and body
 * parse failures become "ERROR" with a fixed message. Both kinds are also reported to
 * CrashReporter.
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

public class StatusClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cib";
    Context context;
    RequestQueue queue;
    ResponseListener callback;
    private String lastRequest = "blank";
    private static StatusClient instance;
    private static SessionManager session;

    private StatusClient (Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static StatusClient getInstance (Context context) {
        if (instance == null) {
            instance = new StatusClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void send (ResponseListener callback, String urlPart, Map<String, String> params) {
        // The callback field is not set when the request is queued; each anonymous listener
        // assigns it only when its reply arrives, just before dispatching.
        final ResponseListener requestCallback = callback;
        ApiRequest request = new ApiRequest(urlPart, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String object) {
                StatusClient.this.callback = requestCallback;
                StatusClient.this.onResponse(object);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StatusClient.this.callback = requestCallback;
                StatusClient.this.onErrorResponse(error);
            }
        });
        if (AppConstants.DEBUG)
        	Log.e(TAG, urlPart.toString() + params.toString());
        lastRequest = urlPart.toString() + params.keySet().toString();
        // One attempt, with a five-minute timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    	try {
        	NetworkResponse networkResponse = error.networkResponse;
        	// The status code is read only when the network response and its data are both non-null.
        	if (networkResponse != null && networkResponse.data != null) {
        		int statusCode = 0;
        		if (networkResponse != null) {
        		    statusCode = networkResponse.statusCode;
        		}
        		// Example: 404 gives ERROR_NOT_FOUND, 500 gives ERROR_SERVER, 504 gives
        		// ERROR_GATEWAY_TIMEOUT, and 401 or any unlisted status gives ERROR_GENERIC.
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
        // Runs after every failure, once the listener is told.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String object) {
        try {
            // A body that is not a JSON object throws here and reaches the catch, so the caller
            // gets "ERROR".
            JSONObject reader = new JSONObject(object);

            if (!object.equals("null") && !object.equals("") && !object.equals("[]")) {
            	// SessionID is optional: it starts empty and is read only when the key exists.
            	String sessionId = "";
            	if (reader.has("SessionID")) {
                    sessionId = reader.getString("SessionID");
                }
            	// ResponseCode and ResponseMessage are required; a missing one throws and the
            	// caller gets "ERROR".
            	String responseCode = reader.getString("ResponseCode");
            	String responseMessage = reader.getString("ResponseMessage");
            	if (responseCode.equals("0")) {
            		// An empty id or the literal text "null" is never stored, so the previous
            		// session id survives such a reply.
            		if (sessionId.length() != 0 && !sessionId.equals("null")) {
                        session.setSessionId(sessionId);
                    }
            		callback.onResult("DB0", responseMessage);
            	} else {
            		// The id is stored on the DB1 path too, so a rejected request still renews the
            		// session.
            		if (sessionId.length() != 0 && !sessionId.equals("null")) {
                        session.setSessionId(sessionId);
                    }
            		callback.onResult("DB1", responseMessage);
            	}
            } else {
            	// server not responding
            	callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception ex) {
        	callback.onResult("ERROR", "Something wrong happening!!");
        	// The report carries the endpoint, the parameter names and the full body that failed
        	// to parse.
        	CrashReporter.report(new Exception(lastRequest + " " + object));
        	if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + object);
    }
}
