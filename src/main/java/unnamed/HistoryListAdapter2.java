package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The recharge history screens' name for {@link HistoryListAdapter}.
 */
public class HistoryListAdapter2 extends HistoryListAdapter {

    public HistoryListAdapter2(Context context, List<HistoryRecord> items, ObjectResponseListener listener,
                               String fromDate, String toDate, String search, String type) {
        super(context, items, listener, fromDate, toDate, search, type);
    }
}
