/*
 * Collects a phone number, email and password, checks them on the device, and sends them as a
 * registration request when the device is online. A submit click runs the three validators in
 * order. Only if all pass does submitRegistration build the form map and hand this activity to
 * StatusFetcher as its ResponseListener. The reply comes back through onResult, which closes the
 * progress dialog and shows a success, error or warning dialog. Only the success dialog's button
 * leads on, opening LoginActivity and finishing this screen.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Tag given to CrashReporter.log by every catch block in this class, just before the exception
     * itself is reported.
     */
    private static final String logTag = OTPActivity.class.getSimpleName();

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private EditText phoneInput, emailInput, passwordInput;
    private TextInputLayout phoneLayout, emailLayout, passwordLayout;
    private ImageView logoImage;
    private TextView titleText;
    private SessionManager sessionManager;
    /**
     * Created non-cancelable in onCreate, so back presses and outside taps cannot close it; in
     * this class only hideProgress dismisses it, and onResult calls that first.
     */
    private ProgressDialog progressDialog;

    /**
     * Both context and callback are set to this activity in onCreate: context backs the dialogs
     * and the Activity casts in the success callback, and callback is the listener handed to
     * StatusFetcher.
     */
    Context context;
    ResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusView switches the mode to visible
        // only when a validation error moves focus into a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_register);

        context = this;
        callback = this;

        sessionManager = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.signup));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        // The back arrow goes through onBackPressed, which here is a plain finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        phoneLayout = findViewById(R.id.phoneLayout);
        emailLayout = findViewById(R.id.emailLayout);
        passwordLayout = findViewById(R.id.passwordLayout);

        phoneInput = findViewById(R.id.phoneInput);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);

        logoImage = findViewById(R.id.logoImage);
        titleText = findViewById(R.id.titleText);

        findViewById(R.id.submitButton).setOnClickListener(this);

        // Each animation loader catches its own failure, so a missing animation resource is
        // reported rather than stopping the screen from opening.
        startLogoAnimation();
        startTitleAnimation();
    }

    private void startLogoAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_bottom);
            logoImage.startAnimation(animation);
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    private void startTitleAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_top);
            titleText.startAnimation(animation);
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.submitButton:
                    // The && chain short-circuits, so only the first failing field gets its error
                    // and focus. For example, an empty phone with a bad email shows just the phone
                    // error, and the email keeps whatever error state an earlier attempt left.
                    if (validatePhone() && validateEmail() && validatePassword()) {
                        submitRegistration();
                    }
                    break;
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * An empty trimmed number gets one message and a trimmed length of 9 or less gets another, so
     * at least 10 characters are needed. trim removes only outer spaces, so "12345 6789" counts as
     * 10 and passes. An exception during the check counts as invalid.
     */
    private boolean validatePhone() {
        try {
            if (phoneInput.getText().toString().trim().length() < 1) {
                phoneLayout.setError(getString(R.string.alert_phone_empty));
                focusView(phoneInput);
                return false;
            } else {
                if (phoneInput.getText().toString().trim().length() <= 9) {
                    phoneLayout.setError(getString(R.string.alert_phone_invalid));
                    focusView(phoneInput);
                    return false;
                } else {
                    // Clears a message left on the layout by an earlier failed attempt.
                    phoneLayout.setErrorEnabled(false);
                    return true;
                }
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty and malformed addresses share the one alert_email_invalid message; acceptance rests on
     * Android's Patterns.EMAIL_ADDRESS through isValidEmail.
     */
    private boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                emailLayout.setError(getString(R.string.alert_email_invalid));
                focusView(emailInput);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isValidEmail(String email) {
        // Null or empty input returns false before the matcher runs, and matches() requires the
        // whole string to fit the pattern, not just a part of it.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks only that the trimmed password is non-empty; there is no length or character rule, so
     * a single character passes.
     */
    private boolean validatePassword() {
        try {
            if (passwordInput.getText().toString().trim().length() < 1) {
                passwordLayout.setError(getString(R.string.alert_password_empty));
                focusView(passwordInput);
                return false;
            } else {
                passwordLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Raises the keyboard only if the field actually took focus; nothing in this class sets the
     * mode back to hidden afterwards.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Offline, it shows a warning dialog and sends nothing, so the progress dialog stays closed.
     * Online, the progress dialog opens before the request is handed off, and onResult closes it.
     */
    private void submitRegistration() {
        try {
            if (NetworkUtils.connectionChecker.isOnline(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> data = new HashMap<>();
                // The inputs are trimmed again here, so the values sent are the same strings the
                // validators measured.
                data.put(AppConstants.KEY_PHONE, phoneInput.getText().toString().trim());
                data.put(AppConstants.KEY_EMAIL, emailInput.getText().toString().trim());
                data.put(AppConstants.KEY_PASSWORD, passwordInput.getText().toString().trim());
                data.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                // This activity is the listener passed in, so the reply is handled by its
                // onResult.
                StatusFetcher.getInstance(getApplicationContext()).fetch(callback, AppConstants.REGISTER_URL, data);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.cantConnectToHost))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            if (status.equals("SUCCESS")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitle(context.getResources().getString(R.string.awesome))
                        .setMessage(context.getResources().getString(R.string.register_success_message))
                        .setPositiveLabel(context.getResources().getString(R.string.gotit))
                        .setCallback(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder dialog) {
                                // Opens the login screen with FLAG_ACTIVITY_CLEAR_TOP, which drops
                                // activities above an existing LoginActivity in the task. It then
                                // finishes this screen so back does not return to the filled form.
                                dialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) context).startActivity(intent);
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(2130771969, 2130771968);
                            }
                        })
                        .show();
            } else if (status.equals("FAILED")) {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .show();
            } else if (status.equals("ERROR")) {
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
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing checks make repeat calls to showProgress or hideProgress do nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
