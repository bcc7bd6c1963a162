/*
 * Shows a list of history records fetched from a server for a chosen date range, optionally
 * narrowed by search text and a type picked from a spinner. onCreate wires the views, fills both
 * date fields with today's date and at once calls requestHistory. Swipe-to-refresh, the submit
 * button and onReload later call it again. requestHistory sends the session id and filters through
 * HistoryRequestTask, whose reply comes back to onResult, which either builds the list in
 * showHistory or shows an alert. Each date field is checked on every edit by DateTextWatcher,
 * which turns the text red and focuses the field while it is invalid.
 */
package com.lanbefen.activity;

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
import android.widget.Spinner;

import com.lanbefen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AlphaAnimationAdapter;
import unnamed.BaseAnimationAdapter;
import unnamed.ListViewAnimator;
import unnamed.HistoryListAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.ObjectResponseListener;
import unnamed.ResponseListener;
import unnamed.HistoryChangeEvent;
import unnamed.HistoryRequestTask;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements both listener interfaces so that the activity itself is the request callback
 * (onResult) and the handler passed to the list adapter (onReload).
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, ObjectResponseListener,
        ResponseListener {

    static {
        // A static initializer runs once, when the class is first loaded, so debug mode is
        // switched on before any instance exists.
        DebugConfig.setEnabled(true);
    }

    /**
     * Label passed to CrashReporter.log before every caught exception in this class.
     */
    public static final String TAG = HistoryActivity.class.getSimpleName();

    /**
     * Supplies the session id that requestHistory puts into every request.
     */
    private SessionManager session;
    Context context;
    /**
     * Both handler fields are set to this in onCreate; responseHandler is passed to
     * HistoryRequestTask and errorHandler to HistoryListAdapter.
     */
    ResponseListener responseHandler;
    ObjectResponseListener errorHandler;

    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout searchPanel;
    private EditText filterInput;
    /**
     * Kept so showHistory can remove the previous filter watcher before adding a new one;
     * otherwise each reload would add another watcher, and older ones would filter adapters that
     * are no longer shown.
     */
    private TextWatcher filterWatcher;
    private HistoryListAdapter adapter;
    BaseAnimationAdapter animAdapter;
    private ProgressDialog progressDialog;
    private EditText startDateInput;
    private EditText endDateInput;
    private EditText searchInput;

    /**
     * The start and end day, month and year fields feed the date pickers' initial selection.
     * Months are zero-based, as in Calendar.MONTH and DatePickerDialog. onCreate overwrites the
     * starting values with today.
     */
    private Calendar cal;
    private int startDay = 1;
    private int startMonth = 1;
    private int startYear = 2017;
    private int endDay = 1;
    private int endMonth = 1;
    private int endYear = 2017;
    private Spinner typeSpinner;
    /**
     * Spinner text sent as the dealer type; requestHistory turns "ALL" into an empty string.
     */
    private String selectedType = "ALL";

    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen first opens, even though date fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);

        context = this;
        responseHandler = this;
        errorHandler = this;
	
        session = new SessionManager(getApplicationContext());

        coordinatorLayout = findViewById(R.id.main_coordinator);
		
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.HISTORY_TITLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.closeSearch).setOnClickListener(this);
        searchPanel = findViewById(R.id.searchPanel);
        filterInput = findViewById(R.id.filterInput);

        progressDialog = new ProgressDialog(context);
        // The dialog cannot be dismissed with back, so it stays until onResult hides it.
        progressDialog.setCancelable(false);

        startDateInput = findViewById(R.id.startDate);
        endDateInput = findViewById(R.id.endDate);
        searchInput = findViewById(R.id.searchInput);
        
        typeSpinner = findViewById(R.id.historyType);
        
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// Stores the item's toString() text. Any failure is logged and the previous
					// value is kept.
					selectedType = typeSpinner.getSelectedItem().toString();
				} catch(Exception ex) {
                    CrashReporter.log(TAG);
                    CrashReporter.logException(ex);
					ex.printStackTrace();
				}
			}
		});
 
        // Seeds both pickers with today so the first time either dialog opens it shows the current
        // date.
        cal = Calendar.getInstance();
        startDay = cal.get(Calendar.DAY_OF_MONTH);
        startMonth = cal.get(Calendar.MONTH);
        startYear = cal.get(Calendar.YEAR);

        endDay = cal.get(Calendar.DAY_OF_MONTH);
        endMonth = cal.get(Calendar.MONTH);
        endYear = cal.get(Calendar.YEAR);
        // Both fields show today's date in AppConstants.DATE_FORMAT, with the cursor placed at the
        // end of the text.
        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        startDateInput.setText(date);
        endDateInput.setText(date);
        startDateInput.setSelection(startDateInput.getText().length());
        endDateInput.setSelection(endDateInput.getText().length());

        // The watchers are added after the initial setText, so the prefilled dates are not
        // validated until the user or a picker changes them.
        startDateInput.addTextChangedListener(new DateTextWatcher(startDateInput));
        endDateInput.addTextChangedListener(new DateTextWatcher(endDateInput));

        findViewById(R.id.select_start_date).setOnClickListener(this);
        findViewById(R.id.select_end_date).setOnClickListener(this);
        findViewById(R.id.historySubmit).setOnClickListener(this);

        // The first load sends empty search and type values; whether a progress dialog appears
        // depends on AppConstants.SHOW_PROGRESS, which showHistory sets to true.
        requestHistory(AppConstants.REQUEST_TYPE, AppConstants.SUB_TYPE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", "", AppConstants.SHOW_PROGRESS);

        try {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // && short-circuits, so a bad start date is flagged and focused without
                    // checking the end date. If validation fails, the spinner is stopped here
                    // because no request will run to stop it.
                    if(validateStartDate() && validateEndDate()) {
                        requestHistory(AppConstants.REQUEST_TYPE, AppConstants.SUB_TYPE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", "", AppConstants.SHOW_PROGRESS);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        } catch(Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch(view.getId()) {
                case R.id.search:
                    searchPanel.setVisibility(View.VISIBLE);
                    break;
                // Besides hiding the panel and keyboard, clearing filterInput fires the current
                // filter watcher with "", so the list filter is cleared as well.
                case R.id.closeSearch:
                    searchPanel.setVisibility(View.GONE);
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchPanel.getWindowToken(), 0);
                    } catch (Exception e) { }
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    filterInput.setText("");
                    break;
                case R.id.select_start_date:
                    showStartDatePicker();
                    break;
                case R.id.select_end_date:
                    showEndDatePicker();
                    break;

                // Unlike refresh and onReload, submit sends the typed search text and the selected
                // spinner type. The keyboard is hidden whether or not the request was sent.
                case R.id.historySubmit:
                    try {
                        if(validateStartDate() && validateEndDate())
                            requestHistory(AppConstants.REQUEST_TYPE, AppConstants.SUB_TYPE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), searchInput.getText().toString().trim(), selectedType, AppConstants.SHOW_PROGRESS);
                        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchPanel.getWindowToken(), 0);
                    } catch (Exception e) { }
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;
            }
        } catch(Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Opens on the last picked start date. On selection it builds a month/day/year string, adding
     * 1 to the zero-based month, and parses it with the Date(String) constructor. For example, 5
     * March 2020 arrives as (2020, 2, 5) and becomes "3/5/2020". It is then reformatted with
     * DATE_FORMAT. The setText triggers DateTextWatcher, so the new value is validated at once.
     */
    private void showStartDatePicker() {
        try {
            startDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    Date date = new Date(String.valueOf(selectedMonth + 1) + "/" + String.valueOf(selectedDay) + "/" + String.valueOf(selectedYear));
                    SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.DATE_FORMAT);
                    startDateInput.setText(sdf.format(date));
                    startDateInput.setSelection(startDateInput.getText().length());
                    // Stores the raw picker values, month still zero-based, so the next opening
                    // starts on this date.
                    startYear = selectedYear;
                    startMonth = selectedMonth;
                    startDay = selectedDay;
                }
            }, startYear, startMonth, startDay);
            startDatePicker.show();
        } catch(Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of showStartDatePicker for the end field and the end* fields; e.g. picking 31
     * December 2019 gives (2019, 11, 31), which becomes "12/31/2019" before formatting.
     */
    private void showEndDatePicker() {
        try {
            endDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    Date date = new Date(String.valueOf(selectedMonth + 1) + "/" + String.valueOf(selectedDay) + "/" + String.valueOf(selectedYear));
                    SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.DATE_FORMAT);
                    endDateInput.setText(sdf.format(date));
                    endDateInput.setSelection(endDateInput.getText().length());
                    endYear = selectedYear;
                    endMonth = selectedMonth;
                    endDay = selectedDay;
                }
            }, endYear, endMonth, endDay);
            endDatePicker.show();
        } catch(Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Returns false, colours the text red and focuses the field when the trimmed text is empty or
     * rejected by NetworkUtils.Validator.isValidDate. Otherwise it restores black text and returns
     * true. Both failure branches have the same effect.
     */
    private boolean validateStartDate() {
        if (startDateInput.getText().toString().trim().length() < 1) {
            startDateInput.setTextColor(Color.RED);
            focusField(startDateInput);
            return false;
        } else if(!NetworkUtils.Validator.isValidDate(startDateInput.getText().toString().trim())) {
            startDateInput.setTextColor(Color.RED);
            focusField(startDateInput);
            return false;
        } else {
            startDateInput.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Same rules as validateStartDate, applied to the end-date field.
     */
    private boolean validateEndDate() {
        if (endDateInput.getText().toString().trim().length() < 1) {
            endDateInput.setTextColor(Color.RED);
            focusField(endDateInput);
            return false;
        } else if(!NetworkUtils.Validator.isValidDate(endDateInput.getText().toString().trim())) {
            endDateInput.setTextColor(Color.RED);
            focusField(endDateInput);
            return false;
        } else {
            endDateInput.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * The keyboard is requested only when the view actually accepted focus.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One instance per date field. afterTextChanged picks the validator by the field's view id, so
     * a view with any other id is ignored.
     */
    class DateTextWatcher implements TextWatcher {
        private View view;

        private DateTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.startDate:
                        validateStartDate();
                        break;
                    case R.id.endDate:
                        validateEndDate();
                        break;
                }
            } catch(Exception ex) {
                CrashReporter.log(TAG);
                CrashReporter.logException(ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reloads with the dates currently in the fields but empty search and type values, and without
     * running the date validators.
     */
    @Override
    public void onReload(HistoryChangeEvent event) {
        requestHistory(AppConstants.REQUEST_TYPE, AppConstants.SUB_TYPE, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), "", "", AppConstants.SHOW_PROGRESS);
    }

    /**
     * When offline, it stops the refresh spinner and shows a warning alert; no request is made, so
     * onResult will not be called. When online, it optionally shows the progress dialog, then
     * sends eight parameters, some possibly empty strings, to HISTORY_URL. The reply arrives
     * through responseHandler.onResult.
     */
    private void requestHistory(String reqType, String subType, String startDate, String endDate, String searchVal, String dealerType, boolean showMsg) {
        try {
            if (NetworkUtils.Connectivity.isConnected(getApplicationContext())) {
                if(showMsg) {
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                }
                // The spinner's "ALL" choice is sent as an empty dealer type; any other value is
                // sent as it stands.
                if(dealerType.equals("ALL"))
                    dealerType = "";
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_REQUEST_TYPE, reqType);
                params.put(AppConstants.KEY_SUB_TYPE, subType);
                params.put(AppConstants.KEY_START_DATE, startDate);
                params.put(AppConstants.KEY_END_DATE, endDate);
                params.put(AppConstants.KEY_SEARCH, searchVal);
                params.put(AppConstants.KEY_DEALER_TYPE, dealerType);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_NAME);
                HistoryRequestTask.getInstance(this).sendRequest(responseHandler, AppConstants.HISTORY_URL, params);
            } else {
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_alert_title)).setContentText(getString(R.string.connection_error)).show();
            }
        } catch(Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Always hides the progress dialog and stops the refresh spinner first, whatever the outcome.
     * "HISTORY" builds the list, "ERROR" shows the server's message, and any other status shows
     * the generic response_error text. A null status throws, and the exception is logged in the
     * catch block.
     */
    @Override
    public void onResult(String status, String msg) {
        try {
            hideProgress();
            refreshLayout.setRefreshing(false);
            if (status.equals("HISTORY")) {
                showHistory();
            } else if(status.equals("ERROR")){
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_alert_title)).setContentText(msg).show();
            } else {
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_alert_title)).setContentText(getString(R.string.response_error)).show();
            }
        } catch(Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing checks in showProgress and hideProgress make repeated calls harmless, e.g. a
     * second request sent while the dialog is already open.
     */
    private void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the adapter from AppData.historyList on every successful reply. The current date,
     * search and type values are passed into it along with errorHandler.
     */
    public void showHistory() {
        try {
            StickyListHeadersListView stickyList = findViewById(R.id.historyListView);
            // After the first list is shown, every later call that passes
            // AppConstants.SHOW_PROGRESS shows the progress dialog.
            AppConstants.SHOW_PROGRESS = true;
            adapter = new HistoryListAdapter(this, AppData.historyList, errorHandler, startDateInput.getText().toString().trim(), endDateInput.getText().toString().trim(), searchInput.getText().toString().trim(), selectedType);
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            if (filterWatcher != null) {
                filterInput.removeTextChangedListener(filterWatcher);
            }
            filterWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Filters by the lowercased current text of filterInput, using the device's
                    // default locale.
                    adapter.filter(filterInput.getText().toString().toLowerCase(Locale.getDefault()));
                }
            };
            filterInput.addTextChangedListener(filterWatcher);

            // HistoryListAdapter is wrapped by BaseAnimationAdapter, which is wrapped by
            // AlphaAnimationAdapter. The list animator is attached to the outermost wrapper, which
            // is the adapter actually set on the list.
            animAdapter = new BaseAnimationAdapter(adapter);
            AlphaAnimationAdapter alphaAdapter = new AlphaAnimationAdapter(animAdapter);
            ListViewAnimator listViewAnimator = new ListViewAnimator(stickyList);
            alphaAdapter.setListViewAnimator(listViewAnimator);

            // The assert statements run only when assertions are enabled. Otherwise a null
            // animator surfaces as a NullPointerException, which is caught and logged below. Both
            // layers get a 500 ms delay before rows first animate.
            assert animAdapter.getViewAnimator() != null;
            animAdapter.getViewAnimator().setInitialDelayMillis(500);
            assert alphaAdapter.getViewAnimator() != null;
            alphaAdapter.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(alphaAdapter);
        } catch(Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }
    }
}
