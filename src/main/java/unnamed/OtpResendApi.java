package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Sends an SP registration's one-time code again: RESEND, or ERROR.
 */
public class OtpResendApi extends StatusRequest {

    private static OtpResendApi instance;

    private OtpResendApi(Context context) {
        super(context);
    }

    public static OtpResendApi getInstance(Context context) {
        if (instance == null) {
            instance = new OtpResendApi(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }
}
