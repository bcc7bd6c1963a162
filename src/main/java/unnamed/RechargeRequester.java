package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that sends a recharge or bill payment and reports the reply {status, balance, message}
 * as "RECHARGE" with a RechargeResponse; other reports reach the listener without one. A failure
 * without an HTTP reply reports the default error.
 */
public class RechargeRequester extends FormClient {
    private static RechargeRequester instance;
    RechargeResponseListener rechargeCallback;

    protected RechargeRequester(Context context) {
        super(context);
    }

    public static RechargeRequester getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeRequester(context);
        }
        return instance;
    }

    public void request(RechargeResponseListener callback, String url, Map<String, String> params) {
        rechargeCallback = callback;
        ResponseListener withoutReply = (result, message) -> callback.onRechargeResponse(result, message, null);
        sendRequest(withoutReply, url, params);
    }

    public void sendRequest(RechargeResponseListener callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    public void submitRecharge(RechargeResponseListener callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String balance = jsonObject.getString("balance");
            String message = jsonObject.getString("message");
            rechargeCallback.onRechargeResponse("RECHARGE", message, new RechargeResponse(status, balance, message));
        } else {
            callback.onResult("ELSE", "Server not Responding!");
        }
    }
}
