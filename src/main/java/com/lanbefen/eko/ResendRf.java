/*
 * Refund request screen that reads a one-time code and either verifies it with the server or asks
 * the server to send a new one. onCreate takes the request id from the launching intent. Each
 * button path builds a parameter map around that id, shows a blocking progress dialog and hands
 * the map to a request singleton, with this activity as the listener. The server's answer comes
 * back through onResult, which closes the progress dialog and picks a dialog by code. Only code
 * "0" leaves the screen, after the user confirms, opening MoneyIconTextTabsActivity and finishing
 * this one.
 */
package com.lanbefen.eko;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;
import com.lanbefen.clare.MoneyIconTextTabsActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.NetworkHelper;
import unnamed.RefundOtpResendRequest;
import unnamed.RefundOtpVerifyRequest;
import unnamed.ResponseListener;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ResendRf extends BaseActivity implements ResponseListener, View.OnClickListener {
    private static final String TAG = ResendRf.class.getSimpleName();
    private Toolbar toolbar;
    private TextInputLayout otcLayout;
    private EditText otcInput;
    /**
     * requestId keeps "0" only when the intent has no extras at all. If extras exist but lack the
     * key, get returns null, and null is what both requests then send.
     */
    private String requestId = "0", referenceId = "";
    Context context;
    ResponseListener listener;
    private ProgressDialog progressDialog;
    private UserSession userSession;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusField switches it to always visible once validation
        // moves focus to the code field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_reotp);
        context = this;
        listener = this;
        userSession = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Tapping outside cannot dismiss it, so after a request starts only hideProgress in
        // onResult closes it.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ek_refund));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        otcLayout = findViewById(R.id.input_layout_otc);
        otcInput = findViewById(R.id.input_otc);
        // A non-String extra makes the cast throw. The exception is only printed, and any field
        // not yet assigned keeps its default.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                requestId = (String) extras.get(AppConstants.EXTRA_REQUEST_ID);
                referenceId = (String) extras.get(AppConstants.EXTRA_REFERENCE_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_otc).setOnClickListener(this);
        findViewById(R.id.re_otc).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // Resend skips validateInput because that request carries no code, so it works even
            // with an empty field.
            switch (view.getId()) {
                case R.id.re_otc:
                    resendOtp();
                    break;

                case R.id.btn_otc:
                    if (validateInput()) {
                        // The code is sent trimmed, so spaces typed around it never reach the
                        // server.
                        verifyOtp(otcInput.getText().toString().trim());
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    private boolean validateInput() {
        boolean isValidInput = false;
        try {
            // Because of the trim, a field holding only spaces counts as empty and shows the
            // hint_otp error.
            if (otcInput.getText().toString().trim().length() < 1) {
                otcLayout.setError(getString(R.string.hint_otp));
                focusField(otcInput);
            } else {
                // Turning error display off clears any message left over from an earlier empty
                // submit.
                otcLayout.setErrorEnabled(false);
                isValidInput = true;
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return isValidInput;
    }

    private void focusField(View view) {
        // requestFocus returns false when the view cannot take focus, and in that case the
        // keyboard mode is left unchanged.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    Verify OTP
     */
    private void verifyOtp(String OTP) {
        try {
            // When offline, no progress dialog appears and nothing is sent; the user only sees the
            // network warning.
            if (NetworkHelper.Companion.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait....");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConstants.PARAM_USER_ID, userSession.getUserId());
                params.put(AppConstants.PARAM_REQUEST_ID, requestId);
                params.put(AppConstants.PARAM_OTP, OTP);
                // The verify flag is always "1" on this path. The resend request sends neither a
                // flag nor a code.
                params.put(AppConstants.PARAM_VERIFY_FLAG, "1");

                params.put(AppConstants.PARAM_HASH, AppConstants.HASH_VALUE);
                // The reply arrives in listener.onResult, which is where the progress dialog
                // opened above gets dismissed.
                RefundOtpVerifyRequest.getInstance(getApplicationContext()).sendRequest(listener, AppConstants.URL_VERIFY_REFUND_OTP, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();

            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /*
    Resend OTP
     */
    private void resendOtp() {
        try {
            if (NetworkHelper.Companion.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait....");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_USER_ID, userSession.getUserId());
                params.put(AppConstants.PARAM_REQUEST_ID, requestId);
                params.put(AppConstants.PARAM_HASH, AppConstants.HASH_VALUE);


                // It uses the same user id and request id as verifyOtp, so a resend applies to the
                // request this screen was opened for.
                RefundOtpResendRequest.getInstance(context).sendRequest(listener, AppConstants.URL_RESEND_REFUND_OTP, params);
            } else {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();

            }


        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

    }

    @Override
    public void onResult(String CODE, String MESSAGE) {

        try {
            hideProgress();
            // A null CODE would throw here. The catch reports it and no dialog is shown, although
            // the progress dialog has already been hidden.
            if (CODE.equals("0")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(MESSAGE)
                        .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(AlertDialogBuilder alertDialogBuilder) {
                        alertDialogBuilder.dismiss();
                        // Navigation waits for the OK tap on the success dialog, so the screen
                        // stays up until then.
                        startActivity(new Intent(context, MoneyIconTextTabsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        ((Activity) context).finish();
                    }
                }).show();
            } else if (CODE.equals("OTP")) {

                // Code "OTP" shows a success dialog but, unlike "0", leaves this screen open for
                // another code entry.
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success))
                        .setContentText(MESSAGE).show();
            } else if (CODE.equals("ERROR")) {

                // "ERROR" and any unrecognised code produce the same warning dialog showing the
                // server's message.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(MESSAGE).show();
            } else {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(MESSAGE).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    private void showProgress() {
        // These isShowing checks let showProgress and hideProgress be called repeatedly without
        // showing or dismissing the dialog twice.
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
