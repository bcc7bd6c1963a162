/*
 * Shows AccountFill rows in row_transaction views, filters them by amount, fee and total, and
 * pages in more rows from the server. When getView binds the last row, it calls fetchTransactions,
 * which sends the loaded row count as the offset. The reply arrives in onResult, since the adapter
 * is its own ResponseListener; it appends AppData.accountFills to both the shown and the source
 * lists and updates the static AppConstants.canLoadMore flag. A non-cancelable progress dialog
 * stays up from the request until onResult.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class TransactionListAdapter extends BaseListAdapter<String> implements View.OnClickListener , ResponseListener, AdapterCallback {

    public static final String TAG = "cbc";
    private final Context context;
    /**
     * Always this adapter, so page replies come back to onResult.
     */
    ResponseListener callback;
    /**
     * The caller's list object; filtering and paging both change it in place.
     */
    private List<AccountFill> items;
    private List<AccountFill> originalItems;
    private List<AccountFill> backupItems;
    private LayoutInflater inflater;
    private SessionManager session;
    /**
     * Sent unchanged with every page request, together with sessionKey.
     */
    private String customerId;
    private String sessionKey;
    private ProgressDialog progressDialog;


    public TransactionListAdapter(Context context, List<AccountFill> items,String customerId,String sessionKey) {

        this.context = context;
        this.items = items;
        this.callback=this;
        this.customerId=customerId;
        this.sessionKey=sessionKey;
        session = new SessionManager(this.context);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A copy of all loaded rows that filtering always starts from. Pages appended later by
        // onResult are added to it as well.
        this.originalItems = new ArrayList<AccountFill>();
        this.originalItems.addAll(items);
        this.backupItems = new ArrayList<AccountFill>();
        this.backupItems.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder holder;
        // The holder lookup runs only on first inflation; recycled rows reuse the tagged holder.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_transaction, parent, false);
            holder = new ViewHolder();
            holder.amountText = rowView.findViewById(R.id.amount_text);
            holder.feeText = rowView.findViewById(R.id.fee_text);
            holder.totalText = rowView.findViewById(R.id.total_text);
            holder.referenceText = rowView.findViewById(R.id.ref_text);
            holder.dateText = rowView.findViewById(R.id.text_date);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        try {

            if (items.size() > 0 && items != null) {

                // Amount, fee and total are parsed as doubles and printed back, so "100" shows as
                // "100.0"; text that is not a number throws to the outer catch, which also skips
                // the paging check for that row.
                holder.amountText.setText(Double.valueOf(items.get(position).getAmount()).toString());
                holder.feeText.setText(Double.valueOf(items.get(position).getFee()).toString());
                holder.totalText.setText(Double.valueOf(items.get(position).getTotal()).toString());
                holder.referenceText.setText(items.get(position).getReference());

                try {

                    // A date stored as the text "null" is shown unchanged.
                    if (!items.get(position).getDate().equals("null")) {
                        // Server times are 24-hour with a 'T' separator. Display uses 24-hour
                        // hours too, e.g. "T14:05:00" shows as "14:05:00".
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(items.get(position).getDate());
                        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String displayDate = simpl.format(date);
                        holder.dateText.setText(displayDate);

                    } else {
                        holder.dateText.setText(items.get(position).getDate());
                    }

                } catch (Exception e) {

                    // An unparsable date falls back to the raw text.
                    holder.dateText.setText(items.get(position).getDate());
                    CrashReporter.report(TAG);
                    CrashReporter.report(e);
                    e.printStackTrace();
                }



            }


            // Loads the next page when the last row is shown
            if (position == getCount() - 1 ) {

                // The count of all loaded rows, filtered or not, is sent as the offset for the
                // next page, e.g. 50 rows sends "50".
                String count = Integer.toString(originalItems.size());

                // Paging starts only from 50 rows and stops once a reply clears canLoadMore. That
                // flag is static: each list's first page sets it back.
                if (AppConstants.canLoadMore && getCount() >= 50) {

                    // A request goes out each time the last row is bound while the flag is set and
                    // at least 50 rows are shown.
                    fetchTransactions(count,AppConstants.TRANSACTION_LIST_TYPE,customerId, sessionKey);
                }
              }
        } catch (Exception e) {
            CrashReporter.report(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }



        return rowView;
    }

    @Override
    public View newView(int position, View rowView, ViewGroup parent) {

        if (rowView == null) {
            rowView = LayoutInflater.from(context)
                    .inflate(R.layout.row_status, parent, false);
            rowView.setTag(new EmptyHolder());
        } else {
            EmptyHolder holder = (EmptyHolder) rowView.getTag();
        }

        return rowView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * For example positions 0 to 99 give header 0, and position 250 gives header 2.
     */
    @Override
    public long getHeaderId(int position) {
        // Rows are grouped into sections of 100
        return position / 100;
    }


    @Override
    public void onClick(View v) {
        try {

            int position = (Integer) v.getTag();
            switch (v.getId()) {


            }
        } catch (Exception e) {

            CrashReporter.report(TAG);
            CrashReporter.report(e);
            e.printStackTrace();

        }
    }

    // Filter Class
    public void filterItems(String charText) {
        try {
            // A null query throws here, before clear(), leaving the list untouched. Matching uses
            // the stored text, so "100" matches a stored "100" but "100.0", as displayed, does
            // not.
            charText = charText.toLowerCase(Locale.getDefault());

            items.clear();

            if (charText.length() == 0) {
                items.addAll(originalItems);

            } else {
                // The else-if chain adds each record at most once, in source order.
                for (AccountFill wp : originalItems) {
                    if (wp.getAmount().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);

                    } else if (wp.getFee().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);

                    } else if (wp.getTotal().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);

                    }
                }
            }

            // Without this the list keeps drawing the old rows and count.
            notifyDataSetChanged();
        } catch (Exception e) {
            CrashReporter.report(TAG);
            CrashReporter.report(e);
            e.printStackTrace();

        }
    }

    // View  Holder Class
    static class ViewHolder {
        public TextView referenceText;
        public TextView dateText;
        public TextView amountText;
        public TextView feeText;
        public TextView totalText;

        private ViewHolder() {
        }
    }

    static class EmptyHolder {
        // Intentionally blank
        private EmptyHolder() {
        }
    }



    //Fetch transactionList

    private void fetchTransactions(String count, String type, String customerId,String sessionKey) {
        try {

            // Offline, only a warning is shown: no request is sent and the dialog is not opened.
            if (NetworkUtils.connectivity.isConnected(context)) {

                progressDialog.setMessage("Please wait loading...");
                // Set before show so the dialog opens at the bottom edge of the window.
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);

                showLoading();
                    Map<String, String> customParams = new HashMap<String, String>();
                    customParams.put(AppConstants.PARAM_SESSION, session.getSessionId());
                    customParams.put(AppConstants.PARAM_CUSTOMER_ID, customerId);
                    customParams.put(AppConstants.PARAM_SESSION_KEY, sessionKey);
                    customParams.put(AppConstants.PARAM_COUNT, count);
                    customParams.put(AppConstants.PARAM_TYPE, type);
                    customParams.put(AppConstants.PARAM_ACTION, AppConstants.ACTION_REQUEST);


                // The reply comes back through callback to onResult, which closes the dialog.
                AccountFillClient.getInstance(context).fetchAccountFills(callback,AppConstants.URL_TRANSACTIONS, customParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.alert_title_error))
                        .setMessage(context.getString(R.string.internet_error))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.report(TAG);
            CrashReporter.report(e);
            e.printStackTrace();

        }
    }

    @Override
    public void onResult(String type, String error) {
        try {

            // Hidden first so the dialog closes whatever the reply type.
            hideLoading();

            if (type.equals("PAYMENT")) {

                // New rows are read from AppData.accountFills. A page smaller than
                // MIN_PAYMENT_COUNT is the last one: it is shown, and paging stops.
                items.addAll(AppData.accountFills);
                // Appending to the source list as well makes the next offset count these rows:
                // after 50 rows and a 50-row page, the next request sends "100".
                originalItems.addAll(AppData.accountFills);
                notifyDataSetChanged();
                AppConstants.canLoadMore = AppData.accountFills.size() >= AppConstants.MIN_PAYMENT_COUNT;
            } else if (type.equals("ELSE")) {

                // An "ELSE" reply stops further paging of this list.
                AppConstants.canLoadMore = false;


            } else if (type.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.alert_title_error))
                        .setMessage(error)
                        .show();
            }else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.alert_title_error))
                        .setMessage(context.getString(R.string.default_error))
                        .show();
            }

        } catch (Exception e) {
            CrashReporter.report(TAG);
            CrashReporter.report(e);
            e.printStackTrace();

        }
    }


    //Progress Bar

    private void showLoading() {
        // The guards let show and hide be called repeatedly without showing twice or dismissing a
        // closed dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    private void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
