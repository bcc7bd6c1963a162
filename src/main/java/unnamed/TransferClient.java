/*
 * Submits a transfer and turns the reply into a TransferResult held in AppState.transferResult.
 * The listener gets "BR0" when ResponseCode is "0" and "BR1" otherwise, and the reply's SessionID
 * is stored in both cases. sendTransfer wraps send with a listener that renames "BR0" to "TRANS"
 * and passes every other code unchanged. Network failures give "ERROR" with a status-specific
 * message, and malformed bodies give "ERROR" with a fixed message. Both are reported to
 * CrashReporter.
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

public class TransferClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cia";
    Context context;
    RequestQueue queue;
    ResponseListener callback;
    private String lastRequest = "blank";
    private TransferResult transfer;
    private static TransferClient instance;
    private static SessionManager session;

    private TransferClient (Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static TransferClient getInstance (Context context) {
        if (instance == null) {
            instance = new TransferClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void send (ResponseListener callback, String urlPart, Map<String, String> params) {
        this.callback = callback;
        // Restoring the captured listener in each lambda keeps replies matched to their own send,
        // including the wrapper built by sendTransfer.
        ApiRequest request = new ApiRequest(urlPart, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG)
        	Log.e(TAG, urlPart.toString() + params.toString());
        lastRequest = urlPart.toString() + params.keySet().toString();
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }

    /** The SP transfer screens' spelling: they read "TRANS" for a transfer done ("BR0"). */
    public void sendTransfer (final ResponseListener callback, String urlPart, Map<String, String> params) {
        // This wrapper is the listener send stores. Example: onResult("BR0", "done") reaches the
        // screen as onResult("TRANS", "done"), while ERROR, BR1 and ELSE pass through as they are.
        send(new ResponseListener() {
            @Override
            public void onResult(String code, String message) {
                callback.onResult(code.equals("BR0") ? "TRANS" : code, message);
            }
        }, urlPart, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    	try {
        	NetworkResponse networkResponse = error.networkResponse;
        	// The status code is read only when error.networkResponse and its data are both
        	// non-null. Otherwise the listener gets ERROR_GENERIC.
        	if (networkResponse != null && networkResponse.data != null) {
        		int statusCode = 0;
        		if (networkResponse != null) {
        		    statusCode = networkResponse.statusCode;
        		}
        		// Example: a 500 reply with a body gives ERROR_SERVER, and a 502 gives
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
        // Reported on every failure, after the listener has been told.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String object) {
        try {
            // A new TransferResult is built for each reply but published only on success, so after
            // BR1 or an error AppState.transferResult still holds the earlier transfer.
            transfer = new TransferResult();
            JSONObject reader = new JSONObject(object);

            if (!object.equals("null") && !object.equals("") && !object.equals("[]")) {
            	String responseCode = reader.getString("ResponseCode");
                // SessionID is required here; a reply without it throws and the caller gets
                // "ERROR".
                String sessionId = reader.getString("SessionID");
            	String responseMessage = reader.getString("ResponseMessage");
            	if (responseCode.equals("0")) {
            		// These three fields are required on success; a missing one throws before the
            		// session or AppState is updated.
            		transfer.setTransactionRefNo(reader.getString("TransactionRefNo"));
            		transfer.setAckNo(reader.getString("AckNo"));
                    transfer.setBeneficiaryCode(reader.getString("BeneficiaryCode"));

                    session.setSessionId(sessionId);

                    AppState.transferResult = transfer;
            		callback.onResult("BR0", responseMessage);
            	} else {
                    // On rejection the session id is still renewed, but no TransferResult is
                    // published.
                    session.setSessionId(sessionId);
                    callback.onResult("BR1", responseMessage);
            	}
            } else {
            	// server not responding
            	callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception ex) {
        	callback.onResult("ERROR", "Something wrong happening!!");
        	// The full body goes into the report, so a malformed reply can be seen as received.
        	CrashReporter.report(new Exception(lastRequest + " " + object));
        	if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + object);
    }
}
