package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registers an SP customer: "23" with the registration's reference id, or ERROR with the reason.
 */
public class CustomerRegisterApi extends StatusRequest {

    private static CustomerRegisterApi instance;

    private CustomerRegisterApi(Context context) {
        super(context);
    }

    public static CustomerRegisterApi getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerRegisterApi(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }
}
