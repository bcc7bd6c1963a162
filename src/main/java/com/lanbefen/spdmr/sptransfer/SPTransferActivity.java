/*
 * Lets the user send an amount to a payee whose ID, account name, account number and IFSC code
 * arrive as intent extras, choosing IMPS or NEFT through a radio group. Tapping the transfer
 * button checks that an amount was entered and then asks for confirmation in a dialog. Only that
 * dialog's negative callback calls initiateTransfer, which posts the request through
 * TransferClient with this activity as listener. Replies are handled in onResult, which hides the
 * progress dialog and, for TRANS and PENDING, calls refreshBalance to send a login request built
 * from stored session credentials to the same listener. The transferMode field is shared by the
 * radio listener and initiateTransfer, so the mode sent is whichever was last checked.
 */
package com.lanbefen.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.EventTracker;
import unnamed.LoginClient;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransferClient;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Transfers money to a bank account.
 * The transfer mode can be either IMPS or NEFT as set by user
 */
public class SPTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Tag passed to CrashReporter before each reported exception.
     */
    public static final String TAG = SPTransferActivity.class.getSimpleName();
    Context context;
    /**
     * Set to this activity in onCreate and passed to TransferClient and LoginClient as the
     * listener for their replies.
     */
    ResponseListener responseListener;
    /**
     * Read from AppConstants in onCreate; onResult calls track on each one only when it is
     * non-null.
     */
    EventTracker primaryCallback, secondaryCallback;
    private SessionManager session;
    private CoordinatorLayout rootLayout;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private TextInputLayout amountInputLayout;
    private EditText amountInput;
    private TextView payingToText;
    private TextView accountNameText;
    private TextView accountNumberText;
    private TextView ifscText;
    private String payeeId;
    private String accountName;
    private String accountNumber;
    private String ifscCode;
    /**
     * Sent as the transfer mode; stays "IMPS" until the radio listener sees the NEFT button
     * checked.
     */
    private String transferMode = "IMPS";
    private RadioGroup transferModeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard shown when the screen opens, so the amount can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_sp_transfer);
        context = this;
        responseListener = this;
        primaryCallback = AppConstants.PRIMARY_TRACKER;
        secondaryCallback = AppConstants.SECONDARY_TRACKER;
        session = new SessionManager(getApplicationContext());
        // Not cancelable, so the user cannot dismiss it while a request is pending; hideProgress
        // in onResult is what closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        rootLayout = findViewById(R.id.activity_sptransfer_root);
        toolbar = findViewById(R.id.include_toolbar);
        // Empty title, so the toolbar shows only the up arrow enabled below.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountInputLayout = findViewById(R.id.activity_sptransfer_amount_root);
        amountInput = findViewById(R.id.activity_sptransfer_amount_input);
        payingToText = findViewById(R.id.activity_sptransfer_payee_title);
        accountNameText = findViewById(R.id.activity_sptransfer_payee_ac_name);
        accountNumberText = findViewById(R.id.activity_sptransfer_payee_ac_number);
        ifscText = findViewById(R.id.activity_sptransfer_payee_ifsc);
        // Each extra is cast to String; a non-String value throws ClassCastException, which the
        // catch only prints, leaving the later fields null and their labels unset.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                payeeId = (String) extras.get(AppConstants.KEY_PAYEE_ID);
                accountName = (String) extras.get(AppConstants.KEY_ACCOUNT_NAME);
                accountNumber = (String) extras.get(AppConstants.KEY_ACCOUNT_NUMBER);
                ifscCode = (String) extras.get(AppConstants.KEY_IFSC_CODE);
                payingToText.setText("Paying to \n" + accountName);
                accountNameText.setText("A/C Name : " + accountName);
                accountNumberText.setText("A/C Number : " + accountNumber);
                ifscText.setText("IFSC Code : " + ifscCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        transferModeGroup = findViewById(R.id.activity_sptransfer_mode_group);
        transferModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_sptransfer_mode_imps) {
                    transferMode = "IMPS";
                } else if (checkedId == R.id.activity_sptransfer_mode_neft) {
                    transferMode = "NEFT";
                }
            }
        });
        findViewById(R.id.activity_sptransfer_transfer_button).setOnClickListener(this);
    }

    /**
     * Passes for any input with at least one non-space character after trimming, so "0" passes and
     * "   " fails. On failure it shows the error and refocuses the field; on success it turns the
     * error state off.
     */
    private boolean isAmountValid() {
        if (amountInput.getText().toString().trim().length() < 1) {
            amountInputLayout.setError(getString(R.string.error_amount));
            requestFocusWithKeyboard(amountInput);
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Applies the keyboard mode only when the view actually took focus.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.activity_sptransfer_transfer_button) {
                try {
                    // A null payeeId, for example when the intent carried no extras, makes the
                    // button do nothing and show no message.
                    if (isAmountValid() && payeeId != null) {
                        // The positive button carries the cancel label and the negative button the
                        // OK label, so the negative callback is the one that sends the transfer.
                        // The message joins payee and amount with "<br/>".
                        new AlertDialogBuilder(context, SweetAlertDialog.NORMAL_TYPE).setTitle(accountNumber).setMessage(accountName + "( " + accountNumber + " )" + " <br/>  Amount " + amountInput.getText().toString().trim())
                                .setPositiveLabel(context.getString(R.string.activity_landing_tab_reply_addbener_cancel)).setNegativeLabel(context.getString(R.string.common_ok)).showCancelButton(true).setPositiveCallback(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                // Cancelling dismisses the dialog and clears the amount without
                                // sending anything.
                                alertDialogBuilder.dismiss();
                                amountInput.setText("");
                            }
                        }).setNegativeCallback(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                alertDialogBuilder.dismiss();
                                // Reads the amount when OK is tapped, before the next line clears
                                // it, so the value sent is what the field holds at that moment.
                                initiateTransfer(session.getMobileNumber(), payeeId, amountInput.getText().toString().trim(), ifscCode);
                                amountInput.setText("");
                            }
                        }).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one transfer request with the session token, a request reference, the payee and
     * amount, the IFSC code and the current transferMode. The progress dialog is shown before the
     * call and hidden only in onResult. When offline, a warning dialog is shown and nothing is
     * sent.
     */
    private void initiateTransfer(String mobileNumber, String beneficiaryId, String amount, String ifscCode) {
        try {
            if (NetworkUtils.connectivity.isOnline(context)) {
                progressDialog.setMessage(AppConstants.MSG_PROCESSING);
                showProgress();
                Map<String, String> postParams = new HashMap<>();
                postParams.put(AppConstants.KEY_SESSION_TOKEN, session.getSessionToken());
                // The reference is "d" plus the current epoch milliseconds; for example, 12345 ms
                // gives "d12345".
                postParams.put(AppConstants.KEY_REQUEST_REF, "d" + System.currentTimeMillis());
                postParams.put(AppConstants.KEY_MOBILE, mobileNumber);
                postParams.put(AppConstants.KEY_BENEFICIARY_ID, beneficiaryId);
                postParams.put(AppConstants.KEY_AMOUNT, amount);
                postParams.put(AppConstants.KEY_IFSC, ifscCode);
                postParams.put(AppConstants.KEY_TRANSFER_MODE, transferMode);
                postParams.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                TransferClient.getInstance(context).sendTransfer(responseListener, AppConstants.TRANSFER_ENDPOINT, postParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitle(context.getString(R.string.common_error_oops)).setMessage(context.getString(R.string.network_error)).show();
            }
        } catch (Exception ex) {
            CrashReporter.report(TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Sends the stored user name, password and device ID as a login request without showing the
     * progress dialog. When offline, it shows the same network warning as initiateTransfer.
     */
    private void refreshBalance() {
        try {
            if (NetworkUtils.connectivity.isOnline(context)) {
                Map<String, String> reqParams = new HashMap<>();
                reqParams.put(AppConstants.KEY_USER_NAME, session.getUserName());
                reqParams.put(AppConstants.KEY_PASSWORD, session.getPassword());
                reqParams.put(AppConstants.KEY_DEVICE_ID, session.getDeviceId());
                reqParams.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                LoginClient.getInstance(context).sendLogin(responseListener, session.getUserName(), session.getPassword(), true, AppConstants.LOGIN_ENDPOINT, reqParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitle(context.getString(R.string.common_error_oops)).setMessage(context.getString(R.string.network_error)).show();
            }
        } catch (Exception ex) {
            CrashReporter.report(TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseType, String message) {
        try {
            hideProgress();
            // A null responseType throws here; the catch reports it and no dialog appears.
            if (responseType.equals("SUCCESS")) {
                if (primaryCallback != null)
                    primaryCallback.track(session, null, "1", "2");
                if (secondaryCallback != null)
                    secondaryCallback.track(session, null, "1", "2");
            } else if (responseType.equals("TRANS")) {
                // The refresh starts before the dialog, so the login request runs while the user
                // reads the result.
                refreshBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitle(context.getResources().getString(R.string.common_ok_success)).setMessage(message).setNegativeLabel("Ok").setNegativeCallback(new AlertDialogBuilder.DialogCallback() {
                    @Override
                    public void onAction(AlertDialogBuilder alertDialogBuilder) {
                        alertDialogBuilder.dismiss();
                    }
                }).show();
            } else if (responseType.equals("PENDING")) {
                refreshBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitle(context.getResources().getString(R.string.common_error_pending_response)).setMessage(message).setNegativeLabel("Ok").setNegativeCallback(new AlertDialogBuilder.DialogCallback() {
                    @Override
                    public void onAction(AlertDialogBuilder alertDialogBuilder) {
                        alertDialogBuilder.dismiss();
                    }
                }).show();
            } else if (responseType.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitle(context.getString(R.string.common_error_oops)).setMessage(message).show();
                if (primaryCallback != null)
                    primaryCallback.track(session, null, "1", "2");
                if (secondaryCallback != null)
                    secondaryCallback.track(session, null, "1", "2");
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitle(context.getString(R.string.common_error_oops)).setMessage(message).show();
                if (primaryCallback != null)
                    primaryCallback.track(session, null, "1", "2");
                if (secondaryCallback != null)
                    secondaryCallback.track(session, null, "1", "2");
            }
        } catch (Exception ex) {
            CrashReporter.report(TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The guard keeps show from running on a dialog that is already visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The guard makes a dismiss only when the dialog is visible, so a reply without a prior
     * showProgress is harmless.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of the default back handling.
        finish();
    }
}
