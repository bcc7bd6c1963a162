package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of RBL money transfers (beneficiary bank and account, amount, status, UTR) under a header with
 * their day in the given date format; a blank field shows the default text. filter keeps the transfers
 * whose bank, account, UTR or status contains the text.
 */
public class RecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final List<TransactionRecord> allRecords;
    private final List<TransactionRecord> records;
    private final String dateFormat;
    private final String defaultText;

    public RecordAdapter(Context context, List<TransactionRecord> records, String dateFormat, String defaultText) {
        this.context = context;
        this.allRecords = new ArrayList<>(records);
        this.records = new ArrayList<>(records);
        this.dateFormat = dateFormat;
        this.defaultText = defaultText;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public TransactionRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_record, parent, false);
        }
        TransactionRecord record = records.get(position);
        ((TextView) rowView.findViewById(R.id.bank_text)).setText(orDefault(record.getBankName()) + " " + orDefault(record.getBankAccountNumber()));
        ((TextView) rowView.findViewById(R.id.amount_text)).setText(AppConstants.CURRENCY + orDefault(record.getAmount()));
        ((TextView) rowView.findViewById(R.id.status_text)).setText(orDefault(record.getStatus()));
        ((TextView) rowView.findViewById(R.id.utr_text)).setText(record.getTransferType() + " " + orDefault(record.getUtr()));
        return rowView;
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.row_header, parent, false);
        }
        ((TextView) headerView.findViewById(R.id.header_text)).setText(dayOf(records.get(position)));
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        return dayOf(records.get(position)).hashCode();
    }

    /** The transfer's day ("yyyy-MM-dd HH:mm:ss" from the server) in the adapter's date format. */
    private String dayOf(TransactionRecord record) {
        try {
            return new SimpleDateFormat(dateFormat, Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(record.getTimestamp()));
        } catch (Exception e) {
            return defaultText;
        }
    }

    private String orDefault(String text) {
        return text == null || text.trim().isEmpty() ? defaultText : text;
    }

    public void filter(String text) {
        records.clear();
        for (TransactionRecord record : allRecords) {
            String all = (record.getBankName() + " " + record.getBankAccountNumber() + " " + record.getUtr() + " "
                    + record.getStatus()).toLowerCase(Locale.getDefault());
            if (text.isEmpty() || all.contains(text)) {
                records.add(record);
            }
        }
        notifyDataSetChanged();
    }
}
