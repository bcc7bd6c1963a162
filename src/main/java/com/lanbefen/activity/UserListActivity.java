/*
 * Lists users of one type, chosen by an intent extra, and lets the list be filtered locally or
 * searched on the server. fetchUsers and searchUsers check connectivity, build a request map with
 * the session token, user type and source, and pass the activity as ResponseListener to a fetcher
 * singleton. The reply arrives through onResult, which clears the loading indicators and branches
 * on the reply type. A "USER" reply makes showUserList rebuild the adapter from AppData.users,
 * re-attach the live filter watcher and wrap the adapter in animation adapters. The shared
 * AppConstants.dataLoaded flag, set whenever a list is shown, decides whether later loads show the
 * progress dialog.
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
import unnamed.UserAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.UserListFetcher;
import unnamed.UserBalanceListFetcher;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class UserListActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = UserListActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and handed to the fetchers, which report back through onResult.
     */
    ResponseListener callback;
    Context activityContext;
    BaseAnimationAdapter sectionAdapter;
    private SessionManager session;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout searchLayout;
    private EditText searchField;
    /**
     * Kept so showUserList can remove the previous watcher before adding a new one; without that,
     * each reload would stack another watcher on the same field.
     */
    private TextWatcher searchWatcher;
    private ProgressDialog progressDialog;
    private UserAdapter userAdapter;
    private SwipeRefreshLayout refreshLayout;
    private EditText inputField;
    /**
     * The default is used when the intent carries no user type. Any extras value replaces it. Values
     * other than "Vendor", "Dealer" and "MDealer" get the retailer title.
     */
    private String userType = "Vendor";
    private String pendingQuery = "";


    static {
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        activityContext = this;
        callback = this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        refreshLayout = findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.purple);
        toolbar = findViewById(R.id.toolbar);
        try {
            Bundle extras = getIntent().getExtras();
            // A missing bundle or key keeps the default; a non-String value makes the cast throw,
            // which is caught and also leaves the default.
            if (extras != null && extras.get(AppConstants.USER_TYPE_KEY) != null) {
                userType = (String) extras.get(AppConstants.USER_TYPE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matching is case-sensitive, so "dealer" in lower case gets the retailer title.
        if (userType.equals("Vendor")) {
            toolbar.setTitle(getResources().getString(R.string.vendorList));
        } else if (userType.equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.dealerList));
        } else if (userType.equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.mdealerList));
        } else {
            toolbar.setTitle(getResources().getString(R.string.retailerList));
        }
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
        searchLayout = findViewById(R.id.LinearLayout_Filter);
        searchField = findViewById(R.id.editTextSearch);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so Back cannot dismiss it; hideProgress at the start of onResult is what
        // closes it.
        progressDialog.setCancelable(false);
        // The dialog appears only when AppConstants.dataLoaded is already true; showUserList here
        // and populateRequestList in UserPaymentRequestActivity both set it.
        fetchUsers(AppConstants.LIST_ACTION, AppConstants.LIST_FILTER, AppConstants.dataLoaded);
        try {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh uses the refreshShowsProgress flag instead; onResult, or the
                    // offline branch of fetchUsers, stops the spinner.
                    fetchUsers(AppConstants.LIST_ACTION, AppConstants.LIST_FILTER, AppConstants.refreshShowsProgress);
                }
            });
        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }
        inputField = findViewById(R.id.input_userSearch);
        findViewById(R.id.btnSearchUser).setOnClickListener(this);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Reloads each time the activity comes back from being stopped; onRestart is not
            // called on first creation.
            fetchUsers(AppConstants.LIST_ACTION, AppConstants.LIST_FILTER, AppConstants.dataLoaded);
        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns true only for text that is non-blank after trimming; input of only spaces shows the
     * warning dialog and returns false, and any exception also yields false.
     */
    private boolean validateInput() {

        try {
            if (inputField.getText().toString().trim().length() < 1) {
                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(activityContext.getResources().getString(R.string.oops))
                        .setContentText(activityContext.getResources().getString(R.string.enter_value))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();

        }
        return false;
    }

    @Override

    public void onClick(View v) {
        InputMethodManager imm;
        try {
            switch (v.getId()) {
                case R.id.btnSearch:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.btnSearchCancel:
                    searchLayout.setVisibility(View.GONE);
                    try {
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Any view's window token from this window works for hiding the keyboard.
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Once showUserList has installed the watcher, clearing the field fires it
                    // with an empty query passed to userAdapter.filter.
                    searchField.setText("");
                    break;
                case R.id.btnSearchUser:
                    try {
                        if (validateInput()) {
                            // Searches the server with the trimmed text and clears the box only
                            // when validation passes; the keyboard is hidden in either case.
                            searchUsers(inputField.getText().toString().trim(), null, true);
                            inputField.setText("");
                        }
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();

        }

    }

    private void fetchUsers(String listAction, String listFilter, boolean showProgress) {
        try {

            // Offline, this stops the swipe spinner itself, since no fetch is made and no onResult
            // will arrive to do it, then shows the internet warning.
            if (NetworkUtils.connectionChecker.isConnected(getApplicationContext())) {
                if (showProgress) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }

                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.KEY_TOKEN, session.getToken());
                requestParams.put(AppConstants.USER_TYPE_KEY, userType);
                requestParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                // The reply is delivered through callback.onResult, which hides the dialog shown
                // above.
                UserListFetcher.getInstance(getApplicationContext()).fetch(callback, AppConstants.PATH_USERS, requestParams);
            } else {
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE)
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

    /**
     * Same shape as fetchUsers, but it adds the search text under KEY_SEARCH and asks the
     * balance-list fetcher at PATH_USER_BALANCES.
     */
    private void searchUsers(String searhQuery, String listFilter, boolean showProgress) {
        try {

            if (NetworkUtils.connectionChecker.isConnected(getApplicationContext())) {
                if (showProgress) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.KEY_TOKEN, session.getToken());
                requestParams.put(AppConstants.USER_TYPE_KEY, userType);
                requestParams.put(AppConstants.KEY_SEARCH, searhQuery);
                requestParams.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                UserBalanceListFetcher.getInstance(getApplicationContext()).fetch(callback, AppConstants.PATH_USER_BALANCES, requestParams);
            } else {
                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE)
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

        // Both indicators are cleared before branching, so every reply type, unknown ones
        // included, ends the loading state; a null type throws on equals and is caught after they
        // are already cleared.
        try {
            hideProgress();
            refreshLayout.setRefreshing(false);
            // Types match exactly: "USER" rebuilds the list, "NOUSER" shows the message as a long
            // toast, "ELSE" and "ERROR" show it in a warning dialog, and any other type shows the
            // generic server_down text.
            if (type.equals("USER")) {

                showUserList();
            } else if (type.equals("NOUSER")) {
                Toast toast = Toast.makeText(
                        activityContext,
                        message,
                        Toast.LENGTH_LONG
                );
                toast.show();
            } else if (type.equals("ELSE")) {

                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (type.equals("ERROR")) {
                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE)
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
     * Guarded so a second load while the dialog is up does not show it again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }


    /**
     * Guarded so replies to loads started with showProgress false skip the dismiss.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public void showUserList() {
        try {

            StickyListHeadersListView userListView = findViewById(R.id.user_list);

            // From here on, any load that passes dataLoaded as showProgress, in this screen or
            // UserPaymentRequestActivity, shows the progress dialog.
            AppConstants.dataLoaded = true;

            // A new adapter is built over AppData.users on every USER reply; the null third
            // argument hands it no listener.
            userAdapter = new UserAdapter(this, AppData.users, null);
            userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                }
            });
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
                    // Reads the field rather than s and lowercases with the default locale;
                    // userAdapter is read at fire time, so it filters whichever adapter the latest
                    // showUserList built.
                    String query = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    userAdapter.filter(query);
                }

            };
            searchField.addTextChangedListener(searchWatcher);
            // Adapters nest as alpha over base over userAdapter, and the ListView gets the
            // outermost one.
            sectionAdapter = new BaseAnimationAdapter(userAdapter);
            AlphaAnimationAdapter alphaAdapter = new AlphaAnimationAdapter(sectionAdapter);
            // The list-view animator is attached before either animator is read below.
            alphaAdapter.setListViewAnimator(new ListViewAnimator(userListView));

            // Set the animation duration
            assert sectionAdapter.getAnimator() != null;
            // Both animation layers get a 500 ms initial delay.
            sectionAdapter.getAnimator().setInitialDelayMillis(500);
            assert alphaAdapter.getAnimator() != null;
            alphaAdapter.getAnimator().setInitialDelayMillis(500);

            // Set the alphaAdapter to the ListView
            userListView.setAdapter(alphaAdapter);

        } catch (Exception e) {
            CrashReporter.record(TAG);
            CrashReporter.record(e);
            e.printStackTrace();

        }


    }

}
