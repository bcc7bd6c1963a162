/*
 * Shows the signed-in user's profile filled in from the session, checks the four editable fields
 * as the user types and on submit, and sends the trimmed values to the profile-update endpoint.
 * The four validate methods are shared by the update button and the ValidationWatcher instances.
 * Each one toggles its own error label and can move focus and raise the keyboard. A single
 * callback, onResult, receives both the update reply and the reply to the login request that
 * resendOtp sends after an "UPDATE" result, and it branches on the type string. The progress
 * dialog that updateProfile opens is closed only in onResult.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.lanbefen.R;

import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.DeviceIdProvider;
import unnamed.NetworkUtils;
import unnamed.EventTracker;
import unnamed.ResponseListener;
import unnamed.LoginClient;
import unnamed.UpdateStatusFetcher;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Serves as its own click listener for the update button and as the ResponseListener handed to the
 * network clients, so every reply lands in onResult.
 */
public class MainProfileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = MainProfileActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any instance reaches onCreate.
        DebugConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText emailField, firstNameField, lastNameField, mobileField;
    private TextView accountStatusView, headerView;
    private TextView emailError, firstNameError, lastNameError, mobileError;
    private EditText userIdField, accountIdField;

    /**
     * The fields are filled from it in onCreate and from it again on a "SUCCESS" reply; the
     * requests read the session id and credentials from it.
     */
    private SessionManager session;
    /**
     * Used here only for its isValidMobile check in validateMobile.
     */
    private DeviceIdProvider validator;

    /**
     * Not cancelable, so the user cannot dismiss it; hideProgress in onResult closes it.
     */
    private ProgressDialog progressDialog;
    Context context;

    /**
     * Set to this in onCreate and passed to the network clients as the reply target.
     */
    ResponseListener callback;
    /**
     * Copied from a shared static in onCreate and may be null, which is why onResult checks it
     * before use.
     */
    EventTracker loginListener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusView switches it to visible when a field fails
        // validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.main_profile_layout);
        context = this;
        callback = this;
        loginListener = AppConstants.eventTracker;

        session = new SessionManager(getApplicationContext());
        validator = new DeviceIdProvider(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.image_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        accountStatusView = findViewById(R.id.accountStatus);
         
        headerView = findViewById(R.id.mainHeader);

        emailError = findViewById(R.id.EmailError);
        firstNameError = findViewById(R.id.firstNameError);
        lastNameError = findViewById(R.id.lastNameError);
        mobileError = findViewById(R.id.mobileNoError);

        // This field and the next are read-only: disabled and without a cursor, both filled from
        // the session's username.
        userIdField = findViewById(R.id.userID);
        userIdField.setEnabled(false);
        userIdField.setCursorVisible(false);
        userIdField.setText(session.getUsername());

        accountIdField = findViewById(R.id.accountNo);
        accountIdField.setCursorVisible(false);
        accountIdField.setEnabled(false);
        accountIdField.setText(session.getUsername());

        emailField = findViewById(R.id.EmailAddress);
        emailField.setText(session.getEmail());

        firstNameField = findViewById(R.id.FirstName);
        firstNameField.setText(session.getFirstName());

        lastNameField = findViewById(R.id.LastName);
        lastNameField.setText(session.getLastName());

        mobileField = findViewById(R.id.MobileNo);
        mobileField.setText(session.getMobile());

         // Each watcher keeps its own field so afterTextChanged can pick the matching validator.
         firstNameField.addTextChangedListener(new ValidationWatcher(firstNameField));
         lastNameField.addTextChangedListener(new ValidationWatcher(lastNameField));
         emailField.addTextChangedListener(new ValidationWatcher(emailField));
         mobileField.addTextChangedListener(new ValidationWatcher(mobileField));

         findViewById(R.id.update_btn).setOnClickListener(this);
    }

    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.update_btn:
                    // The && chain stops at the first failing check, so only that field shows its
                    // error and gets focus. For example, an empty first name together with a bad
                    // email shows only the first-name error. updateProfile runs only when all four
                    // checks pass.
                    if (validateFirstName() && validateLastName() && validateEmail() && validateMobile()) {
                        updateProfile();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Trims the text, then shows the same empty_email message whether the field is blank or fails
     * the pattern. It returns false as well when an exception is caught.
     */
    private boolean validateEmail(){
        try {
            String email = emailField.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.empty_email));
                emailError.setVisibility(View.VISIBLE);
                focusView(emailField);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return false;
    }


    /**
     * Matches against the platform's Patterns.EMAIL_ADDRESS regex; the isEmpty guard also covers
     * null.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateFirstName(){
        try {
            // The trim makes a field holding only spaces count as empty.
            if (firstNameField.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.firstname_error));
                firstNameError.setVisibility(View.VISIBLE);
                focusView(firstNameField);
                return false;
            } else {
                firstNameError.setVisibility(View.GONE);
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return false;
    }

    private boolean validateLastName(){
        try {
            if (lastNameField.getText().toString().trim().length() < 1) {
                lastNameError.setText(getString(R.string.lastname_error));
                lastNameError.setVisibility(View.VISIBLE);
                focusView(lastNameField);
                return false;
            } else {
                lastNameError.setVisibility(View.GONE);
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return false;
    }

    /**
     * Runs three checks in order on the trimmed text. Empty text shows empty_mobile, text of nine
     * characters or fewer shows invalid_mobileno, and anything longer must then be accepted by
     * validator.isValidMobile. For example, "987654321" (9 characters) stops at the length check,
     * while "9876543210" goes on to the validator. Unlike the other validators, this one has no
     * try/catch, so its exceptions reach the caller's handler.
     */
    private boolean validateMobile(){
        if (mobileField.getText().toString().trim().length() < 1) {
            mobileError.setText(getString(R.string.empty_mobile));
            mobileError.setVisibility(View.VISIBLE);
            focusView(mobileField);
            return false;
        } else if(mobileField.getText().toString().trim().length() <= 9){
            mobileError.setText(getString(R.string.invalid_mobileno));
            mobileError.setVisibility(View.VISIBLE);
            focusView(mobileField);
            return false;
        }else if(!validator.isValidMobile(mobileField.getText().toString().trim())){
            mobileError.setText(getString(R.string.invalid_mobileno));
            mobileError.setVisibility(View.VISIBLE);
            focusView(mobileField);
            return false;
        } else {
            mobileError.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Switches the keyboard mode to always visible only when the view actually took focus. Nothing
     * here sets it back to hidden.
     */
    private void focusView(View view){
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    /**
     * Sends only when NetworkUtils reports a connection; otherwise it shows a warning dialog and
     * opens no progress dialog. The map carries the session id, the four trimmed field values and
     * the app key, and the reply comes back through callback to onResult.
     */
    private  void updateProfile(){
        try{
            if (NetworkUtils.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                queryParams.put(AppConstants.PARAM_FIRST_NAME, firstNameField.getText().toString().trim());
                queryParams.put(AppConstants.PARAM_LAST_NAME, lastNameField.getText().toString().trim());
                queryParams.put(AppConstants.PARAM_EMAIL, emailField.getText().toString().trim());
                queryParams.put(AppConstants.PARAM_MOBILE, mobileField.getText().toString().trim());
                queryParams.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);

                UpdateStatusFetcher.getInstance(getApplicationContext()).fetch(callback, AppConstants.URL_UPDATE_PROFILE, queryParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(getString(R.string.error_message)).show();
            }

        } catch (Exception e) {
            // Errors are reported, and the console log is written only when AppConstants.DEBUG is
            // set.
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            if(AppConstants.DEBUG)
                Log.e(TAG, e.toString());
        }
    }

    /**
     * Sends a login request with the stored username, password and device id, passing true as the
     * flag argument of sendLogin. Its reply also arrives in onResult. No progress dialog is shown
     * for this request.
     */
    private  void resendOtp(){
        try{
            if (NetworkUtils.instance.isConnected(context)) {
                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put(AppConstants.PARAM_USERNAME, session.getUsername());
                queryParams.put(AppConstants.PARAM_PASSWORD, session.getPassword());
                queryParams.put(AppConstants.PARAM_DEVICE_ID, session.getDeviceId());
                queryParams.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);

                LoginClient.getInstance(context).sendLogin(callback, session.getUsername(), session.getPassword() ,true, AppConstants.URL_LOGIN, queryParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(getString(R.string.error_message)).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }


    /**
     * Every reply first closes the progress dialog, then branches on type. "UPDATE" sends the
     * login request and shows the server message in a success dialog. "SUCCESS" reloads the fields
     * from the session and reports an event. "FAILED" shows an error dialog, and "ERROR" or any
     * other type shows a warning with the message.
     */
    @Override
    public void onResult(String type, String message){
        try{
            hideProgress();
           if (type.equals("UPDATE")) {
               // The request runs asynchronously, so the dialog below appears before its reply
               // arrives.
               resendOtp();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.form_OTP_title)).setContentText(message).show();
            } else if (type.equals("SUCCESS")) {
                // Setting text fires the ValidationWatchers, so each reloaded value is validated
                // again and its error label may change.
                emailField.setText(session.getEmail());
                firstNameField.setText(session.getFirstName());
                lastNameField.setText(session.getLastName());
                mobileField.setText(session.getMobile());

                // Skipped when no tracker was set in AppConstants.
                if (loginListener != null) loginListener.trackEvent(session, null,"1", "2");
            } else if (type.equals("FAILED")) {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(message).show();
            } else if (type.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(message).show();
            } else{
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(message).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guards here and in hideProgress make repeated calls harmless.
     */
    private void showProgress(){
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * After each edit, runs the matching validator only when the field has non-blank text. A blank
     * field just hides its error, so clearing a field shows no error until the update button is
     * pressed. The switch matches on the id of the view given to the constructor, so a view with
     * any other id does nothing.
     */
    class ValidationWatcher implements TextWatcher {

        private View target;

        private ValidationWatcher(View target) {
            this.target = target;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            try{
                switch (target.getId()) {
                    case R.id.FirstName:
                        if (!firstNameField.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        }else{
                            firstNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.LastName:
                        if (!lastNameField.getText().toString().trim().isEmpty()) {
                            validateLastName();
                        }else{
                            lastNameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.EmailAddress:
                        if (!emailField.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        }else{
                            emailError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.MobileNo:
                        if (!mobileField.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        }else{
                            mobileError.setVisibility(View.GONE);
                        }
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
                CrashReporter.logException(e);
            }
        }

    }

}
