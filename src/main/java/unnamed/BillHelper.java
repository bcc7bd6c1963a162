package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that fetches a bill. The reply {status, message, bills: [{billamount, billstatus,
 * acceptpayment, acceptpartpayment}]} fills AppState.bills and is reported as ("BILL", "true"), or
 * ("BILL", message) when the server has no bill; transport failures as ("ERROR", message).
 */
public class BillHelper extends FormClient {
    private static BillHelper instance;

    private BillHelper(Context context) {
        super(context);
    }

    public static BillHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BillHelper(context);
        }
        return instance;
    }

    public void serverRequest(ResponseListener listener, String url, Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray bills = jsonObject.getJSONArray("bills");
        AppState.bills.clear();
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            AppState.bills.add(new BillInfo(bill.optString("billamount", null), bill.optString("billstatus", null),
                    bill.optString("acceptpayment", null), bill.optString("acceptpartpayment", null)));
        }
        if (jsonObject.getString("status").equals(AppConstants.STATUS_SUCCESS) && AppState.bills.size() > 0) {
            callback.onResult("BILL", "true");
        } else {
            callback.onResult("BILL", jsonObject.getString("message"));
        }
    }
}
