/*
 * Shows AppState.records as a searchable sticky-header list with pull-to-refresh, backed by two
 * network calls. When the view is built with records present, fetchRecords asks SessionClient to
 * renew the stored session id. Each refresh gesture runs reloadData, which asks RecordsClient for
 * the records. RecordsClient replaces AppState.records and calls onResult here, which rebuilds the
 * adapter on "RGH0", shows a toast on "RGH1" and shows a warning dialog for any other code. If
 * AppState.records is empty at creation, a no-data layout is shown and none of the list widgets
 * are set.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class RecordListFragment extends Fragment implements ResponseListener {
    private static final String TAG = "chy";

    RecordAdapter adapter;
    StickyListHeadersListView listView;
    private EditText searchBox;
    private SwipeRefreshLayout refreshLayout;
    private SessionManager session;
    ResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is kept hidden by setting the soft-input mode before the superclass call.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        // Both clients are handed this field, so their results come back to onResult.
        callback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // The list layout is chosen only from the record count at this moment; an empty list gets
        // the no-data layout for the life of this view.
        if (AppState.records.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_sticky_list, container, false);
            searchBox = rootView.findViewById(R.id.search_bar);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh);
            refreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);
            listView = rootView.findViewById(R.id.listView);
            adapter = new RecordAdapter(getActivity(), AppState.records, AppConstants.DATE_FORMAT, AppConstants.DEFAULT_TEXT);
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
                    // The whole box text is sent again on every change, lowercased with the
                    // default locale.
                    adapter.filter(searchBox.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            try {
                // fetchRecords runs once per view creation, before the refresh listener is
                // attached. SessionClient as shown only stores a new session id and never calls
                // back, so this call produces no onResult.
                fetchRecords();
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
            rootView = inflater.inflate(R.layout.layout_no_data, container, false);
        }
        return rootView;
    }

    public void reloadData(){
        try {
            // When offline, the spinner is stopped here because no reply will come to stop it, and
            // a warning dialog is shown.
            if (NetworkUtils.instance.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.USER_ID_KEY, session.getUserId());
                params.put("SessionID", session.getSessionId());
                // RemitterCode goes with the records request but not with fetchRecords, which
                // sends only the user id, session id and channel.
                params.put("RemitterCode", session.getRemitterCode());
                params.put(AppConstants.CHANNEL_KEY, AppConstants.CHANNEL_CODE);

                RecordsClient client = RecordsClient.getInstance(getActivity());
                client.send(callback, AppConstants.ENDPOINT_RECORDS, params);
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error_alert_title))
                        .setMessage(getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            // The spinner is also stopped on any exception, since no request is then pending to
            // end it.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.report(e);
        }
    }

    /**
     * Renews the session id through SessionClient on ENDPOINT_SESSION; the client handles the
     * reply itself, and an offline device gets the same warning dialog as reloadData.
     */
    private void fetchRecords() {
        try {
            if (NetworkUtils.instance.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.USER_ID_KEY, session.getUserId());
                params.put("SessionID", session.getSessionId());
                params.put(AppConstants.CHANNEL_KEY, AppConstants.CHANNEL_CODE);

                SessionClient client = SessionClient.getInstance(getActivity());
                client.send(callback, AppConstants.ENDPOINT_SESSION, params);
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getActivity().getString(R.string.error_alert_title))
                        .setMessage(getActivity().getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseCode, String responseMessage) {
        try {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // A new adapter is built because RecordsClient assigns a fresh list to
            // AppState.records, while the old adapter was created with the earlier list.
            if (responseCode.equals("RGH0")) {
                adapter = new RecordAdapter(getActivity(), AppState.records, AppConstants.DATE_FORMAT, AppConstants.DEFAULT_TEXT);
                listView.setAdapter(adapter);
            } else if (responseCode.equals("RGH1")) {
                // RecordsClient sends RGH1 for an empty body; its message is shown briefly as a
                // toast rather than a dialog.
                Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
            } else if (responseCode.equals("ERROR")) {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error_alert_title))
                        .setMessage(responseMessage)
                        .show();
            }else{
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error_alert_title))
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
