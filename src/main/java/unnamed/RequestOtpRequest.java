package unnamed;

import android.content.Context;

/**
 * The RBL request that sends a transaction's OTP again: "RSBR0" when done, "RSBR1" when refused.
 */
public class RequestOtpRequest extends RblRequest {

    private static RequestOtpRequest instance;

    private RequestOtpRequest(Context context) {
        super(context, "RSBR");
    }

    public static RequestOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RequestOtpRequest(context);
        }
        return instance;
    }
}
