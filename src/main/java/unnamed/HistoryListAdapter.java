package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of a history report under one sticky header showing the date range, with text filtering
 * over number, operator, amount and status.
 */
public class HistoryListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final List<HistoryRecord> items;
    private final List<HistoryRecord> originalItems;
    private final String fromDate;
    private final String toDate;
    private final LayoutInflater inflater;

    public HistoryListAdapter(Context context, List<HistoryRecord> items, ObjectResponseListener listener,
                              String fromDate, String toDate, String number, String status) {
        this.items = new ArrayList<HistoryRecord>(items);
        this.originalItems = new ArrayList<HistoryRecord>(items);
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.inflater = LayoutInflater.from(context);
    }

    public HistoryListAdapter(Context context, List<HistoryRecord> items, ObjectResponseListener listener,
                              String fromDate, String toDate, String userId) {
        this(context, items, listener, fromDate, toDate, userId, "");
    }

    public HistoryListAdapter(Context context, List<HistoryRecord> items) {
        this(context, items, null, "", "", "", "");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_history, parent, false);
        }
        HistoryRecord record = items.get(position);
        ((TextView) rowView.findViewById(R.id.history_number)).setText(record.getNumber());
        ((TextView) rowView.findViewById(R.id.history_operator)).setText(record.getOperator());
        ((TextView) rowView.findViewById(R.id.history_amount)).setText(record.getAmount());
        ((TextView) rowView.findViewById(R.id.history_status)).setText(record.getStatus());
        ((TextView) rowView.findViewById(R.id.history_date)).setText(record.getDate());
        return rowView;
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.row_history_header, parent, false);
        }
        ((TextView) headerView.findViewById(R.id.history_header)).setText(fromDate.length() > 0 ? fromDate + " - " + toDate : "");
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        items.clear();
        if (text.length() == 0) {
            items.addAll(originalItems);
        } else {
            for (HistoryRecord record : originalItems) {
                if (record.getNumber().toLowerCase(Locale.getDefault()).contains(text)
                        || record.getOperator().toLowerCase(Locale.getDefault()).contains(text)
                        || record.getAmount().toLowerCase(Locale.getDefault()).contains(text)
                        || record.getStatus().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(record);
                }
            }
        }
        notifyDataSetChanged();
    }
}
