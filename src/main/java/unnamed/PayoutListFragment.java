/*
 * Shows AppState.payouts in a sticky-header list, with a search box that filters it and a
 * pull-to-refresh gesture that asks BalanceClient for new data. If the list is empty when the view
 * is created, a no-records layout is shown instead, and the search box, refresh layout and adapter
 * are then never set. The fragment is the ResponseListener handed to the client. Its onResult
 * stops the refresh spinner, then redraws the list for "BDL0" or shows the server message in a
 * warning dialog.
 */
package unnamed;

import com.lanbefen.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class PayoutListFragment extends Fragment implements ResponseListener {
    private static final String TAG = "chx";

    PayoutAdapter adapter;
    StickyListHeadersListView listView;
    private EditText searchBox;
    private SwipeRefreshLayout refreshLayout;
    private SessionManager session;
    ResponseListener callback;

    @Override
    public void a(Bundle savedInstanceState) {
        // The soft-input mode is set before the superclass call, so the keyboard stays hidden when
        // the screen first appears.
        n().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.a(savedInstanceState);
        // Supplies the user id, session id and remitter code that reloadData sends.
        session = new SessionManager(n());
        // The listener handed to each client's send.
        callback = this;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // The layout is chosen once, from the size of AppState.payouts at this moment; payouts
        // that arrive later are not shown until the view is created again.
        if (AppState.payouts.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_sticky_list, container, false);
            searchBox = (EditText) rootView.findViewById(R.id.search_bar);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            refreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);
            listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
            adapter = new PayoutAdapter(n(), AppState.payouts, AppConstants.DATE_FORMAT, AppConstants.DEFAULT_TEXT);
            listView.setAdapter(adapter);
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit reruns the filter with the whole box text, lowercased in the
                    // default locale, so the adapter always gets a lower-case query.
                    adapter.filter(searchBox.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            try {
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reloadData();
                    }
                });
            } catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        } else {
            rootView = inflater.inflate(R.layout.layout_no_records, container, false);
        }
        return rootView;
    }

    public void reloadData(){
        try {
            // When offline, a warning dialog is shown and no request is sent.
            if (NetworkUtils.instance.isConnected(n())) {
                Map<String, String> params = new HashMap<String, String>();
                // The session id sent is whatever SessionManager last stored, which the other
                // clients renew from their replies.
                params.put(AppConstants.USER_ID_KEY, session.getUserId());
                params.put("SessionID", session.getSessionId());
                params.put("RemitterCode", session.getRemitterCode());
                params.put(AppConstants.CHANNEL_KEY, AppConstants.CHANNEL_CODE);

                BalanceClient client = BalanceClient.getInstance(n());
                // The reply arrives later through onResult, because callback points at this
                // fragment.
                client.send(callback, AppConstants.ENDPOINT_BALANCE, params);
            } else {
                new AlertDialogBuilder(n(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(a(R.string.error_alert_title))
                        .setMessage(a(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            // Any exception here, including one while reading the session, is logged under this
            // fragment's tag and reported, not thrown.
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.report(e);
        }
    }

    @Override
    public void onResult(String responseCode, String responseMessage) {
        try {
            // refreshLayout stays null when the no-records layout was inflated, hence the check.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // "BDL0" makes the existing adapter redraw; "ERROR" and any other code both show
            // responseMessage in a warning dialog.
            if (responseCode.equals("BDL0")) {
                adapter.notifyDataSetChanged();
            } else if (responseCode.equals("ERROR")) {
                new AlertDialogBuilder(n(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(a(R.string.error_alert_title))
                        .setMessage(responseMessage)
                        .show();
            }else{
                new AlertDialogBuilder(n(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(a(R.string.error_alert_title))
                        .setMessage(responseMessage)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.report(e);
        }
    }
}
