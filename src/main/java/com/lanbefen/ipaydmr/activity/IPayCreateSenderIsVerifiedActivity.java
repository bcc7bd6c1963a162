/*
 * Collects a sender's mobile number, first and last name, email and an OTP, checks each field, and
 * submits the OTP for remitter verification. onCreate prefills the fields from SessionManager, and
 * onClick runs the validators in a fixed order, calling verifyOtp only when all of them pass.
 * verifyOtp shows a blocking progress dialog and posts the user id, mobile and remitter id from
 * the session, plus the OTP, through RemitterVerifyRequest, with this activity as listener.
 * onResult hides the dialog and, by response code and the session's verify status, either
 * finishes, moves to MoneyIconTextTabsActivity, or shows the server message. FieldTextWatcher
 * re-checks most fields while the user types.
 */
package com.lanbefen.ipaydmr.activity;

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
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.clare.MoneyIconTextTabsActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.NetworkUtils;
import unnamed.RemitterVerifyRequest;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class IPayCreateSenderIsVerifiedActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Logged to CrashReporter alongside the exception when verifyOtp fails.
     */
    public static final String TAG = IPayCreateSenderIsVerifiedActivity.class.getSimpleName();
    Context context;
    /**
     * Both this and context hold this activity, set in onCreate; this one is passed to
     * RemitterVerifyRequest so the reply comes back through onResult.
     */
    ResponseListener responseListener;
    Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText mobileField, nameField, lastNameField, emailField,
            otpField;
    private TextView mobileError, nameError, lastNameError, emailError,
            otpError;
    /**
     * Created non-cancelable in onCreate so the user cannot dismiss it while a request is pending;
     * shared by showProgress and hideProgress.
     */
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private String gender = "MALE";

    static {
        // Runs once when the class is loaded, before any instance of the activity exists.
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView later switches the mode to always visible when a
        // validator moves focus to a failing field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_sender_is_verified);
        context = this;
        responseListener = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        sessionManager = new SessionManager(getApplicationContext());
        toolbar.setTitle(getResources().getString(R.string.ipay_register_with_ipay));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_ab_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator_lay);
        mobileField = findViewById(R.id.mobile_no);
        // The mobile number is prefilled from the session whatever the verify status is.
        mobileField.setText(sessionManager.getMobileNumber());
        mobileError = findViewById(R.id.mobile_no_error);
        nameField = findViewById(R.id.name);
        nameError = findViewById(R.id.name_error);
        lastNameField = findViewById(R.id.last_name);
        lastNameError = findViewById(R.id.last_name_error);
        emailField = findViewById(R.id.email);
        emailError = findViewById(R.id.email_error);
        otpField = findViewById(R.id.otp);
        otpError = findViewById(R.id.otp_error);
        // With verify status "0" the name and email are also prefilled and the last name is
        // blanked; with any other status those fields keep whatever the layout gives them.
        if (sessionManager.getVerifyStatus().equals("0")) {
            mobileField.setText(sessionManager.getMobileNumber());
            nameField.setText(sessionManager.getFirstName());
            lastNameField.setText("");
            emailField.setText(sessionManager.getEmail());
        }
        // The verify_mobile control is hidden and the recharge button is shown and reused as the
        // submit control handled in onClick.
        findViewById(R.id.verify_mobile).setVisibility(View.GONE);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.recharge).setVisibility(View.VISIBLE);
        // The OTP field gets no watcher, so its error can only appear on submit.
        mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));
        nameField.addTextChangedListener(new FieldTextWatcher(nameField));
        lastNameField.addTextChangedListener(new FieldTextWatcher(lastNameField));
        emailField.addTextChangedListener(new FieldTextWatcher(emailField));
    }

    /**
     * Requires a trimmed length of at least 10. Empty text gives mobile_no_error; 1 to 9
     * characters give mobile_no_error_2, so "98765" (5) fails with the second message, while
     * "9876543210" (10) passes and hides the error. A failure focuses the field, and any exception
     * is logged and counted as invalid.
     */
    private boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.mobile_no_error));
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileField);
                return false;
            } else if (mobileField.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.mobile_no_error_2));
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileField);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    /**
     * This and the other name, email and OTP validators test only for blank text after trimming,
     * so "   " fails and any visible character passes; each shows its own message, focuses its
     * field on failure, and treats an exception as invalid.
     */
    private boolean validateName() {
        try {
            if (nameField.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.first_name_error));
                nameError.setVisibility(View.VISIBLE);
                focusView(nameField);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    private boolean validateLastName() {
        try {
            if (lastNameField.getText().toString().trim().length() < 1) {
                lastNameError.setText(getString(R.string.last_name_error));
                lastNameError.setVisibility(View.VISIBLE);
                focusView(lastNameField);
                return false;
            } else {
                lastNameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    /**
     * Any non-blank text is accepted here; no address format is tested.
     */
    private boolean validateEmail() {
        try {
            if (emailField.getText().toString().trim().length() < 1) {
                emailError.setText(getString(R.string.valid_email));
                emailError.setVisibility(View.VISIBLE);
                focusView(emailField);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    private boolean validateOtp() {
        try {
            if (otpField.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.otp_invalid_message));
                otpError.setVisibility(View.VISIBLE);
                focusView(otpField);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    /**
     * The keyboard mode changes only when the focus request succeeds, so a view that cannot take
     * focus leaves the keyboard state alone.
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.recharge) {
                try {
                    // The && chain short-circuits, so validators run in this order and stop at the
                    // first failure; an empty name with a blank OTP shows only the name error and
                    // focuses the name field.
                    if (validateMobile() && validateName() && validateLastName() && validateEmail() && validateOtp()) {
                        // The OTP is trimmed before it is sent.
                        verifyOtp(otpField.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }

    }

    /**
     * Sends the verification request only when NetworkUtils reports a connection; the result is
     * delivered asynchronously to onResult.
     */
    private void verifyOtp(String otp) {
        try {
            if (NetworkUtils.instance.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.progress_verifying_otp));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                // The mobile and remitter id come from the session, not from mobileField, so edits
                // to the visible mobile field affect validation only.
                params.put("mobile", sessionManager.getMobileNumber());
                params.put("remitter_id", sessionManager.getRemitterId());
                params.put("otp", otp);
                params.put(AppConstants.KEY_TYPE, AppConstants.VALUE_TYPE);
                // The reply arrives later through onResult on responseListener, which hides the
                // progress dialog shown above.
                RemitterVerifyRequest.getInstance(context).sendRequest(responseListener, AppConstants.VERIFY_SENDER_URL, params);
            } else {
                // Offline, only a warning dialog appears; no progress dialog is shown and no
                // request is sent.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.alert_title))
                        .setContentText(getString(R.string.no_internet_error_message)).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.log(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onResult(String response, String message) {
        try {
            // Hiding first means the dialog is removed on every branch below, including the
            // generic warning.
            hideProgress();
            // A "TXN0" reply while the session's verify status is "0" shows the message as a
            // warning, and confirming it finishes this activity.
            if (response.equals("TXN0") && sessionManager.getVerifyStatus().equals("0")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.alert_title))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder builder) {
                                builder.close();
                                ((Activity) context).finish();
                            }
                        }).show();
            } else if (response.equals("TXN0") && sessionManager.getVerifyStatus().equals("1")) {
                // With verify status "1" the inputs are cleared before the success dialog, so
                // nothing stale remains if the screen is seen again.
                nameField.setText("");
                lastNameField.setText("");
                emailField.setText("");
                otpField.setText("");
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder builder) {
                                builder.close();
                                // Confirming opens MoneyIconTextTabsActivity with a slide
                                // transition and then finishes this activity so it is removed from
                                // the back stack.
                                startActivity(new Intent(context, MoneyIconTextTabsActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                                ((Activity) context).finish();
                            }
                        }).show();
            } else {
                // Any other response, including "TXN0" with a verify status other than "0" or "1",
                // shows the message and leaves the form open for another try.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.alert_title))
                        .setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(e);
        }

    }


    private void showProgress() {
        // The isShowing guard keeps repeated calls from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The isShowing guard makes this a no-op when nothing is showing, such as a reply arriving
        // after an offline check.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One instance is attached per field; the stored view's id picks which validator to run.
     */
    class FieldTextWatcher implements TextWatcher {

        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * Non-blank text re-runs that field's validator, while blank text just hides its error, so
         * the empty-field messages only appear from onClick. Live checking still shows the mobile
         * length error while typing; "987" shows mobile_no_error_2 until a tenth character is
         * entered.
         */
        public void afterTextChanged(Editable s) {
            try {
                switch (view.getId()) {
                    case R.id.mobile_no:
                        if (!mobileField.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        } else {
                            mobileError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.name:
                        if (!nameField.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            nameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.last_name:
                        if (!lastNameField.getText().toString().trim().isEmpty()) {
                            validateLastName();
                        } else {
                            lastNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.email:
                        if (!emailField.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            emailError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.log(e);
            }
        }
    }
}
