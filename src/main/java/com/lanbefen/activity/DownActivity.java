/*
 * Lets the user pick a start date, an end date and a user, then asks a server for records in that
 * range and shows them in a sticky-header list that a search box can filter. onCreate wires the
 * views and calls loadUsers, and this activity receives every server reply through onResult.
 * onResult branches on a result tag: "USER" rebuilds the spinner from AppData.users, and "DOWN"
 * builds the list from AppData.records. The send button and the swipe-to-refresh gesture both run
 * the same three checks before calling requestDownload. The selected user name and id, the stored
 * picker dates and the static AppConstants.SHOW_PROGRESS flag carry state between these steps.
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanbefen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import unnamed.DeviceIdProvider;
import unnamed.NetworkUtils;
import unnamed.ObjectResponseListener;
import unnamed.ResponseListener;
import unnamed.HistoryChangeEvent;
import unnamed.DownloadRequester;
import unnamed.UserListFetcher;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click handler and as the listener for both response interfaces; onCreate stores
 * this in responseListener and itemListener, which are then handed to the network helpers and the
 * list adapter.
 */
@SuppressWarnings("ALL")
public class DownActivity extends BaseActivity implements View.OnClickListener,
        ObjectResponseListener, ResponseListener {
    /**
     * Passed to CrashReporter.log in every catch block so logged failures can be traced to this
     * screen.
     */
    public static final String TAG = DownActivity.class.getSimpleName();

    private SessionManager sessionHelper;
    private DeviceIdProvider userHelper;
    Context context;
    /**
     * Keeps the inner animation wrapper from setupDownloadList; it is replaced on each successful
     * download.
     */
    BaseAnimationAdapter baseAdapter;
    ObjectResponseListener itemListener;
    ResponseListener responseListener;

    private Toolbar toolbar;
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;
    private Calendar calendar;
    private SwipeRefreshLayout refreshLayout;

    private EditText startDateInput;
    private EditText endDateInput;
    private Spinner userSpinner;

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout searchLayout;
    private EditText searchInput;
    private TextWatcher searchWatcher;

    private HistoryListAdapter listAdapter;
    private ProgressDialog progressDialog;

    /**
     * The start and end fields are replaced with today's values in onCreate. The month uses
     * Calendar's zero-based numbering, which DatePickerDialog also expects, so March is stored as
     * 2.
     */
    private int startDay = 1;
    private int startMonth = 1;
    private int startYear = 2017;
    private int endDay = 1;
    private int endMonth = 1;
    private int endYear = 2017;

    private ArrayList<String> userNames;
    /**
     * Index 0 of every spinner list. isUserSelected compares against the same literal text rather
     * than this field, so the two strings must stay identical.
     */
    private String defaultUserLabel = "--Select User--";
    /**
     * Stays "0" until a spinner selection looks up a real id; it is sent as the user parameter and
     * passed to the list adapter.
     */
    private String selectedUserId = "0";
    private String selectedUserName = "--Select User--";

    static {
        // Runs once when the class is loaded, before any instance is created.
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the date fields are
        // editable; focusView later switches it back on for an invalid field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_down);
        // context, responseListener and itemListener all refer to this activity. They are used
        // inside anonymous classes and network calls.
        context = this;
        this.responseListener = this;
        this.itemListener = this;

        sessionHelper = new SessionManager(getApplicationContext());
        userHelper = new DeviceIdProvider(getApplicationContext());

        coordinatorLayout = findViewById(R.id.ids_main_content);
        refreshLayout = findViewById(R.id.ids_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorRed, R.color.colorGreen, R.color.colorBlue);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_DOWNLOAD);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.id_ic_search_toolbar).setOnClickListener(this);
        findViewById(R.id.id_ic_back_toolbar).setOnClickListener(this);
        searchLayout = findViewById(R.id.id_ll_layout_search);
        searchInput = findViewById(R.id.id_et_input_search);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        startDateInput = findViewById(R.id.id_dsr_input_start_date);
        endDateInput = findViewById(R.id.id_dsr_input_end_date);

        userSpinner = findViewById(R.id.ids_spinner_users);
        // Each selection records the row's text, then resolves it to an id through userHelper. The
        // lookup is skipped while userNames is still null. Choosing the placeholder row puts the
        // placeholder back in selectedUserName, so isUserSelected will refuse the request.
        userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    selectedUserName = userSpinner.getSelectedItem().toString();
                    if (userNames != null)
                        selectedUserId = userHelper.getUserId(context, selectedUserName);
                } catch (Exception e) {
                    CrashReporter.log(TAG);
                    CrashReporter.logException(e);
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This fills the spinner with whatever AppData.users already holds, so it has at least the
        // placeholder before loadUsers answers. The "USER" result rebuilds it.
        populateUserSpinner();

        // Both ends of the range start at today, so the pickers first open on the current day.
        calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);

        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        // SimpleDateFormat is built here without a Locale, so it formats with the device's default
        // locale.
        startDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        endDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        // Places the cursor after the pre-filled text.
        startDateInput.setSelection(startDateInput.getText().length());
        endDateInput.setSelection(endDateInput.getText().length());

        // Re-validates on every edit, so a field turns red or black as the user types, not only on
        // submit.
        startDateInput.addTextChangedListener(new FieldValidationWatcher(startDateInput));
        endDateInput.addTextChangedListener(new FieldValidationWatcher(endDateInput));

        findViewById(R.id.id_dsr_button_start_date).setOnClickListener(this);
        findViewById(R.id.id_dsr_button_end_date).setOnClickListener(this);
        findViewById(R.id.id_send_date_button).setOnClickListener(this);
        // Runs after the spinner has its placeholder adapter. It turns the refresh indicator on
        // until onResult or a failure turns it off.
        loadUsers();
        try {
            refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A swipe repeats the send-button request. When validation fails, no
                            // server reply will arrive to stop the indicator, so it is stopped
                            // here.
                            if (validateStartDate() && validateEndDate() && isUserSelected())
                                requestDownload(AppConstants.TYPE_DOWN, AppConstants.SUB_TYPE_DOWN,
                                        startDateInput.getText().toString().trim(),
                                        endDateInput.getText().toString().trim(), selectedUserId, AppConstants.SHOW_PROGRESS);
                            else refreshLayout.setRefreshing(false);
                        }
                    }
            );
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The whole dispatch is wrapped so a failure in any branch is reported instead of crashing the
     * activity.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.id_ic_back_toolbar:
                    // Closes the search bar and hides the keyboard. The search text is then
                    // cleared; if searchWatcher is attached, this passes an empty string to
                    // listAdapter.filter.
                    searchLayout.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception ignore) {

                    }
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchInput.setText("");
                    break;

                case R.id.id_ic_search_toolbar:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.id_send_date_button:
                    try {

                        // The && checks stop at the first failure. A bad start date stops the end
                        // date from being checked, and the user dialog only appears when both
                        // dates pass.
                        if (validateStartDate() && validateEndDate() && isUserSelected())
                            requestDownload(AppConstants.TYPE_DOWN, AppConstants.SUB_TYPE_DOWN, startDateInput.getText().toString().trim(),
                                    endDateInput.getText().toString().trim(), selectedUserId, AppConstants.SHOW_PROGRESS);
                        // The keyboard is hidden whether or not the request was actually sent.
                        InputMethodManager imm = (InputMethodManager) DownActivity.this.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;

                case R.id.id_dsr_button_start_date:
                    showStartDatePicker();
                    break;

                case R.id.id_dsr_button_end_date:
                    showEndDatePicker();
                    break;
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a warning dialog and returns false while the placeholder is selected. It also returns
     * false if building the dialog throws.
     */
    private boolean isUserSelected() {
        try {
            if (selectedUserName.equals("--Select User--")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getResources().getString(R.string.app_name))
                        .setMessage(context.getResources().getString(R.string.message_select_users))
                        .show();
                return false;
            } else return true;
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens on the last stored start date. On confirm, it builds an "M/d/yyyy" string, e.g. day 5
     * with zero-based month 2 gives "3/5/<year>", parses it with the Date(String) constructor and
     * reformats it to AppConstants.DATE_FORMAT.
     */
    private void showStartDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    Date date = new Date(((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear));
                    // Setting the text triggers FieldValidationWatcher, which re-checks the new
                    // value.
                    startDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
                    startDateInput.setSelection(startDateInput.getText().length());
                    // Stores the picked values so the next time the dialog opens it starts on this
                    // date.
                    startYear = selectedYear;
                    startMonth = selectedMonth;
                    startDay = selectedDay;
                }
            }, startYear, startMonth, startDay);
            fromDatePicker.show();
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showStartDatePicker, but for the end field and its stored end-date values.
     */
    private void showEndDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    Date date = new Date(((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear));
                    endDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
                    endDateInput.setSelection(endDateInput.getText().length());
                    endYear = selectedYear;
                    endMonth = selectedMonth;
                    endDay = selectedDay;
                }
            }, endYear, endMonth, endDay);
            toDatePicker.show();
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * An empty field and one that NetworkUtils.dateValidator rejects are treated the same way: red
     * text, focus and the keyboard. A valid field is reset to black, which undoes earlier red
     * marking.
     */
    private boolean validateStartDate() {
        if (startDateInput.getText().toString().trim().length() < 1) {
            startDateInput.setTextColor(Color.RED);
            focusView(startDateInput);
            return false;
        } else if (!NetworkUtils.dateValidator.isValid(startDateInput.getText().toString().trim())) {
            startDateInput.setTextColor(Color.RED);
            focusView(startDateInput);
            return false;
        } else {
            startDateInput.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Same as validateStartDate, but applied to the end-date field.
     */
    private boolean validateEndDate() {
        if (endDateInput.getText().toString().trim().length() < 1) {
            endDateInput.setTextColor(Color.RED);
            focusView(endDateInput);
            return false;
        } else if (!NetworkUtils.dateValidator.isValid(endDateInput.getText().toString().trim())) {
            endDateInput.setTextColor(Color.RED);
            focusView(endDateInput);
            return false;
        } else {
            endDateInput.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Only forces the keyboard visible when the view actually accepted focus.
     */
    private void focusView(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Sends the session id and channel to fetch the user list; the reply comes back to onResult,
     * normally tagged "USER". When offline, or if building the request throws, the refresh
     * indicator is cleared here because no reply will come.
     */
    private void loadUsers() {
        try {
            if (NetworkUtils.connectivity.isOnline(getApplicationContext())) {
                refreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, sessionHelper.getSessionId());
                params.put(AppConstants.PARAM_CHANNEL, AppConstants.CHANNEL_VALUE);
                UserListFetcher.getInstance(this).fetch(responseListener, AppConstants.ACTION_LOAD_USERS, params);
            } else {
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.message_no_internet))
                        .show();
            }
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the download request from the caller's type, sub-type, dates and user id plus the
     * session and channel. The progress dialog opens only when showProgress is true and the device
     * is online. onResult later dismisses it.
     */
    private void requestDownload(String type, String subType, String startDate, String endDate, String userId, boolean showProgress) {
        try {
            if (NetworkUtils.connectivity.isOnline(getApplicationContext())) {
                if (showProgress) {
                    progressDialog.setMessage(AppConstants.MESSAGE_LOADING);
                    showProgress();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, sessionHelper.getSessionId());
                params.put(AppConstants.PARAM_TYPE, type);
                params.put(AppConstants.PARAM_SUB_TYPE, subType);
                params.put(AppConstants.PARAM_START_DATE, startDate);
                params.put(AppConstants.PARAM_END_DATE, endDate);
                params.put(AppConstants.PARAM_USER_ID, userId);
                params.put(AppConstants.PARAM_CHANNEL, AppConstants.CHANNEL_VALUE);
                DownloadRequester.with(this).send(responseListener, AppConstants.ACTION_DOWNLOAD, params);
            } else {
                // No request was sent, so the indicator started by a swipe has to be stopped here.
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.message_no_internet))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Clears both the progress dialog and the refresh indicator before branching, so every reply,
     * including errors and unknown tags, leaves no spinner running. A null result throws inside
     * the try and is only logged.
     */
    @Override
    public void onResult(String result, String response) {
        try {
            hideProgress();
            refreshLayout.setRefreshing(false);
            if (result.equals("USER")) {
                populateUserSpinner();
            } else if (result.equals("DOWN")) {
                setupDownloadList();
            } else if (result.equals("ELSE")) {
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(response)
                        .show();
            } else if (result.equals("ERROR")) {
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(response)
                        .show();
            } else {
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.message_server_error))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * This activity takes no action on reload events.
     */
    @Override
    public void onReload(HistoryChangeEvent event) {
    }

    /**
     * The isShowing guards make repeated show and hide calls harmless, e.g. a reply arriving when
     * the dialog was never shown.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the list adapter from AppData.records, passing along the current date text and
     * selectedUserId. It then wraps the adapter in two animation adapters before giving it to the
     * list view.
     */
    public void setupDownloadList() {
        try {
            StickyListHeadersListView listView = findViewById(R.id.id_grid_list_history);
            // Static and shared: after any successful download, later requests that pass this flag
            // will show the progress dialog.
            AppConstants.SHOW_PROGRESS = true;
            listAdapter = new HistoryListAdapter(this, AppData.records, itemListener,
                    startDateInput.getText().toString().trim(),
                    endDateInput.getText().toString().trim(), selectedUserId);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            // The previous watcher is removed before a new one is added. Otherwise each download
            // would add another watcher still filtering an older adapter.
            if (searchWatcher != null) {
                searchInput.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                    // The query is lower-cased with the default locale before being handed to the
                    // current listAdapter.
                    String text = searchInput.getText().toString().toLowerCase(Locale.getDefault());
                    listAdapter.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }
            };
            searchInput.addTextChangedListener(searchWatcher);
            // The inner wrapper wraps listAdapter, and the alpha wrapper wraps that. Only the
            // outer wrapper is given the list view's animator, and the outer one becomes the list
            // view's adapter.
            baseAdapter = new BaseAnimationAdapter(listAdapter);
            AlphaAnimationAdapter animationAdapter = new AlphaAnimationAdapter(baseAdapter);
            animationAdapter.setAnimator(new ListViewAnimator(listView));
            // These asserts only run when assertions are enabled. Otherwise the next call throws
            // if the animator is null, and the catch below logs it.
            assert baseAdapter.getAnimator() != null;
            // Both animators delay their first item animation by 500 ms.
            baseAdapter.getAnimator().setInitialDelayMillis(500);
            assert animationAdapter.getAnimator() != null;
            animationAdapter.getAnimator().setInitialDelayMillis(500);
            listView.setAdapter(animationAdapter);
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the spinner list with the placeholder at index 0 and AppData.users names at indexes
     * 1 to n. For example, three users give four rows, and j always equals i + 1. With no users,
     * only the placeholder is shown. Either branch leaves userNames non-null, which enables the id
     * lookup in the spinner listener.
     */
    private void populateUserSpinner() {
        try {
            if (AppData.users != null && AppData.users.size() > 0) {
                userNames = new ArrayList<String>();
                userNames.add(0, defaultUserLabel);
                int j = 1;
                for (int i = 0; i < AppData.users.size(); i++) {
                    // Rows depend only on getName() and the list order, so duplicate names produce
                    // duplicate rows.
                    userNames.add(j, AppData.users.get(i).getName());
                    j++;
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, userNames);
                spinnerArrayAdapter.
                        setDropDownViewResource(android.R.layout.simple_list_item_1);
                userSpinner.setAdapter(spinnerArrayAdapter);
            } else {
                userNames = new ArrayList<String>();
                userNames.add(0, defaultUserLabel);
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, userNames);
                spinnerArrayAdapter.
                        setDropDownViewResource(android.R.layout.simple_list_item_1);
                userSpinner.setAdapter(spinnerArrayAdapter);
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * A single TextWatcher class serves both date fields. It picks the validator by the watched
     * view's id, and any other id is ignored.
     */
    class FieldValidationWatcher implements TextWatcher {

        private View target;

        private FieldValidationWatcher(View target) {
            this.target = target;
        }

        public void afterTextChanged(Editable s) {
            try {
                switch (target.getId()) {
                    case R.id.id_dsr_input_start_date:
                        validateStartDate();
                        break;
                    case R.id.id_dsr_input_end_date:
                        validateEndDate();
                        break;
                }
            } catch (Exception e) {
                CrashReporter.log(TAG);
                CrashReporter.logException(e);
                e.printStackTrace();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
