package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Sends a failed SP transfer again: RETRANS with the new transfer's reference, or ERROR.
 */
public class RetransferService extends StatusRequest {

    private static RetransferService instance;

    private RetransferService(Context context) {
        super(context);
    }

    public static RetransferService getInstance(Context context) {
        if (instance == null) {
            instance = new RetransferService(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }
}
