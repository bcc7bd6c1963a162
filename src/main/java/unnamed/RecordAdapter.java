package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of RBL money transfers (beneficiary bank and account, amount, status, UTR) under a header with
 * their day in the given date format; a blank field shows the default text. filter keeps the transfers
 * whose bank, account, UTR or status contains the text.
 */
public class RecordAdapter extends FilterListAdapter<TransactionRecord> {

    private final String dateFormat;
    private final String defaultText;

    public RecordAdapter(Context context, List<TransactionRecord> records, String dateFormat, String defaultText) {
        super(context, records);
        this.dateFormat = dateFormat;
        this.defaultText = defaultText;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_record, parent, false);
        }
        TransactionRecord record = getItem(position);
        ((TextView) rowView.findViewById(R.id.bank_text)).setText(orDefault(record.getBankName()) + " " + orDefault(record.getBankAccountNumber()));
        ((TextView) rowView.findViewById(R.id.amount_text)).setText(AppConstants.CURRENCY + orDefault(record.getAmount()));
        ((TextView) rowView.findViewById(R.id.status_text)).setText(orDefault(record.getStatus()));
        ((TextView) rowView.findViewById(R.id.utr_text)).setText(record.getTransferType() + " " + orDefault(record.getUtr()));
        return rowView;
    }

    /** The transfer's day ("yyyy-MM-dd HH:mm:ss" from the server) in the adapter's date format. */
    @Override
    protected String headerOf(TransactionRecord record) {
        try {
            return new SimpleDateFormat(dateFormat, Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(record.getTimestamp()));
        } catch (Exception e) {
            return defaultText;
        }
    }

    @Override
    protected boolean matches(TransactionRecord record, String text) {
        return (record.getBankName() + " " + record.getBankAccountNumber() + " " + record.getUtr() + " "
                + record.getStatus()).toLowerCase(Locale.getDefault()).contains(text);
    }

    private String orDefault(String text) {
        return text == null || text.trim().isEmpty() ? defaultText : text;
    }
}
