/*
 * Screen that registers a remitter in two steps. Send OTP validates mobile, name, surname and
 * pincode, then posts them with the session user id and mobile to the create-sender URL. Create
 * Remitter validates those fields again plus the OTP, then posts the OTP with the session remitter
 * id to the verify URL. Both requests report back through onResult: on "TXN" it reveals the OTP
 * row, swaps the buttons and locks the entered details; on "TXN0" it either resets the form and
 * closes, or opens the tabs screen, depending on the session remitter status. A non-cancelable
 * progress dialog covers each request until onResult hides it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.NetworkUtils;
import com.lanbefen.R;
import com.lanbefen.clare.MoneyIconTextTabsActivity;
import unnamed.RemitterRegisterRequest;
import unnamed.RemitterVerifyRequest;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class IPayCreateSenderActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Tag passed to CrashReporter.log when building or sending a request throws.
     */
    public static final String TAG = IPayCreateSenderActivity.class.getSimpleName();
    /**
     * Always this activity; it serves as a Context and is cast back to Activity so dialog
     * callbacks can finish it.
     */
    Context context;
    Toolbar toolbar;
    private SessionManager session;

    /**
     * Made non-cancelable in onCreate, so it stays up from showProgress until onResult calls
     * hideProgress.
     */
    private ProgressDialog progressDialog;
    private EditText mobileInput, nameInput, surnameInput, pincodeInput, otpInput;
    private TextView mobileError, nameError, surnameError, pincodeError, otpError;
    private CoordinatorLayout rootLayout;
    private LinearLayout otpLayout;
    private String gender = "MALE";
    /**
     * Set to this activity in onCreate and handed to the request singletons, so their results
     * arrive in onResult.
     */
    ResponseListener responseListener;

    static {
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusField switches it to visible when a validator moves
        // focus to a field with an error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mob_add_remitter);
        context = IPayCreateSenderActivity.this;
        responseListener = this;

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);

        session = new SessionManager(getApplicationContext());
        toolbar.setTitle(getResources().getString(R.string.new_remitter));
        setSupportToolbar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rootLayout = findViewById(R.id.root_layout);
        mobileInput = findViewById(R.id.etMobile);
        // The field starts with the session mobile, and both requests also send
        // session.getMobile() rather than this field's text, so editing the field only affects
        // validation.
        mobileInput.setText(session.getMobile());
        mobileError = findViewById(R.id.tvMobileErr);
        nameInput = findViewById(R.id.etName);
        nameError = findViewById(R.id.tvNameErr);
        surnameInput = findViewById(R.id.etSurname);
        surnameError = findViewById(R.id.tvSurnameErr);
        pincodeInput = findViewById(R.id.etPincode);
        pincodeError = findViewById(R.id.tvPincodeErr);
        otpLayout = findViewById(R.id.otp_layout);
        // The OTP row and the Create Remitter button stay hidden until a "TXN" result arrives in
        // onResult.
        otpLayout.setVisibility(View.GONE);
        otpInput = findViewById(R.id.etOtp);
        otpError = findViewById(R.id.tvOtpErr);
        // With remitter status "0" the form is prefilled from the session; the pincode field
        // is left empty.
        if (session.getRemStatus().equals("0")) {
            mobileInput.setText(session.getMobile());
            nameInput.setText(session.getRemName());
            surnameInput.setText("");
            pincodeInput.setText("");
        }


        // Only Send OTP is visible at first; onResult swaps it for Create Remitter on "TXN", and
        // swaps it back on the "TXN0" reset.
        findViewById(R.id.btnSendOtp).setOnClickListener(this);
        findViewById(R.id.btnSendOtp).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateRem).setOnClickListener(this);
        findViewById(R.id.btnCreateRem).setVisibility(View.GONE);

        // Each edit re-runs validation. The OTP field has no watcher and is checked only when
        // Create Remitter is pressed.
        mobileInput.addTextChangedListener(new FieldValidationWatcher(mobileInput));
        nameInput.addTextChangedListener(new FieldValidationWatcher(nameInput));
        surnameInput.addTextChangedListener(new FieldValidationWatcher(surnameInput));
        pincodeInput.addTextChangedListener(new FieldValidationWatcher(pincodeInput));
    }

    /**
     * One watcher class serves all four fields and picks the validator by the watched view's id.
     */
    class FieldValidationWatcher implements TextWatcher {
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * A field whose trimmed text is empty just hides its error instead of showing the required
         * message. A cleared field is therefore only flagged when a button press calls the
         * validators directly.
         */
        public void afterTextChanged(Editable s) {
            try {
                switch (view.getId()) {
                    case R.id.etMobile:
                        if (!mobileInput.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        } else
                            mobileError.setVisibility(View.GONE);
                        break;
                    case R.id.etName:
                        if (!nameInput.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else
                            nameError.setVisibility(View.GONE);
                        break;
                    case R.id.etSurname:
                        if (!surnameInput.getText().toString().trim().isEmpty()) {
                            validateSurname();
                        } else
                            surnameError.setVisibility(View.GONE);
                        break;
                    case R.id.etPincode:
                        if (!pincodeInput.getText().toString().trim().isEmpty()) {
                            validatePincode();
                        } else
                            pincodeError.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashReporter.logException(ex);
            }
        }
    }

    /**
     * Returns true only when the trimmed text has at least ten characters. Empty text shows the
     * required message; one to nine characters shows the too-short message (for example "98765",
     * length 5). "9876543210" (length 10) passes. The characters are not checked to be digits. On
     * failure, focus also moves to this field.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.err_msg_mobile));
                mobileError.setVisibility(View.VISIBLE);
                focusField(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.err_msg_mobile_low));
                mobileError.setVisibility(View.VISIBLE);
                focusField(mobileInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    /**
     * Like the surname, pincode and OTP validators, this only requires non-empty trimmed text. On
     * failure it shows the message and focuses the field, and any exception counts as invalid.
     */
    private boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.err_msg_name));
                nameError.setVisibility(View.VISIBLE);
                focusField(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    private boolean validateSurname() {
        try {
            if (surnameInput.getText().toString().trim().length() < 1) {
                surnameError.setText(getString(R.string.err_msg_surname));
                surnameError.setVisibility(View.VISIBLE);
                focusField(surnameInput);
                return false;
            } else {
                surnameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    private boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeError.setText(getString(R.string.err_msg_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                focusField(pincodeInput);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    /**
     * Called only from the Create Remitter branch of onClick.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);
                focusField(otpInput);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    /**
     * The keyboard is forced visible only if the field actually took focus; nothing in this class
     * switches it back to hidden.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnSendOtp:
                    try {
                        // The || chain stops at the first failing validator, so only that field
                        // shows its error and gets focus. For example, with an empty name, the
                        // surname and pincode are not checked.
                        if (!validateMobile() || !validateName() || !validateSurname() || !validatePincode()) {
                            return;
                        } else {
                            registerSender(nameInput.getText().toString().trim(), surnameInput.getText().toString().trim(),
                                    pincodeInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btnCreateRem:
                    try {
                        // All five fields are checked again; after "TXN" the locked name, surname
                        // and pincode still hold the registered values, so they pass unless the
                        // text was cleared.
                        if (!validateMobile() || !validateName() || !validateSurname() || !validatePincode() || !validateOtp()) {
                            return;
                        } else {
                            verifyOtp(otpInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    private void registerSender(String name, String surname, String pincode) {
        try {

            // Without a connection, a warning dialog is shown and neither the request nor the
            // progress dialog starts.
            if (NetworkUtils.Connection.isAvailable(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                // Name, surname and pincode come from the arguments; the user id and mobile come
                // from the session.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put("mobile", session.getMobile());
                params.put("name", name);
                params.put("pincode", pincode);
                params.put("surname", surname);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // The result is delivered to onResult through responseListener, and onResult also
                // closes the progress dialog.
                RemitterRegisterRequest.getInstance(context).sendRequest(responseListener, AppConstants.CREATE_SENDER_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_oops))
                        .setContentText(getString(R.string.error_network_timeout))
                        .show();
            }

        } catch (Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }

    }

    private void verifyOtp(String otp) {
        try {
            if (NetworkUtils.Connection.isAvailable(context)) {
                progressDialog.setMessage(getResources().getString(R.string.msg_waiting));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put("mobile", session.getMobile());
                // The remitter id is read from the session, not from the register result handled
                // in onResult, so whatever the session holds at this moment is sent.
                params.put("remitter_id", session.getRemitterId());
                params.put("otp", otp);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                RemitterVerifyRequest.getInstance(context).sendRequest(responseListener, AppConstants.VERIFY_SENDER_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_oops))
                        .setContentText(getString(R.string.error_network_timeout))
                        .show();
            }
        } catch (Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Handles the results of both the register and the verify request. The branch depends only on
     * resultCode and, for "TXN0", the session remitter status, not on which request was sent.
     */
    @Override
    public void onResult(String resultCode, String msg) {
        try {
            // Hidden first, so every branch below, and the catch, leaves no non-cancelable dialog
            // blocking the screen.
            hideProgress();

            // "TXN" moves to the OTP step: the OTP row and Create Remitter appear, and name,
            // surname and pincode are disabled so they can no longer be edited, while the mobile
            // field stays editable.
            if (resultCode.equals("TXN")) {
                otpLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSendOtp).setVisibility(View.GONE);
                findViewById(R.id.btnCreateRem).setVisibility(View.VISIBLE);
                nameInput.setFocusable(false);
                nameInput.setEnabled(false);
                nameInput.setCursorVisible(false);
                nameInput.setKeyListener(null);
                surnameInput.setFocusable(false);
                surnameInput.setEnabled(false);
                surnameInput.setCursorVisible(false);
                surnameInput.setKeyListener(null);
                pincodeInput.setFocusable(false);
                pincodeInput.setEnabled(false);
                pincodeInput.setCursorVisible(false);
                pincodeInput.setKeyListener(null);

                // The success dialog only dismisses itself; the user stays on the form, now in its
                // OTP state.
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_success))
                        .setContentText(msg)
                        .setConfirmText(context.getResources().getString(R.string.dialog_ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                alertDialogBuilder.dismissDialog();
                            }
                        }).show();
            } else if (resultCode.equals("TXN0") && session.getRemStatus().equals("0")) {
                otpLayout.setVisibility(View.GONE);
                findViewById(R.id.btnSendOtp).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCreateRem).setVisibility(View.GONE);
                nameInput.setText("");
                surnameInput.setText("");
                pincodeInput.setText("");
                otpInput.setText("");

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_oops))
                        .setContentText(msg)
                        .setConfirmText(context.getResources().getString(R.string.dialog_ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                alertDialogBuilder.dismissDialog();
                                ((Activity) context).finish();
                            }
                        }).show();
            } else if (resultCode.equals("TXN0") && session.getRemStatus().equals("1")) {
                nameInput.setText("");
                surnameInput.setText("");
                pincodeInput.setText("");
                otpInput.setText("");

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_success))
                        .setContentText(msg)
                        .setConfirmText(context.getResources().getString(R.string.dialog_ok))
                        .setConfirmClickListener(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                alertDialogBuilder.dismissDialog();
                                startActivity(new Intent(context, MoneyIconTextTabsActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                                ((Activity) context).finish();
                            }
                        }).show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.dialog_oops))
                        .setContentText(msg)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /**
     * The isShowing checks make repeated show or hide calls do nothing when the dialog is already
     * in that state.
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

}
