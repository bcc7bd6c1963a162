/*
 * Shows stored transactions from IpayDmrStore.transactions in a searchable, pull-to-refresh
 * RecyclerView, or a no-data layout when the list is empty at view creation. Typed text,
 * lowercased, is passed to the adapter's transaction filter. A pull calls refreshBeneficiaries,
 * which requests transaction history with this fragment as listener. onResult stops the spinner
 * and, for "IPAYH0", rebuilds the adapter over the stored list; "IPAYH1" shows a toast and other
 * actions show a warning dialog.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class HistoryListFragment extends Fragment implements ResponseListener {
    private static final String TAG = "cds";

    /**
     * Set to this fragment in onCreate and passed as the callback of the history request.
     */
    ResponseListener listener;
    private SessionManager session;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    TransactionAdapter adapter;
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
        // The layout is chosen once per view creation. With no transactions, recyclerView, adapter
        // and swipeRefresh are left unset.
        if (IpayDmrStore.transactions.size() > 0) {

            rootView = inflater.inflate(R.layout.fragment_transaction_list, container, false);
            // init views
            searchEdit = rootView.findViewById(R.id.input_search);
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
            swipeRefresh.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);
            recyclerView = rootView.findViewById(R.id.list_transactions);
            // The adapter gets the shared transaction list plus the main and NEFT trackers.
            adapter = new TransactionAdapter(getActivity(), IpayDmrStore.transactions, AppConstants.eventTracker, AppConstants.neftTracker);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Lowercases the query with the default locale before handing it to the
                    // adapter.
                    adapter.filterTransactions(searchEdit.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });

            try {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pulling to refresh requests the transaction history, despite the
                        // method's name.
                        refreshBeneficiaries();
                    }

                });
            } catch (Exception e) {
                // This catch covers only setting the refresh listener, and it stops the spinner if
                // that fails.
                swipeRefresh.setRefreshing(false);
                e.printStackTrace();
            }

        } else {

            rootView = inflater.inflate(R.layout.layout_no_data, container, false);
        }


        return rootView;

    }


    //A method to load list of transactions
    public void refreshBeneficiaries() {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {


                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                // The remitter_id parameter carries the session's mobile number.
                params.put("remitter_id", session.getMobile());
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                TransactionHistoryLoader.getInstance(getActivity()).sendRequest(listener, AppConstants.TRANSACTION_HISTORY_URL, params);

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
     * The spinner is stopped for every action; the null check covers the no-data layout, where
     * swipeRefresh was never found.
     */
    @Override
    public void onResult(String action, String message) {

        try {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            if (action.equals("IPAYH0")) {
                // A new adapter is built over IpayDmrStore.transactions and attached. Unlike the
                // beneficiary list, which calls refresh on its existing adapter, this replaces it,
                // and the new adapter starts from the full list.
                adapter = new TransactionAdapter(getActivity(), IpayDmrStore.transactions, AppConstants.eventTracker, AppConstants.neftTracker);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            } else if (action.equals("IPAYH1")) {
                // "IPAYH1" shows the message as a brief toast instead of a dialog.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
