package unnamed;

import android.content.Context;

/**
 * The RBL request that verifies a transaction's OTP: "VBR0" when done, "VBR1" when refused.
 */
public class VerifyOtpRequest extends RblRequest {

    private static VerifyOtpRequest instance;

    private VerifyOtpRequest(Context context) {
        super(context, "VBR");
    }

    public static VerifyOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyOtpRequest(context);
        }
        return instance;
    }
}
