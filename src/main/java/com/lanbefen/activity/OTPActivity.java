/*
 * Collects a one-time code, typed by the user or picked up from a shared receiver by a
 * once-per-second poll, and submits it with the stored credentials for verification. startPolling
 * runs a Timer on a background thread that posts each check to the main thread through a Handler.
 * When a code shows up, the check fills the field and cancels the timer. The timer is also
 * cancelled on a valid submit, on back navigation and in onDestroy. On a "SUCCESS" reply, onResult
 * uses the session's profile flags and values to open either CustomMain or ProfileActivity with
 * the profile-required extra, and finishes this screen in either case.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.lanbefen.R;

import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.DeviceIdProvider;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.OtpVerifyRequest;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OTPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = OTPActivity.class.getSimpleName();

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private TextView errorView;
    private EditText otpField;

    private SessionManager session;
    private ProgressDialog progressDialog;

    /**
     * A java.util.Timer accepts no new tasks after cancel, so once any path cancels it, polling
     * stays off for the rest of this activity's life.
     */
    private Timer timer = new Timer();
    private DeviceIdProvider validator;
    Context context;
    ResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard starts hidden; focusView switches it to
        // visible when validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_layout);
        context = this;
        callback = this;

        session = new SessionManager(getApplicationContext());
        validator = new DeviceIdProvider(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so hideProgress in onResult closes it.
        progressDialog.setCancelable(false);

        // Called before otpField is looked up. This works because each check runs as a Runnable
        // queued on the main thread, and that queue cannot run it until onCreate returns.
        startPolling();

        coordinatorLayout = findViewById(R.id.otpCoordinatorLayout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_otp));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.image_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops polling before leaving; onBackPressed cancels too.
                timer.cancel();
                onBackPressed();
            }
        });

        errorView = findViewById(R.id.OtpError);
        otpField = findViewById(R.id.OTP);

        findViewById(R.id.verify_Otp_btn).setOnClickListener(this);
        // Toolbar clicks reach onClick but match no branch there.
        findViewById(R.id.toolbar).setOnClickListener(this);
    }

    public void onClick(View view) {
         try{
             // Polling stops only when the code passes validation. An empty field leaves the timer
             // running, so a received code can still fill it in.
             if (view.getId() == R.id.verify_Otp_btn) {
                 if(validateOtp()){
                     timer.cancel();
                     submitOtp();
                 }
             }
         }catch (Exception e){
             CrashReporter.log(TAG);
             CrashReporter.logException(e);
             e.printStackTrace();
         }
    }

    /**
     * Accepts any non-blank text; only text that is empty after trimming is rejected.
     */
    private boolean validateOtp(){
        try {
            if (otpField.getText().toString().trim().length() < 1) {
                errorView.setText(getString(R.string.otp_error));
                errorView.setVisibility(View.VISIBLE);
                focusView(otpField);
                return false;
            } else {
                errorView.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    private void focusView(View view){
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the username, password, device id, trimmed code and app key. Without a connection it
     * shows a warning and sends nothing, and the timer stays cancelled from onClick.
     */
    private void submitOtp(){
        try {
            if (NetworkUtils.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Otp verification...");
                showProgress();

                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put(AppConstants.PARAM_USERNAME, session.getUsername());
                queryParams.put(AppConstants.PARAM_PASSWORD, session.getPassword());
                queryParams.put(AppConstants.PARAM_DEVICE_ID, session.getDeviceId());
                queryParams.put(AppConstants.PARAM_OTP, otpField.getText().toString().trim());
                queryParams.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);

                OtpVerifyRequest.getInstance(getApplicationContext()).send(callback, AppConstants.URL_VERIFY_OTP, queryParams);
            }else{
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title)).setContentText(getString(R.string.error_message)).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onResult(String type, String message){
        try{
            hideProgress();
                if (type.equals("SUCCESS")) {
                    // Profile routing applies only when both the check flag and the update flag
                    // are the string "true"; otherwise the user goes straight to CustomMain.
                    if(session.getProfileCheckFlag().equals("true") && session.getProfileUpdateFlag().equals("true")){
                        // When the profile is required, both the primary and secondary values must
                        // be non-empty to reach CustomMain. If either is empty, ProfileActivity
                        // opens with EXTRA_PROFILE_REQUIRED set.
                        if(session.getProfileRequiredFlag().equals("true")){
                            if(!session.getProfilePrimaryValue().equals("") && session.getProfilePrimaryValue().length() >= 1 &&
                                    session.getProfileSecondaryValue().length() >= 1 && !session.getProfileSecondaryValue().equals("")) {
                                startActivity(new Intent(OTPActivity.this, CustomMain.class));
                                finish();
                            }else {
                                Intent i = new Intent(context, ProfileActivity.class);
                                i.putExtra(AppConstants.EXTRA_PROFILE_REQUIRED, true);
                                ((Activity) context).startActivity(i);
                                // The transition is set after startActivity and finish so the fade
                                // applies to this switch.
                                finish();
                                ((Activity) context).overridePendingTransition(R.anim.fade_in_medium, R.anim.no_change);
                            }
                        }else{
                            // When the profile is not required, ProfileActivity opens only if both
                            // values are empty; if either has text, the user goes to CustomMain.
                            // For example, primary "x" with secondary "" goes to CustomMain here
                            // but to ProfileActivity in the required branch above.
                            if(session.getProfilePrimaryValue().equals("") && session.getProfilePrimaryValue().length() < 1 &&
                                    session.getProfileSecondaryValue().length() < 1 && session.getProfileSecondaryValue().equals("")) {
                                Intent i = new Intent(context, ProfileActivity.class);
                                i.putExtra(AppConstants.EXTRA_PROFILE_REQUIRED, true);
                                ((Activity) context).startActivity(i);
                                finish();
                                ((Activity) context).overridePendingTransition(R.anim.fade_in_medium, R.anim.no_change);
                            }else {
                                startActivity(new Intent(OTPActivity.this, CustomMain.class));
                                finish();
                            }
                        }
                    }else {
                        startActivity(new Intent(OTPActivity.this, CustomMain.class));
                        finish();
                    }
                }else if (type.equals("FAILED")) {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.error_title))
                            .setContentText(message).show();
                }else if (type.equals("ERROR")) {
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                            .setContentText(message).show();
                } else {
                    // Any other type shows the generic server_error string instead of the message.
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                            .setContentText(getString(R.string.server_error)).show();
                }

        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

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

    // Checks once a second for an OTP received in the background and fills it in.
    public void startPolling() {
        try{
            // Created on the main thread during onCreate, so its posts run where the views can be
            // touched, while the TimerTask itself runs on the Timer's own thread.
            final  Handler handler = new Handler();
            TimerTask doAsyncTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {

                                // Reads the code from the shared AppData.otpReceiver. A null value
                                // or the string "1" is skipped, and the next tick checks again.
                                if(AppData.otpReceiver.getOtp() != null && !AppData.otpReceiver.getOtp().equals("1")){
                                    otpField.setText(AppData.otpReceiver.getOtp());
                                    // Moves the cursor to the end of the filled-in code.
                                    otpField.setSelection(otpField.getText().length());
                                    // Cancelling from inside a posted check stops any further
                                    // ticks from being scheduled.
                                    timer.cancel();
                                }

                            } catch (Exception e) {
                                // Any error during a check stops polling for good.
                                timer.cancel();
                                CrashReporter.log(TAG);
                                CrashReporter.logException(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // Zero delay queues the first check right away, then one every 1000 ms.
            timer.schedule(doAsyncTask, 0, 1000);
        }catch (Exception e){
            timer.cancel();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        timer.cancel();
        finish();
    }

    @Override
    public void onDestroy(){
        // Cancels again in case no other path did; cancel on an already-cancelled Timer has no
        // effect.
        timer.cancel();
        super.onDestroy();
    }

}
