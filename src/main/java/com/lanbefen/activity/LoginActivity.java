/*
 * Runs the sign-in screen. On creation it clears the cached token and sets up the session store.
 * If the device is neither registered nor verified, it locks the buttons and fetches remote
 * configuration; otherwise it asks the settings endpoint for the login status. Tapping sign-in
 * validates the fields, checks runtime permissions, stores a device key and posts the credentials.
 * Every server reply arrives in onResult, which routes to the OTP, profile or main screen or shows
 * an alert. Location detection reverse-geocodes the device position into the session address and
 * is retried after a permission grant or a return from location settings; both flows use request
 * code 1.
 */
package com.lanbefen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.support.v7.app.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppData;
import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.BaseActivity;
import android.support.v4.content.ContextCompat;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.LocationHolder;
import unnamed.LocationTracker;
import unnamed.LoginClient;
import unnamed.NetworkUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import unnamed.PermissionCompat;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.SettingsLoader;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click listener, server response listener and permission result listener, so each
 * callback below is dispatched to this one instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener, PermissionCompat.PermissionResultListener {

    /* Used to handle double back pressed exit */
    private static long lastBackPressTime;

    /**
     * Tag passed to CrashReporter.log in every catch block, so reports from this screen can be
     * told apart.
     */
    private static final String logTag = LoginActivity.class.getSimpleName();
    /**
     * Built in onCreate but only registered in onResume and removed in onPause, so broadcasts are
     * handled only while the screen is in the foreground.
     */
    private BroadcastReceiver receiver;
    private Button loginButton;
    private TextInputLayout mobileLayout, passwordLayout;
    private EditText mobileField, passwordField;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the stored user, address, verification and configuration values that almost every
     * method here reads or writes.
     */
    private SessionManager session;
    private ProgressDialog progressDialog;
    Context context;
    ResponseListener responseListener;
    private ImageView logoImage;
    private TextView locationText;
    private LocationHolder locationHolder;
    /**
     * Mirrors the remember-me checkbox and is passed to sendLogin with each login request.
     */
    private boolean rememberMe = false;
    private DeviceIdProvider deviceIdProvider;
    /**
     * Latest geocoded address; the literal "address" is the placeholder meaning no address has
     * been resolved yet.
     */
    private String address = "address";
    /**
     * Assigned only in initRemoteConfig; fetchRemoteConfig and its completion callback rely on it
     * being set first.
     */
    private FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden; requestFocusAndShowKeyboard switches the mode to
        // visible when validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        context = this;
        responseListener = this;

        // Discards any token cached from an earlier session and marks the session active before
        // any request is made.
        AppConstants.cachedToken = null;
        AppConstants.sessionActive = true;

        session = new SessionManager(getApplicationContext());
        deviceIdProvider = new DeviceIdProvider(getApplicationContext());
        // The session must be configured with the server endpoint and key before the getters used
        // further down are called.
        session.init(AppConstants.SERVER_URL, AppConstants.APP_KEY, AppConstants.APP_KEY);

        locationHolder = new LocationHolder();
        // Publishes the holder through a static field so other screens can read the same location
        // object.
        AppData.locationHolder = locationHolder;

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while a login is pending; onResult hides
        // it for every status.
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        mobileLayout = findViewById(R.id.mobile_layout);
        passwordLayout = findViewById(R.id.password_layout);

        mobileField = findViewById(R.id.mobile_number_field);
        passwordField = findViewById(R.id.password_field);
        loginButton = findViewById(R.id.btn_signin);
        logoImage = findViewById(R.id.logo_image);
        locationText = findViewById(R.id.location);

        // All three buttons route to onClick below, which switches on the view id.
        findViewById(R.id.btn_signin).setOnClickListener(this);
        findViewById(R.id.btn_forgetpassword).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);

        CheckBox rememberCheck = findViewById(R.id.remember_me_checkbox);
        // Only records the checked state; nothing is sent until the next login tap.
        rememberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rememberMe = true;
                } else {
                    rememberMe = false;
                }
            }
        });

        // Detects location only while the stored address is still the placeholder, and never in
        // DEBUG builds.
        if (session.getAddress().equals("address") && !AppConstants.DEBUG) {
            detectLocation();
        }

        try {
            // Device not yet set up: the sign-in button shows a configuration message and all
            // three buttons stay unclickable until fetchRemoteConfig re-enables them.
            if (!session.isRegistered() && !session.isVerified()) {
                loginButton.setText(getResources().getString(R.string.configuration_message));
                loginButton.setClickable(false);
                findViewById(R.id.btn_forgetpassword).setClickable(false);
                findViewById(R.id.btn_register).setClickable(false);
                initRemoteConfig();
            } else {
                // Already set up, so the settings endpoint is queried now; its reply comes back
                // through onResult.
                fetchLoginStatus();
            }

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Registration-complete broadcast: subscribes to the "global" messaging topic
                    // and logs the registration id in debug builds.
                    if (intent.getAction().equals("registrationComplete")) {
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                        logFirebaseRegId();
                    } else if (intent.getAction().equals("pushNotification")) {
                        String title = intent.getStringExtra("title");
                        String message = intent.getStringExtra("body");
                        String timestamp = intent.getStringExtra("time");

                        // A notification toast is shown only when title, body and time are all
                        // non-empty; otherwise the broadcast is ignored.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(timestamp)) {
                            Toast toast = Toast.makeText(getApplicationContext(), title + "\n" + message + "\n" + timestamp, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
                            toast.show();
                        }
                    }
                }
            };

            // Runs on both setup branches, so the registration id is logged on every launch in
            // debug builds.
            logFirebaseRegId();
            startLogoAnimation();
            startLocationTextAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag);
            CrashReporter.report(e);
        }
    }

    /**
     * Plays the logo animation once; a failure to load or start it is reported, not thrown.
     */
    private void startLogoAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation);
            logoImage.startAnimation(animation);
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the logo animation, applied to the location label.
     */
    private void startLocationTextAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.location_animation);
            locationText.startAnimation(animation);
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    private void logFirebaseRegId() {
        // Logs only when DEBUG is set, using the error level so the line stands out.
        if (AppConstants.DEBUG) Log.e(logTag, "Firebase reg id: " + session.getFirebaseRegId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered under two filters; the single unregisterReceiver call in
        // onPause removes it for both actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("pushNotification"));
        // Re-initialised on every resume, not only on the first creation.
        AppLogger.init(getApplicationContext());
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_signin :
                    // Short-circuit evaluation means the password is checked only after the mobile
                    // number passes, so at most one field error appears per tap.
                    if (validateMobile() && validatePassword()) {
                        // If any permission is missing, the request dialog opens and this tap does
                        // nothing more; the user must tap again after granting.
                        if (checkPermissions()) {
                            // The device key is the trimmed mobile number followed by the device
                            // id, e.g. "9876543210" plus the id string.
                            session.setDeviceKey(mobileField.getText().toString().trim() + deviceIdProvider.getDeviceId(context));
                            login();
                        }
                    }
                    break;
                case R.id.btn_forgetpassword :
                    startActivity(new Intent(this, ForgotActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.enter_push_left, R.anim.exit_slide_left);
                    break;
                case R.id.btn_register :
                    startActivity(new Intent(this, RegisterActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.enter_push_left, R.anim.exit_slide_left);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag);
            CrashReporter.report(e);
        }
    }

    /**
     * Classifies the trimmed mobile number by length: 0 characters gives the invalid error, 1 to 9
     * gives the length error, and 10 or more passes. For example, "12345" (5 characters) fails
     * with the length error and focuses the field. Any exception counts as invalid.
     */
    private boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.error_invalid_mobile));
                requestFocusAndShowKeyboard(mobileField);
                return false;
            } else if (mobileField.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.error_mobile_length));
                requestFocusAndShowKeyboard(mobileField);
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts any password whose trimmed length is at least 1; only an empty or all-space field is
     * rejected.
     */
    private boolean validatePassword() {
        try {
            if (passwordField.getText().toString().trim().length() < 1) {
                passwordLayout.setError(getString(R.string.error_invalid_password));
                requestFocusAndShowKeyboard(passwordField);
                return false;
            } else {
                passwordLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
            return false;
        }
    }

    private void requestFocusAndShowKeyboard(View view) {
        // The keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Needs two presses within 2000 ms to exit. Example: a press at t=0 shows the snackbar; a
        // press at t=1500 passes because 0+2000 > 1500. The time is recorded after every press,
        // and the field is static, so it is kept across instances.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.action_exit), Snackbar.LENGTH_LONG).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /*
    Function to login the user
     */
    private void login() {
        try {
            // When offline, no request is sent and only an error dialog is shown.
            if (NetworkUtils.connectivity.isOnline(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                // Fields are trimmed here as in validation; the address may still be the
                // placeholder if detection never succeeded.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, mobileField.getText().toString().trim());
                params.put(AppConstants.KEY_PASSWORD, passwordField.getText().toString().trim());
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_ADDRESS, session.getAddress());
                params.put(AppConstants.KEY_FIREBASE_ID, session.getFirebaseRegId());
                params.put(AppConstants.KEY_DEVICE_TYPE, AppConstants.PLATFORM);

                // Credentials go both as arguments and inside params; the reply is delivered to
                // onResult through responseListener.
                LoginClient.getInstance(getApplicationContext()).sendLogin(responseListener, mobileField.getText().toString().trim(), passwordField.getText().toString().trim(), rememberMe, AppConstants.LOGIN_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.network_message))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends only the device type to the settings endpoint; the result reaches onResult like a
     * login reply.
     */
    private void fetchLoginStatus() {
        try {
            if (NetworkUtils.connectivity.isOnline(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_DEVICE_TYPE, AppConstants.PLATFORM);

                SettingsLoader.getInstance(context).sendRequest(responseListener, AppConstants.SETTINGS_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.network_message))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Routes on the status string. SUCCESS goes to the main, profile or main screen depending on
     * the session flags, LOGINOTP goes to OTP entry, FAILED and ERROR show the server message, and
     * any other status shows a generic error.
     */
    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            if (status.equals("SUCCESS")) {
                // The verification flags are strings and are compared with "true"; any other value
                // counts as unverified.
                if (session.isMobileVerified().equals("true") && session.isEmailVerified().equals("true")) {
                    if (session.isProfileComplete().equals("true")) {
                        // Profile marked complete: goes to CustomMain only when both first and
                        // last name are non-empty, otherwise to ProfileActivity flagged as coming
                        // from login.
                        if ((!session.getFirstName().equals("") && (session.getFirstName().length() >= 1) && (session.getLastName().length() >= 1) && (!session.getLastName().equals("")))) {
                            Intent intent = new Intent(this, CustomMain.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                            ((Activity) context).startActivity(intent);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.enter_push_left, R.anim.exit_slide_left);
                        }
                    } else {
                        // Profile not marked complete: goes to ProfileActivity only when both
                        // names are empty; if either name is present it goes to CustomMain.
                        if (session.getFirstName().equals("") && (session.getFirstName().length() < 1) && (session.getLastName().length() < 1) && (session.getLastName().equals(""))) {
                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                            ((Activity) context).startActivity(intent);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.enter_push_left, R.anim.exit_slide_left);
                        } else {
                            Intent intent = new Intent(this, CustomMain.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    // Mobile or email not verified: goes straight to CustomMain.
                    Intent intent = new Intent(this, CustomMain.class);
                    startActivity(intent);
                    finish();
                }
            } else if (status.equals("LOGINOTP")) {
                // The server wants a one-time password, so login continues on the OTP screen and
                // this activity finishes.
                Intent intent = new Intent(this, OTPActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter_push_left, R.anim.exit_slide_left);
            } else if (status.equals("FAILED")) {
                // FAILED uses the error style and ERROR the warning style; both show the server's
                // own message.
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitle(getString(R.string.warning))
                        .setMessage(message)
                        .show();
            } else if (status.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.warning))
                        .setMessage(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.error_occurred))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The guards make repeated show or hide calls harmless, e.g. onResult after a status fetch
        // that never showed the dialog.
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
     * Below API 23 this returns true without checking. From 23 on, one missing permission out of
     * the five triggers a request for all five with request code 1 and returns false. An exception
     * also returns false.
     */
    private boolean checkPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                int phoneStateState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                int readContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                int callPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (phoneStateState != PackageManager.PERMISSION_GRANTED || readContacts != PackageManager.PERMISSION_GRANTED
                            || callPhone != PackageManager.PERMISSION_GRANTED || fineLocation != PackageManager.PERMISSION_GRANTED
                                || coarseLocation != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,  Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            try {
                // Pre-filled as granted, so a permission absent from the result arrays counts as
                // granted; the loop then overwrites each reported entry with its actual result.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // With everything granted, location is resolved only if the stored address is
                    // still the placeholder.
                    if (session.getAddress().equals("address")) {
                        detectLocation();
                    }
                } else {
                    // On a denial, an indefinite snackbar offers a Show action that opens this
                    // app's system settings page.
                    Snackbar.make(coordinatorLayout, getString(R.string.permission_necessary), Snackbar.LENGTH_INDEFINITE).setAction("Show", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                        }
                    }).show();
                }
            } catch (Exception e) {
                CrashReporter.log(logTag);
                CrashReporter.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls checkPermissions again, which may reopen the permission dialog. When offline nothing
     * happens. When the position cannot be read, the placeholder is kept and the user is sent
     * toward location settings.
     */
    private void detectLocation() {
        try {
            if (checkPermissions()) {
                LocationTracker appLocationTracker = new LocationTracker(this);
                if (NetworkUtils.connectivity.isOnline(this)) {
                    if (appLocationTracker.canDetectLocation()) {
                        address = getAddressFromLocation(this, appLocationTracker.getLatitude(), appLocationTracker.getLongitude());
                        // A placeholder result is also written back, so the session always holds
                        // either a real address or "address".
                        if (address.equals("address")) {
                            session.setAddress("address");
                        } else {
                            session.setAddress(address);
                        }
                        if (AppConstants.DEBUG) Log.e("address", address);
                    } else {
                        address = "address";
                        showLocationSettingsDialog();
                    }
                }
            }
        } catch (Exception e) {
            // A failure resets the field to the placeholder without changing the stored session
            // address.
            address = "address";
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled and offers only the settings button; that opens with request
     * code 1, so onActivityResult retries detection when the user returns.
     */
    private void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.gps_setting_title));
        alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.gps_setting_text));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1);
            }
        });
        alertDialog.show();
    }

    /**
     * Asks the Geocoder for at most one result and joins its address lines, each followed by a
     * newline. For example, lines "12 Main St" and "Springfield" give "12 Main St\nSpringfield\n".
     * If any exception is thrown, the placeholder "address" is returned.
     */
    private String getAddressFromLocation(Context context, double lat, double lng) {
        String address = "address";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    sb.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                address = sb.toString();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the location-settings dialog, so detection runs again after the user
        // returns.
        if (requestCode == 1) {
            try {
                detectLocation();
            } catch (Exception e) {
                CrashReporter.log(logTag);
                CrashReporter.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Developer mode follows the DEBUG flag, and defaults come from the values stored in the
     * session. When offline only a toast is shown, no fetch happens, and the buttons stay
     * disabled.
     */
    private void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(AppConstants.DEBUG)
                    .build();
            remoteConfig.setConfigSettings(configSettings);

            // These defaults are what getString returns if the fetch fails or has not been
            // activated yet.
            HashMap<String, Object> defaults = new HashMap<>();
            defaults.put(AppConstants.KEY_CONFIG_FIRST, session.getConfigFirst());
            defaults.put(AppConstants.KEY_CONFIG_SECOND, session.getConfigSecond());
            defaults.put(AppConstants.KEY_CONFIG_FOURTH, session.getConfigFourth());
            defaults.put(AppConstants.KEY_CONFIG_FIFTH, session.getConfigFifth());
            defaults.put(AppConstants.KEY_CONFIG_SIXTH, session.getConfigSixth());
            defaults.put(AppConstants.KEY_CONFIG_SEVENTH, session.getConfigSeventh());
            remoteConfig.setDefaults(defaults);

            if (NetworkUtils.connectivity.isOnline(context)) {
                fetchRemoteConfig();
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag);
            CrashReporter.report(e);
        }
    }

    private void fetchRemoteConfig() {
        try {
            // In developer mode the cache expiry is 0, so every fetch goes to the server instead
            // of reusing cached values.
            long cacheExpiration = AppConstants.CACHE_EXPIRATION;
            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }

            remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Fetched values are activated only on success; on failure a report is
                            // sent but the code still continues.
                            if (task.isSuccessful()) {
                                remoteConfig.activateFetched();
                            } else {
                                CrashReporter.report(new Exception(AppConstants.FETCH_FAILED_MESSAGE));
                            }

                            // Runs whether or not the fetch succeeded, copying all seven current
                            // values (fetched or default) into the session.
                            session.setConfigFirst(remoteConfig.getString(AppConstants.KEY_CONFIG_FIRST));
                            session.setConfigSecond(remoteConfig.getString(AppConstants.KEY_CONFIG_SECOND));
                            session.setConfigThird(remoteConfig.getString(AppConstants.KEY_CONFIG_THIRD));
                            session.setConfigFourth(remoteConfig.getString(AppConstants.KEY_CONFIG_FOURTH));
                            session.setConfigFifth(remoteConfig.getString(AppConstants.KEY_CONFIG_FIFTH));
                            session.setConfigSixth(remoteConfig.getString(AppConstants.KEY_CONFIG_SIXTH));
                            session.setConfigSeventh(remoteConfig.getString(AppConstants.KEY_CONFIG_SEVENTH));

                            // Login stays disabled until the fetched configuration marks the app as set up
                            if (session.isRegistered() && session.isVerified()) {
                                // Setup is confirmed, so the buttons are unlocked and the same
                                // status request as the registered path in onCreate is sent.
                                loginButton.setText(getResources().getString(R.string.action_login));
                                loginButton.setClickable(true);
                                findViewById(R.id.btn_forgetpassword).setClickable(true);
                                findViewById(R.id.btn_register).setClickable(true);
                                fetchLoginStatus();
                            } else {
                                // Setup still not confirmed: the label changes to the completed
                                // message but all three buttons stay unclickable.
                                loginButton.setText(getResources().getString(R.string.configuration_completed));
                                loginButton.setClickable(false);
                                findViewById(R.id.btn_forgetpassword).setClickable(false);
                                findViewById(R.id.btn_register).setClickable(false);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag);
            CrashReporter.report(e);
        }
    }

}
