/*
 * Money transfer screen for one beneficiary. onCreate reads the beneficiary's bank details from
 * the launching intent and displays them, a radio group selects the transfer mode, and a text
 * watcher validates the amount on every edit. Tapping transfer validates again and asks for
 * confirmation in a dialog; only the confirm button calls submitTransfer, which sends the amount,
 * beneficiary id, mode and a fixed service code to FundTransferRequest with this activity as
 * listener. onResult closes the progress dialog, shows the outcome and refreshes the balance.
 * Leaving the screen notifies up to five refresh callbacks read from static AppConstants fields at
 * creation, skipping any that are null.
 */
package com.lanbefen.eko;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.BalanceRefresher;
import unnamed.BaseActivity;
import unnamed.FundTransferRequest;
import unnamed.NetworkHelper;
import unnamed.ReportUpdateListener;
import unnamed.ResponseListener;
import unnamed.TransactionCallback;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class TransferActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
    public static final String TAG = TransferActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextInputLayout amountLayout;
    private EditText amountInput;

    private ProgressDialog progressDialog;
    private UserSession userSession;
    Context context;
    ResponseListener listener;
    private CoordinatorLayout coordinatorLayout;
    private TextView bankNameText, nameText, accountNameText, accountNumberText, ifscText;
    private String beneficiaryId, bankName, accountHolderName, accountNumber, ifscCode;

    /**
     * These are copied once in onCreate from static AppConstants fields. Any of them may be null,
     * so every use is null-checked.
     */
    TransactionCallback reportHolderA, reportHolderB, reportHolderC, reportHolderD;
    ReportUpdateListener reportHolderE;
    private RadioGroup transferModeGroup;
    /**
     * The default "2" is the same value the IMPS button sets, so a transfer made without touching
     * the radio group is sent with mode "2".
     */
    private String transferMode = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is forced visible from the start, since the amount field is this screen's
        // only text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_transfer);
        context = this;
        listener = this;
        reportHolderA = AppConstants.mainRefreshCallback;
        reportHolderB = AppConstants.reportRefreshCallback;
        reportHolderC = AppConstants.ledgerRefreshCallback;
        reportHolderE = AppConstants.summaryUpdateListener;
        reportHolderD = AppConstants.historyRefreshCallback;
        userSession = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Tapping outside cannot dismiss it, so it stays up until hideProgress in onResult runs.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorprofile);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before navigating back, each registered report callback is asked to refresh with
                // the session and fixed arguments, and the summary listener is reset.
                if (reportHolderA != null) {
                    reportHolderA.onRefresh(userSession, null, "1", "2");
                }
                if (reportHolderB != null) {
                    reportHolderB.onRefresh(userSession, null, "1", "2");
                }
                if (reportHolderC != null) {
                    reportHolderC.onRefresh(userSession, null, "1", "2");
                }
                if (reportHolderE != null) {
                    reportHolderE.onUpdate("0", "0", "0");
                }
                if (reportHolderD != null) {
                    reportHolderD.onRefresh(userSession, null, "1", "2");
                }
                onBackPressed();
            }
        });

        amountLayout = findViewById(R.id.input_layout_amount);

        amountInput = findViewById(R.id.input_amt);
        nameText = findViewById(R.id.name);
        bankNameText = findViewById(R.id.bankname);
        accountNameText = findViewById(R.id.acname);
        accountNumberText = findViewById(R.id.acno);
        ifscText = findViewById(R.id.ifsc);
        // A non-String extra makes a cast throw. The exception is only printed, and the remaining
        // fields and labels are left as they were.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                beneficiaryId = (String) extras.get(AppConstants.EXTRA_BENEFICIARY_ID);
                bankName = (String) extras.get(AppConstants.EXTRA_BANK_NAME);
                accountHolderName = (String) extras.get(AppConstants.EXTRA_ACCOUNT_NAME);
                accountNumber = (String) extras.get(AppConstants.EXTRA_ACCOUNT_NUMBER);
                ifscCode = (String) extras.get(AppConstants.EXTRA_IFSC_CODE);

                // set text
                nameText.setText("Paying to " + "\n" + accountHolderName);
                bankNameText.setText("Bank" + " : " + bankName);
                accountNameText.setText("A/C Name" + " : " + accountHolderName);
                accountNumberText.setText("A/C Number" + " : " + accountNumber);
                ifscText.setText("IFSC Code" + " : " + ifscCode);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        transferModeGroup = findViewById(R.id.radiogroup);

        transferModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two buttons change the mode. Any other checked id leaves the previous
                // value in place.
                if (checkedId == R.id.imps) {
                    transferMode = "2";
                } else if (checkedId == R.id.neft) {
                    transferMode = "1";
                }
            }
        });


        findViewById(R.id.btn_transfer).setOnClickListener(this);

        // The watcher validates on every edit, so errors appear while the user types, not only
        // when transfer is tapped.
        amountInput.addTextChangedListener(new AmountWatcher(amountInput));


    }

    private boolean validateAmount() {
        boolean isValidInput = false;

        // The checks run in order and stop at the first failure, and the empty check comes first
        // so parseDouble never sees an empty string. With a minimum of "100" and a balance of
        // "500": "50" shows the minimum message, "600" shows err_amt_valid, and "250" passes and
        // clears the error.
        if (amountInput.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.err_amt));
            focusField(amountInput);
        } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(AppData.ekoDmrConfig.getMinAmount())) {
            amountLayout.setError("    " + AppData.ekoDmrConfig.getMinAmountMessage());
            focusField(amountInput);
        } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(userSession.getBalance())) {
            amountLayout.setError(getString(R.string.err_amt_valid));
            focusField(amountInput);
        } else {
            amountLayout.setErrorEnabled(false);
            isValidInput = true;
        }


        return isValidInput;
    }

    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_transfer:
                    try {
                        if (validateAmount()) {
                            // If the intent supplied no beneficiary id, a tap that passes
                            // validation does nothing further.
                            if (beneficiaryId != null) {

                                // The dialog title is the account number, and its text holds the
                                // account holder, the number and the amount. Nothing is sent until
                                // confirm is tapped.
                                new AlertDialogBuilder(context, SweetAlertDialog.NORMAL_TYPE).setTitleText(accountNumber).setContentText((accountHolderName + "( " + accountNumber + " ) <br/> " + " Amount " + amountInput.getText().toString().trim())).setCancelText(context.getString(R.string.cancel)).setConfirmText(context.getString(R.string.confirm)).showCancelButton(true).setCancelClickListener(new AlertDialogBuilder.DialogButtonListener() {

                                    @Override

                                    public void onClick(AlertDialogBuilder alertDialogBuilder) {
                                        alertDialogBuilder.dismiss();
                                        // Clearing the field triggers AmountWatcher, which then
                                        // shows the empty-amount error.
                                        amountInput.setText("");
                                    }
                                }).setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                                    @Override
                                    public void onClick(AlertDialogBuilder alertDialogBuilder) {
                                        alertDialogBuilder.dismiss();
                                        // The amount is read when confirm is tapped, and the field
                                        // is cleared only after submitTransfer has received it.
                                        submitTransfer(amountInput.getText().toString().trim(), beneficiaryId, transferMode);
                                        amountInput.setText("");
                                    }
                                }).show();
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Reached when validateAmount meets text parseDouble cannot read, such as
                        // "12a" or "."; the user sees a field error instead of a crash.
                        amountLayout.setError(getString(R.string.err_amt_valid));
                        focusField(amountInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG + " onck");
            FirebaseCrash.report(e);
        }
    }

    private void submitTransfer(String amount, String beneId, String transferMode) {
        try {
            // When offline, nothing is sent and no progress dialog appears; only the network
            // warning is shown.
            if (NetworkHelper.Companion.isConnected(context)) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                params.put(AppConstants.PARAM_USER_ID, userSession.getUserId());
                params.put(AppConstants.PARAM_CUSTOMER_ID, userSession.getCustomerId());
                // Service code "89" is the same for every transfer sent from this screen.
                params.put(AppConstants.PARAM_SERVICE_CODE, "89");
                params.put(AppConstants.PARAM_AMOUNT, amount);
                // The beneficiary id sent is the activity's field, filled from the launching
                // intent.
                params.put(AppConstants.PARAM_BENEFICIARY_ID, beneficiaryId);
                params.put(AppConstants.PARAM_TRANSFER_MODE, transferMode);

                params.put(AppConstants.PARAM_HASH, AppConstants.HASH_VALUE);
                // The server's answer comes back through onResult on this activity.
                FundTransferRequest.getInstance(context).sendRequest(listener, AppConstants.URL_FUND_TRANSFER, params);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG + " ONRECHCALL");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onResult(String CODE, String MESSAGE) {

        try {

            hideProgress();
            // SUCCESS and PENDING both get the success-style summary dialog. FAILED and any other
            // code get an error dialog titled with the raw code.
            if (CODE.equals("SUCCESS")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.summary))
                        .setContentText(MESSAGE).show();
            } else if (CODE.equals("PENDING")) {

                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.summary))
                        .setContentText(MESSAGE).show();
            } else if (CODE.equals("FAILED")) {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(CODE)
                        .setContentText(MESSAGE).show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(CODE)
                        .setContentText(MESSAGE).show();
            }
            // The balance refresh runs after every result branch, including failures. A null CODE
            // throws before reaching it, which skips the refresh.
            BalanceRefresher.getInstance(context).refresh();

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

    /**
     * This watcher is attached only to amountInput. The id switch makes it do nothing for any
     * other view.
     */
    class AmountWatcher implements TextWatcher {

        private View inputView;

        private AmountWatcher(View v) {
            inputView = v;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (inputView.getId()) {
                case R.id.input_amt: {


                    try {
                        // A lone "0" is wiped instead of validated. setText("") calls this method
                        // again with empty text, which then shows the empty-amount error. Input
                        // such as "05" does not equal "0" and goes through validateAmount.
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            validateAmount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.log(TAG + " ON_TEXTCH");
                        FirebaseCrash.report(e);
                    }

                    break;
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onBackPressed() {
        // Each non-null report callback receives the session, a null, "1" and "2", and the summary
        // listener receives three "0" values.
        if (reportHolderA != null) {
            reportHolderA.onRefresh(userSession, null, "1", "2");
        }
        if (reportHolderB != null) {
            reportHolderB.onRefresh(userSession, null, "1", "2");
        }
        if (reportHolderC != null) {
            reportHolderC.onRefresh(userSession, null, "1", "2");
        }
        if (reportHolderE != null) {
            reportHolderE.onUpdate("0", "0", "0");
        }
        if (reportHolderD != null) {
            reportHolderD.onRefresh(userSession, null, "1", "2");
        }

        // super runs only after all callbacks have been notified, so they hear about the exit
        // before the activity closes.
        super.onBackPressed();
        finish();

    }
}
