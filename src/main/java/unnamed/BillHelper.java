package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that fetches a bill. The reply {status, message, bills: [{billamount, billstatus,
 * acceptpayment, acceptpartpayment}]} fills AppState.bills and is reported as ("BILL", "true"), or
 * ("BILL", message) when the server has no bill; transport failures as ("ERROR", message).
 */
public class BillHelper implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = BillHelper.class.getSimpleName();
    private static BillHelper instance;
    Context context;
    RequestQueue requestQueue;
    ResponseListener listener;
    private String lastRequest = "blank";

    private BillHelper(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static BillHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BillHelper(context);
        }
        return instance;
    }

    public void serverRequest(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        ApiRequest req = new ApiRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url + params.toString());
        lastRequest = url + params.toString();
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = AppConstants.ERROR_GENERIC;
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (statusCode == 404) {
                message = AppConstants.ERROR_NOT_FOUND;
            } else if (statusCode == 500) {
                message = AppConstants.ERROR_SERVER;
            } else if (statusCode == 503) {
                message = AppConstants.ERROR_UNAVAILABLE;
            } else if (statusCode == 504) {
                message = AppConstants.ERROR_GATEWAY_TIMEOUT;
            }
        }
        listener.onResult("ERROR", message);
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray bills = jsonObject.getJSONArray("bills");
            AppState.bills.clear();
            for (int i = 0; i < bills.length(); i++) {
                JSONObject bill = bills.getJSONObject(i);
                AppState.bills.add(new BillInfo(bill.optString("billamount", null), bill.optString("billstatus", null),
                        bill.optString("acceptpayment", null), bill.optString("acceptpartpayment", null)));
            }
            if (jsonObject.getString("status").equals(AppConstants.STATUS_SUCCESS) && AppState.bills.size() > 0) {
                listener.onResult("BILL", "true");
            } else {
                listener.onResult("BILL", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
