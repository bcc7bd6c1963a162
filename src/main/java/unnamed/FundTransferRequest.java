package unnamed;

import android.content.Context;

/**
 * The Eko fund transfer: the reply's statuscode (SUCCESS, PENDING, FAILED) and status.
 */
public class FundTransferRequest extends PlainStatusRequest {

    private static FundTransferRequest instance;

    private FundTransferRequest(Context context) {
        super(context);
    }

    public static FundTransferRequest getInstance(Context context) {
        if (instance == null) {
            instance = new FundTransferRequest(context);
        }
        return instance;
    }
}
