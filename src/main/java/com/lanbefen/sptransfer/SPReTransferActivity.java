/*
 * Lets the user resend an earlier transfer to a beneficiary chosen from a spinner, using a source
 * transaction id and a starting amount from the launching intent. onCreate fills the spinner from
 * AppState.beneficiaries. Each selection copies that beneficiary's id, name, account number and
 * IFSC into fields and onto the labels. The button checks the selection and the amount, asks for
 * confirmation, then requestRetransfer posts the request with this activity as listener. Every
 * server reply, including the balance refresh started after a "RETRANS" reply, arrives in
 * onResult, which hides the progress dialog and either shows the result or asks the shared
 * TransactionCallback objects to refresh.
 */
package com.lanbefen.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.AlertDialogBuilder;
import unnamed.LoginClient;
import unnamed.BaseActivity;
import unnamed.NetworkHelper;
import unnamed.ResponseListener;
import unnamed.RetransferService;
import unnamed.TransactionCallback;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own ResponseListener and click listener, so network replies and the retransfer
 * button both come back into this instance.
 */
public class SPReTransferActivity extends BaseActivity implements ResponseListener,View.OnClickListener{
    /**
     * Used as the log label passed to FirebaseCrash before each reported exception.
     */
    public static final String TAG = SPReTransferActivity.class.getSimpleName();
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextInputLayout amountLayout;
    private EditText amountInput;
    /**
     * Payee fields start as empty strings, so the labels built in onCreate show only their
     * prefixes until a beneficiary is picked; amount is overwritten by the intent extra whenever
     * extras exist.
     */
    private String payeeName="",accountNumber="",ifscCode="",amount="0";
    private UserSession session;
    private TextView nameView,accountNameView,accountNumberView,ifscView;
    private ProgressDialog progressDialog;
    Context context;
    ResponseListener listener;
    /**
     * Copied once from AppConstants in onCreate; any of the three may be null, and onResult checks
     * each before use.
     */
    TransactionCallback primaryCallback,secondaryCallback,tertiaryCallback;
    private Spinner beneficiarySpinner;
    private ArrayList<String>  beneficiaryNames;
    /**
     * selectPrompt is both the first spinner row and the marker for "no beneficiary chosen";
     * beneficiaryId stays null until a selection matches a beneficiary by name or the prompt
     * resets it to "".
     */
    private String selectPrompt="Select Beneficiary",selectedBeneficiary="",beneficiaryId;
    private String sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusView switches it to visible only when the
        // amount field needs correcting.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_retransfer);

        context=SPReTransferActivity.this;
        listener=this;
        primaryCallback= AppConstants.primaryCallback;
        secondaryCallback= AppConstants.secondaryCallback;
        tertiaryCallback= AppConstants.tertiaryCallback;

        session = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(SPReTransferActivity.this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinatorprofile);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = findViewById(R.id.input_layout_amount);
        amountInput = findViewById(R.id.input_amt);
        amountInput.setLongClickable(false);

        nameView = findViewById(R.id.name);
        accountNameView = findViewById(R.id.acname);
        accountNumberView = findViewById(R.id.acno);
        ifscView = findViewById(R.id.ifsc);

        nameView.setText("Paying to \n"+payeeName);
        accountNameView.setText("A/C Name : "+payeeName);
        accountNumberView.setText("A/C Number : "+accountNumber);
        ifscView.setText("IFSC Code : "+ifscCode);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Both extras are cast to String; an absent key makes the field null, and a value
                // of another type throws ClassCastException, which the catch below only prints,
                // leaving the remaining fields as they were.
                sourceId =(String) extras.get(AppConstants.EXTRA_SOURCE_ID);
                amount =(String) extras.get(AppConstants.EXTRA_AMOUNT);

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read, so the field shows the passed amount rather than the "0"
        // default whenever the intent had extras.
        amountInput.setText(amount);

