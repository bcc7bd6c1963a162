/*
 * Shows the stored beneficiaries from IpayDmrStore.beneficiaries in a searchable, pull-to-refresh
 * list, or a no-records layout when that list is empty at view creation. Typed text, lowercased,
 * goes to the adapter's filter. A pull requests remitter details with this fragment as listener.
 * onResult then stops the spinner and either refreshes the adapter for "TXN" or shows the message
 * as a warning.
 */
package unnamed;

import com.lanbefen.R;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.pedant.SweetAlert.SweetAlertDialog;

public class BeneficiaryListFragment extends Fragment implements ResponseListener {
    private static final String TAG = "cdr";

    /**
     * Set to this fragment in onCreate; refreshHistory passes it as the request's callback.
     */
    ResponseListener listener;
    private SessionManager session;
    private EditText searchEdit;
    BeneficiaryAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        listener = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView;
        // The layout is chosen once per view creation. If the list is empty here, the no-records
        // layout stays, and swipeRefresh and adapter stay unset, until the view is created again.
        if (IpayDmrStore.beneficiaries.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_transaction_list, container, false);

            searchEdit = rootView.findViewById(R.id.input_search);
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
            swipeRefresh.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);
            RecyclerView rv = rootView.findViewById(R.id.list_transactions);
            // The adapter works directly on the shared beneficiary list and receives the main and
            // NEFT trackers.
            adapter = new BeneficiaryAdapter(getActivity(), IpayDmrStore.beneficiaries, AppConstants.eventTracker, AppConstants.neftTracker);
            rv.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(llm);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The query is lowercased with the default locale before filtering.
                    adapter.filterBeneficiaries(searchEdit.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });

            try {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshHistory();
                    }

                });
            } catch (Exception e) {
                // This catch covers only setting the refresh listener, and it stops the spinner if
                // that fails.
                swipeRefresh.setRefreshing(false);
                e.printStackTrace();
            }

        } else {

            rootView = inflater.inflate(R.layout.layout_no_records, container, false);
        }


        return rootView;

    }


    //A method to refresh the remitter details
    private void refreshHistory() {

        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {


                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                params.put("mobile", session.getMobile());
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                RemitterDetailsLoader.getInstance(getActivity()).sendRequest(listener, AppConstants.REMITTER_URL, params);

            } else {
                swipeRefresh.setRefreshing(false);
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Stops the spinner first for every action. The null check is needed because swipeRefresh
     * exists only when the list layout was inflated.
     */
    @Override
    public void onResult(String action, String message) {

        try {

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            if (action.equals("TXN")) {
                // "TXN" means the stored data was reloaded, so the existing adapter is asked to
                // refresh instead of being replaced.
                adapter.refresh();
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(message)
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }
}
