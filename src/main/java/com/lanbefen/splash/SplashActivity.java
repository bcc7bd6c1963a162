/*
 * Shows the splash screen, loads an optional banner and the app version, then decides where the
 * user goes next. On Android 6 and later, it first requests phone-state, contacts and call
 * permissions if any is missing. The answer is handled in onRequestPermissionsResult, or in
 * onRestart after the user changes settings, and both lead to goToLogin. With permissions in
 * place, a stored session that passes several checks triggers a login through requestLoginCheck,
 * whose reply in onResult routes to the main, profile, OTP or login screen. Otherwise a SplashTask
 * fires after SPLASH_DELAY_MS and opens the login screen. The splashTimer is scheduled in onCreate
 * and cancelled by SplashTask, onBackPressed and onDestroy.
 */
package com.lanbefen.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.LoginActivity;
import com.lanbefen.activity.OTPActivity;
import com.lanbefen.activity.ProfileActivity;
import com.lanbefen.font.RobotoTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import android.support.v4.app.ActivityCompat;
import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import android.support.v4.content.ContextCompat;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import unnamed.ImageLoader;
import unnamed.LoginClient;
import unnamed.NetworkUtils;
import android.animation.ObjectAnimator;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Checks for phone permissions and other permissions
 * Checks for login mode, returning to login screen as needed if user is not logged in already
 * Displays a banner image if enabled
 */
