/*
 * Lets the user look up an electricity bill by account number and operator, then shows the result
 * in a dialog. onCreate sets up the toolbar, the input fields and the operator spinner, whose
 * selection listener stores the chosen operator name and resolves its code through RegisterHelper;
 * loadOperators fills that spinner from AppState.operators. A tap on the view-bill button checks
 * both inputs, sends the token, account number, operator code and default fields through
 * BillHelper with this activity as listener, and resets the form. onResult hides the progress
 * dialog and reads the first entry of AppState.bills to build the bill dialog, or shows a warning.
 */
package com.lanbefen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.BillHelper;
import unnamed.NetworkHelper;
import unnamed.OperatorAdapter;
import unnamed.OperatorItem;
import unnamed.RegisterHelper;
import unnamed.ResponseListener;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Serves both as the click listener for the view-bill button and as the ResponseListener whose
 * onResult receives the bill lookup reply.
 */
public class ViewBillActivity extends BaseActivity implements ResponseListener,View.OnClickListener {

    /**
     * Tag attached to every FirebaseCrash.log call in this activity so that reported exceptions
     * can be traced to this screen.
     */
    public static final String TAG = com.lanbefen.activity.ViewBillActivity.class.getSimpleName();
    private Toolbar toolbar;
    Context context;
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout accountNumberLayout;
    private EditText accountNumberInput;
    private Spinner operatorSpinner;
    /**
     * The prompt text is the entry at index 0 of operatorList, and validateOperator compares the
     * stored selection against it. selectedOperator and operatorCode are written by the spinner
     * listener and read when the button is pressed.
     */
    private String selectOperatorPrompt = "--Select Operator--", selectedOperator,operatorCode;
    private ArrayList<OperatorItem> operatorList;
    private ProgressDialog progressDialog;
    private UserSession sessionManager;
    private RegisterHelper operatorHelper;
    /**
     * Holds this activity and is handed to BillHelper, so the lookup reply comes back to onResult.
     */
    private ResponseListener responseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusView switches it to always visible when the account
        // number fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_viewbill);
        this.context=this;
        responseListener = this;
        sessionManager = new UserSession(context);
        operatorHelper = new RegisterHelper(context);
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until onResult calls hideProgress.
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.VIEW_BILL_TITLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the keyboard mode before leaving, in case a failed validation had made it
                // always visible.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator);
        accountNumberLayout = findViewById(R.id.input_layout_accountnumber);
        accountNumberInput = findViewById(R.id.input_accountnumber);
        operatorSpinner = findViewById(R.id.operator);

        // Must run before the listener below is attached, because the listener indexes into the
        // operatorList that loadOperators builds.
        loadOperators();

       operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position , long id) {
               try
               {
                   // Resolve the operator code for the chosen operator name
                   selectedOperator =  operatorList.get(position).getName();
                   if (operatorList != null) {
                       // The resolved code is what sendBillRequest sends as the operator
                       // parameter.
                       operatorCode = operatorHelper.getOperatorCode(context, selectedOperator);
                   }
                   else {
                       operatorCode = operatorHelper.getOperatorId(context, selectedOperator);
                   }
               }
               catch (Exception ex) {
                   // On failure the exception is reported, and operatorCode keeps whatever value
                   // it held before.
                   FirebaseCrash.log(TAG);
                   FirebaseCrash.report(ex);
                   ex.printStackTrace();
               }

           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {

           }
       });



        // Clicks on the view-bill button go to onClick below.
        findViewById(R.id.view_bill).setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {

        try
        {
            switch (view.getId())
            {

                // Clears the account number and rebuilds the operator list, so the spinner shows
                // the prompt entry again.
                case R.id.cancel:
                    accountNumberInput.setText("");
                    loadOperators();
                    break;

                case R.id.view_bill:
                    try
                     {
                        // The && stops at the first failed check, so the operator is checked only
                        // when an account number is present, and at most one error is shown at a
                        // time.
                        if(validateAccountNumber() && validateOperator())
                        {
                            // Sends the trimmed account number together with the code that the
                            // spinner listener resolved for the current selection.
                            sendBillRequest(accountNumberInput.getText().toString().trim(),operatorCode);
                            // The form is cleared as soon as the request is handed off, before any
                            // reply arrives. Reloading the operators rebuilds the adapter so the
                            // prompt is offered again.
                            accountNumberInput.setText("");
                            loadOperators();
                        }

                     }
                     catch (Exception e)
                     {
                         e.printStackTrace();
                     }


                    break;



            }
        }
        catch (Exception e)
        {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

    }

    /**
     * Succeeds for any text that is non-empty after trimming, so input made only of spaces counts
     * as empty. Any exception leaves the result false.
     */
    private boolean validateAccountNumber()
    {
        boolean valid = false;
        try
        {
            if (accountNumberInput.getText().toString().trim().length() < 1) {
                // Shows the error under the field and moves focus there so the user can correct
                // it.
                accountNumberLayout.setError(getString(R.string.err_msg_account_number));
                focusView(accountNumberInput);
            } else {
                // Clears an error left by an earlier failed attempt.
                accountNumberLayout.setErrorEnabled(false);
                valid = true;
            }
        }
        catch (Exception e)
        {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

        return valid;
    }

    /**
     * Fails when the stored selection is the prompt text. An exception, for example before any
     * selection has been stored, is reported and also yields false.
     */
    private boolean validateOperator() {
        boolean valid = false;
        try {
            if (selectedOperator.equals(selectOperatorPrompt)) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources()
                        .getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_op)).show();
            } else {
                valid = true;
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

        return valid;
    }

    private void focusView(View view)
    {

     // The keyboard is forced visible only if the view actually took focus.
     if (view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * With no network, only a warning dialog is shown: nothing is sent and the progress dialog is
     * never opened.
     */
    private void sendBillRequest(String accno,String operator)
    {
        try {
            if (NetworkHelper.Connectivity.isNetworkAvailable(this.context)) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                // Besides the token, account number and operator code, the two extra fields and
                // the common field are all filled with the same default constant.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_API_TOKEN, sessionManager.getApiToken());
                params.put(AppConstants.PARAM_ACCOUNT_NUMBER,accno);
                params.put(AppConstants.PARAM_OPERATOR_CODE,operator);
                params.put(AppConstants.PARAM_FIELD_ONE,AppConstants.DEFAULT_VALUE);
                params.put(AppConstants.PARAM_FIELD_TWO,AppConstants.DEFAULT_VALUE);
                params.put(AppConstants.PARAM_COMMON,AppConstants.DEFAULT_VALUE);
                // Passes the stored listener, which is this activity, so BillHelper's reply lands
                // in onResult.
                BillHelper.getInstance(this.context).serverRequest(responseListener,AppConstants.VIEW_BILL_URL ,params);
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
     * A type of BILL with msg "true" means the bill data has been placed in AppState.bills. ERROR
     * shows the server's message, and any other type shows a generic server warning.
     */
    @Override
    public void onResult(String type, String msg)
    {
   try
   {
       // Hidden first, so the progress dialog closes whichever branch runs below.
       hideProgress();

       if(type.equals("BILL"))
       {
          try
          {
              final Dialog dialog = new Dialog(context);
              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              // A new custom dialog is built for every reply, with a transparent window background
              // and sized to its content.
              dialog.setContentView(R.layout.abc_android_v13_dialog);
              dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
              dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              dialog.setCancelable(true);

              if(msg.equals("true")) {

                  // Every field is read from the first bill only. The full dialog needs all four
                  // fields present. If, for example, only the status is set, the status-only
                  // branch below runs, and if the status is null as well, no dialog appears.
                  if (AppState.bills!=null && AppState.bills.get(0).getBillAmount() != null && AppState.bills.get(0).getBillStatus() != null &&
                          AppState.bills.get(0).getAcceptPayment() != null && AppState.bills.get(0).getAcceptPartPayment() != null) {

                      dialog.show();
                      // Tapping outside does not close the dialog. Because it is cancelable, the
                      // back key or the confirm button can close it.
                      dialog.setCanceledOnTouchOutside(false);
                      ((TextView) dialog.findViewById(R.id.bill_amt)).setText("Bill Amount : ₹ " + AppState.bills.get(0).getBillAmount() + "\n");
                      ((TextView) dialog.findViewById(R.id.bill_status)).setText( AppState.bills.get(0).getBillStatus() + "\n");
                      ((TextView) dialog.findViewById(R.id.accept_payment)).setText("Accept Payment"+"\n"+ AppState.bills.get(0).getAcceptPayment() + "\n");
                      ((TextView) dialog.findViewById(R.id.accept_part_payment)).setText("Accept Part Payment"+"\n"+ AppState.bills.get(0).getAcceptPartPayment() + "\n");

                      Button button = dialog.findViewById(R.id.confirm_button);
                      button.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {

                              dialog.dismiss();
                          }
                      });
                  }

                  else if (AppState.bills!=null  && AppState.bills.get(0).getBillStatus() != null){

                      dialog.show();
                      dialog.setCanceledOnTouchOutside(false);
                      ((TextView) dialog.findViewById(R.id.bill_status)).setText( AppState.bills.get(0).getBillStatus());


                      Button button = dialog.findViewById(R.id.confirm_button);
                      button.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {

                              dialog.dismiss();
                          }
                      });

                  }

              }

              else  {

                  // Any msg other than "true" is treated as "no bill data" and shows a failure
                  // warning.
                  new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources()
                          .getString(R.string.failed))
                          .setContentText(context.getResources().getString(R.string.no_data)).show();
              }

          }

          catch ( Exception e )
          {
              e.printStackTrace();
              FirebaseCrash.log(TAG);
              FirebaseCrash.report(e);
          }

       }
       else if(type.equals("ERROR"))
       {
           new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                   .setContentText(msg).show();

       } else {

           new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                   .setContentText(getString(R.string.server)).show();
       }
}
catch (Exception e)

{
    FirebaseCrash.log(TAG);
    FirebaseCrash.report(e);
}
    }

    /**
     * The isShowing check makes repeated calls harmless, and hideProgress guards the same way.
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

    // Builds the list of enabled electricity operators, with the prompt entry first
    private void loadOperators() {

        try
        {
            // If AppState.operators is null or empty, operatorList holds only the prompt and the
            // spinner's adapter is left unchanged.
            if (AppState.operators != null && AppState.operators.size() > 0)
            {
                operatorList = new ArrayList<>();
                // i always equals operatorList.size(), so each add(i, ...) appends after the
                // prompt.
                int i = 1;
                operatorList.add(0, new OperatorItem(selectOperatorPrompt, ""));
                for (int j = 0; j < AppState.operators.size(); j++) {
                    // Matching is exact and case-sensitive. For example, from the entries
                    // [Electricity/"true", Gas/"true", Electricity/"false"], only the first is
                    // added, giving [prompt, that entry].
                    if (AppState.operators.get(j).getProviderType().equals("Electricity")
                            && AppState.operators.get(j).getIsEnabled().equals("true")) {
                        operatorList.add(i, new OperatorItem(AppState.operators.get(j).getProviderName(),
                                AppState.operators.get(j).getProviderIcon()));
                        i++;
                    }
                }
                // A fresh adapter is bound each time, so calling this again replaces the spinner
                // contents and brings the prompt entry back.
                OperatorAdapter operatorAdapter = new OperatorAdapter(this, R.id.txt,
                        operatorList);
                operatorSpinner.setAdapter(operatorAdapter);

            } else {
                operatorList = new ArrayList<>();
                operatorList.add(0, new OperatorItem(selectOperatorPrompt, ""));
            }
        }
        catch (Exception e)
        {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }

    }

}
