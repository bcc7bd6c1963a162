/*
 * Shows a date-range report for the logged-in user in two stages that share one progress dialog
 * and one ResponseListener. On open and on each search click, fetchReport sends the user id and
 * the two date texts to REPORT_URL. An RPM reply fills the summary rows from ReportData.summary.
 * When the session's detail flag is "true", it then starts fetchDetailReport with the same dates,
 * and an RPD reply fills the detail rows from ReportData.detail. The date pickers only rewrite the
 * date texts and fields, so nothing is sent until search is pressed.
 */
package com.lanbefen.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbefen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import android.support.v7.app.AppCompatDelegate;
import unnamed.CrashReporter;
import unnamed.DetailReportRequest;
import unnamed.NetworkUtils;
import unnamed.ReportData;
import unnamed.ReportRequest;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ReportActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Tag given to CrashReporter.log in each catch block of this class, just before the exception
     * is reported.
     */
    public static final String TAG = "ReportActivity";

    static {
        // Allows vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private TextView toDateText;
    /**
     * Non-cancelable and shared by both requests, so it stays up from a search until onResult
     * closes it; a summary reply with the detail flag set reopens it at once.
     */
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private ResponseListener callback;
    private TextView summaryHeaderText;
    private LinearLayout summaryLayout;
    /**
     * The summary header and eight rows are written only by showSummary.
     */
    private TextView summaryRow1Text;
    private TextView summaryRow2Text;
    private TextView summaryRow3Text;
    private TextView summaryRow4Text;
    private TextView summaryRow5Text;
    private TextView summaryRow6Text;
    private TextView summaryRow7Text;
    private TextView summaryRow8Text;
    private LinearLayout detailLayout;
    /**
     * The eight detail rows are written only by showDetail. The visibility of detailLayout is also
     * switched by onResult according to the session flag.
     */
    private TextView detailRow1Text;
    private TextView detailRow2Text;
    private TextView detailRow3Text;
    private TextView detailRow4Text;
    private TextView detailRow5Text;
    private TextView detailRow6Text;
    private TextView detailRow7Text;
    private TextView detailRow8Text;
    Context context;
    private Toolbar toolbar;
    /**
     * Both pickers are rebuilt on every button press and seeded from the matching day/month/year
     * fields, so each reopens on the last date chosen.
     */
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;
    private Calendar calendar;
    private TextView fromDateText;
    /**
     * These starting values are replaced with today's date in onCreate before any picker can open.
     * Months are zero-based, as Calendar.MONTH returns them and DatePickerDialog expects, so
     * January is 0.
     */
    private int fromDay = 1;
    private int fromMonth = 1;
    private int fromYear = 2017;
    private int toDay = 1;
    private int toMonth = 1;
    private int toYear = 2017;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);

        context = this;
        callback = this;

        sessionManager = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.REPORT_TITLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both ends of the range start on the current day, matching the two texts set below.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        fromDateText = findViewById(R.id.report_from_date_text);
        toDateText = findViewById(R.id.report_to_date_text);

        summaryHeaderText = findViewById(R.id.report_summary_header_text);
        summaryLayout = findViewById(R.id.report_summary_layout);
        summaryRow1Text = findViewById(R.id.report_summary_row1_text);
        summaryRow2Text = findViewById(R.id.report_summary_row2_text);
        summaryRow3Text = findViewById(R.id.report_summary_row3_text);
        summaryRow4Text = findViewById(R.id.report_summary_row4_text);
        summaryRow5Text = findViewById(R.id.report_summary_row5_text);
        summaryRow6Text = findViewById(R.id.report_summary_row6_text);
        summaryRow7Text = findViewById(R.id.report_summary_row7_text);
        summaryRow8Text = findViewById(R.id.report_summary_row8_text);

        detailLayout = findViewById(R.id.report_detail_layout);
        detailRow1Text = findViewById(R.id.report_detail_row1_text);
        detailRow2Text = findViewById(R.id.report_detail_row2_text);
        detailRow3Text = findViewById(R.id.report_detail_row3_text);
        detailRow4Text = findViewById(R.id.report_detail_row4_text);
        detailRow5Text = findViewById(R.id.report_detail_row5_text);
        detailRow6Text = findViewById(R.id.report_detail_row6_text);
        detailRow7Text = findViewById(R.id.report_detail_row7_text);
        detailRow8Text = findViewById(R.id.report_detail_row8_text);

        // fetchReport sends the date texts, not the int fields, so every request carries dates in
        // AppConstants.DATE_FORMAT.
        fromDateText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        toDateText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        findViewById(R.id.report_from_date_button).setOnClickListener(this);
        findViewById(R.id.report_to_date_button).setOnClickListener(this);
        findViewById(R.id.report_search_button).setOnClickListener(this);

        // The first report loads straight away for a one-day range of today, without waiting for a
        // search click.
        fetchReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.report_search_button:
                    // Reads the current texts, so a range picked earlier but not yet searched is
                    // used here.
                    fetchReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    break;
                case R.id.report_from_date_button:
                    showFromDatePicker();
                    break;
                case R.id.report_to_date_button:
                    showToDatePicker();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * onDateSet turns the picker's zero-based month into a one-based "month/day/year" string for
     * the Date(String) constructor, then reformats it with DATE_FORMAT. For example, month 2 and
     * day 5 become "3/5/" followed by the year. The from text and fields change only when a date
     * is confirmed, and cancelling leaves them as they were.
     */
    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // month is zero-based
                    Date date = new Date(month + 1 + "/" + dayOfMonth + "/" + year);
                    fromDateText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
                    fromYear = year;
                    fromMonth = month;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showFromDatePicker, but it writes toDateText and the to* fields instead.
     */
    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // month is zero-based
                    Date date = new Date(month + 1 + "/" + dayOfMonth + "/" + year);
                    toDateText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
                    toYear = year;
                    toMonth = month;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Offline, it shows a warning and sends nothing. Online, it opens the progress dialog and
     * posts the session's user id, both dates and the Android source tag to REPORT_URL through
     * ReportRequest; onResult handles an RPM status by showing the summary.
     */
    private void fetchReport(String fromDate, String toDate) {
        try {
            if (NetworkUtils.connectionChecker.isOnline(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> data = new HashMap<>();
                data.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                data.put(AppConstants.KEY_FROM_DATE, fromDate);
                data.put(AppConstants.KEY_TO_DATE, toDate);
                data.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                ReportRequest.getInstance(context).fetch(callback, AppConstants.REPORT_URL, data);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.cantConnectToHost))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the same payload as fetchReport, but through DetailReportRequest to DETAIL_REPORT_URL.
     * In this class only onResult calls it, after an RPM reply, and it shows the detail rows when
     * RPD comes back.
     */
    private void fetchDetailReport(String fromDate, String toDate) {
        try {
            if (NetworkUtils.connectionChecker.isOnline(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> data = new HashMap<>();
                data.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                data.put(AppConstants.KEY_FROM_DATE, fromDate);
                data.put(AppConstants.KEY_TO_DATE, toDate);
                data.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                DetailReportRequest.getInstance(context).fetch(callback, AppConstants.DETAIL_REPORT_URL, data);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.cantConnectToHost))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            if (status.equals("RPM")) {
                showSummary();
                // The detail section is only loaded when the session allows it
                if (sessionManager.getDetailReportFlag().equals("true")) {
                    fetchDetailReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    // The layout is shown before the detail reply arrives, so until RPD is handled
                    // it displays whatever its rows already held.
                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    // Hides the detail section when the flag is not "true", including rows filled
                    // by an earlier search.
                    detailLayout.setVisibility(View.GONE);
                }
            } else if (status.equals("RPD")) {
                showDetail();
            } else if (status.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.report_error_message))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing checks make repeat calls to showProgress or hideProgress do nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Copies whatever ReportData.summary holds when it is called into the header and eight rows;
     * nothing in this class writes ReportData. If summary is null, the layout is already visible
     * when the first getter throws, and the exception is reported.
     */
    private void showSummary() {
        try {
            summaryLayout.setVisibility(View.VISIBLE);
            summaryHeaderText.setText(ReportData.summary.getHeader());
            summaryRow1Text.setText(ReportData.summary.getRow1());
            summaryRow2Text.setText(ReportData.summary.getRow2());
            summaryRow3Text.setText(ReportData.summary.getRow3());
            summaryRow4Text.setText(ReportData.summary.getRow4());
            summaryRow5Text.setText(ReportData.summary.getRow5());
            summaryRow6Text.setText(ReportData.summary.getRow6());
            summaryRow7Text.setText(ReportData.summary.getRow7());
            summaryRow8Text.setText(ReportData.summary.getRow8());
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Does the same as showSummary but for ReportData.detail, with no header row. It also makes
     * detailLayout visible whatever the session flag says.
     */
    private void showDetail() {
        try {
            detailLayout.setVisibility(View.VISIBLE);
            detailRow1Text.setText(ReportData.detail.getRow1());
            detailRow2Text.setText(ReportData.detail.getRow2());
            detailRow3Text.setText(ReportData.detail.getRow3());
            detailRow4Text.setText(ReportData.detail.getRow4());
            detailRow5Text.setText(ReportData.detail.getRow5());
            detailRow6Text.setText(ReportData.detail.getRow6());
            detailRow7Text.setText(ReportData.detail.getRow7());
            detailRow8Text.setText(ReportData.detail.getRow8());
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }
}
