/*
 * Verifies an OTP for either a pending transaction or a new beneficiary, and lets the user ask for
 * the OTP again. onCreate reads TransactionRefNo and BeneficiaryCode from the launching intent,
 * fills the sender header from SessionManager and sends a sender-details request. A
 * TransactionRefNo of "0" selects beneficiary mode, which hides the resend button and routes
 * verification to verifyBeneficiaryOtp. Every request passes this activity as listener, so
 * onResult hides the progress dialog, reacts to the status code and then re-sends the
 * sender-details request.
 */
package com.lanbefen.rbldmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.NetworkUtils;
import unnamed.RequestOtpRequest;
import android.support.v4.content.ContextCompat;
import unnamed.ResponseListener;
import unnamed.SessionClient;
import unnamed.SessionManager;
import unnamed.VerifyBeneficiaryOtpRequest;
import unnamed.VerifyOtpRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class RBLOTPActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText otpInput;
    private TextView otpError, nameView, limitView, resendButton,backLink;
    private ImageView avatarView;
    Context context;
    ResponseListener callback;
    private SessionManager session;

    private ProgressDialog progressDialog;

    /**
     * Compared with the session's sender gender only to pick the avatar; no request sends it.
     */
    private String gender = "FEMALE";

    /**
     * Both stay empty when the intent has no extras. A value of "0" here switches the screen into
     * beneficiary mode.
     */
    private String transactionRefNo = "";
    private String beneficiaryCode = "";

    private static final String TAG = RBLOTPActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any instance of the activity exists.
        DebugConfig.setEnabled(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; requestFocus switches to ALWAYS_VISIBLE when
        // validation moves focus to the OTP field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_rbl_otp);

        context = RBLOTPActivity.this;
        callback = this;
        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        toolbar = findViewById(R.id.toolbar1);
        backLink = findViewById(R.id.rbl_btn_back);
        backLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the tabs screen explicitly and finishes, the same as onBackPressed,
                // rather than returning to whatever launched this screen.
                startActivity(new Intent(context, RBLTabsActivity.class));
                ((Activity) context).finish();
            }
        });

        avatarView = findViewById(R.id.user_avatar);
        nameView = findViewById(R.id.user_name);
        limitView = findViewById(R.id.limit_available);

        otpInput = findViewById(R.id.otp_input);
        otpError = findViewById(R.id.otp_error);
        resendButton = findViewById(R.id.btn_resend_otp);

        try {
            Bundle dataBundle = getIntent().getExtras();
            if (dataBundle != null) {
                // Bundle.get returns null for a missing key, so a bundle without TransactionRefNo
                // leaves the field null. The equals check below then throws, and the catch skips
                // the rest of this block, including loadUserDetails and the header setup.
                transactionRefNo = (String) dataBundle.get("TransactionRefNo");
                beneficiaryCode = (String) dataBundle.get("BeneficiaryCode");
            }
            // hide resend button if transaction reference number is 0
            if (transactionRefNo.equals("0")) {
                resendButton.setVisibility(View.GONE);
            }

            loadUserDetails();

            // Only a session gender equal to "FEMALE" swaps in the woman drawable; any other value
            // keeps the layout's image.
            if (session.getSenderGender().equals(gender)) {
                avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }
            nameView.setText(session.getSenderName());
            // Double.valueOf(...).toString() always adds a decimal part, so a limit of 25000 shows
            // as "Available Monthly Limit ₹ 25000.0". The text comes from the session at creation
            // time.
            limitView.setText("Available Monthly Limit \u20b9 " + Double.valueOf(session.getSenderLimit()).toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both buttons dispatch through onClick by id. The resend listener is registered even when
        // the button is hidden.
        findViewById(R.id.rbl_btn_verify).setOnClickListener(this);
        findViewById(R.id.btn_resend_otp).setOnClickListener(this);

        // attach text watcher to the otp field
        otpInput.addTextChangedListener(new OtpWatcher(otpInput));
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rbl_btn_verify:
                    // The trimmed OTP must be non-blank. The mode then picks the call: "0" goes to
                    // verifyBeneficiaryOtp, which sends no TransactionRefNo, and any other value
                    // goes to verifyOtp.
                    if (validateOtp()) {
                        if (transactionRefNo.equals("0")) {
                            verifyBeneficiaryOtp(otpInput.getText().toString().trim());
                        } else {
                            verifyOtp(otpInput.getText().toString().trim());
                        }
                    }
                    break;
                case R.id.btn_resend_otp:
                    resendOtp();
                    // Clearing the field right after the resend request fires OtpWatcher, which
                    // hides any OTP error because the field is now empty.
                    otpInput.setText("");
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
        }

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, RBLTabsActivity.class));
        ((Activity) context).finish();
    }

    /**
     * Only blankness is checked; OTP length and digits are not. A failure shows the error, focuses
     * the field and returns false.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.error_otp));
                otpError.setVisibility(View.VISIBLE);
                requestFocus(otpInput);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            return false;
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends user, session id and the common key pair to the sender-details URL without a progress
     * dialog. Offline, only a warning is shown.
     */
    private void loadUserDetails() {
        try {
            // check internet connection
            if (NetworkUtils.Connection.isAvailable(getApplicationContext())) {

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(AppConstants.PARAM_USER, session.getUser());
                requestParams.put("SessionID", session.getSessionId());
                requestParams.put(AppConstants.COMMON_KEY, AppConstants.COMMON_VALUE);

                // initiate request
                SessionClient.getInstance(getApplicationContext()).send(callback, AppConstants.URL_SENDER_DETAILS, requestParams);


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
     * Sends the transaction reference, beneficiary code, OTP and the session's sender mobile as
     * RemitterCode. The progress dialog is shown before sending and is dismissed in onResult.
     */
    private void verifyOtp(String otp) {
        try {
            // check internet connection
            if (NetworkUtils.Connection.isAvailable(getApplicationContext())) {

                progressDialog.setMessage("Otp verification...");
                showProgress();

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(AppConstants.PARAM_USER, session.getUser());
                requestParams.put("SessionID", session.getSessionId());
                requestParams.put("TransactionRefNo", transactionRefNo);
                requestParams.put("BeneficiaryCode", beneficiaryCode);
                requestParams.put("OTP", otp);
                requestParams.put("RemitterCode", session.getSenderMobile());
                requestParams.put(AppConstants.COMMON_KEY, AppConstants.COMMON_VALUE);

                // initiate request
                VerifyOtpRequest.getInstance(getApplicationContext()).send(callback, AppConstants.URL_VERIFY_OTP, requestParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(getString(R.string.error_no_internet))
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
        }

    }

    /**
     * Same request as verifyOtp minus TransactionRefNo, sent to the beneficiary-verification URL.
     */
    private void verifyBeneficiaryOtp(String otp) {
        try {
            // check internet connection
            if (NetworkUtils.Connection.isAvailable(getApplicationContext())) {

                progressDialog.setMessage("Otp verification...");
                showProgress();

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(AppConstants.PARAM_USER, session.getUser());
                requestParams.put("SessionID", session.getSessionId());
                requestParams.put("BeneficiaryCode", beneficiaryCode);
                requestParams.put("OTP", otp);
                requestParams.put("RemitterCode", session.getSenderMobile());
                requestParams.put(AppConstants.COMMON_KEY, AppConstants.COMMON_VALUE);

                // initiate request
                VerifyBeneficiaryOtpRequest.getInstance(getApplicationContext()).send(callback, AppConstants.URL_VERIFY_BENEFICIARY_OTP, requestParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(getString(R.string.error_no_internet))
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
        }

    }

    /**
     * Sends the same identifiers as verifyOtp without an OTP. The user's input is cleared by
     * onClick once this returns.
     */
    private void resendOtp() {
        try {
            // check internet connection
            if (NetworkUtils.Connection.isAvailable(getApplicationContext())) {

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put(AppConstants.PARAM_USER, session.getUser());
                requestParams.put("SessionID", session.getSessionId());
                requestParams.put("TransactionRefNo", transactionRefNo);
                requestParams.put("BeneficiaryCode", beneficiaryCode);
                requestParams.put("RemitterCode", session.getSenderMobile());
                requestParams.put(AppConstants.COMMON_KEY, AppConstants.COMMON_VALUE);

                // initiate request
                RequestOtpRequest.getInstance(getApplicationContext()).send(callback, AppConstants.URL_RESEND_OTP, requestParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(getString(R.string.error_no_internet))
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
        }

    }

    @Override
    public void onResult(String statusCode, String message) {
        try {

            hideProgress();

            if (statusCode.equals("VBR0")) {

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_message_item_added))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.dialog_nlabel_ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                alertDialogBuilder.dismiss();
                                startActivity(new Intent(context, RBLTabsActivity.class));
                                ((Activity) context).finish();
                            }
                        })
                        .show();
            } else if (statusCode.equals("VDB0")) {

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_message_item_added))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.dialog_nlabel_ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                alertDialogBuilder.dismiss();
                                startActivity(new Intent(context, RBLTabsActivity.class));
                                ((Activity) context).finish();
                            }
                        })
                        .show();
            } else if (statusCode.equals("RSBR0")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.dialog_message_request_successful))
                        .setContentText(message)
                        .show();
            }else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(message)
                        .show();
            }
            // reload user details
            loadUserDetails();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.log(TAG);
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
        // Guarded so the sender-details reply, which showed no progress, skips the dismiss.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Bound to the OTP field. A non-empty value is validated on every change, while clearing the
     * field only hides the error, so the empty-OTP message appears only from the verify button.
     */
    private class OtpWatcher implements TextWatcher {

        private View view;

        private OtpWatcher(View view) {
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
                    case R.id.otp_input:
                        if (!otpInput.getText().toString().trim().isEmpty()) {
                            validateOtp();
                        } else {
                            otpError.setVisibility(View.GONE);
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
