package unnamed;

import android.content.Context;

/**
 * The RBL request that verifies a new beneficiary's OTP: "VDB0" when done, "VDB1" when refused.
 */
public class VerifyBeneficiaryOtpRequest extends RblRequest {

    private static VerifyBeneficiaryOtpRequest instance;

    private VerifyBeneficiaryOtpRequest(Context context) {
        super(context, "VDB");
    }

    public static VerifyBeneficiaryOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyBeneficiaryOtpRequest(context);
        }
        return instance;
    }
}