public class SplashActivity extends BaseActivity implements ResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String LOG_TAG = SplashActivity.class.getSimpleName();
    /**
     * Set to this activity; it is cast back to Activity to finish it and to set transitions.
     */
    private Context activityContext;
    private ImageView splashImage;
    private TextView titleText;
    private CoordinatorLayout rootLayout;
    private ImageView bannerImage;
    ResponseListener responseListener;
    /**
     * Reassigned by each title fade, so only the most recent animator is held.
     */
    ObjectAnimator fadeAnimator;
    /**
     * Runs SplashTask once after the delay; it is cancelled so the task cannot open the login
     * screen after the activity has gone.
     */
    private Timer splashTimer;
    private Timer defaultTimer = new Timer();
    private SplashTask splashTask;
    private DeviceIdProvider deviceInfo;
    private SessionManager sessionStore;
    private RobotoTextView versionText;
    /**
     * Set when permissions were denied, so onRestart knows to check them again after a visit to
     * settings.
     */
    private boolean awaitingPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activityContext = this;
        responseListener = this;
        sessionStore = new SessionManager(getApplicationContext());
        deviceInfo = new DeviceIdProvider(getApplicationContext());
        rootLayout = findViewById(R.id.root_layout_splash);
        bannerImage = findViewById(R.id.banner_image_splash);
        try{
            // The banner loads only when the enabled flag is exactly "true" and the banner name is
            // non-null, non-empty and not "NO". A null enabled flag throws here; the catch reports
            // it and the banner stays unloaded.
            if(sessionStore.getBannerEnabled().equals("true") && sessionStore.getBannerName() != null && !sessionStore.getBannerName().equals("") && !sessionStore.getBannerName().equals("NO") && sessionStore.getBannerName() != null){
                // The full URL is the base URL with the stored banner name appended.
                String imageUrl = AppConstants.IMAGE_BASE_URL+sessionStore.getBannerName();
                ImageLoader.load(bannerImage,imageUrl,null);
            }
        }catch(Exception ex){
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
        try {
            splashImage = findViewById(R.id.main_splash_logo);
            titleText = findViewById(R.id.main_tab_layout_title);
            versionText = findViewById(R.id.main_splash_app_version);
            // Reads the installed version name for the label; if the lookup fails, the failure is
            // reported and the label keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(AppConstants.VERSION_PREFIX + pInfo.versionName);
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }

        // A fresh Timer and task are created on each onCreate, because a TimerTask can be
        // scheduled only once.
        splashTimer = new Timer();
        splashTask = new SplashTask();
        try {
            // The three checks request the same three permissions with request code 1 as soon as
            // any one is missing. In that case, neither the timer nor the login check is started
            // here.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Marshmallow+
                // Permission is not granted
                if (ContextCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is missing and must be requested.
                    Snackbar.make(rootLayout, getString(R.string.common_info_req_permission_phone), Snackbar.LENGTH_INDEFINITE).show();
                    // Request the permission. The result will be received in onRequestPermissionResult().
                    // Also requests access to contacts and calls
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE}, 1
                    );
                }
                // Permission is not granted
                else if (ContextCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is missing and must be requested.
                    Snackbar.make(rootLayout, getString(R.string.common_info_req_permission_phone), Snackbar.LENGTH_INDEFINITE).show();
                    // Request the permission. The result will be received in onRequestPermissionResult().
                    // Also requests access to contacts and calls
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE}, 1
                    );
                }
                // Permission is not granted
                else if (ContextCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is missing and must be requested.
                    Snackbar.make(rootLayout, getString(R.string.common_info_req_permission_phone), Snackbar.LENGTH_INDEFINITE).show();
                    // Request the permission. The result will be received in onRequestPermissionResult().
                    // Also requests access to contacts and calls
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE}, 1
                    );
                }
                // Permission has already been granted
                else {
                    // A saved session counts only when the device ID is non-null and not "0", the
                    // login mode is "login", and the session is active and registered. Otherwise
                    // the user is sent to the login screen after the delay.
                    if (sessionStore.getDeviceId() != null && !sessionStore.getDeviceId().equals("0") &&
                            sessionStore.getLoginMode() != null && sessionStore.getLoginMode().length() > 0 && sessionStore.getLoginMode().equals("login")
                            && sessionStore.isSessionActive() && sessionStore.isRegistered()) {
                        // The device ID is rebuilt as the user name followed by the device
                        // identifier before requestLoginCheck reads it into the request.
                        sessionStore.setDeviceId(sessionStore.getUserName() + deviceInfo.getDeviceIdentifier(activityContext));
                        requestLoginCheck();
                        // The animations run while the login request is pending. No timer is
                        // scheduled, so leaving the splash depends on onResult or the offline
                        // dialog.
                        playAnimations();
                    } else {
                        splashTimer.schedule(splashTask, AppConstants.SPLASH_DELAY_MS);
                        playIntro();
                    }
                }
            } else {
                // Pre Marshmallow
                if (sessionStore.getDeviceId() != null && !sessionStore.getDeviceId().equals("0") &&
                        sessionStore.getLoginMode() != null && sessionStore.getLoginMode().length() > 0 && sessionStore.getLoginMode().equals("login")
                        && sessionStore.isSessionActive() && sessionStore.isRegistered()) {
                    // Same session routing as the permitted branch above, for versions without
                    // runtime permissions.
                    sessionStore.setDeviceId(sessionStore.getUserName() + deviceInfo.getDeviceIdentifier(activityContext));
                    requestLoginCheck();
                    playAnimations();
                } else {
                    splashTimer.schedule(splashTask, AppConstants.SPLASH_DELAY_MS);
                    playIntro();
                }
            }
        } catch (Exception ex) {
            // Any exception during the checks falls back to the timed route to the login screen.
            splashTimer.schedule(splashTask, AppConstants.SPLASH_DELAY_MS);
            playIntro();
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Zooms the logo and fades in the title; each step catches its own exception, so one failing
     * does not stop the other.
     */
    private void playIntro() {
        try {
            animateLogo();
            fadeInTitle();
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    private void animateLogo() {
        try {
            Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            splashImage.startAnimation(zoomInAnim);
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    private void fadeInTitle() {
        try {
            // Alpha goes from 0 to 1 over 800 ms, starting 100 ms after start is called.
            fadeAnimator = ObjectAnimator.ofFloat(titleText, "alpha", new float[]{0.0f, 1.0f});
            fadeAnimator.setDuration(800L);
            fadeAnimator.setStartDelay(100L);
            fadeAnimator.start();
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same zoom and fade as playIntro, on the saved-session path.
     */
    private void playAnimations() {
        try {
            animateLogoAgain();
            fadeInTitleAgain();
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    private void animateLogoAgain() {
        try {
            Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            splashImage.startAnimation(zoomInAnim);
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    private void fadeInTitleAgain() {
        try {
            fadeAnimator = ObjectAnimator.ofFloat(titleText, "alpha", new float[]{0.0f, 1.0f});
            fadeAnimator.setDuration(800L);
            fadeAnimator.setStartDelay(100L);
            fadeAnimator.start();
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending SplashTask from calling goToLogin on a destroyed
        // activity.
        splashTimer.cancel();
        defaultTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only after a denial, and only when all three permissions are now granted, does returning
        // to this activity move on to the login screen; otherwise nothing happens here.
        if (awaitingPermissions && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            awaitingPermissions = false;
            goToLogin();
        }
    }

    /**
     * Launch LoginActivity
     */
    public void goToLogin() {
        // Finishes the splash so that going back from the login screen does not return here; the
        // transition override runs after finish.
        try {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            ((Activity) activityContext).finish();
            ((Activity) activityContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the timer so the queued SplashTask cannot open the login screen after the back
        // press.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        finish();
    }

    /**
     * Runs on the Timer's background thread, so it switches to the UI thread before starting an
     * activity. Cancelling the timer ends that thread after this single run.
     */
    class SplashTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    splashTimer.cancel();
                    goToLogin();
                }
            });
        }
    }

    /**
     * When online, sends the stored user name, password, device ID and app version as a login
     * request with this activity as listener. When offline, shows a warning whose callback
     * dismisses it and opens the login screen.
     */
    private void requestLoginCheck() {
        try {
            if (NetworkUtils.connectivity.isOnline(getApplicationContext())) {
                Map<String, String> reqParams = new HashMap<String, String>();
                reqParams.put(AppConstants.KEY_USER_NAME, sessionStore.getUserName());
                reqParams.put(AppConstants.KEY_PASSWORD, sessionStore.getPassword());
                reqParams.put(AppConstants.KEY_DEVICE_ID, sessionStore.getDeviceId());
                reqParams.put(AppConstants.KEY_APP_VERSION, sessionStore.getAppVersion());
                reqParams.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                LoginClient.getInstance(getApplicationContext()).sendLogin(responseListener, sessionStore.getUserName(), sessionStore.getPassword(), true, AppConstants.LOGIN_ENDPOINT, reqParams);
            } else {
                new AlertDialogBuilder(activityContext, SweetAlertDialog.WARNING_TYPE).setTitle(getString(R.string.common_error_oops)).setMessage(getString(R.string.network_error))
                        .setCallback(new AlertDialogBuilder.DialogCallback() {
                            @Override
                            public void onAction(AlertDialogBuilder dialog) {
                                dialog.dismiss();
                                goToLogin();
                            }
                        }).show();
            }
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseType, String message) {
        try {
            if (responseType.equals("SUCCESS")) {
                // When the profile or address flag is not exactly "true", the user goes straight
                // to the main screen; only when both are "true" do the photo flag and the names
                // decide.
                if (sessionStore.getProfileSaved().equals("true") && sessionStore.getAddressSaved().equals("true")) {
                    if (sessionStore.getPhotoSaved().equals("true")) {
                        // With the photo saved, both names must be non-empty to reach the main
                        // screen; an empty first or last name opens the profile screen, marked as
                        // coming from the splash.
                        if (!sessionStore.getFirstName().equals("") && sessionStore.getFirstName().length() >= 1
                                && sessionStore.getLastName().length() >= 1 && !sessionStore.getLastName().equals("")) {
                            startActivity(new Intent(SplashActivity.this, CustomMain.class));
                            finish();
                        } else {
                            Intent profileIntent = new Intent(activityContext, ProfileActivity.class);
                            profileIntent.putExtra(AppConstants.EXTRA_FROM_SPLASH, true);
                            ((Activity) activityContext).startActivity(profileIntent);
                            finish();
                            ((Activity) activityContext).overridePendingTransition(R.anim.fade_in, R.anim.right_out);
                        }
                    } else {
                        // Without a saved photo, the profile screen opens only when both names are
                        // empty. For example, first name "A" with an empty last name fails the
                        // first test and goes to the main screen.
                        if (sessionStore.getFirstName().equals("") && sessionStore.getFirstName().length() < 1
                                && sessionStore.getLastName().length() < 1 && sessionStore.getLastName().equals("")) {
                            Intent profileIntent = new Intent(activityContext, ProfileActivity.class);
                            profileIntent.putExtra(AppConstants.EXTRA_FROM_SPLASH, true);
                            ((Activity) activityContext).startActivity(profileIntent);
                            finish();
                            ((Activity) activityContext).overridePendingTransition(R.anim.fade_in, R.anim.right_out);
                        } else {
                            startActivity(new Intent(SplashActivity.this, CustomMain.class));
                            finish();
                        }
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, CustomMain.class));
                    finish();
                }
            } else if (responseType.equals("LOGINOTP")) {
                startActivity(new Intent(SplashActivity.this, OTPActivity.class));
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            } else if (responseType.equals("FAILED")) {
                goToLogin();
            } else if (responseType.equals("ERROR")) {
                goToLogin();
            }
        } catch (Exception ex) {
            CrashReporter.report(LOG_TAG);
            CrashReporter.report(ex);
            ex.printStackTrace();
            goToLogin();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code used in onCreate; other codes are ignored.
        if (requestCode == 1) {
            try {
                // Each permission starts as granted, so one missing from the result arrays counts
                // as granted. For example, empty arrays from an interrupted request lead straight
                // to goToLogin.
                Map<String, Integer> receivedValuesHashMap = new HashMap<String, Integer>();
                receivedValuesHashMap.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                receivedValuesHashMap.put(android.Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                receivedValuesHashMap.put(android.Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    // Expects grantResults to have an entry for every index of permissions; each
                    // real result overwrites its default.
                    receivedValuesHashMap.put(permissions[i], grantResults[i]);
                }
                // Example: for permissions phone state, contacts and call with results 0, -1, 0,
                // contacts is denied (-1), so the else branch runs.
                if (receivedValuesHashMap.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        receivedValuesHashMap.get(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && receivedValuesHashMap.get(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Permission required has been granted.
                    goToLogin();
                } else {
                    // Lets onRestart move on once the user grants everything from the settings
                    // screen.
                    awaitingPermissions = true;
                    // Permission denied: display a Snackbar with a button that opens the app settings.
                    Snackbar.make(rootLayout, getString(R.string.common_error_permissions_required), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Show", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Build intent that displays the App settings screen.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI makes the settings screen open on this app's
                                    // own details page.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).show();
                }
            } catch (Exception ex) {
                CrashReporter.report(LOG_TAG);
                CrashReporter.report(ex);
                ex.printStackTrace();
            }
        }
    }
}
