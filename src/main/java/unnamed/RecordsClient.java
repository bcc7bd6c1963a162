/*
 * Fetches the transaction-record list, publishes it as AppState.records and reports the outcome to
 * the listener passed to send. A good reply is a JSON array whose elements each become a
 * TransactionRecord. An empty body, "null" or "[]" gives "RGH1", a parsed array gives "RGH0", and
 * a malformed array gives "ERROR". Network failures are mapped by HTTP status to one of the
 * AppConstants error messages under the code "ERROR". Every failure also goes to CrashReporter
 * with the endpoint and parameter names.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordsClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cic";
    Context context;
    RequestQueue queue;
    ResponseListener callback;
    private String lastRequest = "blank";
    private List<TransactionRecord> records;
    private static RecordsClient instance;
    private static SessionManager session;

    private RecordsClient (Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getQueue();
    }

    /**
     * The first Context passed builds the instance and its SessionManager; later calls return that
     * instance unchanged.
     */
    public static RecordsClient getInstance (Context context) {
        if (instance == null) {
            instance = new RecordsClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void send (ResponseListener callback, String urlPart, Map<String, String> params) {
        this.callback = callback;
        // The lambdas put back this request's listener before dispatching, so overlapping sends
        // still answer their own callers.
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
    	try {
        	NetworkResponse networkResponse = error.networkResponse;
        	// Without both a network response and its data, the listener gets ERROR_GENERIC
        	// whatever went wrong.
        	if (networkResponse != null && networkResponse.data != null) {
        		int statusCode = 0;
        		if (networkResponse != null) {
        		    statusCode = networkResponse.statusCode;
        		}
        		// Example: a 503 reply with a body gives ERROR_UNAVAILABLE, while a 502 falls
        		// through to ERROR_GENERIC.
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
        // Reported after the listener has been told, on every error path including the catch.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String object) {
        try {
            // A new list is started on each reply, so records from an earlier reply never mix with
            // this one.
            records = new ArrayList<TransactionRecord>();

            // Here the text is checked before parsing, so "", "null" and "[]" reach the RGH1
            // branch instead of throwing.
            if (!object.equals("null") && !object.equals("") && !object.equals("[]")) {
                    JSONArray reader = new JSONArray(object);
                    for (int i = 0; i < reader.length(); i++) {
                        JSONObject item = reader.getJSONObject(i);
                        TransactionRecord record = new TransactionRecord();

                        // Keys are case-sensitive and must match exactly, for example
                        // "BankIfscode" and lowercase "status"; getString throws on any missing
                        // key and the whole reply becomes ERROR.
                        record.setBankAccountNumber(item.getString("BankAccountNumber"));
                        record.setBankIfscCode(item.getString("BankIfscode"));
                        record.setBankName(item.getString("BankName"));
                        record.setUtr(item.getString("UTR"));
                        record.setStatus(item.getString("status"));
                        record.setAmount(item.getString("amount"));
                        record.setTimestamp(item.getString("timestamp"));
                        record.setTranId(item.getString("tranid"));
                        record.setAckNo(item.getString("AckNo"));
                        record.setTransferType(item.getString("transfertype"));
                        record.setBeneficiaryCode(item.getString("BeneficiaryCode"));

                        records.add(record);
                    }

                // AppState.records is replaced only after every element has parsed, so one bad
                // element leaves the previous list in place.
                AppState.records = records;
                callback.onResult("RGH0", "");
            } else {
                callback.onResult("RGH1", "transaction record not found!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onResult("ERROR", "Something wrong happening!!");
            // This report carries the whole response body, not just the parameter names.
            CrashReporter.report(new Exception(lastRequest + " " + object));
            if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + object);
    }
}
