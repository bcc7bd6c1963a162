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
 * DyanmicActivity's client. With a ResponseListener it fetches a biller's bill: the reply
 * {status, message, bill{...}, info[{name, value}]} goes into BillerData.billDetails/billInfoList and is
 * reported as ("BILL", "true"/"false"). With a RechargeResponseListener it pays, through
 * RechargeRequester ("RECHARGE" with {status, balance, message}).
 */
public class RechargeRequest implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = RechargeRequest.class.getSimpleName();
    private static RechargeRequest instance;
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;

    private RechargeRequest(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static RechargeRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeRequest(context);
        }
        return instance;
    }

    public void serverRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        emptyForUnset(params);
        ApiRequest req = new ApiRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG) Log.e(TAG, url + params.toString());
        req.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    public void serverRequest(RechargeResponseListener callback, String url, Map<String, String> params) {
        emptyForUnset(params);
        RechargeRequester.getInstance(context).sendRequest(callback, url, params);
    }

    /** A field left unpicked (no dropdown value or attachment yet) is sent empty. */
    private static void emptyForUnset(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                e.setValue("");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        CrashReporter.report(new Exception(TAG + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            BillerData.billDetails.clear();
            BillerData.billInfoList.clear();
            JSONObject bill = reply.optJSONObject("bill");
            if (bill == null) {
                bill = new JSONObject();
            }
            bill.put("message", reply.optString("message"));
            BillerData.billDetails.add(new BillDetail(bill));
            JSONArray info = reply.optJSONArray("info");
            for (int i = 0; info != null && i < info.length(); i++) {
                JSONObject item = info.getJSONObject(i);
                BillerData.billInfoList.add(new BillerOption("", item.optString("name"), item.optString("value")));
            }
            callback.onResult("BILL", reply.optString("status"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(TAG + " " + response));
        }
    }
}
