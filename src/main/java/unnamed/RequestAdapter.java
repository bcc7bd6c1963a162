package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows of payment requests (amount, mode, details, time, status) under a header with the request's
 * date. filter keeps the requests whose mode, details, amount or status contains the text.
 */
public class RequestAdapter extends FilterListAdapter<PaymentRequest> {

    private final NotificationListener listener;
    /** Approve and reject are offered on pending rows; StickyAdapter (my own requests) offers none. */
    protected boolean actions = true;

    public RequestAdapter(Context context, List<PaymentRequest> requests, NotificationListener listener) {
        super(context, requests);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_request, parent, false);
        }
        PaymentRequest request = getItem(position);
        ((TextView) rowView.findViewById(R.id.amount_text)).setText(AppConstants.CURRENCY + request.getAmount());
        ((TextView) rowView.findViewById(R.id.mode_text)).setText(request.getPaymentMode());
        ((TextView) rowView.findViewById(R.id.info_text)).setText(request.getPaymentInfo());
        ((TextView) rowView.findViewById(R.id.date_text)).setText(request.getTimestamp());
        ((TextView) rowView.findViewById(R.id.status_text)).setText(request.getStatus());
        int actionVisibility = actions && AppConstants.STATUS_PENDING.equals(request.getStatus()) ? View.VISIBLE : View.GONE;
        rowView.findViewById(R.id.approve_button).setVisibility(actionVisibility);
        rowView.findViewById(R.id.reject_button).setVisibility(actionVisibility);
        final String prId = request.getPrId();
        rowView.findViewById(R.id.approve_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateStatusFetcher.getInstance(context).fetch(actionCallback, AppConstants.URL_APPROVE_REQUEST, actionParams(prId));
            }
        });
        rowView.findViewById(R.id.reject_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RejectStatusFetcher.getInstance(context).fetch(actionCallback, AppConstants.URL_REJECT_REQUEST, actionParams(prId));
            }
        });
        return rowView;
    }

    private Map<String, String> actionParams(String prId) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, new SessionManager(context).getToken());
        params.put(AppConstants.KEY_PRID, prId);
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
        return params;
    }

    /** "UPDATE" (approved) and "REJECT" show the server message as a success; the list reloads after every answer. */
    private final ResponseListener actionCallback = new ResponseListener() {
        @Override
        public void onResult(String result, String message) {
            boolean done = result.equals("UPDATE") || result.equals("REJECT");
            new AlertDialogBuilder(context, done ? 2 : 3)
                    .setTitleText(context.getString(done ? R.string.success : R.string.oops))
                    .setContentText(message)
                    .show();
            if (listener != null) {
                listener.onUpdate(null, result, message);
            }
        }
    };

    /** The date part of the timestamp, e.g. "2024-05-01" of "2024-05-01 10:30:00". */
    @Override
    protected String headerOf(PaymentRequest request) {
        String time = request.getTimestamp() == null ? "" : request.getTimestamp();
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    @Override
    protected boolean matches(PaymentRequest request, String text) {
        String row = (request.getPaymentMode() + " " + request.getPaymentInfo() + " "
                + request.getAmount() + " " + request.getStatus()).toLowerCase(Locale.getDefault());
        return row.contains(text);
    }
}
