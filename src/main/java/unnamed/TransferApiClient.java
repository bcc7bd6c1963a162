package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Account verification and transfer: {status, code, message, name} reported as "RVB0" with the parsed
 * reply; a body that cannot be read as "ERROR" without one. Sending and failures as RechargeRequester.
 */
public class TransferApiClient extends RechargeRequester {
    private static TransferApiClient instance;

    private TransferApiClient(Context context) {
        super(context);
    }

    public static TransferApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApiClient(context);
        }
        return instance;
    }

    @Override
    protected void handle(String response) throws Exception {
        JSONObject jResponse = new JSONObject(response);
        RechargeResponse result = new RechargeResponse(jResponse.getString("status"), "",
                jResponse.getString("message"));
        result.setName(jResponse.getString("name"));
        rechargeCallback.onRechargeResponse("RVB0", result.getMessage(), result);
    }
}
