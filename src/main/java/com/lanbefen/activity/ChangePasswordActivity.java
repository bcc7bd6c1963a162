/*
 * Lets a signed-in user change the password. Three fields are checked live as they change and
 * again on the submit button, and then the old and confirmed new passwords go to the StatusLoader
 * singleton with this activity as ResponseListener. Two toggles switch the old and new fields
 * between masked and plain text, tracked by boolean flags. onResult hides the progress dialog; on
 * SUCCESS it clears the stored password, opens LoginActivity and finishes both this activity and
 * the one held in AppConstants.activityContext, and other results show a warning.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.lanbefen.R;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.StatusLoader;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener {

    public static final String TAG="ChangePasswordActivity";

    static {
        // Runs once when the class is first loaded, before any instance exists.
        DebugConfig.setEnabled(true);
    }

    Context context;
    private ResponseListener listener;

    private SessionManager session;

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;

    private EditText oldPasswordInput,newPasswordInput,confirmPasswordInput;
    private TextView oldPasswordError,newPasswordError,confirmPasswordError,infoText,
            oldPasswordToggle,newPasswordToggle,oldPasswordLabel,newPasswordLabel;

    private ProgressDialog progressDialog;

    /**
     * Each flag is true while its field is masked, meaning the next toggle click reveals the text.
     * Both start true, so the first click on either toggle reveals.
     */
    private boolean oldPasswordVisible=true,newPasswordVisible=true;
    /**
     * hideLabel is written to a toggle while its text is shown, and showLabel while it is masked.
     */
    private String showLabel="Show",hideLabel="Hide";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.change_password_layout);
        context=ChangePasswordActivity.this;
        listener=this;
        session=new SessionManager(context);
        progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_CHANGE_PASSWORD);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow_1));
        // The navigation arrow goes through onBackPressed, which finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinator);
        oldPasswordError=(TextView)findViewById(R.id.old_password_error);
        oldPasswordInput=(EditText)findViewById(R.id.old_password_input);
        newPasswordError=(TextView)findViewById(R.id.new_password_error);
        newPasswordInput=(EditText)findViewById(R.id.new_password_input);
        confirmPasswordError=(TextView)findViewById(R.id.confirm_password_error);
        confirmPasswordInput=(EditText)findViewById(R.id.confirm_password_input);

        // Nothing later in onCreate resets the soft input mode. If the old password field takes
        // focus, the mode stays always visible when the screen opens.
        focusView(oldPasswordInput);
        oldPasswordToggle=(TextView)findViewById(R.id.old_pwd_toggle_txt);
        oldPasswordLabel=(TextView)findViewById(R.id.old_text);
        newPasswordToggle=(TextView)findViewById(R.id.new_pwd_toggle_txt);
        newPasswordLabel=(TextView)findViewById(R.id.new_text);
        infoText=(TextView)findViewById(R.id.info_txt);
        infoText.setText(Html.fromHtml(session.getInfoHtml()));
        infoText.setSingleLine(true);
        infoText.setSelected(true);

        // The submit button uses the recharge_btn id, which is what onClick matches.
        findViewById(R.id.recharge_btn).setOnClickListener(this);
        findViewById(R.id.old_pwd_toggle).setOnClickListener(this);
        findViewById(R.id.new_pwd_toggle).setOnClickListener(this);

        oldPasswordInput.addTextChangedListener(new PasswordWatcher(oldPasswordInput));
        newPasswordInput.addTextChangedListener(new PasswordWatcher(newPasswordInput));
        confirmPasswordInput.addTextChangedListener(new PasswordWatcher(confirmPasswordInput));

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){

                case R.id.old_pwd_toggle:
                    // To reveal, the visible-password variation shows the characters. The typeface
                    // is set again after each input type change so both states stay bold, and the
                    // cursor is moved to the end of the current text.
                    if(oldPasswordVisible){
                        oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        oldPasswordInput.setTypeface(null, Typeface.BOLD);
                        oldPasswordInput.setSelection(oldPasswordInput.getText().length());
                        oldPasswordVisible=false;
                        oldPasswordToggle.setText(hideLabel);
                        oldPasswordToggle.setTextColor(Color.BLACK);
                        oldPasswordLabel.setTextColor(Color.BLACK);
                    }else{
                        // Masking again restores showLabel. The toggle and its label are dimmed to
                        // translucent black while masked and set to black while revealed.
                        oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        oldPasswordInput.setTypeface(null, Typeface.BOLD);
                        oldPasswordInput.setSelection(oldPasswordInput.getText().length());
                        oldPasswordVisible=true;
                        oldPasswordToggle.setText(showLabel);
                        oldPasswordToggle.setTextColor(Color.parseColor("#40000000"));
                        oldPasswordLabel.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                // The new password field uses the same toggle logic with its own flag and views.
                case R.id.new_pwd_toggle:
                    if(newPasswordVisible){
                        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        newPasswordInput.setTypeface(null, Typeface.BOLD);
                        newPasswordInput.setSelection(newPasswordInput.getText().length());
                        newPasswordVisible=false;
                        newPasswordToggle.setText(hideLabel);
                        newPasswordToggle.setTextColor(Color.BLACK);
                        newPasswordLabel.setTextColor(Color.BLACK);
                    }else{
                        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        newPasswordInput.setTypeface(null, Typeface.BOLD);
                        newPasswordInput.setSelection(newPasswordInput.getText().length());
                        newPasswordVisible=true;
                        newPasswordToggle.setText(showLabel);
                        newPasswordToggle.setTextColor(Color.parseColor("#40000000"));
                        newPasswordLabel.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                case R.id.recharge_btn:
                    try {
                        // The checks run old, new, then confirm and stop at the first failure, so
                        // only one field error appears per click. The new password sent is the
                        // confirm field's text, which by this point equals the new field after
                        // trimming.
                        if (validateOldPassword() && validateNewPassword()) {
                            if (validateConfirmPassword()) {
                                changePassword(oldPasswordInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(e);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(e);
        }
    }

    /**
     * Rejects only a blank old password; whether it is correct is left to the server. An exception
     * returns false.
     */
    private boolean validateOldPassword(){
        try {
            if (oldPasswordInput.getText().toString().trim().length() < 1) {
                oldPasswordError.setText(getString(R.string.old_password_error));
                oldPasswordError.setVisibility(View.VISIBLE);
                focusView(oldPasswordInput);
                return false;
            } else {
                oldPasswordError.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    /**
     * The trimmed text is checked in steps: empty fails with one message, 1 to 4 characters fail
     * with another, and 5 or more pass. For example "abcd" fails, and "  abcde " passes as abcde.
     */
    private boolean validateNewPassword(){
        try{
            if (newPasswordInput.getText().toString().trim().length() < 1) {
                newPasswordError.setText(getString(R.string.password_error_1));
                newPasswordError.setVisibility(View.VISIBLE);
                focusView(newPasswordInput);
                return false;
            } else if (newPasswordInput.getText().toString().trim().length() < 5) {
                newPasswordError.setText(getString(R.string.password_error_2));
                newPasswordError.setVisibility(View.VISIBLE);
                focusView(newPasswordInput);
                return false;
            } else {
                newPasswordError.setVisibility(View.GONE);
                // A valid new password removes the confirm field's green check, because an earlier
                // match may no longer hold. validateConfirmPassword draws it again when the two
                // fields agree.
                confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    private boolean validateConfirmPassword(){
        try {
            // The trimmed texts are compared, so an empty confirm field fails whenever the new
            // password is non-empty. On a match the green check is drawn at the field's right end.
            if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                confirmPasswordError.setText(getString(R.string.pwd_not_match));
                confirmPasswordError.setVisibility(View.VISIBLE);
                focusView(confirmPasswordInput);
                return false;
            } else {
                confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_check, 0);
                confirmPasswordError.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(e);
        }
        return false;
    }

    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The progress dialog stays up until onResult. When offline, nothing is sent and only a
     * warning is shown.
     */
    private void changePassword(String oldPassword,String newPassword){
        try{
            if(NetworkUtils.connectivity.isOnline(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_TOKEN, session.getToken());
                params.put(AppConstants.KEY_OLD_PASSWORD, oldPassword);
                params.put(AppConstants.KEY_NEW_PASSWORD, newPassword);
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.VALUE_RECHARGE);

                StatusLoader.getInstance(context).sendRequest(listener, AppConstants.CHANGE_PASSWORD_REQUEST, params);
            }else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.connection_failed_error))
                        .show();
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(e);
        }
    }

    @Override
    public void onResult(String result, String reason) {
        try{
            hideProgress();
            if(result.equals("SUCCESS")){
                // The stored password entry is overwritten with empty values before LoginActivity
                // starts. If AppConstants.activityContext is null or not an Activity, the
                // exception is caught after LoginActivity has started, and this activity stays
                // open.
                session.saveCredentials(AppConstants.KEY_PASSWORD,AppConstants.EMPTY_VALUE,AppConstants.EMPTY_VALUE);
                startActivity(new Intent(context, LoginActivity.class));
                ((Activity) AppConstants.activityContext).finish();
                finish();
            }else if(result.equals("FAILED")){
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(reason)
                        .show();
            }else if(result.equals("ERROR")){
                new AlertDialogBuilder(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(reason)
                        .show();
            }
            else{
                new AlertDialogBuilder(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.error_msg))
                        .show();
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(e);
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

    @Override
    public void onBackPressed() {
        super.finish();
    }

    /**
     * Validation happens in afterTextChanged; onTextChanged and beforeTextChanged do nothing.
     */
    class PasswordWatcher implements TextWatcher {
        private View view;

        private PasswordWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            try {
                switch (view.getId()) {
                    case R.id.old_password_input:
                        // validateOldPassword runs only on non-empty text, so from here it only
                        // clears the error. Blank fields hide their error and are left to the
                        // submit click.
                        if(!oldPasswordInput.getText().toString().trim().isEmpty())
                            validateOldPassword();
                        else
                            oldPasswordError.setVisibility(View.GONE);
                        break;
                    case R.id.new_password_input:
                        // The new password check runs on each edit, so the too-short message shows
                        // until the fifth character. Each passing check also removes the confirm
                        // field's check mark.
                        if(!newPasswordInput.getText().toString().trim().isEmpty())
                            validateNewPassword();
                        else
                            newPasswordError.setVisibility(View.GONE);
                        break;
                    case R.id.confirm_password_input:
                        // The match is checked again on every edit of this field, which adds or
                        // removes the green check as the user types. Editing the new password
                        // field does not check this one again.
                        if(!confirmPasswordInput.getText().toString().trim().isEmpty())
                            validateConfirmPassword();
                        else
                            confirmPasswordError.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.log(e);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
