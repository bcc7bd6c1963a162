/*
 * Sends a new transfer to one beneficiary whose id, name, account number and IFSC come from the
 * launching intent, with an amount the user types and a mode picked from a radio group. A
 * TextWatcher runs validateAmount on every edit, checking the whole-number amount against the
 * minimum and maximum in SpaDmrStore.spaDmrConfig. The transfer button repeats that check and asks
 * for confirmation. requestTransfer then posts the request with this activity as listener, and the
 * field is cleared. Replies, including the balance refresh started after "TRANS" or "PENDING",
 * arrive in onResult, which hides the progress dialog and either shows the outcome or asks the
 * shared TransactionCallback objects to refresh.
 */
package com.lanbefen.sptransfer;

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

import unnamed.AppConstants;
import unnamed.NetworkHelper;
import unnamed.LoginClient;
import unnamed.TransferClient;
import unnamed.SpaDmrStore;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.TransactionCallback;
import unnamed.ResponseListener;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class SPTransferActivity extends BaseActivity implements ResponseListener,View.OnClickListener{
    public static final String TAG = SPTransferActivity.class.getSimpleName();
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextInputLayout amountLayout;
    private EditText amountInput;
    /**
     * Payee fields stay null unless the intent carries extras; transferMode starts as "IMPS" and
     * changes only when the radio group reports a new checked id.
     */
    private  String payeeName,beneficiaryId,accountNumber,ifscCode,transferMode="IMPS";
    private UserSession session;
    private TextView nameView,accountNameView,accountNumberView,ifscView;
    private ProgressDialog progressDialog;
    Context context;
    ResponseListener listener;
    /**
     * Copied once from AppConstants in onCreate; each may be null and is checked before every
     * refresh call.
     */
    TransactionCallback primaryCallback,secondaryCallback,tertiaryCallback;
    private RadioGroup transferTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_sptransfer);

        context=SPTransferActivity.this;
        listener=this;
        primaryCallback= AppConstants.primaryCallback;
        secondaryCallback= AppConstants.secondaryCallback;
        tertiaryCallback= AppConstants.tertiaryCallback;

        session = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(SPTransferActivity.this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinatorprofile);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = findViewById(R.id.input_layout_amount);
        amountInput = findViewById(R.id.input_amt);

        nameView = findViewById(R.id.name);
        accountNameView = findViewById(R.id.acname);
        accountNumberView = findViewById(R.id.acno);
        ifscView = findViewById(R.id.ifsc);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each extra is cast to String; a missing key leaves the field null, and a null
                // beneficiaryId later makes the button do nothing after validation.
                beneficiaryId =(String) extras.get(AppConstants.EXTRA_BENEFICIARY_ID);
                payeeName =(String) extras.get(AppConstants.EXTRA_BENEFICIARY_NAME);
                accountNumber =(String) extras.get(AppConstants.EXTRA_ACCOUNT_NUMBER);
                ifscCode =(String) extras.get(AppConstants.EXTRA_IFSC);

                // Labels are filled only when extras exist; otherwise they keep the layout's own
                // text.
                nameView.setText("Paying to \n"+payeeName);
                accountNameView.setText("A/C Name : "+payeeName);
                accountNumberView.setText("A/C Number : "+accountNumber);
                ifscView.setText("IFSC Code : "+ifscCode);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        transferTypeGroup = findViewById(R.id.radiogroup);
        transferTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the two known ids change the mode; any other checked id, including -1 when the
            // group is cleared, keeps the previous value.
            switch (checkedId){
                case R.id.imps: {
                    transferMode="IMPS";

                }break;
                case R.id.neft: {
                    transferMode="NEFT";
                }break;
            }
            }
        });
        findViewById(R.id.btn_transfer).setOnClickListener(this);

        // Attached last, so every later edit, including the programmatic clears in onClick, runs
        // validateAmount.
        amountInput.addTextChangedListener(new AmountWatcher(amountInput));

    }
    /**
     * Returns true only for a non-blank whole number within [min, max]. With min "100" and max
     * "5000", "50" and "6000" show the config's validation message, "500" clears the error, and
     * blank text shows err_amt.
     */
    private boolean validateAmount() {

        boolean isValidAmount =true;
        // Blank text is parsed as "0", so the parse never fails on empty input; non-integer text
        // such as "12a", or a value beyond int range, throws NumberFormatException to the caller.
        int rechargeAmount = Integer.parseInt(amountInput.getText().toString().trim().length() > 0 ? amountInput.getText().toString().trim() : "0");
        // Limits are re-parsed from the config strings on every call, so a null spaDmrConfig or a
        // non-numeric limit also throws here.
        int minAmount = Integer.parseInt(SpaDmrStore.spaDmrConfig.getMinAmount());
        int maxAmount = Integer.parseInt(SpaDmrStore.spaDmrConfig.getMaxAmount());

        if(amountInput.getText().toString().trim().length()<1){
            amountLayout.setError(getString(R.string.err_amt));
            focusView(amountInput);
            isValidAmount = false;
        }else if (rechargeAmount < minAmount) {
            // Below-minimum and above-maximum share one message, prefixed with four spaces.
            amountLayout.setError("    " + SpaDmrStore.spaDmrConfig.getValidationMessage());
            focusView(amountInput);
            isValidAmount = false;
         } else if (rechargeAmount > maxAmount) {
            amountLayout.setError("    " + SpaDmrStore.spaDmrConfig.getValidationMessage());
            focusView(amountInput);
            isValidAmount = false;
         }else{
            amountLayout.setErrorEnabled(false);
        }

    return isValidAmount;
    }

    /**
     * Moves focus to the view and, only if focus was granted, forces the keyboard visible.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public  void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.btn_transfer: {
                    try {
                        // The amount is validated again on click; a parse failure goes to the
                        // NumberFormatException handler below instead of returning false.
                        if (validateAmount()) {
                            if (beneficiaryId != null) {
                                // The confirmation uses the account number as its title and, for
                                // payee "A", account "1234" and amount "500", the text "A( 1234
                                // )\n Amount 500".
                                new AlertDialogBuilder(context, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText(accountNumber)
                                        .setContentText(payeeName + "( " + accountNumber + " )" + "\n Amount " + amountInput.getText().toString().trim())
                                        .setCancelText(context.getString(R.string.cancel))
                                        .setConfirmText(context.getString(R.string.confirm))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new AlertDialogBuilder.DialogButtonListener() {
                                            @Override
                                            public void onClick(AlertDialogBuilder dialog) {
                                                dialog.dismiss();
                                                // Clearing the field fires the AmountWatcher, so
                                                // after a cancel the empty-amount error appears on
                                                // the layout.
                                                amountInput.setText("");
                                            }
                                        })
                                        .setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                                            @Override
                                            public void onClick(AlertDialogBuilder dialog) {
                                                dialog.dismiss();
                                                // The amount argument is read before the next line
                                                // clears the field, so the request carries the typed
                                                // value; the clear then fires the watcher and shows
                                                // the empty-amount error.
                                                requestTransfer(session.getSessionId(), beneficiaryId, amountInput.getText().toString().trim(), ifscCode);
                                                amountInput.setText("");

                                            }
                                        })
                                        .show();
                            }

                        }
                    }catch (NumberFormatException e){
                        // Text validateAmount cannot parse, such as "150.5", is refused on the field.
                        amountLayout.setError(getString(R.string.err_amt_valid));
                        focusView(amountInput);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
                default:
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When connected, shows the non-cancelable progress dialog and sends the session, beneficiary,
     * amount, IFSC, the current transferMode and a "d"-plus-milliseconds request id; onResult
     * hides the dialog. Without a connection it only warns.
     */
    private void requestTransfer(String session_id, String beneficiary_id, String amount,String ifsc_code) {
        try {
            if (NetworkHelper.Connectivity.isConnected(context)) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_AUTH_KEY, session.getAuthKey());
                params.put(AppConstants.PARAM_REQUEST_ID, "d"+System.currentTimeMillis());
                params.put(AppConstants.PARAM_SESSION_ID, session_id);
                params.put(AppConstants.PARAM_BENEFICIARY_ID, beneficiary_id);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_IFSC, ifsc_code);
                params.put(AppConstants.PARAM_TRANSFER_MODE, transferMode);
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                // The reply is delivered to listener, which is this activity, through onResult.
                TransferClient.getInstance(context).sendTransfer(listener,AppConstants.URL_TRANSFER,params);
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(context.getString(R.string.oops))
                            .setContentText(context.getString(R.string.network_conn))
                            .show();
                }
            } catch (Exception e){
                e.printStackTrace();
                FirebaseCrash.log(TAG);
                FirebaseCrash.report(e);
            }

    }
    /**
     * Re-sends the stored username, password and token to the balance URL without a progress
     * dialog; the reply comes back through onResult like the transfer reply.
     */
    private void refreshBalance()  {
        try {
            if (NetworkHelper.Connectivity.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_USERNAME, session.getUsername());
                params.put(AppConstants.PARAM_PASSWORD, session.getPassword());
                params.put(AppConstants.PARAM_TOKEN, session.getToken());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                LoginClient.getInstance(context).sendLogin(listener, session.getUsername(), session.getPassword(), true, AppConstants.URL_BALANCE, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        }catch (Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }
    @Override
    public void onResult(String responseType, String response) {

        try{
            // Runs first, so every response type, and any exception in the branches below, leaves
            // no progress dialog showing.
            hideProgress();
            // "SUCCESS" only refreshes each non-null callback with the session and the fixed
            // arguments null, "1" and "2".
            if (responseType.equals("SUCCESS")) {
                if(primaryCallback!=null)
                    primaryCallback.refresh(session,null,"1","2");
                if(secondaryCallback!=null)
                    secondaryCallback.refresh(session,null,"1","2");
                if(tertiaryCallback!=null)
                    tertiaryCallback.refresh(session,null,"1","2");
            } else if (responseType.equals("TRANS")) {
                // A completed transfer starts a balance refresh before showing the server's text
                // in a success dialog.
                refreshBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(response)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(AlertDialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else if (responseType.equals("PENDING")) {
                // A pending transfer is handled like a completed one, with a balance refresh and a
                // success-style dialog; only the title differs.
                refreshBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.pending))
                        .setContentText(response)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(AlertDialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else if (responseType.equals("ERROR")) {

                // "ERROR" and any unrecognised type both show the response as a warning and
                // refresh every non-null callback.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(response)
                        .show();
                if(primaryCallback!=null)
                    primaryCallback.refresh(session,null,"1","2");
                if(secondaryCallback!=null)
                    secondaryCallback.refresh(session,null,"1","2");
                if(tertiaryCallback!=null)
                    tertiaryCallback.refresh(session,null,"1","2");

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(response)
                        .show();
                if(primaryCallback!=null)
                    primaryCallback.refresh(session,null,"1","2");
                if(secondaryCallback!=null)
                    secondaryCallback.refresh(session,null,"1","2");
                if(tertiaryCallback!=null)
                    tertiaryCallback.refresh(session,null,"1","2");

            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

    }



    /**
     * Shows only if not already showing; hideProgress below dismisses only a showing dialog.
     */
    private void showProgress() {
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        finish();
    }
    /**
     * Sends edits of the amount field to validateAmount; the handling is chosen by the view's id,
     * so on any other view it does nothing.
     */
    class AmountWatcher implements TextWatcher {

        private View view;

        private AmountWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every change, so the field error updates with each keystroke; exceptions such as
         * a NumberFormatException from non-integer text are reported to FirebaseCrash rather than
         * shown on the field.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_amt: {
                    try {
                        validateAmount();
                    } catch (Exception e) {
                        FirebaseCrash.log(TAG);
                        FirebaseCrash.report(e);
                        e.printStackTrace();
                    }

                }
                break;

            }
        }

        public void afterTextChanged(Editable s) {


        }
    }

}
