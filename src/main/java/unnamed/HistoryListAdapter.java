package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Rows of a history report under one sticky header showing the date range, with text filtering
 * over number, operator, amount and status.
 */
public class HistoryListAdapter extends FilterListAdapter<HistoryRecord> {

    private final String fromDate;
    private final String toDate;

    public HistoryListAdapter(Context context, List<HistoryRecord> items, ObjectResponseListener listener,
                              String fromDate, String toDate, String number, String status) {
        super(context, items);
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public HistoryListAdapter(Context context, List<HistoryRecord> items, ObjectResponseListener listener,
                              String fromDate, String toDate, String userId) {
        this(context, items, listener, fromDate, toDate, userId, "");
    }

    public HistoryListAdapter(Context context, List<HistoryRecord> items) {
        this(context, items, null, "", "", "", "");
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_history, parent, false);
        }
        HistoryRecord record = getItem(position);
        ((TextView) rowView.findViewById(R.id.history_number)).setText(record.getNumber());
        ((TextView) rowView.findViewById(R.id.history_operator)).setText(record.getOperator());
        ((TextView) rowView.findViewById(R.id.history_amount)).setText(record.getAmount());
        ((TextView) rowView.findViewById(R.id.history_status)).setText(record.getStatus());
        ((TextView) rowView.findViewById(R.id.history_date)).setText(record.getDate());
        return rowView;
    }

    @Override
    protected String headerOf(HistoryRecord record) {
        return fromDate.length() > 0 ? fromDate + " - " + toDate : "";
    }

    @Override
    protected boolean matches(HistoryRecord record, String text) {
        text = text.toLowerCase(Locale.getDefault());
        return record.getNumber().toLowerCase(Locale.getDefault()).contains(text)
                || record.getOperator().toLowerCase(Locale.getDefault()).contains(text)
                || record.getAmount().toLowerCase(Locale.getDefault()).contains(text)
                || record.getStatus().toLowerCase(Locale.getDefault()).contains(text);
    }
}
