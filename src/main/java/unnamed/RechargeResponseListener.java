package unnamed;

/**
 * Callback of RechargeRequester: result is "RECHARGE" (with the parsed reply), "ELSE" or "ERROR";
 * message is the server's message or the error text.
 */
public interface RechargeResponseListener {

    void onRechargeResponse(String result, String message, RechargeResponse response);
}
