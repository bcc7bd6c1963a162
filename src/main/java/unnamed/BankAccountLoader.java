/*
 * Fetches a list of bank accounts over Volley and reports the outcome to a ResponseListener as a
 * tag plus a message. getInstance builds one shared loader tied to the app's request queue, and
 * sendRequest queues an ApiRequest whose reply or error is routed back into onResponse or
 * onErrorResponse. A parsed list replaces AppData.banks and is reported as "BANK", while an empty
 * reply stores an empty list and reports "ELSE". Network and parse failures report "ERROR" and
 * also go to CrashReporter, tagged with the last URL and parameter names.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountLoader implements Response.ErrorListener,
        Response.Listener<String> {

    private static SessionManager prefs;
    RequestQueue requestQueue;
    Context context;
    ResponseListener callback;
    List<BankAccount> bankList;
    private static BankAccountLoader instance = null;
    public static final String TAG = "civ";
    /**
     * Holds the URL followed by the parameter key set, without the values, so crash reports can
     * name the call; it reads "blank" until the first sendRequest.
     */
    private String lastRequestInfo = "blank";

    private BankAccountLoader(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call creates the loader and the static SessionManager, so the Context from
     * that call is kept and later arguments are ignored.
     */
    public static BankAccountLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BankAccountLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url,
                            Map<String, String> params) {


        // Each reply is handed to the listener of the call that sent it.
        this.callback = callback;
        ApiRequest apiRequest = new ApiRequest(url,
                params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConfig.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        // Set before queueing so a later reply or error can cite it, but each newer sendRequest
        // overwrites it, so a report names the most recent call.
        lastRequestInfo = url.toString() + params.keySet().toString();
        // 300000 ms is five minutes; with zero retries the 1.0 backoff multiplier never applies,
        // so a slow server gets exactly one attempt.
        int socketTimeout = 300000;// milliseconds, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, 1.0f);
        apiRequest.setRetryPolicy(policy);
        // add it to the RequestQueue
        requestQueue.add(apiRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // The listener is told the status when error.networkResponse and its data are both non-
            // null. Otherwise it is told the default error.
            if (networkResponse != null && networkResponse.data != null) {
                // Only 404, 500, 503 and 504 get their own messages; any other status, for example
                // 502 or 401, falls to ERROR_DEFAULT.
                switch (networkResponse != null ? networkResponse.statusCode : 0) {
                    case 404:
                        callback.isFetched("ERROR", AppConfig.ERROR_NOT_FOUND);
                        break;
                    case 500:
                        callback.isFetched("ERROR", AppConfig.ERROR_SERVER);
                        break;
                    case 503:
                        callback.isFetched("ERROR", AppConfig.ERROR_SERVICE_UNAVAILABLE);
                        break;
                    case 504:
                        callback.isFetched("ERROR", AppConfig.ERROR_GATEWAY_TIMEOUT);
                        break;
                    default:
                        callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
                        break;
                }
                if (AppConfig.DEBUG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
            }
        } catch (Exception ex) {
            // Reached also when a listener call inside the try throws, in which case the listener
            // is called a second time, now with ERROR_DEFAULT.
            ex.printStackTrace();
            callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
        }
        // Runs on every error path, after the listener call, and carries the last URL and param names.
        CrashReporter.report(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A fresh list for each reply, so an earlier load is replaced rather than appended to.
            bankList = new ArrayList<BankAccount>();

            // These three bodies mean no accounts: AppData.banks becomes the empty list, so
            // accounts from an earlier load no longer show.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                AppData.banks = bankList;
                callback.isFetched("ELSE", "No Record Found Bank!");
            } else {

                JSONArray arr = new JSONArray(response);
                // Every element must carry all six string keys. A missing key throws into the
                // catch, and AppData.banks keeps its previous value because the assignment comes
                // after the loop.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    BankAccount account = new BankAccount();
                    account.setId(obj.getString("id"));
                    account.setBankName(obj.getString("bankname"));
                    account.setAccountName(obj.getString("accountname"));
                    account.setAccountNumber(obj.getString("accountnumber"));
                    account.setBranchName(obj.getString("branchname"));
                    account.setIfsc(obj.getString("ifsc"));
                    bankList.add(account);
                }
                AppData.banks = bankList;
                callback.isFetched("BANK", "Bank Load");
            }
        } catch (Exception ex) {
            // Parse failures land here, and so does a null body, through the equals calls; the
            // crash report carries the raw body as well as the request info.
            callback.isFetched("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConfig.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
