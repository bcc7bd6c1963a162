/*
 * Loads a transaction history whose reply is a bare JSON array and turns each element into a
 * Transaction. The shared instance from getInstance queues requests in sendRequest, and Volley
 * delivers the body to onResponse. onResponse stores the list in IpayDmrStore.transactions and
 * reports IPAYH0, or IPAYH1 when there is no data. Unparseable replies and network failures become
 * ERROR, a user message and a crash report.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionHistoryLoader implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cea";
    private static TransactionHistoryLoader instance;
    private static SessionManager prefs;

    private String lastRequest = "blank";

    /**
     * Replaced on every reply and stored by reference in IpayDmrStore.transactions.
     */
    private List<Transaction> transactions;
    RequestQueue queue;
    ResponseListener listener;

    Context context;

    private TransactionHistoryLoader(Context activity) {
        this.context = activity;
        queue = QueueProvider.getInstance(activity).getQueue();
    }

    public static TransactionHistoryLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionHistoryLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            transactions = new ArrayList<>();
            // The test runs before parsing, so these three bodies reach the else branch rather
            // than failing; a body such as "[ ]" with a space passes, parses to zero elements and
            // gives IPAYH0 with an empty list.
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")){
                JSONArray jResponse = new JSONArray(response);
                for (int i = 0; i < jResponse.length(); i++) {
                    // Every key below is required; a missing one throws, ends the loop and sends
                    // ERROR, and IpayDmrStore.transactions keeps its earlier list since the
                    // assignment after the loop is skipped.
                    JSONObject jsonObject = jResponse.getJSONObject(i);
                    Transaction transaction = new Transaction();
                    transaction.setAcno(jsonObject.getString("acno"));
                    transaction.setIfsc(jsonObject.getString("ifsc"));
                    transaction.setBank(jsonObject.getString("bank"));
                    transaction.setOptxn(jsonObject.getString("optxn"));
                    transaction.setStatus(jsonObject.getString("status"));
                    transaction.setAmount(jsonObject.getString("amount"));
                    transaction.setTimestamp(jsonObject.getString("timestamp"));
                    transaction.setTranid(jsonObject.getString("tranid"));
                    transaction.setIpayId(jsonObject.getString("ipay_id"));
                    transactions.add(transaction);
                }
                IpayDmrStore.transactions = transactions;
                // Success carries an empty message; the entries are available only through the
                // stored list.
                listener.onResult("IPAYH0", "");
            }else{
                // Storing the empty list clears any earlier history from IpayDmrStore.transactions
                // before IPAYH1 is reported.
                IpayDmrStore.transactions = transactions;
                listener.onResult("IPAYH1", "transaction record not found!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when the listener throws inside the try, giving it a second call.
            listener.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest+" "+response));
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // If error.networkResponse or its data is null, the default message is sent and the
            // crash report below runs.
            NetworkResponse response = error.networkResponse;
            // Map HTTP status codes of responses with a body to user messages
            if (response != null && response.data != null) {
                int statusCode = 0;
                if (response != null) {
                    statusCode = response.statusCode;
                }
                // Only 404, 500, 503 and 504 map to their own messages; others get MSG_DEFAULT.
                if (statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                }else if(statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                }else if(statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                }else if(statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                } else {
                    listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
        }
        // Runs after the listener is told, with lastRequest naming the latest sent request.
        CrashReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        // The captured listener is restored before delegating, so a reply still reaches its own
        // caller after a later sendRequest.
        ApiRequest stringRequest = new ApiRequest(url, params, response -> { this.listener = listener; onResponse(response); },
                error -> { this.listener = listener; onErrorResponse(error); });
        if (AppConstants.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        lastRequest = (url.toString() + params.keySet().toString());

        // 5 minute timeout, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300000, 0, 1.0F);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }
}
