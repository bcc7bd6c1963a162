package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that loads the user's recent transactions into AppData.lastTransactions. The answer
 * is a JSON array of {title, operator, amount, status, date}; it is reported as "LAST".
 */
public class LoginApi implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = "LoginApi";
    private static LoginApi instance;
    RequestQueue requestQueue;
    ResponseListener callback;
    private String lastRequestInfo = "blank";

    private LoginApi(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static LoginApi getInstance(Context context) {
        if (instance == null) {
            instance = new LoginApi(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params.toString());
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
            List<Transaction2> transactions = new ArrayList<>();
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Transaction2 transaction = new Transaction2();
                transaction.setTitle(object.getString("title"));
                transaction.setOperator(object.getString("operator"));
                transaction.setAmount(object.getString("amount"));
                transaction.setStatus(object.getString("status"));
                transaction.setDate(object.getString("date"));
                transactions.add(transaction);
            }
            AppData.lastTransactions = transactions;
            callback.onResult("LAST", "");
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }
}
