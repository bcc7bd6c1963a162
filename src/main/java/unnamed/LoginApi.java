package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that loads the user's recent transactions into AppData.lastTransactions. The answer
 * is a JSON array of {title, operator, amount, status, date}; it is reported as "LAST". Any failed
 * request reports ("ERROR", AppConstants.ERROR_DEFAULT).
 */
public class LoginApi extends FormClient {

    private static LoginApi instance;

    private LoginApi(Context context) {
        super(context);
    }

    public static LoginApi getInstance(Context context) {
        if (instance == null) {
            instance = new LoginApi(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    protected void handle(String response) throws Exception {
        List<RecentTransaction> transactions = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            RecentTransaction transaction = new RecentTransaction();
            transaction.setTitle(object.getString("title"));
            transaction.setOperator(object.getString("operator"));
            transaction.setAmount(object.getString("amount"));
            transaction.setStatus(object.getString("status"));
            transaction.setDate(object.getString("date"));
            transactions.add(transaction);
        }
        AppData.lastTransactions = transactions;
        callback.onResult("LAST", "");
    }
}
