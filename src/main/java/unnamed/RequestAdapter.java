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
 * Rows of payment requests (amount, mode, details, time, status) under a header with the request's
 * date. filter keeps the requests whose mode, details, amount or status contains the text.
 */
public class RequestAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final List<PaymentRequest> allRequests;
    private final List<PaymentRequest> requests;

    public RequestAdapter(Context context, List<PaymentRequest> requests, NotificationListener listener) {
        this.context = context;
        this.allRequests = new ArrayList<>(requests);
        this.requests = new ArrayList<>(requests);
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public PaymentRequest getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_request, parent, false);
        }
        PaymentRequest request = requests.get(position);
        ((TextView) rowView.findViewById(R.id.amount_text)).setText(AppConstants.CURRENCY + request.getAmount());
        ((TextView) rowView.findViewById(R.id.mode_text)).setText(request.getPaymentMode());
        ((TextView) rowView.findViewById(R.id.info_text)).setText(request.getPaymentInfo());
        ((TextView) rowView.findViewById(R.id.date_text)).setText(request.getTimestamp());
        ((TextView) rowView.findViewById(R.id.status_text)).setText(request.getStatus());
        return rowView;
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.row_header, parent, false);
        }
        ((TextView) headerView.findViewById(R.id.header_text)).setText(headerOf(requests.get(position)));
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        return headerOf(requests.get(position)).hashCode();
    }

    /** The date part of the timestamp, e.g. "2024-05-01" of "2024-05-01 10:30:00". */
    private String headerOf(PaymentRequest request) {
        String time = request.getTimestamp() == null ? "" : request.getTimestamp();
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    public void filter(String text) {
        requests.clear();
        for (PaymentRequest request : allRequests) {
            String row = (request.getPaymentMode() + " " + request.getPaymentInfo() + " "
                    + request.getAmount() + " " + request.getStatus()).toLowerCase(Locale.getDefault());
            if (text.isEmpty() || row.contains(text)) {
                requests.add(request);
            }
        }
        notifyDataSetChanged();
    }
}
