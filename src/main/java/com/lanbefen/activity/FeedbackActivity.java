/*
 * Sends a feedback message under a category chosen from a spinner. The button checks the message
 * and then the category, and passes both with the API key to StatusFetcher. The reply comes back
 * to onResult through this instance as ResponseListener. The spinner listener keeps
 * selectedCategory current, and one ProgressDialog is shown before the request and dismissed when
 * the reply arrives.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.StatusFetcher;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    public static final String TAG = FeedbackActivity.class.getSimpleName();
    ResponseListener responseListener;
    Context context;
    private Spinner categorySpinner;
    /**
     * Text of the current spinner item, compared with the placeholder entry in validateCategory.
     */
    private String selectedCategory;

    private EditText messageInput;
    private ProgressDialog progressDialog;
    static {
        DebugConfig.setEnabled(true);
    }

    private Toolbar toolbar;
    private SessionManager pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_feedback);
        context = this;
        responseListener =this;
        pref = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_FEEDBACK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messageInput = findViewById(R.id.input_msg);

        categorySpinner = findViewById(R.id.spinner_category);
        // Stores the item text on every selection, so validateCategory always compares the latest
        // choice.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // On selecting a spinner item
                    selectedCategory = categorySpinner.getSelectedItem().toString();
                } catch (Exception e) {
                    CrashReporter.log(TAG);
                    CrashReporter.logException(e);

                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Replaces the dialog built earlier in onCreate. showProgress and hideProgress use this
        // second instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        findViewById(R.id.btn_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback:
                try {
                    // The message is checked before the category, so an empty message shows only
                    // its toast and no category alert.
                    if (validateMessage() && validateCategory()) {
                        submitFeedback(selectedCategory, messageInput.getText().toString().trim());
                        // The field is cleared as soon as the request is started, but not when
                        // offline, and not when the reply arrives.
                        if (NetworkUtils.Connection.isAvailable(getApplicationContext())) {
                            messageInput.setText("");
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.log(TAG);
                    CrashReporter.logException(e);

                    e.printStackTrace();

                }
                break;
        }
    }

    /**
     * An empty trimmed message shows a toast and focuses the field. An exception counts as valid.
     */
    private boolean validateMessage() {
        try {
            if (messageInput.getText().toString().trim().length() < 1) {
                Toast.makeText(context, getString(R.string.feedback_msg_tip), Toast.LENGTH_LONG).show();
                focusAndShowKeyboard(messageInput);
                return false;
            }
            return true;
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);

            e.printStackTrace();
        }
        return true;

    }



    /**
     * Rejects the spinner's placeholder text by exact match. If selectedCategory is still null,
     * the equals call throws and the catch returns false.
     */
    private boolean validateCategory() {
        try {
            if (selectedCategory.equals("Select Feedback Category")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.service_error_title)).setContentText(context.getResources().getString(R.string.invalid_category_msg)).show();
                return false;
            }
            return true;

        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);

            e.printStackTrace();

        }
        return false;
    }

    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the API key, category, message and format value. Offline it only warns, which matches
     * the network check the caller makes before clearing the field.
     */
    private void submitFeedback(String category, String message) {
        try {
            if (NetworkUtils.Connection.isAvailable(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.PARAM_KEY, pref.getApiKey());
                map.put(AppConstants.PARAM_CATEGORY, category);
                map.put(AppConstants.PARAM_MESSAGE, message);
                map.put(AppConstants.PARAM_FORMAT,AppConstants.FORMAT_VALUE);
                StatusFetcher.getInstance(getApplicationContext()).fetch(responseListener, AppConstants.FEEDBACK_URL, map);

            } else {
               new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(getString(R.string.network_error_msg)).show();
                }
            }catch(Exception e){
                CrashReporter.log(TAG);
                CrashReporter.logException(e);

                e.printStackTrace();

        }
    }

    /**
     * Every code shows the server's text; only the title and the alert style change. Progress is
     * hidden first, whatever the outcome.
     */
    @Override
    public void onResult(String code, String response) {
        try {
            hideProgress();
            if (code.equals("SUCCESS")) {
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.feedback_status_success)).setContentText(response).show();
            } else if (code.equals("FAILED")) {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(response).show();
            } else if (code.equals("ERROR")) {
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(response).show();
            } else {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(response).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);

            e.printStackTrace();

        }

    }

     /*Just show and hide progress dialog using these functions*/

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



    /**
     * Finishes the activity directly instead of deferring to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
}
