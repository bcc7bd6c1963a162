package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

/**
 * Loads the transactions a search finds (a JSON array of HistoryRecord) into
 * AppState.transactions and reports "TRANS"; an empty answer reports "ELSE".
 */
public class TransactionRequest implements Response.ErrorListener, Response.Listener<String> {

    private static TransactionRequest instance;
    private final RequestQueue requestQueue;
    private ResponseListener callback;
    private String lastRequestInfo = "blank";

    private TransactionRequest(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, this, this);
        lastRequestInfo = url + params.keySet();
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        int status = response == null ? 0 : response.statusCode;
        if (status == 404) {
            callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
        } else if (status == 500) {
            callback.onResult("ERROR", AppConstants.ERROR_SERVER);
        } else if (status == 503) {
            callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
        } else if (status == 504) {
            callback.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
        } else {
            callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            List<HistoryRecord> transactions = HistoryRecord.fromJson(response);
            if (transactions.isEmpty()) {
                callback.onResult("ELSE", "No transaction found!");
            } else {
                AppState.transactions = transactions;
                callback.onResult("TRANS", "Load");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }
}
