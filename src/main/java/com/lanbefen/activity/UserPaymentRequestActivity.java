/*
 * Shows the signed-in user's payment requests in an animated, filterable list and reloads it on
 * creation, on pull-to-refresh and whenever onUpdate is called. fetchRequests sends the session
 * token and source through PaymentRequestClient with this activity as ResponseListener. onResult
 * clears the loading indicators and, for a "REQ" or "ELSE" reply, rebuilds the list from
 * AppData.requestList. Each RequestAdapter receives this activity as its NotificationListener,
 * giving it a path back to onUpdate. Like UserListActivity, it reads and sets the shared
 * AppConstants.dataLoaded flag to decide whether loads show the progress dialog.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AlphaAnimationAdapter;
import unnamed.BaseAnimationAdapter;
import unnamed.ListViewAnimator;
import unnamed.RequestAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.NotificationListener;
import unnamed.ResponseListener;
import unnamed.PaymentRequestClient;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class UserPaymentRequestActivity extends BaseActivity implements View.OnClickListener, NotificationListener, ResponseListener {
    private static final String TAG = UserPaymentRequestActivity.class.getSimpleName();

    BaseAnimationAdapter sectionAdapter;
    ResponseListener responseListener;
    /**
     * Passed into every RequestAdapter, giving it a way to call onUpdate and so reload the list.
     */
    NotificationListener requestListener;
    Context context;
    private SessionManager session;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout filterLayout;
    private EditText searchField;
    private TextWatcher searchWatcher;
    private ProgressDialog progressDialog;
    private RequestAdapter requestAdapter;
    private SwipeRefreshLayout refreshLayout;

    static {
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        context = this;
        requestListener = this;
        responseListener = this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        refreshLayout = findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.purple);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.paymentRequestList));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(R.id.btnSearchCancel).setOnClickListener(this);
        filterLayout = findViewById(R.id.LinearLayout_Filter);
        searchField = findViewById(R.id.editTextSearch);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable; hideProgress at the start of onResult is what closes it.
        progressDialog.setCancelable(false);
        // The progress dialog shows only if the shared dataLoaded flag is already true;
        // populateRequestList sets it.
        fetchRequests(AppConstants.dataLoaded);
        try {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Swipe refresh uses refreshShowsProgress; onResult, or the offline branch of
                    // fetchRequests, stops the spinner.
                    fetchRequests(AppConstants.refreshShowsProgress);
                }
            });
        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onUpdate(String message, String type, String status) {
        // All three arguments are ignored; any notification reloads the whole list under the same
        // progress rule as onCreate.
        fetchRequests(AppConstants.dataLoaded);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm;
        try {
            switch (v.getId()) {
                case R.id.btnSearch:
                    filterLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.btnSearchCancel:
                    filterLayout.setVisibility(View.GONE);
                    try {
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(filterLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // Re-applies the always-hidden mode after the search box closes, on top of
                    // hiding the keyboard directly.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the watcher set in populateRequestList, which passes
                    // an empty query to requestAdapter.filter.
                    searchField.setText("");
                    break;

            }

        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();

        }

    }

    public void fetchRequests(boolean showProgress) {
        try {
            // Offline, this stops the swipe spinner itself, because no request is sent and no
            // reply will reach onResult, then shows the internet warning.
            if (NetworkUtils.connectionChecker.isConnected(context)) {
                if (showProgress) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.KEY_TOKEN, session.getToken());
                requestParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                PaymentRequestClient.getInstance(context).fetchPaymentRequests(responseListener, AppConstants.PATH_PAYMENT_REQUESTS, requestParams);
            } else {
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.internetError))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String type, String message) {
        try {
            hideProgress();
            refreshLayout.setRefreshing(false);
            // "ELSE" here also rebuilds the list before showing its message as a long toast;
            // "ERROR" shows the message in a dialog and any other type shows server_down. Example:
            // an ELSE reply with an empty request list gives the page background, a hidden search
            // button and the toast.
            if (type.equals("REQ")) {
                populateRequestList();
            } else if (type.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (type.equals("ELSE")) {
                populateRequestList();
                Toast toast = Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                );
                toast.show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server_down))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }

    }

    /**
     * Guarded so a reload while the dialog is up does not show it again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Guarded so replies to loads started without the dialog skip the dismiss.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void populateRequestList() {

        try {
            StickyListHeadersListView requestListView = findViewById(R.id.user_list);
            // An empty list switches to the page background and hides the search button, so the
            // filter box cannot be opened; one or more requests restore the white background and
            // the button.
            if (AppData.requestList.size() > 0) {
                requestListView.setBackgroundResource(R.color.white);
                findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
            } else {
                requestListView.setBackgroundResource(R.drawable.button_style_page_background);
                findViewById(R.id.btnSearch).setVisibility(View.GONE);
            }

            // From here on, loads that pass dataLoaded as showProgress show the dialog, here and
            // in UserListActivity.
            AppConstants.dataLoaded = true;
            // A fresh adapter over AppData.requestList on each call, with this activity as its
            // listener.
            requestAdapter = new RequestAdapter(this, AppData.requestList, requestListener);
            requestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                }
            });
            // Each call replaces the previous call's TextWatcher on the field. It reads
            // requestAdapter when it fires, so it filters the newest adapter.
            searchField = findViewById(R.id.editTextSearch);
            if (searchWatcher != null) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lowercases with the device's default locale before filtering.
                    String query = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    requestAdapter.filter(query);
                }

            };
            searchField.addTextChangedListener(searchWatcher);
            // Adapters nest as alpha over base over requestAdapter, and the ListView gets the
            // outermost one.
            sectionAdapter = new BaseAnimationAdapter(requestAdapter);
            AlphaAnimationAdapter alphaAdapter = new AlphaAnimationAdapter(sectionAdapter);
            alphaAdapter.setListViewAnimator(new ListViewAnimator(requestListView));

            // Set the animation duration
            assert sectionAdapter.getAnimator() != null;
            // Both animation layers get a 500 ms initial delay.
            sectionAdapter.getAnimator().setInitialDelayMillis(500);
            assert alphaAdapter.getAnimator() != null;
            alphaAdapter.getAnimator().setInitialDelayMillis(500);

            // Set the alphaAdapter to the ListView
            requestListView.setAdapter(alphaAdapter);


        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }


    }


}
