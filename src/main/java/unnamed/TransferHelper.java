package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Sends a money transfer to a beneficiary: SUCCESS, PENDING, FAILED or ERROR with the message.
 */
public class TransferHelper extends StatusRequest {

    private static TransferHelper instance;

    private TransferHelper(Context context) {
        super(context);
    }

    public static TransferHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TransferHelper(context);
        }
        return instance;
    }

    public void serverRequest(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }
}
