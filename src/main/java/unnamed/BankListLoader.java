/*
 * Fetches the bank list over Volley and turns each entry of the JSON reply into a BankInfo. One
 * shared instance, made by getInstance, sends each request through sendRequest, and Volley hands
 * the reply to onResponse or the failure to onErrorResponse. Both report to a ResponseListener
 * with an outcome code and a message. A parsed reply stores its list in IpayDmrStore.banks and
 * reports LOAD. Parse failures and network errors report ERROR and send a crash report labelled
 * with the latest request.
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

/**
 * Shared loader for the bank list. The parsed list goes to IpayDmrStore.bankList, and the outcome
 * goes to the listener of the sendRequest call that the reply answers.
 */
public class BankListLoader implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "cdt";
    /**
     * Created on the first getInstance call; later calls return it and ignore their Context, so
     * the queue and SessionManager come from the first caller's Context.
     */
    private static BankListLoader instance;
    private static SessionManager prefs;

    /**
     * Holds the URL plus parameter names of the most recent sendRequest call and is used only to
     * label crash reports; with overlapping requests it can name a later request than the one that
     * failed.
     */
    private String lastRequest = "blank";

    RequestQueue queue;
    ResponseListener listener;
    /**
     * Replaced with a fresh list at the start of each reply, then handed by reference to
     * IpayDmrStore.banks once the loop ends.
     */
    List<BankInfo> bankList;

    Context context;

    private BankListLoader(Context activity) {
        this.context = activity;
        queue = QueueProvider.getInstance(activity).getQueue();
    }

    public static BankListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BankListLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            bankList = new ArrayList<>();
            // An empty, "null" or "[]" body is handled by the check below and reported as ERROR.
            if(!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // The body must be a JSON object with statuscode and status keys; anything else
                // throws into the catch below.
                JSONObject jResponse = new JSONObject(response);
                String statusCode = jResponse.getString("statuscode");
                String statusMsg = jResponse.getString("status");
                // A statuscode other than TXN skips the loop, so an empty list is stored and LOAD
                // is still reported with the server's status text; e.g. statuscode "ERR" leaves
                // IpayDmrStore.banks empty.
                if (statusCode.equals("TXN")) {
                    // Reading data as text and reparsing it accepts either a nested array or a
                    // string holding one, since org.json's getString turns non-string values into
                    // text.
                    JSONArray jsonArray = new JSONArray(jResponse.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every key below is required; one missing key in any entry throws, ends
                        // the loop and sends ERROR, and IpayDmrStore.banks keeps its earlier list
                        // because the assignment after the loop is never reached.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BankInfo bank = new BankInfo();
                        bank.setId(jsonObject.getString("id"));
                        bank.setBankName(jsonObject.getString("bank_name"));
                        bank.setImpsEnabled(jsonObject.getString("imps_enabled"));
                        bank.setAepsEnabled(jsonObject.getString("aeps_enabled"));
                        bank.setBankSortName(jsonObject.getString("bank_sort_name"));
                        bank.setBranchIfsc(jsonObject.getString("branch_ifsc"));
                        bank.setIfscAlias(jsonObject.getString("ifsc_alias"));
                        bank.setBankIin(jsonObject.getString("bank_iin"));
                        bank.setIsDown(jsonObject.getString("is_down"));
                        bankList.add(bank);
                    }
                }
                IpayDmrStore.banks = bankList;
                // If the listener itself throws here, the catch below calls it a second time, with
                // ERROR.
                listener.onResult("LOAD", statusMsg);
            }else{
                listener.onResult("ERROR", "Something wrong happening!!");
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            // Only the body and the latest request label are sent, not the caught exception.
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
                // Only these four status codes get their own message; e.g. a 401 with a body falls
                // to MSG_DEFAULT.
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
        // Runs once the branches above return, after the listener has been told.
        CrashReporter.report(new Exception(lastRequest+" "+error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        // The lambdas capture this call's listener and write it back into the shared field before
        // handling, so a reply that arrives after a later sendRequest still reaches the listener
        // that sent it.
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
