/*
 * Shows the details of a beneficiary passed in the intent extras and sends a money transfer to
 * that beneficiary after the user confirms. onCreate copies the beneficiary id, name, account
 * number and IFSC from the extras into fields and labels. A tap on the transfer button checks the
 * amount and the id, then opens a confirmation dialog. Confirming calls sendTransfer, which posts
 * the token, remitter id, beneficiary id and amount through TransferHelper with this activity as
 * listener. onResult closes the progress dialog and shows the outcome according to the reply type.
 */
package com.lanbefen.clare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.NetworkHelper;
import unnamed.ResponseListener;
import unnamed.TransferHelper;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as the transfer button's click listener and as the ResponseListener for TransferHelper
 * replies.
 */
public class ClareTransferActivity extends BaseActivity implements ResponseListener,View.OnClickListener {

    public static final String TAG = ClareTransferActivity.class.getSimpleName();
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout amountLayout;
    private EditText amountInput;
    private TextView nameText,accountNameText,accountNumberText,ifscText;
    private Toolbar toolbar;
    /**
     * Filled only from the intent extras. If no extras arrive, beneficiaryId stays null and
     * onClick never offers a transfer.
     */
    private String beneficiaryId, recipientName, accountNumber,ifscCode;
    Context context;
    ResponseListener responseListener;
    private ProgressDialog progressDialog;
    private UserSession sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is shown at once, because entering an amount is the only input on this
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_transfer);
        context=this;
        responseListener = this;
        sessionManager = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so it stays up until onResult hides it.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorprofile);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountLayout = findViewById(R.id.input_layout_amount);
        amountInput = findViewById(R.id.input_amt);
        nameText = findViewById(R.id.name);
        accountNameText = findViewById(R.id.acname);
        accountNumberText = findViewById(R.id.acno);
        ifscText = findViewById(R.id.ifsc);
        try{
            // Each extra is cast to String. A non-String value throws, the catch only prints it,
            // and the later fields and labels remain unset.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                beneficiaryId = (String) extras.get(AppConstants.EXTRA_BENEFICIARY_ID);
                recipientName = (String) extras.get(AppConstants.EXTRA_BENEFICIARY_NAME);
                accountNumber = (String) extras.get(AppConstants.EXTRA_ACCOUNT_NUMBER);
                ifscCode = (String) extras.get(AppConstants.EXTRA_IFSC);
                nameText.setText("Paying to "+"\n"+recipientName);
                accountNameText.setText("A/C Name : "+recipientName);
                accountNumberText.setText("A/C Number : "+ accountNumber);
                ifscText.setText("IFSC Code : "+ ifscCode);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_transfer).setOnClickListener(this);

    }

    /**
     * Checks only that the trimmed text is non-empty. The value is not parsed here and is sent as
     * typed, apart from trimming.
     */
    private boolean validateAmount() {
        if (amountInput.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.err_amt));
            focusView(amountInput);
            return false;
        } else {
            // Removes an error left from an earlier empty submission.
            amountLayout.setErrorEnabled(false);
        }

        return true;
    }

    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.btn_transfer:
                    try {
                        // If beneficiaryId is null, the tap does nothing and no message is shown.
                        if (validateAmount() && beneficiaryId != null) {
                            // Ask for confirmation before sending the transfer
                            new AlertDialogBuilder(context, SweetAlertDialog.NORMAL_TYPE).setTitleText(accountNumber)
                                    .setContentText(recipientName+"( "+accountNumber+" )"+"\n"+ " Amount "+amountInput.getText().toString().trim())
                                    .setCancelText(context.getString(R.string.cancel))
                                    .setConfirmText(context.getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new AlertDialogBuilder.DialogButtonListener() {
                                        // Cancelling closes the dialog and clears the amount, so
                                        // nothing is sent.
                                        @Override
                                        public void onClick(AlertDialogBuilder alertDialoge) {
                                            alertDialoge.dismiss();
                                            amountInput.setText("");
                                        }
                                    })
                                    .setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                                        @Override
                                        public void onClick(AlertDialogBuilder alertDialoge) {
                                            // The amount is read and passed to sendTransfer before
                                            // the field is cleared. Swapping the two steps would
                                            // send an empty string.
                                            alertDialoge.dismiss();
                                            sendTransfer(beneficiaryId, amountInput.getText().toString().trim());
                                            amountInput.setText("");
                                        }
                                    })
                                    .show();
                        }
                    }

                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

         catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no network, only a warning is shown and the progress dialog is never opened.
     */
    private void sendTransfer(String benId,String amount) {

        try {

            if (NetworkHelper.Connectivity.isNetworkAvailable(this.context)) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_API_TOKEN, sessionManager.getApiToken());
                // The remitter id comes from the stored session, not from the extras.
                params.put(AppConstants.PARAM_REMITTER_ID, sessionManager.getRemitterId());
                params.put(AppConstants.PARAM_BENEFICIARY_ID, benId);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_COMMON, AppConstants.DEFAULT_VALUE);
                // This activity is passed as the listener, so the reply arrives in onResult.
                TransferHelper.getInstance(this.context).serverRequest(responseListener, AppConstants.URL_CLARE_TRANSFER,
                        params);
            } else {
                new AlertDialogBuilder(this.context,
                        3).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * SUCCESS and PENDING use the success style, differing only in title. FAILED, ERROR and any
     * other type show a warning carrying the server's msg.
     */
    @Override
    public void onResult(String type, String msg) {


        try {
            // Closed first, so every outcome dismisses the progress dialog.
            hideProgress();
            if (type.equals("SUCCESS")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(msg).show();
            }

            else if (type.equals("PENDING")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.pending)).setContentText(msg).show();
            }

            else if (type.equals("FAILED")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();
            }

            else if (type.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();

            }

            else {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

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
     * Ends this screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

}
