package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The shared half of the sticky-header lists UserAdapter and RequestAdapter: a copy of the
 * caller's rows, a header (R.layout.row_header) per headerOf text, and filter, which keeps the rows
 * that matches accepts from the full copy.
 */
public abstract class FilterListAdapter<T> extends BaseAdapter implements StickyListHeadersAdapter {

    protected final Context context;
    private final List<T> allRows;
    private final List<T> rows;

    protected FilterListAdapter(Context context, List<T> rows) {
        this.context = context;
        this.allRows = new ArrayList<>(rows);
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.row_header, parent, false);
        }
        ((TextView) headerView.findViewById(R.id.header_text)).setText(headerOf(rows.get(position)));
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        return headerOf(rows.get(position)).hashCode();
    }

    public void filter(String text) {
        rows.clear();
        for (T row : allRows) {
            if (text.isEmpty() || matches(row, text)) {
                rows.add(row);
            }
        }
        notifyDataSetChanged();
    }

    /** The header text of a row. */
    protected abstract String headerOf(T row);

    /** Whether a row stays under a non-empty filter text. */
    protected abstract boolean matches(T row, String text);
}
