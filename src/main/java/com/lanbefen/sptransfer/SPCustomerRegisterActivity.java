package com.lanbefen.sptransfer;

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

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CustomerRegisterApi;
import unnamed.NetworkHelper;
import unnamed.RegisterHelper;
import unnamed.ResponseListener;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Collects a customer number and name and registers the customer. A "23" reply moves on to
 * SPOTCActivity with the returned reference.
 */
public class SPCustomerRegisterActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    public static final String TAG = SPCustomerRegisterActivity.class.getSimpleName();

    Context context;
    private ProgressDialog progressDialog;

    private UserSession session;

    private RegisterHelper registerHelper;

    private ResponseListener listener;

    private CoordinatorLayout coordinatorLayout;

    private Toolbar toolbar;
    private TextInputLayout customerNoLayout, firstNameLayout, lastNameLayout;
    private EditText customerNoInput, firstNameInput, lastNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_customerregister);

        context = this;
        listener = this;

        session = new UserSession(getApplicationContext());
        registerHelper = new RegisterHelper(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.customer_reg));

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinatorabout);
        customerNoLayout = findViewById(R.id.input_layout_customer_no);
        firstNameLayout = findViewById(R.id.input_layout_first);
        lastNameLayout = findViewById(R.id.input_layout_last);

        customerNoInput = findViewById(R.id.input_customer_no);
        firstNameInput = findViewById(R.id.input_first);
        lastNameInput = findViewById(R.id.input_last);
        // Prefilled from the session, but the user may edit it before submitting.
        customerNoInput.setText(session.getCustomerNumber());
        (findViewById(R.id.btn_reg_cust)).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        try {

            switch (view.getId()) {
                case R.id.btn_reg_cust:

                    try {

                        // Short-circuits, so only the first failing field gets an error and focus,
                        // and later fields are not checked.
                        if (validateCustomerNo() && validateFirstName() && validateLastName()) {

                            // Values are trimmed the same way the validators trimmed them.
                            registerCustomer(customerNoInput.getText().toString().trim(), firstNameInput.getText().toString().trim(), lastNameInput.getText().toString().trim());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.log(TAG);
                        FirebaseCrash.report(e);

                    }
                    break;
            }

        } catch (Exception e) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

    }

    /**
     * Uses the trimmed length: 0 characters gives the missing-number error, 1 to 9 gives the
     * second error, and 10 or more passes. "98765" fails and "9876543210" passes. Characters are
     * not checked, only the count.
     */
    private boolean validateCustomerNo() {
        boolean flag = false;
        try {

            if (customerNoInput.getText().toString().trim().length() < 1) {
                customerNoLayout.setError(getString(R.string.err_msg_cust_number));
                focusView(customerNoInput);

            } else if (customerNoInput.getText().toString().trim().length() <= 9) {
                customerNoLayout.setError(getString(R.string.err_msg_cust_numberp));
                focusView(customerNoInput);

            } else {
                // Turning the error off also clears a message left by an earlier failed attempt.
                customerNoLayout.setErrorEnabled(false);
                flag = true;

            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

        return flag;
    }

    /**
     * Passes on any non-blank text after trimming.
     */
    private boolean validateFirstName() {
        boolean flag = false;

        try {

            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameLayout.setError(getString(R.string.err_msg_cust_first));
                focusView(firstNameInput);

            } else {
                firstNameLayout.setErrorEnabled(false);
                flag = true;

            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

        return flag;

    }

    private boolean validateLastName() {
        boolean flag = false;
        try {

            if (lastNameInput.getText().toString().trim().length() < 1) {
                lastNameLayout.setError(getString(R.string.err_msg_cust_last));
                focusView(lastNameInput);

            } else {
                lastNameLayout.setErrorEnabled(false);
                flag = true;

            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

        return flag;

    }

    /**
     * The keyboard is forced visible only when focus actually moved to the view.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The progress dialog stays up until onResponse hides it. When offline, no request is sent and
     * the dialog is never shown.
     */
    private void registerCustomer(String customerNo, String firstName, String lastName) {
        try {
            if (NetworkHelper.instance.isConnected(context)) {

                progressDialog.setMessage("Please wait...");

                showProgress();

                Map<String, String> headers = new HashMap<>();
                headers.put(AppConstants.KEY_USER_ID, session.getUserId());
                // The request id is "d" plus the current milliseconds, as in the other request
                // builders.
                headers.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                // The customer number travels in the data header, and the names travel in their
                // own headers.
                headers.put(AppConstants.KEY_DATA, customerNo);
                headers.put(AppConstants.KEY_FIRST_NAME, firstName);
                headers.put(AppConstants.KEY_LAST_NAME, lastName);
                headers.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);

                CustomerRegisterApi.getInstance(context).execute(listener, AppConstants.CUSTOMER_REGISTER_PATH, headers);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String type, String message) {

        try {

            hideProgress();

            // The reply message carries the reference id for the code check. Extra data is sent as
            // an empty string.
            if (type.equals("23")) {
                // SPOTCActivity
                Intent intent = new Intent(this, SPOTCActivity.class);
                intent.putExtra(AppConstants.EXTRA_REFERENCE_ID, message);
                intent.putExtra(AppConstants.EXTRA_DATA, "");
                // The next screen gets the customer number that was registered, trimmed as it was
                // sent.
                intent.putExtra(AppConstants.EXTRA_CUSTOMER_NUMBER, customerNoInput.getText().toString().trim());
                startActivity(intent);
                // Finishing here means Back from the code screen does not return to this form.
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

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

    private void showProgress() {

        if (!progressDialog.isShowing()) {
            // Guarded so a repeated call while the dialog is showing does nothing.
            progressDialog.show();
        }

    }

    private void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
