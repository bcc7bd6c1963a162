/*
 * Shows a date-filtered report of account fills in a list with sticky headers, a search box and
 * pull-to-refresh. onCreate fills both date fields with today and calls loadReport at once; later
 * loads come from the refresh button or a swipe, each only after both dates pass validation.
 * loadReport sends the user id, date range, report type and subtype to AccountFillClient with this
 * activity as listener. onResult then either rebuilds the list with populateList, which reads
 * AppData.accountFills, or shows an error dialog. fillsTitle and fillsType are protected, so a
 * subclass can reuse the screen for another report.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import com.lanbefen.R;

import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;
import unnamed.TransactionListAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.AccountFillClient;
import unnamed.AppData;
import cn.pedant.SweetAlert.SweetAlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import unnamed.CrashReporter;

public class DMRAccountFillsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {


    public static final String logTag = DMRAccountFillsActivity.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private SessionManager session;
    private EditText fromDateInput;
    private EditText toDateInput;
    private LinearLayout searchLayout;
    private EditText searchInput;
    private TextWatcher searchWatcher;
    private TransactionListAdapter listAdapter;
    private Calendar calendar;
    private DatePickerDialog fromDatePicker;
    /**
     * These defaults are replaced in onCreate by today's date. Months are kept zero-based, as
     * Calendar and DatePickerDialog use them, so these fields can be passed straight back to a
     * picker.
     */
    private int fromDay = 1;
    private int fromMonth = 1;
    private int fromYear = 2017;
    private DatePickerDialog toDatePicker;
    private int toDay = 1;
    private int toMonth = 1;
    private int toYear = 2017;
    private SwipeRefreshLayout refreshLayout;
    Context context;
    AlphaInAnimationAdapter stickyAdapter;
    ResponseListener listener;
    private ProgressDialog progressDialog;

    /** Toolbar title and report type; AccountFillsActivity asks for the main wallet's fills. */
    protected String fillsTitle() {
        return AppConstants.DMR_FILLS_TITLE;
    }

    /**
     * Sent as the report type on every load, whether from onCreate, a swipe or the refresh button.
     * Override it together with fillsTitle to show a different report on this screen.
     */
    protected String fillsType() {
        return AppConstants.REPORT_TYPE;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusField switches the mode to always visible when a date
        // is rejected.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_account_fills);
        context = this;
        listener = this;
        session = new SessionManager(getApplicationContext());

        coordinatorLayout = findViewById(R.id.snackbar_root);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(fillsTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.action_search).setOnClickListener(this);
        findViewById(R.id.action_cancel_search).setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        searchInput = findViewById(R.id.search_text);
        progressDialog= new ProgressDialog(this);
        progressDialog.setCancelable(false);

        fromDateInput = findViewById(R.id.from_date);
        toDateInput = findViewById(R.id.to_date);

        // Both pickers start on today, with the month as Calendar's zero-based value.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Each field shows today in AppConstants.DATE_FORMAT, formatted with the default locale.
        // These texts, not the picker fields, are what loadReport sends.
        fromDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        toDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));


        // The cursor is placed at the end of the pre-filled text so typing continues after it.
        fromDateInput.setSelection(fromDateInput.getText().length());
        toDateInput.setSelection(toDateInput.getText().length());

        // Each edit of a date field re-runs its validator. The text turns red while it is empty or
        // not yet a valid date, and black again once it is.
        fromDateInput.addTextChangedListener(new DateFieldWatcher(fromDateInput));
        toDateInput.addTextChangedListener(new DateFieldWatcher(toDateInput));

        findViewById(R.id.from_date_button).setOnClickListener(this);
        findViewById(R.id.to_date_button).setOnClickListener(this);
        findViewById(R.id.action_refresh).setOnClickListener(this);

        // The first load uses today for both ends and skips validation, since both fields were
        // just filled from the system clock.
        loadReport(fillsType(), AppConstants.REPORT_SUBTYPE,
                fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
        try {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // && stops at the first failure, so an invalid from-date leaves the to-date
                    // unchecked. The spinner the swipe started is turned off here because no
                    // request, and so no onResult, will follow.
                    if (!(validateFromDate() && validateToDate())) {
                        refreshLayout.setRefreshing(false);
                        return;
                    }

                    loadReport(fillsType(), AppConstants.REPORT_SUBTYPE,
                            fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
                }
            });
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.from_date_button:
                    showFromDatePicker();
                    break;
                case R.id.to_date_button:
                    showToDatePicker();
                    break;
                case R.id.action_refresh:
                    try {
                        // An invalid date simply skips the load, leaving only the red text and
                        // focus set by the validator. Errors while hiding the keyboard are
                        // ignored.
                        if (validateFromDate() && validateToDate())
                            loadReport(fillsType(), AppConstants.REPORT_SUBTYPE,
                                    fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // Resets the input mode after focusField may have set it to always visible.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;
                case R.id.action_search:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                // Clearing the search text fires the search watcher, so the adapter's filterItems
                // is called with an empty string.
                case R.id.action_cancel_search:
                    searchLayout.setVisibility(View.GONE);
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchInput.setText("");
                    break;
            }
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePickerDialog gives a zero-based month, so 1 is added to build an
                    // M/d/yyyy string for the Date(String) parser. For example, month 2, day 5
                    // becomes "3/5/" followed by the year. The parsed date is then rewritten in
                    // DATE_FORMAT.
                    Date d = new Date(month + 1 + "/" + dayOfMonth + "/" + year);
                    fromDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(d));
                    fromDateInput.setSelection(fromDateInput.getText().length());
                    // The picked values are kept so the picker reopens on them. Typing in the
                    // field directly does not update these.
                    fromYear = year;
                    fromMonth = month;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Date d = new Date(month + 1 + "/" + dayOfMonth + "/" + year);
                    toDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(d));
                    toDateInput.setSelection(toDateInput.getText().length());
                    // Same handling as the from-date picker, for the end of the range.
                    toYear = year;
                    toMonth = month;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns false, marks the field red and moves focus to it when it is empty after trimming or
     * fails NetworkUtils.dateValidator.isValidDate. Otherwise it restores black text.
     */
    private boolean validateFromDate() {
        if (fromDateInput.getText().toString().trim().length() < 1) {
            fromDateInput.setTextColor(Color.RED);
            focusField(fromDateInput);
            return false;
        }

        if (!NetworkUtils.dateValidator.isValidDate(fromDateInput.getText().toString().trim())) {
            fromDateInput.setTextColor(Color.RED);
            focusField(fromDateInput);
            return false;
        }

        fromDateInput.setTextColor(Color.BLACK);
        return true;
    }

    private boolean validateToDate() {
        if (toDateInput.getText().toString().trim().length() < 1) {
            toDateInput.setTextColor(Color.RED);
            focusField(toDateInput);
            return false;
        }

        if (!NetworkUtils.dateValidator.isValidDate(toDateInput.getText().toString().trim())) {
            toDateInput.setTextColor(Color.RED);
            focusField(toDateInput);
            return false;
        }

        toDateInput.setTextColor(Color.BLACK);
        return true;
    }

    private void focusField(View view) {
        // The keyboard is forced visible only when the field actually accepted focus.
        if(view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Turns the refresh spinner on and sends the report request; onResult turns it off. Offline,
     * the spinner is turned off right away and a connection warning is shown instead of the
     * request.
     */
    private void loadReport(String reportType, String reportSubType, String fromDate, String toDate) {
        try {
            if (NetworkUtils.networkChecker.isOnline(getApplicationContext())) {

                refreshLayout.setRefreshing(true);

                // Six entries are sent: user id, both dates, report type and subtype, and the
                // client type.
                Map<String, String> reportData = new HashMap<>();
                reportData.put(AppConstants.USER_ID_KEY, session.getUserId());
                reportData.put(AppConstants.FROM_DATE_KEY, fromDate);
                reportData.put(AppConstants.TO_DATE_KEY, toDate);
                reportData.put(AppConstants.REPORT_TYPE_KEY, reportType);
                reportData.put(AppConstants.REPORT_SUBTYPE_KEY, reportSubType);
                reportData.put(AppConstants.CLIENT_TYPE_KEY, AppConstants.CLIENT_TYPE_VALUE);

                AccountFillClient.getInstance(getApplicationContext()).fetchAccountFills(listener, AppConstants.ACCOUNT_FILLS_REQUEST, reportData);
            }else {
                refreshLayout.setRefreshing(false);
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(getString(R.string.error_check_internet_connection))
                        .show();
            }
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }




    @Override
    public void onResult(String status_code,String data) {
        try {
            // The spinner is stopped first, so it ends whatever status comes back.
            refreshLayout.setRefreshing(false);
            // Only "PAYMENT" rebuilds the list. "ELSE" and "ERROR" both show the data argument as
            // the dialog text, and any other status shows a fixed could-not-complete message.
            if (status_code.equals("PAYMENT")) {
                populateList();
            } else if (status_code.equals("ELSE")) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(data)
                        .show();
            } else if (status_code.equals("ERROR")) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(data)
                        .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(getString(R.string.error_cannot_complete_transaction))
                        .show();
            }
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    public void populateList() {
        try {
            StickyListHeadersListView stickyList = findViewById(R.id.account_fills_list);
            // A first page: this list may page on, whatever an earlier list's last page said.
            AppConstants.canLoadMore = true;
            // A new adapter is built on every successful load from AppData.accountFills and the
            // current date texts.
            listAdapter = new TransactionListAdapter(this, AppData.accountFills,
                    fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            // The previous watcher is removed first. Without this, each load would add another
            // watcher, and every one of them would call filterItems on the current adapter for
            // each keystroke.
            if (searchWatcher != null) {
                searchInput.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Filters by the search text lowercased with the default locale.
                    listAdapter.filterItems(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Abstract Method of TextWatcher Interface.
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Abstract Method of TextWatcher Interface.
                }
            };
            searchInput.addTextChangedListener(searchWatcher);

            // The adapter is wrapped twice: AlphaInAnimationAdapter animates rows in, and
            // StickyListHeadersAdapterDecorator keeps the sticky headers working on top of it. The
            // list wrapper gives the animation access to the list view. Both animators start their
            // first animation after 500 ms.
            stickyAdapter = new AlphaInAnimationAdapter(listAdapter);
            StickyListHeadersAdapterDecorator alphaAdapter = new StickyListHeadersAdapterDecorator(stickyAdapter);
            alphaAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            assert stickyAdapter.getViewAnimator() != null;
            stickyAdapter.getViewAnimator().setInitialDelayMillis(500);
            assert alphaAdapter.getViewAnimator() != null;
            alphaAdapter.getViewAnimator().setInitialDelayMillis(500);
            // The outer decorator is what the list receives, so every row passes through both
            // wrappers before reaching the list.
            stickyList.setAdapter(alphaAdapter);
        }catch(Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen directly.
        finish();
    }


    /**
     * Attached to one date field each; the view id picks which validator runs after every edit.
     */
    class DateFieldWatcher implements TextWatcher {
        private View view;


        private DateFieldWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Abstract Method of TextWatcher Interface.
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Abstract Method of TextWatcher Interface.
        }

        public void afterTextChanged(Editable s) {
            try {
                switch (view.getId()) {
                    case R.id.from_date:
                        validateFromDate();
                        break;
                    case R.id.to_date:
                        validateToDate();
                        break;
                }
            }catch (Exception e){
                CrashReporter.log(logTag);
                CrashReporter.report(e);
                e.printStackTrace();
            }
        }
    }
}
