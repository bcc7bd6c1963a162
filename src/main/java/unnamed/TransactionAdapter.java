/*
 * Backs a RecyclerView of transaction rows, formatting each row and letting the user share it as
 * text. bindHolder fills rows from the transactions list, coloring the status and rewriting the
 * date, while filterTransactions rebuilds that list in place from the fullList snapshot taken in
 * the constructor. Each row's holder handles its share icon by building a plain-text summary and
 * opening the system chooser; formatDate supplies the date text there. onResult only hides the
 * progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter implements ResponseListener {

    public static final String TAG = "cdp";
    ResponseListener responseListener;
    EventTracker itemListener;
    EventTracker filterListener;
    private final Context context;
    private LayoutInflater inflater;
    private List<Transaction> fullList;
    private List<Transaction> backupList;
    /**
     * The caller's list, shown by the RecyclerView; filterTransactions clears and refills it in
     * place.
     */
    private List<Transaction> transactions;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private String statusFilter = "";
    private String dateFilter = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TransactionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public TransactionAdapter(Context context, List<Transaction> transactions, EventTracker listener, EventTracker filterer) {
        this.context = context;
        this.transactions = transactions;
        responseListener = this;
        session = new SessionManager(this.context);
        this.itemListener = listener;
        this.filterListener = filterer;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Full copy used as the source for filtering, so rows that do not match are not lost.
        this.fullList = new ArrayList<>();
        this.fullList.addAll(this.transactions);

        this.backupList = new ArrayList<>();
        this.backupList.addAll(this.transactions);
    }


    public TransactionViewHolder inflateHolder(ViewGroup paramViewGroup, int viewType) {
        View v = LayoutInflater.from(paramViewGroup.getContext())
                .inflate(R.layout.transfer_item_row, paramViewGroup, false);
        return new TransactionViewHolder(v);
    }


    /**
     * Fills one row. A failure in the status, date or tag step is caught by the inner block, which
     * falls back to showing the raw date text. A failure in the plain field bindings above it is
     * only logged.
     */
    public void bindHolder(final TransactionViewHolder holder, int paramInt) {
        try {
            if (transactions.size() > 0 && transactions != null) {

                holder.nameView.setText(transactions.get(paramInt).getName());
                holder.mobileView.setText(transactions.get(paramInt).getMobileNumber());
                holder.bankView.setText(transactions.get(paramInt).getBank());
                holder.subtitleView.setText(transactions.get(paramInt).getName());
                // The amount is shown as given, with the currency symbol in front.
                holder.amountView.setText(AppConstants.CURRENCY_SYMBOL + transactions.get(paramInt).getAmount());
                holder.referenceView.setText(transactions.get(paramInt).getReferenceNumber());
                try {

                    // SUCCESS, PENDING and FAILED each get their own color and any other status is
                    // black. The color is set in every branch because recycled rows keep their
                    // previous color.
                    if (transactions.get(paramInt).getStatus().equals("SUCCESS")) {
                        holder.statusView.setTextColor(Color.parseColor("#8BC34A"));
                        holder.statusView.setText(transactions.get(paramInt).getStatus());
                    }
                    else if (transactions.get(paramInt).getStatus().equals("PENDING")) {
                        holder.statusView.setTextColor(Color.parseColor("#03A9F4"));
                        holder.statusView.setText(transactions.get(paramInt).getStatus());
                    }
                    else if (transactions.get(paramInt).getStatus().equals("FAILED")) {
                        holder.statusView.setTextColor(Color.parseColor("#F44336"));
                        holder.statusView.setText(transactions.get(paramInt).getStatus());
                    }
                    else {
                        holder.statusView.setTextColor(Color.BLACK);
                        holder.statusView.setText(transactions.get(paramInt).getStatus());
                    }

                    // A date equal to the literal text "null" is shown as is. Any other value is
                    // parsed as a timestamp like yyyy-MM-ddTHH:mm:ss and shown as day-month-year
                    // with a 12-hour clock and AM/PM marker, using the default locale.
                    if (!transactions.get(paramInt).getDate().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(transactions.get(paramInt).getDate());
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.dateView.setText(format.format(date));
                    } else {
                        holder.dateView.setText(transactions.get(paramInt).getDate());
                    }

                    // The tag is set after the date, so a parse failure skips it.
                    holder.shareButton.setTag(paramInt);

                } catch (Exception e) {
                    holder.dateView.setText(transactions.get(paramInt).getDate());
                    e.printStackTrace();
                    CrashReporter.log(TAG);
                    CrashReporter.logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so only matching rows are laid out.
        return transactions.size();
    }

    /**
     * Only dismisses the progress dialog; the status and message are ignored.
     */
    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    // Narrows the list to transactions whose fields contain the query; an empty query restores all
    public void filterTransactions(String query) {
        // Does a case-insensitive substring match on status, name, bank, mobile number, reference
        // and amount, in that order. The first field that matches adds the transaction once. For
        // example, "pend" matches status "PENDING". An empty query restores every row from
        // fullList.
        try {
            // A null query throws before the clear, leaving the shown rows untouched.
            query = query.toLowerCase(Locale.getDefault());
            transactions.clear();
            if (query.length() == 0) {
                transactions.addAll(fullList);
            } else {
                for (Transaction wp : fullList) {

                    if (wp.getStatus().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        transactions.add(wp);

                    } else if (wp.getName().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        transactions.add(wp);

                    } else if (wp.getBank().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        transactions.add(wp);

                    } else if (wp.getMobileNumber().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        transactions.add(wp);

                    } else if (wp.getReferenceNumber().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        transactions.add(wp);

                    } else if (wp.getAmount().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        transactions.add(wp);

                    }
                }
            }

            // Required because the list was rebuilt in place.
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG +" FILTER");
            CrashReporter.logException(e);
        }
    }

    /**
     * Holds one row's views and shares that row's details when the share icon is tapped.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public TextView mobileView;
        public TextView bankView;
        public TextView amountView;
        public TextView statusView;
        public TextView referenceView;
        public TextView subtitleView;
        public TextView dateView;
        public ImageView shareButton;

        public TransactionViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.account_number_id);
            mobileView = view.findViewById(R.id.bank_name_id);
            bankView = view.findViewById(R.id.ifsc_code_id);
            amountView = view.findViewById(R.id.amount_id);
            statusView = view.findViewById(R.id.status_text_id);
            referenceView = view.findViewById(R.id.reference_number_id);
            subtitleView = view.findViewById(R.id.title_text_id);
            dateView = view.findViewById(R.id.date_text_id);
            shareButton = view.findViewById(R.id.share_image_id);

            // Only the share icon gets a click listener, so onClick needs a single case.
            view.findViewById(R.id.share_image_id).setOnClickListener(this);

        }

        /**
         * Reads the row through getAdapterPosition, so the shared data matches the currently
         * filtered list.
         */
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.share_image_id:
                        try {

                            // Builds one labeled line per field. The date goes through formatDate,
                            // so an unparseable date is shared as its raw text.
                            String shareBody = AppConstants.SHARE_NAME_LABEL + transactions.get(getAdapterPosition()).getName() + "\n" +
                                    AppConstants.SHARE_MOBILE_LABEL + transactions.get(getAdapterPosition()).getMobileNumber() + "\n" +
                                    AppConstants.SHARE_BANK_LABEL + transactions.get(getAdapterPosition()).getBank() + "\n" +
                                    AppConstants.SHARE_STATUS_LABEL + transactions.get(getAdapterPosition()).getStatus() + "\n" +
                                    AppConstants.SHARE_AMOUNT_LABEL + AppConstants.CURRENCY_SYMBOL + transactions.get(getAdapterPosition()).getAmount() + "\n" +
                                    AppConstants.SHARE_REFERENCE_LABEL + transactions.get(getAdapterPosition()).getReferenceNumber() + "\n" +
                                    AppConstants.SHARE_DATE_LABEL + formatDate (transactions.get(getAdapterPosition()).getDate()) + "\n";
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            // Opens a chooser so the user picks the app that receives the
                            // plain-text summary.
                            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } catch (Exception e) {
                            // Any failure while building or sending the share shows a centered
                            // short toast and is logged.
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();
                            CrashReporter.log(TAG);
                            CrashReporter.logException(e);
                        }
                        break;


                }
            } catch (Exception e) {
                CrashReporter.log(TAG);
                CrashReporter.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts a timestamp like yyyy-MM-ddTHH:mm:ss into day-month-year with a 12-hour clock and
     * AM/PM marker, matching the row display. For any input that cannot be parsed, including
     * "null" and null, the original value is returned unchanged.
     */
    private String formatDate(String date) {
        try {
            Date format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
            SimpleDateFormat afterFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

            return afterFormat.format(format);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return date;
        }
    }
}
