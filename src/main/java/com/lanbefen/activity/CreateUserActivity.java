package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.StatusFetcher;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Create user: opened from the dashboard menu and the dealer panels. Creates a down-line user of
 * one of the types below the logged-in user's own (name, mobile, email, password) on the server.
 */
public class CreateUserActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = CreateUserActivity.class.getSimpleName();

    Context context;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private Spinner typeSpinner;
    private EditText nameInput, mobileInput, emailInput, passwordInput;
    private TextInputLayout nameLayout, mobileLayout, emailLayout, passwordLayout;
    /** The user types the spinner offers, in the order of their labels. */
    private String[] types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_create_user);
        context = this;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.CREATE_USER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String[] labels;
        if (session.getUserType().equals(AppConstants.USER_TYPE_SDEALER)) {
            types = new String[]{AppConstants.USER_TYPE_MDEALER, AppConstants.USER_TYPE_DEALER, AppConstants.USER_TYPE_VENDOR};
            labels = new String[]{getString(R.string.mdealerList), getString(R.string.dealerList), getString(R.string.vendorList)};
        } else if (session.getUserType().equals(AppConstants.USER_TYPE_MDEALER)) {
            types = new String[]{AppConstants.USER_TYPE_DEALER, AppConstants.USER_TYPE_VENDOR};
            labels = new String[]{getString(R.string.dealerList), getString(R.string.vendorList)};
        } else {
            types = new String[]{AppConstants.USER_TYPE_VENDOR};
            labels = new String[]{getString(R.string.vendorList)};
        }
        typeSpinner = findViewById(R.id.userTypeSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        typeSpinner.setAdapter(adapter);

        nameLayout = findViewById(R.id.nameLayout);
        mobileLayout = findViewById(R.id.mobileLayout);
        emailLayout = findViewById(R.id.emailLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        nameInput = findViewById(R.id.nameInput);
        mobileInput = findViewById(R.id.mobileInput);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        findViewById(R.id.btnCreateUser).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btnCreateUser) {
                // Only the first failing field gets its error.
                if (validate(nameLayout, nameInput.getText().toString().trim().length() > 0, R.string.err_msg_name)
                        && validate(mobileLayout, mobileInput.getText().toString().trim().length() > 9, R.string.alert_phone_invalid)
                        && validate(emailLayout, Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches(), R.string.alert_email_invalid)
                        && validate(passwordLayout, passwordInput.getText().toString().trim().length() > 0, R.string.alert_password_empty)) {
                    createUser();
                }
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    private boolean validate(TextInputLayout layout, boolean valid, int error) {
        if (valid) {
            layout.setErrorEnabled(false);
        } else {
            layout.setError(getString(error));
        }
        return valid;
    }

    private void createUser() {
        if (NetworkUtils.connectionChecker.isConnected(getApplicationContext())) {
            progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_TOKEN, session.getToken());
            params.put(AppConstants.USER_TYPE_KEY, types[typeSpinner.getSelectedItemPosition()]);
            params.put(AppConstants.KEY_NAME, nameInput.getText().toString().trim());
            params.put(AppConstants.KEY_MOBILE, mobileInput.getText().toString().trim());
            params.put(AppConstants.KEY_EMAIL, emailInput.getText().toString().trim());
            params.put(AppConstants.KEY_PASSWORD, passwordInput.getText().toString().trim());
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
            StatusFetcher.getInstance(getApplicationContext()).fetch(this, AppConstants.URL_CREATE_USER, params);
        } else {
            new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.internetError))
                    .show();
        }
    }

    /** "SUCCESS" clears the form for the next user; anything else shows the message. */
    @Override
    public void onResult(String status, String message) {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (status.equals("SUCCESS")) {
                nameInput.setText("");
                mobileInput.setText("");
                emailInput.setText("");
                passwordInput.setText("");
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }
}
