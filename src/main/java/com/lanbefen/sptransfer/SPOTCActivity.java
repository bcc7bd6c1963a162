package com.lanbefen.sptransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.NetworkHelper;
import unnamed.OtpResendApi;
import unnamed.OtpVerifyApi;
import unnamed.ResponseListener;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Verifies a one-time code for the reference id and customer number passed in extras, and can ask
 * for the code to be sent again.
 */
public class SPOTCActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private static final String TAG = SPOTCActivity.class.getSimpleName();
    Context context;
    ResponseListener listener;
    String referenceId, customerNumber;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText otpInput;
    private TextInputLayout otpInputLayout;
    private UserSession session;
    private ProgressDialog progressDialog;
    String extraData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_otc);
        context = this;

        listener = this;

        session = new UserSession(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otc));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        otpInputLayout = findViewById(R.id.input_layout_otc);
        otpInput = findViewById(R.id.input_otc);

        // Without extras, referenceId and customerNumber stay null and extraData stays "".
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                referenceId = (String) bundle.get(AppConstants.EXTRA_REFERENCE_ID);
                customerNumber = (String) bundle.get(AppConstants.EXTRA_CUSTOMER_NUMBER);
                // If the bundle lacks this key, extraData becomes null and replaces the ""
                // default.
                extraData = (String) bundle.get(AppConstants.EXTRA_DATA);

            }
        } catch (Exception e) {
            // A non-String extra throws here. Fields assigned before the failure keep their
            // values.
            e.printStackTrace();
        }

        (findViewById(R.id.btn_otc)).setOnClickListener(this);
        (findViewById(R.id.re_otc)).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        try {

            switch (view.getId()) {

                case R.id.re_otc:
                    resendOtp();
                    break;

                case R.id.btn_otc:

                    // Only emptiness is checked. Any non-blank code is submitted as typed, after
                    // trimming.
                    if (validateOtp()) {
                        submitOtp(otpInput.getText().toString().trim());
                    }
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);

        }

    }


    /**
     * Uses the hint text as the error shown for an empty code.
     */
    private boolean validateOtp() {
        boolean flag = false;
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpInputLayout.setError(context.getString(R.string.hint_otc));
                focusView(otpInput);

            } else {
                otpInputLayout.setErrorEnabled(false);
                flag = true;
            }

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return flag;
    }


    private void focusView(View view) {

        if (view.requestFocus()) {

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * referenceId and customerNumber come unchanged from the intent, and the resend request reuses
     * them.
     */
    private void submitOtp(String otp) {
        try {
            if (NetworkHelper.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Otc verification...");
                showProgress();
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConstants.KEY_USER_ID, session.getUserId());
                headers.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                headers.put(AppConstants.KEY_DATA, customerNumber);
                headers.put(AppConstants.KEY_OTP, otp);
                headers.put(AppConstants.KEY_REFERENCE_ID, referenceId);
                // extraData may be "" (as sent from the register screen) or null if the extra was
                // absent.
                headers.put(AppConstants.KEY_EXTRA_DATA, extraData);
                headers.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);

                OtpVerifyApi.getInstance(getApplicationContext()).execute(listener, AppConstants.OTP_VERIFY_PATH, headers);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Unlike submitOtp, this sends no code and no extra data.
     */
    private void resendOtp() {
        try {
            if (NetworkHelper.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait....");
                showProgress();
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConstants.KEY_USER_ID, session.getUserId());
                // A fresh "d"-plus-milliseconds id is sent on every resend.
                headers.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                headers.put(AppConstants.KEY_DATA, customerNumber);
                headers.put(AppConstants.KEY_REFERENCE_ID, referenceId);
                headers.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);

                OtpResendApi.getInstance(getApplicationContext()).execute(listener, AppConstants.OTP_RESEND_PATH, headers);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onResult(String type, String message) {

        try {

            hideProgress();

            // Only "OTC" closes the screen, once the user confirms the dialog. Every other reply
            // leaves the screen open so the user can retry.
            if (type.equals("OTC")) {

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitle(context.getResources().getString(R.string.good))
                        .setMessage(message)
                        .setPositiveButton(context.getResources().getString(R.string.ok))
                        .setListener(new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(AlertDialogBuilder dialog) {
                                dialog.dismiss();
                                ((Activity) SPOTCActivity.this.context).finish();
                            }
                        }).show();

            } else if (type.equals("RESEND")) {

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .show();

            } else if (type.equals("FAILED")) {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .show();

            } else if (type.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .show();

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .show();
            }
        } catch (Exception e) {

            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);

        }
    }

    /**
     * Guarded so that repeated taps while a request is pending do not show the dialog twice.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Guarded so a response arriving after the dialog is gone does nothing.
     */
    private void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
