package unnamed;

import android.content.Context;

/**
 * Verifies the refund OTP of a failed Eko transfer: statuscode ("0" refunded) and status.
 */
public class RefundOtpVerifyRequest extends PlainStatusRequest {

    private static RefundOtpVerifyRequest instance;

    private RefundOtpVerifyRequest(Context context) {
        super(context);
    }

    public static RefundOtpVerifyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RefundOtpVerifyRequest(context);
        }
        return instance;
    }
}
