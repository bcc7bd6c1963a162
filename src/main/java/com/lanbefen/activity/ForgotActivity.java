/*
 * Lets the user ask for a password reset by entering a mobile number. A submit click validates the
 * number, then checks connectivity, shows a blocking progress dialog and sends the trimmed number
 * plus a source value through the StatusLoader singleton, with this activity as the listener. The
 * server's reply comes back through onResult, which dismisses the progress dialog and picks a
 * dialog style from the result string. Each step catches its own exceptions and passes them to
 * CrashReporter instead of letting them escape.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import com.lanbefen.R;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.NetworkUtils;
import unnamed.StatusLoader;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ForgotActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;

    private static final String TAG = OTPActivity.class.getSimpleName();

    Context context;
    ResponseListener listener;
    private ProgressDialog progressDialog;
    private SessionManager prefs;

    private TextInputLayout mobileInputLayout;
    private EditText mobileInput;

    private Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusView switches the mode to visible
        // only when validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_forgot);

        context = this;
        // The activity itself is the callback target handed to StatusLoader, so replies arrive in
        // onResult.
        listener = this;
        prefs = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // hideProgress in onResult closes it.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getString(R.string.aty_forgot_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mobileInputLayout = findViewById(R.id.input_layout_mobile);
        mobileInput = findViewById(R.id.input_mobile);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.toolbar).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()) {
                case R.id.btn_submit:
                    if (validateMobile()) {
                        requestPasswordReset();
                    }
                    break;
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks the trimmed text length: empty gives the "required" error, and 1 to 9 characters
     * gives the length error. For example, "987654321" (9) fails and "9876543210" (10) passes.
     * Spaces inside the number count toward the length. An exception returns false, so no request
     * is sent.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileInputLayout.setError(getString(R.string.err_msg_mobile));
                focusView(mobileInput);
                return false;
            }
            if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileInputLayout.setError(getString(R.string.err_msg_mobile_length));
                focusView(mobileInput);
                return false;
            }
            // Clears any error left from an earlier failed attempt.
            mobileInputLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    private void focusView(View view) {
        // Opens the keyboard only if the field actually took focus, so the user can correct the
        // input at once.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void requestPasswordReset() {
        try{
            // Connectivity is checked before the progress dialog is shown, so an offline tap only
            // shows the warning and leaves no spinner stuck open.
            if (NetworkUtils.connection.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap();
                // Sends the same trimmed value that validateMobile checked.
                params.put(AppConstants.PARAM_MOBILE, mobileInput.getText().toString().trim());
                params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                StatusLoader.getInstance(getApplicationContext()).sendRequest(listener,
                        AppConstants.FORGOT_PASSWORD_URL, params);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.network_error)).
                        setContentText(getString(R.string.no_internet)).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog first so that every outcome, including a thrown exception, leaves
     * no spinner. "SUCCESS" shows the local reset message. "FAILED" shows an error dialog with the
     * server text in data. "ERROR" and any other value show a warning with that same text.
     */
    @Override
    public void onResult(String result, String data) {
        try{
            hideProgress();
            if (result.equals("SUCCESS")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.reset)).
                        setContentText(getString(R.string.aty_forgot_message)).show();
            } else if (result.equals("FAILED")){
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.network_error)).
                        setContentText(data).show();
            } else if (result.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.network_error)).
                        setContentText(data).show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.network_error)).
                        setContentText(data).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The isShowing guards make repeated show or hide calls harmless.
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly; the toolbar's navigation icon also routes here.
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer before teardown stops any task scheduled on it from running after
        // the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
