/*
 * Collects a new sender's name, gender, date of birth and pincode, checks them, and posts them
 * with the session's sender mobile to the create-sender endpoint. onCreate wires the views,
 * pre-fills the mobile field from SessionManager and sends a sender-details request. FieldWatcher
 * rechecks each field as the user types, and the proceed button runs the full validation chain
 * before createSender. The activity is the ResponseListener for both requests, so onResult hides
 * the progress dialog and either clears the form and finishes on SR0 or shows a warning.
 */
package com.lanbefen.rbldmr.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbefen.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AddSenderRequest;
import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.SessionClient;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class RBLCreateSenderActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText mobileInput, firstNameInput, lastNameInput, dobInput, pincodeInput;
    private TextView mobileError, firstNameError, lastNameError, dobError, pincodeError;
    private RadioGroup genderGroup;
    private DatePickerDialog datePicker;
    private SessionManager session;
    /**
     * Holds this activity; dialogs are built on it, and onResult casts it back to Activity to call
     * finish.
     */
    Context context;
    /**
     * Set to this activity in onCreate and passed to both request singletons, so their results
     * come back through onResult.
     */
    ResponseListener callback;

    /**
     * Value sent as Gender. It stays MALE until the radio group reports the female button, and a
     * checked id matching neither button leaves it unchanged.
     */
    private String gender = "MALE";
    /**
     * Seeds for the date picker, overwritten after each pick so the dialog reopens on the last
     * chosen date. DatePickerDialog months are zero-based, so the initial pMonth of 1 opens the
     * picker on 1 February 1980.
     */
    private int pDay = 1;
    private int pMonth = 1;
    private int pYear = 1980;

    /**
     * Made non-cancelable in onCreate, so back presses and outside taps cannot close it while a
     * request runs; in this class only hideProgress dismisses it.
     */
    private ProgressDialog progressDialog;

    public static final String TAG = RBLCreateSenderActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any instance of the activity exists.
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; requestFocus switches to ALWAYS_VISIBLE when a
        // validator moves focus to a failing field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_rbl_create_sender);

        context = RBLCreateSenderActivity.this;
        callback = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar1);

        session = new SessionManager(getApplicationContext());

        toolbar.setTitle(getResources().getString(R.string.title_activity_create_sender));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        mobileInput = findViewById(R.id.mobile_input);
        // Pre-filled from the session. createSender sends session.getSenderMobile() as Mobile, so
        // this field's text gates validation but is not itself sent.
        mobileInput.setText(session.getSenderMobile());
        mobileError = findViewById(R.id.mobile_error);

        firstNameInput = findViewById(R.id.first_name_input);
        firstNameError = findViewById(R.id.first_name_error);

        lastNameInput = findViewById(R.id.last_name_input);
        lastNameError = findViewById(R.id.last_name_error);

        genderGroup = findViewById(R.id.gender_radio_group);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked radio id onto the gender string that createSender later sends.
                if (i == R.id.gender_male) {
                    gender = "MALE";
                } else if (i == R.id.gender_female) {
                    gender = "FEMALE";
                }
            }
        });

        dobInput = findViewById(R.id.dob_input);
        dobError = findViewById(R.id.dob_error);

        pincodeInput = findViewById(R.id.pincode_input);
        pincodeError = findViewById(R.id.pincode_error);

        // Both buttons share onClick, which dispatches on the view id.
        findViewById(R.id.btn_select_date).setOnClickListener(this);
        findViewById(R.id.rbl_btn_proceed).setOnClickListener(this);

        // attach text watchers to input fields
        mobileInput.addTextChangedListener(new FieldWatcher(mobileInput));
        firstNameInput.addTextChangedListener(new FieldWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new FieldWatcher(lastNameInput));
        dobInput.addTextChangedListener(new FieldWatcher(dobInput));
        pincodeInput.addTextChangedListener(new FieldWatcher(pincodeInput));

        // Sent immediately on creation; its status also reaches onResult because it uses the same
        // callback.
        loadSenderDetails();

    }

    /**
     * Requires at least 10 trimmed characters: empty text gets the empty message, 1 to 9
     * characters (e.g. "98765", length 5) get the invalid message. Only length is checked. Each
     * failure shows the error, focuses the field and returns false; an exception is reported and
     * also counts as invalid.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.error_mobile_empty));
                mobileError.setVisibility(View.VISIBLE);
                requestFocus(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <=9){
                mobileError.setText(getString(R.string.error_mobile_invalid));
                mobileError.setVisibility(View.VISIBLE);
                requestFocus(mobileInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }

    }

    /**
     * Any non-blank value passes; whitespace-only input trims to length 0 and fails with the
     * empty-name message.
     */
    private boolean validateFirstName() {
        try {
            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.error_first_name_empty));
                firstNameError.setVisibility(View.VISIBLE);
                requestFocus(firstNameInput);
                return false;
            } else {
                firstNameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }

    }

    /**
     * Same rule as validateFirstName, applied to the last-name field and its error view.
     */
    private boolean validateLastName() {
        try {
            if (lastNameInput.getText().toString().trim().length() < 1) {
                lastNameError.setText(getString(R.string.error_last_name_empty));
                lastNameError.setVisibility(View.VISIBLE);
                requestFocus(lastNameInput);
                return false;
            } else {
                lastNameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }

    }

    /**
     * Two stages: blank text gets the missing-date message, then the trimmed text must pass
     * NetworkUtils.DateCheck.isValid or the invalid-date message is shown. The picker writes the
     * field using AppConstants.DATE_FORMAT.
     */
    private boolean validateDob() {
        try {
            if (dobInput.getText().toString().trim().length() < 1) {
                dobError.setText(getString(R.string.error_date_of_birth));
                dobError.setVisibility(View.VISIBLE);
                requestFocus(dobInput);
                return false;
            } else if(!NetworkUtils.DateCheck.isValid(dobInput.getText().toString().trim())){
                dobError.setText(getString(R.string.error_invalid_date_of_birth));
                dobError.setVisibility(View.VISIBLE);
                requestFocus(dobInput);
                return false;
            } else {
                dobError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }

    }

    /**
     * Only blankness is checked here; no length or digit test is made.
     */
    private boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeError.setText(getString(R.string.error_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                requestFocus(pincodeInput);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }

    }

    /**
     * The soft-input mode is switched only when the view actually takes focus, undoing the hidden
     * mode set in onCreate so the keyboard opens on the field to be corrected.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_select_date:
                    try {
                        showDatePicker();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.rbl_btn_proceed:
                    // The && chain short-circuits in the order mobile, first name, last name, date
                    // of birth, pincode. Only the first failing field shows its error and takes
                    // focus, and later fields keep whatever error state they had.
                    try {
                        // validate and create sender
                        if (validateMobile() && validateFirstName() && validateLastName() && validateDob() && validatePincode()) {
                            // Text values are trimmed here; gender is read from the field kept by
                            // the radio listener, not from the view.
                            createSender(firstNameInput.getText().toString().trim(), lastNameInput.getText().toString().trim(),
                                    gender, dobInput.getText().toString().trim(), pincodeInput.getText().toString().trim());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }

    }

    private void showDatePicker() {
        try {
            datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                    // DatePicker reports zero-based months, hence the +1. Picking 5 March 1990
                    // gives selectedMonth 2 and the string "3/5/1990", which Date(String) reads
                    // month first.
                    Date parsedDate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
                    // Reformatting with AppConstants.DATE_FORMAT means the field holds that
                    // pattern, not the M/D/YYYY string used for parsing.
                    SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT);
                    String formattedDate = format.format(parsedDate);
                    dobInput.setText(formattedDate);
                    // Moves the cursor to the end of the new text. Setting the text also fires
                    // FieldWatcher, which runs validateDob on it.
                    dobInput.setSelection(dobInput.getText().length());

                    // remember the selection for the next time the picker opens
                    pYear = selectedYear;
                    // The raw zero-based month is kept, because that is what the DatePickerDialog
                    // constructor takes when the picker reopens.
                    pMonth = selectedMonth;
                    pDay = selectedDay;

                }
            }, pYear, pMonth, pDay);
            datePicker.show();
        } catch (Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Sends user, session id and the common key pair to the sender-details URL. No progress dialog
     * is shown; offline, only a warning dialog appears and nothing is sent.
     */
    private void loadSenderDetails() {
        try {
            // check internet connection
            if (NetworkUtils.Connection.isAvailable(context)) {

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(AppConstants.PARAM_USER, session.getUser());
                requestParams.put("SessionID", session.getSessionId());
                requestParams.put(AppConstants.COMMON_KEY, AppConstants.COMMON_VALUE);

                // initiate request
                SessionClient.getInstance(context).send(callback, AppConstants.URL_SENDER_DETAILS, requestParams);


            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(getString(R.string.error_no_internet))
                        .show();
            }
        } catch (Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Shows the blocking progress dialog before sending; in this class only onResult's
     * hideProgress removes it. The parameters arrive already trimmed from onClick, and the gender
     * parameter shadows the field but carries the same value.
     */
    private void createSender(String firstName, String lastName, String gender, String dob, String pincode) {
        try {
            // check internet connection
            if (NetworkUtils.Connection.isAvailable(context)) {

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(AppConstants.PARAM_USER, session.getUser());
                requestParams.put("SessionID", session.getSessionId());
                requestParams.put("FirstName", firstName);
                requestParams.put("LastName", lastName);
                requestParams.put("Gender", gender);
                requestParams.put("DateOfBirth", dob);
                // Read from the session, so edits made to mobileInput after the pre-fill are not
                // part of the request.
                requestParams.put("Mobile", session.getSenderMobile());
                requestParams.put("Pincode", pincode);
                requestParams.put(AppConstants.COMMON_KEY, AppConstants.COMMON_VALUE);

                // initiate request
                AddSenderRequest.getInstance(context).send(callback, AppConstants.URL_CREATE_SENDER, requestParams);

            } else {
                // Offline branch: progress was never shown, so nothing needs hiding.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(getString(R.string.error_no_internet))
                        .show();
            }
        } catch (Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }

    }

    @Override
    public void onResult(String statusCode, String message) {
        try {

            hideProgress();

            if (statusCode.equals("SR0")) {
                // The mobile field is left as it is. Clearing these fields fires FieldWatcher,
                // which hides their errors because the text is now empty.
                firstNameInput.setText("");
                lastNameInput.setText("");
                dobInput.setText("");
                pincodeInput.setText("");

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_message_request_successful))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.dialog_nlabel_ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                // Closing the dialog and finishing the activity happen only when
                                // the user confirms, so the success message stays visible until
                                // then.
                                alertDialogBuilder.close();
                                ((Activity)context).finish();
                            }
                        })
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_header_oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    private void showProgress() {
        // The isShowing guard keeps a second show call from stacking on a dialog already open.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Guarded so results that arrive without a visible dialog, such as the sender-details
        // reply, skip the dismiss.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One instance per input, bound to the view it was built with; afterTextChanged dispatches on
     * that view's id to the matching validator. A non-empty field is validated on every change,
     * while clearing a field only hides its error, so empty-field messages appear only from the
     * proceed button.
     */
    private class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            try {
                switch (view.getId()) {
                    // Validation runs on each keystroke, so typing "9876" shows the invalid-mobile
                    // message and keeps focus here until the tenth character is entered.
                    case R.id.mobile_input:
                        if(!mobileInput.getText().toString().trim().isEmpty()){
                            validateMobile();
                        } else {
                            mobileError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.first_name_input:
                        if(!firstNameInput.getText().toString().trim().isEmpty()){
                            validateFirstName();
                        } else {
                            firstNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.last_name_input:
                        if(!lastNameInput.getText().toString().trim().isEmpty()){
                            validateLastName();
                        } else {
                            lastNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.dob_input:
                        // Fires both for typed text and for text set by the date picker.
                        if(!dobInput.getText().toString().trim().isEmpty()){
                            validateDob();
                        } else {
                            dobError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.pincode_input:
                        if(!pincodeInput.getText().toString().trim().isEmpty()){
                            validatePincode();
                        } else {
                            pincodeError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashReporter.logException(ex);
            }

        }

    }

}
