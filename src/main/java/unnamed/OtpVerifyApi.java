package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Verifies an SP registration's one-time code: OTC when verified, FAILED for a wrong code, or ERROR.
 */
public class OtpVerifyApi extends StatusRequest {

    private static OtpVerifyApi instance;

    private OtpVerifyApi(Context context) {
        super(context);
    }

    public static OtpVerifyApi getInstance(Context context) {
        if (instance == null) {
            instance = new OtpVerifyApi(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }
}