        beneficiarySpinner=(Spinner)findViewById(R.id.select_paymentbenf);
        // The adapter is set before the listener is attached, so the list is in place by the time
        // any selection is reported.
        populateBeneficiarySpinner();
        beneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {


                try{
                    // The chosen row's text is the only key: beneficiaries are matched by display
                    // name, not by position.
                    selectedBeneficiary=beneficiarySpinner.getSelectedItem().toString();
                    if(beneficiaryNames!=null) {
                        if (AppState.beneficiaries != null && AppState.beneficiaries.size() > 0) {
                            // The loop does not stop at the first match, so when two beneficiaries
                            // share a name the last one in AppState.beneficiaries supplies the id
                            // and account details; with no match the previous values stay.
                            for (int i = 0; i < AppState.beneficiaries.size(); i++) {
                                if (AppState.beneficiaries.get(i).getName().equals(selectedBeneficiary)) {
                                    beneficiaryId = AppState.beneficiaries.get(i).getId();
                                    payeeName = AppState.beneficiaries.get(i).getName();
                                    accountNumber = AppState.beneficiaries.get(i).getAccountNumber();
                                    ifscCode = AppState.beneficiaries.get(i).getIfscCode();
                                }
                            }
                        }
                    }
                    // Choosing the prompt row clears every payee field, so the labels fall back to
                    // bare prefixes and beneficiaryId becomes "" rather than null.
                    if(selectedBeneficiary.equals(selectPrompt)) {
                        beneficiaryId = "";
                        payeeName = "";
                        accountNumber = "";
                        ifscCode = "";
                    }

                    // Labels are rebuilt on every selection from the fields just set, e.g. payee
                    // "A" gives "Paying to \nA" and "A/C Name : A".
                    nameView.setText("Paying to \n"+payeeName);
                    accountNameView.setText("A/C Name : "+payeeName);
                    accountNumberView.setText("A/C Number : "+accountNumber);
                    ifscView.setText("IFSC Code : "+ifscCode);

                }catch (Exception e) {
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(e);
                    e.printStackTrace();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        findViewById(R.id.btn_retransfer).setOnClickListener(this);

    }

    /**
     * Returns true unless the spinner currently shows the prompt row, in which case it warns the
     * user and returns false; an exception while building the warning is reported and also yields
     * false.
     */
    private boolean validateBeneficiary() {
        boolean isValidAmount =false;
        try{
            if(selectedBeneficiary.equals(selectPrompt)) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_benefnick))
                        .show();

            }else isValidAmount=true;

        }catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return isValidAmount;
    }



    /**
     * Only checks that the trimmed amount text is non-empty: "  " fails and sets the layout error,
     * while any non-blank text, numeric or not, passes and clears the error.
     */
    private boolean validateAmount() {

        boolean isValid =false;

        if(amountInput.getText().toString().trim().length()<1){
            amountLayout.setError(getString(R.string.err_amt));
            focusView(amountInput);
        }else{
            amountLayout.setErrorEnabled(false);
            isValid = true;
        }

        return isValid;
    }

    /**
     * Moves focus to the view and, only if focus was granted, forces the soft keyboard visible so
     * the user can correct the input.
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

                case R.id.btn_retransfer: {
                    try {
                        // Checks run in the order beneficiary, amount, then beneficiaryId; each
                        // failure stops the flow, and a null beneficiaryId skips the confirmation
                        // dialog without any message.
                        if (validateBeneficiary()) {
                            if (validateAmount()) {
                                if (beneficiaryId != null) {
                                    // The dialog uses the account number as its title and a
                                    // summary such as "A( 1234 )\n Amount 500" for payee "A",
                                    // account "1234" and amount "500".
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
                                                }
                                            })
                                            .setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                                                @Override
                                                public void onClick(AlertDialogBuilder dialog) {
                                                    dialog.dismiss();
                                                    // The amount is read again from the field at confirm
                                                    // time, trimmed, and sent with the stored session
                                                    // id, beneficiary id, source id and IFSC.
                                                    requestRetransfer(session.getSessionId(), beneficiaryId, sourceId, amountInput.getText().toString().trim(), ifscCode);
                                                }
                                            })
                                            .show();
                                }

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        FirebaseCrash.log(TAG);
                        FirebaseCrash.report(e);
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
     * When connected, shows the non-cancelable progress dialog and sends one map of string
     * parameters; the dialog stays up until onResult hides it. Without a connection it only warns,
     * so no progress dialog is left open.
     */
    private void requestRetransfer(String session_id, String beneficiary_id,String source_transaction_id, String amount,String ifsc_code) {
        try {
            if (NetworkHelper.Connectivity.isConnected(context)) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_AUTH_KEY, session.getAuthKey());
                // Request ids are "d" followed by the current epoch milliseconds, e.g. 123456 ms
                // gives "d123456".
                params.put(AppConstants.PARAM_REQUEST_ID, "d"+System.currentTimeMillis());
                params.put(AppConstants.PARAM_SESSION_ID, session_id);
                params.put(AppConstants.PARAM_BENEFICIARY_ID, beneficiary_id);
                params.put(AppConstants.PARAM_SOURCE_ID, source_transaction_id);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_IFSC, ifsc_code);
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                // Passes listener, which is this activity, so the reply arrives in onResult.
                RetransferService.getInstance(context).request(listener,AppConstants.URL_RETRANSFER,params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        }catch (Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }
    /**
     * Re-sends the stored username, password and token to the balance URL through LoginClient
     * without showing progress; its reply comes back through the same onResult as the retransfer
     * reply.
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
            // Runs first, so the progress dialog is dismissed whatever the response type and even
            // if a later step throws.
            hideProgress();
            // A null responseType throws here, and the catch below reports it.
            if (responseType.equals("SUCCESS")) {
                // "SUCCESS" shows nothing and only asks each non-null callback to refresh with the
                // session and the fixed arguments null, "1" and "2".
                if(primaryCallback!=null)
                    primaryCallback.refresh(session,null,"1","2");
                if(secondaryCallback!=null)
                    secondaryCallback.refresh(session,null,"1","2");
                if(tertiaryCallback!=null)
                    tertiaryCallback.refresh(session,null,"1","2");
            } else if (responseType.equals("RETRANS")) {
                // A completed retransfer first starts a balance refresh, then shows the response
                // text under an IMPS transaction id heading.
                refreshBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText("IMPS Transaction ID"+"\n"+response)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(AlertDialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else if (responseType.equals("ERROR")) {

                // "ERROR" and any unrecognised type are handled alike: the response text is shown
                // as a warning and every non-null callback is refreshed.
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
     * Shows only if not already showing; hideProgress below likewise dismisses only a showing
     * dialog.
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
     * Puts the prompt at index 0 and beneficiary names from index 1; i always equals a + 1, so
     * beneficiaries "X" and "Y" give ["Select Beneficiary", "X", "Y"]. A null or empty
     * AppState.beneficiaries yields just the prompt row.
     */
    private void populateBeneficiarySpinner() {
        try {
            if (AppState.beneficiaries != null && AppState.beneficiaries.size() > 0) {
                int i = 1;
                beneficiaryNames = new ArrayList<>();
                beneficiaryNames.add(0, selectPrompt);
                for (int a = 0; a < AppState.beneficiaries.size(); a++) {
                    beneficiaryNames.add(i, AppState.beneficiaries.get(a).getName());
                    i++;
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, beneficiaryNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                beneficiarySpinner.setAdapter(dataAdapter);

            } else {
                beneficiaryNames = new ArrayList<>();
                beneficiaryNames.add(0, selectPrompt);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, beneficiaryNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                beneficiarySpinner.setAdapter(dataAdapter);
            }
        }catch (Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

}
