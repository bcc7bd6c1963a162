/*
 * Transaction search screen with two inputs. The request field sends a server search, and the
 * filter field narrows the rows already loaded. A search first passes a blank check and a
 * connectivity check, then shows a modal progress dialog and posts session id, search text and
 * client name with this activity as the listener. onResult always dismisses the dialog first, then
 * either rebuilds the list or shows a warning chosen by the response code. Rebuilding wraps a
 * fresh adapter in fade-in and sticky-header decorators, and swaps the filter field's text watcher
 * so only one is ever attached.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AlertDialogBuilder;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;
import unnamed.HistoryListAdapter;
import unnamed.TransactionRequest;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Transaction search screen. A search is sent to the server with the session id, and the outcome
 * comes back through onResult. The list is then built from AppState.transactions.
 */
public class TransactionActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    public static final String TAG = TransactionActivity.class.getSimpleName();

    Context context;
    private Toolbar toolbar;

    /**
     * Holds this activity as a ResponseListener so TransactionRequest can call onResult on it.
     */
    ResponseListener listener;

    AlphaInAnimationAdapter wrappedAdapter;
    private CoordinatorLayout coordinatorLayout;

    private HistoryListAdapter transactionAdapter;

    private LinearLayout searchBar;

    /**
     * searchField filters rows already in the list. searchTransField holds the text sent to the
     * server.
     */
    private EditText searchField, searchTransField;
    /**
     * Kept so the previous watcher can be removed before a new one is attached in
     * showTransactionList.
     */
    private TextWatcher searchWatcher;

    private ProgressDialog progressDialog;

    private UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_transaction);

        context = TransactionActivity.this;

        listener = this;

        session = new UserSession(context);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TRANSACTION_TITLE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the keyboard hidden for the next screen before going back.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });

        // search_btn and search_x show and hide the filter bar, and search_btn1 starts a server
        // search. All three go through onClick.
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        searchTransField = findViewById(R.id.search_trans);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        findViewById(R.id.search_btn1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.search_x:

                    // Hiding the filter bar also closes the keyboard and clears the filter text.
                    // Clearing fires the watcher with an empty query, so the list is filtered
                    // again with an empty string.
                    searchBar.setVisibility(View.GONE);

                    // Keyboard failures are ignored here so the bar still closes and the text
                    // still clears.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    searchField.setText("");

                    break;

                case R.id.search_btn:

                    searchBar.setVisibility(View.VISIBLE);
                    break;

                case R.id.search_btn1:

                    try {

                        // Blank or whitespace-only text shows a warning and sends nothing.
                        if (isSearchTextValid()) {

                            // The text is trimmed before sending, so "  123 " goes out as "123".
                            // The field is cleared right after the request is queued.
                            searchTransactions(searchTransField.getText().toString().trim());
                            searchTransField.setText("");

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus() can return null. The resulting exception is caught
                            // just below, where the field is cleared.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();

                        // On any failure the request field is emptied as well, so the next attempt
                        // starts from a blank input.
                        searchTransField.setText("");
                        FirebaseCrash.log(TAG);
                        FirebaseCrash.report(ex);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(ex);
        }
    }

    private boolean isSearchTextValid() {

        boolean valid = false;

        try {

            // Returns true only when the trimmed text has at least one character. "   " trims to
            // length 0, so it fails and the warning dialog is shown.
            if (searchTransField.getText().toString().trim().length() < 1) {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.enter_trans_search))
                        .show();

            } else {
                valid = true;
            }

        } catch (Exception ex) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(ex);
        }
        return valid;
    }

    private void searchTransactions(String searchText) {

        try {

            // When offline, a warning is shown and no request or progress dialog is started.
            if (NetworkUtils.checker.isConnected(context)) {

                progressDialog.setMessage("Please wait...");
                // The dialog is not cancelable, so it stays up until onResult hides it.
                showProgress();

                Map<String, String> params = new HashMap<>();

                // Sends three form fields: the stored session id, the search text and a fixed
                // client name.
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_SEARCH, searchText);
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_NAME);

                String getTransactionUrl = AppConstants.TRANSACTION_URL;

                // The call returns without waiting, and the result arrives later in onResult.
                TransactionRequest.getInstance(context).send(listener, getTransactionUrl, params);

            } else {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception ex) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(ex);
        }
    }

    @Override
    public void onResult(String response, String errorMessage) {
        try {

            // Dismissed before anything else, so every outcome clears the progress dialog. This
            // includes a null response, which throws on the next line and is caught.
            hideProgress();

            // "TRANS" means AppState.transactions is ready to show. "ELSE" and "ERROR" both show
            // the server's errorMessage. Any other code shows the generic server warning.
            if (response.equals("TRANS")) {

                showTransactionList();

            } else if (response.equals("ELSE")) {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(errorMessage)
                        .show();

            } else if (response.equals("ERROR")) {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(errorMessage)
                        .show();
            } else {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }

        } catch (Exception ex) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(ex);
        }
    }

    private void showProgress() {
        // The isShowing checks keep a repeated show or dismiss from acting twice on the same
        // dialog.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showTransactionList() {

        try {

            StickyListHeadersListView stickyList = findViewById(R.id.activity_stickylistheaders_listview);

            // A new adapter over AppState.transactions replaces the previous one on each
            // successful search.
            transactionAdapter = new HistoryListAdapter(context, AppState.transactions);

            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            // With no rows, no new watcher is attached and any earlier one is left in place. Its
            // filter calls read the transactionAdapter field, so they reach the current adapter.
            if (AppState.transactions.size() > 0) {

                // Removing the old watcher prevents several watchers from each filtering on every
                // keystroke after repeated searches.
                if (searchWatcher != null) {
                    searchField.removeTextChangedListener(searchWatcher);
                }
                searchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

                    }

                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable ss) {

                        // The query is lowercased with the device's default locale before
                        // filtering, so "ABC" is passed as "abc".
                        transactionAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                    }
                };
                searchField.addTextChangedListener(searchWatcher);
            }

            // The decorators wrap in order: the history adapter first, then the fade-in adapter,
            // then the sticky-header decorator, which is the one set on the list.
            wrappedAdapter = new AlphaInAnimationAdapter(transactionAdapter);

            final StickyListHeadersAdapterDecorator animationAdapter = new StickyListHeadersAdapterDecorator(wrappedAdapter);

            // The decorator needs the list wrapper to run its animations against the sticky-header
            // list.
            animationAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));

            // These asserts only run when Java assertions are enabled. Otherwise a null animator
            // fails on the next line and is reported by the catch below.
            assert wrappedAdapter.getViewAnimator() != null;
            // Rows start fading in after a 500 ms delay, and the same delay is set on the outer
            // decorator.
            wrappedAdapter.getViewAnimator().setInitialDelayMillis(500);

            assert animationAdapter.getViewAnimator() != null;
            animationAdapter.getViewAnimator().setInitialDelayMillis(500);

            // Setting the outer decorator last makes the list show the fully wrapped adapter.
            stickyList.setAdapter(animationAdapter);

        } catch (Exception ex) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(ex);
            ex.printStackTrace();
        }
    }
}
