package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Asks for an SP customer's data (the customer the screens now work for): "0" with the customer's name, or
 * ERROR.
 */
public class BeneficiaryAddApi extends StatusRequest {

    private static BeneficiaryAddApi instance;

    private BeneficiaryAddApi(Context context) {
        super(context);
    }

    public static BeneficiaryAddApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryAddApi(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }
}
