package unnamed;

import android.content.Context;

/**
 * Helper the scan-and-pay screen builds from its context.
 */
public class PaymentLookup {

    private final Context context;

    public PaymentLookup(Context context) {
        this.context = context;
    }
}
