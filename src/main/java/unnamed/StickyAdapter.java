package unnamed;

import android.content.Context;

import java.util.List;

/**
 * StickyListFragment's name for {@link RequestAdapter}.
 */
public class StickyAdapter extends RequestAdapter {

    public StickyAdapter(Context context, List<PaymentRequest> requests, NotificationListener listener) {
        super(context, requests, listener);
        actions = false;
    }
}
