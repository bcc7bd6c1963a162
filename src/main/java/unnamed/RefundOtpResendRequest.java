package unnamed;

import android.content.Context;

/**
 * Sends the refund OTP of a failed Eko transfer again: statuscode ("OTP" sent) and status.
 */
public class RefundOtpResendRequest extends PlainStatusRequest {

    private static RefundOtpResendRequest instance;

    private RefundOtpResendRequest(Context context) {
        super(context);
    }

    public static RefundOtpResendRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RefundOtpResendRequest(context);
        }
        return instance;
    }
}
