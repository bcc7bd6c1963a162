/*
 * Shows the user's KYC (identity check) status and lets them submit an Aadhaar number, an email
 * address and four cropped photos. When the screen opens, it draws the status cached in the
 * session store and then sends a login request; a "SUCCESS" reply redraws the screen from the
 * store. Tapping a photo button checks the storage and camera permissions, then opens the cropper
 * with a request code from 101 to 104. The crop result fills the matching view and bitmap field.
 * Submitting validates every input in order, Base64-encodes the photos and posts them, and an
 * "UPDATE" reply triggers a fresh status request.
 */
package com.lanbefen.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.UpdateStatusFetcher;
import unnamed.DebugConfig;
import unnamed.EmailValidator;
import unnamed.EventTracker;
import unnamed.ImageCropper;
import unnamed.ImageLoader;
import unnamed.LoginClient;
import unnamed.MessageDialog;
import unnamed.NetworkUtils;
import unnamed.ResponseListener;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import unnamed.PermissionCompat;
import android.support.v4.content.ContextCompat;
import unnamed.BaseActivity;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The activity is its own click listener for the five buttons and its own ResponseListener, so
 * replies to both the upload and the login request arrive in onResult and are told apart by their
 * tag string.
 */
public class KycActivity extends BaseActivity implements View.OnClickListener, ResponseListener {


    /**
     * Status header views, filled by applyKycState from the values cached in kycStore.
     */
    private ImageView statusIcon;
    private TextView statusText;
    private TextView remarksText;
    private TextInputLayout aadhaarLayout;
    private TextInputLayout emailLayout;
    private EditText aadhaarInput;
    private EditText emailInput;
    private ImageView photoOneView;
    private ImageView photoTwoView;
    private ImageView photoThreeView;
    private ImageView photoFourView;
    /**
     * Set to this activity in onCreate and used for resources, toasts, dialogs and permission
     * checks.
     */
    Context context;
    private static final String TAG = KycActivity.class.getSimpleName();
    /**
     * Session store that supplies the cached KYC status, remarks, Aadhaar, email and photo paths,
     * plus the session id, credentials and device details sent in requests.
     */
    private SessionManager kycStore;

    /**
     * Each bitmap stays null until its crop finishes in onActivityResult; the hasPhoto checks
     * block submission while any of the four is null, even if applyKycState has shown a stored
     * photo in the view.
     */
    private Bitmap photoOneBitmap = null, photoTwoBitmap = null, photoThreeBitmap = null, photoFourBitmap = null;
    /**
     * Built non-cancelable in onCreate, so the user cannot dismiss it while an upload is in
     * flight; onResult hides it for every reply tag.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds this activity and is passed to both network clients, so all replies come back through
     * onResult.
     */
    ResponseListener listener;
    /**
     * Taken from a shared static in AppConstants and may be null, which is why onResult checks it
     * before tracking.
     */
    EventTracker callback;
    private DeviceIdProvider requestManager;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;


    static {
        // Runs once, when the class is loaded, before any instance is created.
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches the window to always-visible when a
        // validation error moves focus to a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kyc_screen);

        // Fields are set up before any view work because applyKycState and requestKycStatus read
        // context, listener and kycStore.
        context = KycActivity.this;
        listener=this;
        callback = AppConstants.eventTracker;
        kycStore=new SessionManager(getApplicationContext());
        requestManager = new DeviceIdProvider(getApplicationContext());
        progressDialog = new ProgressDialog(KycActivity.this);
        progressDialog.setCancelable(false);

        // The coordinator layout anchors the Snackbar that onRequestPermissionsResult shows after
        // a denied permission.
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.kyc_screen_title));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The toolbar back arrow goes through onBackPressed, which simply finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        statusIcon = findViewById(R.id.status_icon);
        statusText = findViewById(R.id.status_text);
        remarksText = findViewById(R.id.remarks_text);

        aadhaarLayout = findViewById(R.id.aadhaar_edit_layout);
        aadhaarInput = findViewById(R.id.aadhaar_edit_txt);

        emailLayout = findViewById(R.id.kyc_email_edit_layout);
        emailInput = findViewById(R.id.kyc_email_edit_txt);

        photoOneView = findViewById(R.id.photo_one_image_view);
        photoTwoView = findViewById(R.id.photo_two_image_view);
        photoThreeView = findViewById(R.id.photo_three_image_view);
        photoFourView = findViewById(R.id.photo_four_image_view);

        // All five buttons share the activity as listener; onClick tells them apart by view id.
        findViewById(R.id.photo_one_button).setOnClickListener(this);
        findViewById(R.id.photo_two_button).setOnClickListener(this);
        findViewById(R.id.photo_three_button).setOnClickListener(this);
        findViewById(R.id.photo_four_button).setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);




        // Each watcher keeps the field it was built for, so one class can revalidate either field
        // as the user types.
        aadhaarInput.addTextChangedListener(new KycActivity.FieldTextWatcher(aadhaarInput));
        emailInput.addTextChangedListener(new KycActivity.FieldTextWatcher(emailInput));

       // The cached status is drawn at once so the screen is not blank, and requestKycStatus then
       // asks the server; a SUCCESS reply calls applyKycState again.
       applyKycState();
        requestKycStatus();
    }

    /**
     * Sets the header, fields, photo slots and submit button for one of four exact status strings.
     * Any other value matches no branch and leaves the layout defaults in place. A null status
     * throws inside the first equals call, and the catch block logs it.
     */
    private void applyKycState() {
        try {
            // REQUIRED leaves every input editable and only shows the cached remarks and the
            // submit button.
            if (kycStore.getKycStatus().equals("REQUIRED")) {

                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bullet_red));
                statusText.setText(context.getResources().getString(R.string.kyc_status) + " " + kycStore.getKycStatus());
                remarksText.setText(kycStore.getKycRemarks());
                findViewById(R.id.button_submit).setVisibility(View.VISIBLE);


            } else if (kycStore.getKycStatus().equals("SCREENING")) {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bullet_orange));
                statusText.setText(context.getResources().getString(R.string.kyc_status) + " " + kycStore.getKycStatus());
                statusText.setTextColor(Color.parseColor("#FF9900"));
                remarksText.setText(kycStore.getKycRemarks());

                aadhaarInput.setText(kycStore.getKycAadhaar());
                aadhaarInput.setSelection(aadhaarInput.length());
                aadhaarInput.setFocusable(false);
                aadhaarInput.setEnabled(false);
                aadhaarInput.setCursorVisible(false);
                aadhaarInput.setKeyListener(null);
                aadhaarInput.setBackgroundColor(Color.TRANSPARENT);


                emailInput.setText(kycStore.getKycEmail());
                emailInput.setFocusable(false);
                emailInput.setEnabled(false);
                emailInput.setCursorVisible(false);
                emailInput.setKeyListener(null);
                emailInput.setBackgroundColor(Color.TRANSPARENT);

                // An empty stored path skips the slot entirely, so its prompt text stays visible
                // and its button stays clickable; a non-empty path is appended to IMAGE_BASE_URL
                // and loaded into the view.
                if (kycStore.getKycPhotoOne().length() > 0) {
                    findViewById(R.id.photo_one_button).setClickable(false);
                    findViewById(R.id.photo_one_text).setVisibility(View.GONE);
                    ImageLoader.load(photoOneView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoOne(), null);
                }
                if (kycStore.getKycPhotoTwo().length() > 0) {
                    findViewById(R.id.photo_two_button).setClickable(false);
                    findViewById(R.id.photo_two_text).setVisibility(View.GONE);
                    ImageLoader.load(photoTwoView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoTwo(), null);
                }
                if (kycStore.getKycPhotoThree().length() > 0) {
                    findViewById(R.id.photo_three_button).setClickable(false);
                    findViewById(R.id.photo_three_text).setVisibility(View.GONE);
                    ImageLoader.load(photoThreeView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoThree(), null);
                }
                if (kycStore.getKycPhotoFour().length() > 0) {
                    findViewById(R.id.photo_four_button).setClickable(false);
                    findViewById(R.id.photo_four_text).setVisibility(View.GONE);
                    ImageLoader.load(photoFourView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoFour(), null);
                }
                // INVISIBLE rather than GONE keeps the button's space in the layout while it
                // cannot be pressed.
                findViewById(R.id.button_submit).setVisibility(View.INVISIBLE);
            } else if (kycStore.getKycStatus().equals("REJECTED")) {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bullet_gray));
                statusText.setText(context.getResources().getString(R.string.kyc_status) + " " + kycStore.getKycStatus());
                statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REJECTED));
                remarksText.setText(kycStore.getKycRemarks());

                // The cursor is moved to the end of the text and then hidden, so it reappears at
                // the end when the user taps to edit.
                aadhaarInput.setText(kycStore.getKycAadhaar());
                aadhaarInput.setSelection(aadhaarInput.length());
                aadhaarInput.setCursorVisible(false);

                emailInput.setText(kycStore.getKycEmail());
                emailInput.setSelection(emailInput.length());
                emailInput.setCursorVisible(false);


                // The stored photo is shown only for preview; the bitmap field stays null, so each
                // photo still has to be picked again before submit passes hasPhotoOne through
                // hasPhotoFour.
                if (kycStore.getKycPhotoOne().length() > 0) {
                    findViewById(R.id.photo_one_button).setClickable(true);
                    findViewById(R.id.photo_one_text).setVisibility(View.GONE);
                    ImageLoader.load(photoOneView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoOne(), null);
                }
                if (kycStore.getKycPhotoTwo().length() > 0) {
                    findViewById(R.id.photo_two_button).setClickable(true);
                    findViewById(R.id.photo_two_text).setVisibility(View.GONE);
                    ImageLoader.load(photoTwoView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoTwo(), null);
                }
                if (kycStore.getKycPhotoThree().length() > 0) {
                    findViewById(R.id.photo_three_button).setClickable(true);
                    findViewById(R.id.photo_three_text).setVisibility(View.GONE);
                    ImageLoader.load(photoThreeView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoThree(), null);
                }
                if (kycStore.getKycPhotoFour().length() > 0) {
                    findViewById(R.id.photo_four_button).setClickable(true);
                    findViewById(R.id.photo_four_text).setVisibility(View.GONE);
                    ImageLoader.load(photoFourView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoFour(), null);
                }
                findViewById(R.id.button_submit).setVisibility(View.VISIBLE);
            } else if (kycStore.getKycStatus().equals("APPROVED")) {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bullet_green));
                statusText.setText(context.getResources().getString(R.string.kyc_status) + " " + kycStore.getKycStatus());
                statusText.setTextColor(Color.parseColor(AppConstants.COLOR_APPROVED));
                remarksText.setText(kycStore.getKycRemarks());

                aadhaarInput.setText(kycStore.getKycAadhaar());
                aadhaarInput.setFocusable(false);
                aadhaarInput.setEnabled(false);
                aadhaarInput.setCursorVisible(false);
                aadhaarInput.setKeyListener(null);
                aadhaarInput.setBackgroundColor(Color.TRANSPARENT);


                emailInput.setText(kycStore.getKycEmail());
                emailInput.setFocusable(false);
                emailInput.setEnabled(false);
                emailInput.setCursorVisible(false);
                emailInput.setKeyListener(null);
                emailInput.setBackgroundColor(Color.TRANSPARENT);

                if (kycStore.getKycPhotoOne().length() > 0) {
                    findViewById(R.id.photo_one_button).setClickable(false);
                    findViewById(R.id.photo_one_text).setVisibility(View.GONE);
                    ImageLoader.load(photoOneView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoOne(), null);
                }
                if (kycStore.getKycPhotoTwo().length() > 0) {
                    findViewById(R.id.photo_two_button).setClickable(false);
                    findViewById(R.id.photo_two_text).setVisibility(View.GONE);
                    ImageLoader.load(photoTwoView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoTwo(), null);
                }
                if (kycStore.getKycPhotoThree().length() > 0) {
                    findViewById(R.id.photo_three_button).setClickable(false);
                    findViewById(R.id.photo_three_text).setVisibility(View.GONE);
                    ImageLoader.load(photoThreeView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoThree(), null);
                }
                if (kycStore.getKycPhotoFour().length() > 0) {
                    findViewById(R.id.photo_four_button).setClickable(false);
                    findViewById(R.id.photo_four_text).setVisibility(View.GONE);
                    ImageLoader.load(photoFourView, AppConstants.IMAGE_BASE_URL + kycStore.getKycPhotoFour(), null);
                }
                findViewById(R.id.button_submit).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception from a button action is logged to the crash reporter rather than thrown
        // back into the click dispatch.
        try {
            switch (v.getId()) {
                case R.id.photo_one_button:
                    // When a permission is missing, checkPermissions starts the system request and
                    // returns false, so the cropper is not opened and the user must tap again
                    // after granting.
                    if(checkPermissions()) {
                        ImageCropper.builder((Uri) null)
                                .setGuidelines(CropImageView.c.ON)
                                .start(this,101);
                    }
                    break;
                case R.id.photo_two_button:
                    if(checkPermissions()) {
                        ImageCropper.builder((Uri) null)
                                .setGuidelines(CropImageView.c.ON)
                                .start(this, 102);
                    }
                    break;
                case R.id.photo_three_button:
                    if(checkPermissions()) {
                        ImageCropper.builder((Uri) null)
                                .setGuidelines(CropImageView.c.ON)
                                .start(this, 103);
                    }
                    break;
                case R.id.photo_four_button:
                    if(checkPermissions()) {
                        ImageCropper.builder((Uri) null)
                                .setGuidelines(CropImageView.c.ON)
                                .start(this, 104);
                    }
                    break;
                case R.id.button_submit:
                    // The && chain stops at the first failing check, so only that check's error is
                    // shown. For example, an 11-character Aadhaar shows the valid-Aadhaar error
                    // and the email is never checked, and if all fields pass but photo two is
                    // missing, only the photo-two toast appears.
                    if (validateAadhaar() && validateEmail() && hasPhotoOne() && hasPhotoTwo() && hasPhotoThree() && hasPhotoFour()) {
                        // Both strings are trimmed here, matching the trimmed lengths the
                        // validators checked.
                        submitKyc(aadhaarInput.getText().toString().trim(), emailInput.getText().toString().trim(), photoOneBitmap, photoTwoBitmap, photoThreeBitmap, photoFourBitmap);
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
     * Checks only the trimmed length. Empty input gives the "enter Aadhaar" error, 1 to 11
     * characters give the "valid Aadhaar" error, and 12 or more pass. For example, "1234 5678
     * 9012" has 14 characters and passes. A failure also moves focus to the field.
     */
    private boolean validateAadhaar() {
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarLayout.setError(getString(R.string.alert_message_aadhaar));
            focusView(aadhaarInput);

            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarLayout.setError(getString(R.string.alert_message_valid_aadhaar));
            focusView(aadhaarInput);
            return false;
        } else {
            // Turning error display off removes both the message and the space it took under the
            // field.
            aadhaarLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Empty input and a format the EmailValidator rejects get separate messages; either failure
     * also moves focus to the field.
     */
    private boolean validateEmail() {
        if (emailInput.getText().toString().trim().length() < 1) {
            emailLayout.setError(getString(R.string.alert_message_email));
            focusView(emailInput);
            return false;
        } else if (!EmailValidator.isValidEmail(emailInput.getText().toString().trim())) {
            emailLayout.setError(getString(R.string.alert_message_valid_email));
            focusView(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Shows a long toast naming the missing photo and returns false while its bitmap is unset; the
     * other three checks work the same way for their slots.
     */
    private boolean hasPhotoOne() {
        if (photoOneBitmap == null) {
            Toast.makeText(context, getString(R.string.alert_message_photo_one), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    private boolean hasPhotoTwo() {
        if (photoTwoBitmap == null) {
            Toast.makeText(context, getString(R.string.alert_message_photo_two), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    private boolean hasPhotoThree() {
        if (photoThreeBitmap == null) {
            Toast.makeText(context, getString(R.string.alert_message_photo_three), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    private boolean hasPhotoFour() {
        if (photoFourBitmap == null) {
            Toast.makeText(context, getString(R.string.alert_message_photo_four), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Switches the keyboard to always-visible only when the view actually took focus, so a failed
     * focus request leaves the hidden mode from onCreate in place.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Posts the KYC form when the device is online; offline, it shows a warning dialog and sends
     * nothing. The progress dialog shown here stays up until onResult hides it.
     */
    private void submitKyc(String aadhaar, String email, Bitmap photo_one, Bitmap photo_two, Bitmap photo_three, Bitmap photo_four) {
        try {
            if (NetworkUtils.Connectivity.isConnected(getApplicationContext())) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                // A null bitmap encodes to an empty string, so a missing photo would be sent as an
                // empty parameter rather than left out.
                String serealStone = encodeBitmap(photo_one);
                String serealStwo = encodeBitmap(photo_two);
                String serealSthree = encodeBitmap(photo_three);
                String serealSfour = encodeBitmap(photo_four);

                // Every value is a string: the session id from the store, the trimmed inputs, the
                // four Base64 JPEG strings and the fixed domain.
                Map<String, String> dashboardParams = new HashMap<>();
                dashboardParams.put(AppConstants.PARAM_SESSION_ID, kycStore.getSessionId());
                dashboardParams.put(AppConstants.PARAM_AADHAAR, aadhaar);
                dashboardParams.put(AppConstants.PARAM_PHOTO_ONE, serealStone);
                dashboardParams.put(AppConstants.PARAM_PHOTO_TWO, serealStwo);
                dashboardParams.put(AppConstants.PARAM_PHOTO_THREE, serealSthree);
                dashboardParams.put(AppConstants.PARAM_PHOTO_FOUR, serealSfour);
                dashboardParams.put(AppConstants.PARAM_EMAIL, email);
                dashboardParams.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
                // The reply arrives later in onResult through this.listener; the upload's tag
                // decides whether the status is fetched again.
                UpdateStatusFetcher.getInstance(getApplicationContext()).fetch(this.listener, AppConstants.KYC_UPLOAD_URL, dashboardParams);
            } else {
                new MessageDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.alert_header_network))
                        .setContentText(getString(R.string.alert_message_network))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Refreshes the KYC status by sending a login request with the stored credentials and device
     * details. It does not show the progress dialog, though onResult still calls hideProgress,
     * which does nothing when the dialog is not showing.
     */
    private void requestKycStatus() {
        try {
            if (NetworkUtils.Connectivity.isConnected(context)) {
                Map<String, String> devicePartnerConfigRequest = new HashMap<>();
                devicePartnerConfigRequest.put(AppConstants.PARAM_USERNAME, kycStore.getUsername());
                devicePartnerConfigRequest.put(AppConstants.PARAM_PASSWORD, kycStore.getPassword());
                devicePartnerConfigRequest.put(AppConstants.PARAM_DEVICE_ID, kycStore.getDeviceId());
                devicePartnerConfigRequest.put(AppConstants.PARAM_DEVICE_NAME, kycStore.getDeviceName());
                devicePartnerConfigRequest.put(AppConstants.PARAM_DEVICE_VERSION, kycStore.getDeviceVersion());
                devicePartnerConfigRequest.put(AppConstants.PARAM_DOMAIN, AppConstants.DOMAIN);
                // The credentials are passed twice: as separate arguments and inside the parameter
                // map built above.
                LoginClient.getInstance(context).sendLogin(this.listener, kycStore.getUsername(), kycStore.getPassword(), true, AppConstants.LOGIN_URL, devicePartnerConfigRequest);
            } else {
                new MessageDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.alert_header_network))
                        .setContentText(getString(R.string.alert_message_network))
                        .show();
            }
        } catch (Exception ex) {
            // Unlike the other handlers, this one does not print the stack trace; it only reports
            // the failure.
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
        }
    }

    @Override
    public void onResult(String tag, String message) {
        try {
            hideProgress();
            // After an upload reply, the status is requested again so the screen can show the new
            // state, and the server's message is shown as a success dialog.
            if (tag.equals("UPDATE")) {
                requestKycStatus();
                new MessageDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.successful))
                        .setContentText(message)
                        .show();
            } else if (tag.equals("SUCCESS")) {
                // The tracker may be null because it comes from a shared static field.
                if (callback != null) callback.track(kycStore, null, "1", "2");
                // Redraws from the session store after the login reply.
                applyKycState();
            } else if (tag.equals("FAILED")) {
                new MessageDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.alert_header_network))
                        .setContentText(message)
                        .show();
            } else if (tag.equals("ERROR")) {
                new MessageDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.alert_header_network))
                        .setContentText(message)
                        .show();
            } else {
                new MessageDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.alert_header_network))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing checks make show and hide idempotent, so repeated calls do not stack or fail
     * on an already closed dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Finishes directly instead of calling the superclass method; the toolbar arrow ends up here
     * as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Returns true below Android M, where permissions are granted at install. On M and above, it
     * needs both storage read and camera. If either is missing, it shows a toast, requests both
     * together with code 1, and returns false. An exception also returns false.
     */
    private boolean checkPermissions() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.alert_permission_message), Toast.LENGTH_LONG).show();
                    // Both permissions are requested even when only one is missing, so one system
                    // prompt covers the pair; onRequestPermissionsResult handles code 1.
                    PermissionCompat.requestPermissions(KycActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.alert_permission_message), Toast.LENGTH_LONG).show();
                    PermissionCompat.requestPermissions(KycActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},1);
                    return false;
                } else {
                    return true;
                }
            } else
                return true;
        }catch(Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
        return false;
    }



    /**
     * Routes crop results by request code 101 to 104 to their photo slot. RESULT_OK shows the
     * cropped image and hides the slot's prompt, and 204 shows the crop error text. Any other
     * result code, such as a cancel, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 101) {
            // The crop result is read before the result code is checked, because both branches use
            // it.
            ImageCropper.CropResult result = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The bitmap is taken back out of the view after the URI is set, so the bitmap
                // field holds whatever the ImageView decoded from the cropped file.
                photoOneView.setImageURI(result.getUri());
                findViewById(R.id.photo_one_text).setVisibility(View.GONE);
                photoOneBitmap = ((BitmapDrawable) photoOneView.getDrawable()).getBitmap();
            } else if (resultCode == 204) {
                // The crop error's string form is appended directly to the localized message.
                Toast.makeText(this, getResources().getString(R.string.crop_error_message) + result.getError(), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 102) {

            ImageCropper.CropResult result = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                photoTwoView.setImageURI(result.getUri());
                findViewById(R.id.photo_two_text).setVisibility(View.GONE);
                photoTwoBitmap = ((BitmapDrawable) photoTwoView.getDrawable()).getBitmap();
            } else if (resultCode == 204) {
                Toast.makeText(this, getResources().getString(R.string.crop_error_message) + result.getError(), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 103) {

            ImageCropper.CropResult result = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                photoThreeView.setImageURI(result.getUri());
                findViewById(R.id.photo_three_text).setVisibility(View.GONE);
                photoThreeBitmap = ((BitmapDrawable) photoThreeView.getDrawable()).getBitmap();
            } else if (resultCode == 204) {
                Toast.makeText(this, getResources().getString(R.string.crop_error_message) + result.getError(), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 104) {

            ImageCropper.CropResult result = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                photoFourView.setImageURI(result.getUri());
                findViewById(R.id.photo_four_text).setVisibility(View.GONE);
                photoFourBitmap = ((BitmapDrawable) photoFourView.getDrawable()).getBitmap();
            } else if (resultCode == 204) {
                Toast.makeText(this, getResources().getString(R.string.crop_error_message) + result.getError(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * @param requestCode  The request code of the requested permission.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 1, used by checkPermissions, is handled here.
        if (requestCode == 1) {
            try {
                // Both permissions start as granted and are then overwritten by the actual
                // results. A permission missing from the returned arrays therefore counts as
                // granted, and an empty result set shows no Snackbar.
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // The arrays are paired by index. For example, permissions [READ_EXTERNAL_STORAGE,
                // CAMERA] with results [0, -1] mark the camera as denied (PERMISSION_GRANTED is 0,
                // PERMISSION_DENIED is -1).
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // If either permission is not granted, an indefinite Snackbar is shown. Its action
                // opens this app's system settings page, where the user can grant the permission
                // by hand; nothing reopens the cropper automatically.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(coordinatorLayout, getString(R.string.alert_permission_fail), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Show", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null)));
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 and returns it as a single-line Base64 string.
     * NO_WRAP leaves out line breaks so the value can go into a form parameter. A null bitmap or
     * any exception returns an empty string.
     */
    public String encodeBitmap(Bitmap bit) {
        try {
            if (bit != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP).toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return "";
    }

    /**
     * Revalidates the field it was built for on every change, so errors appear and clear while the
     * user types; it is an inner class because it calls the activity's validators and layouts.
     */
    class FieldTextWatcher implements TextWatcher {
        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watched view's id picks which field to revalidate; the field is read again from
            // the activity rather than from the CharSequence passed in.
            switch (view.getId()) {
                case R.id.aadhaar_edit_txt:
                    try {
                        // Clearing the field removes its error quietly, without the "required"
                        // message that validateAadhaar would show. Typing "1234" shows the
                        // valid-Aadhaar error until the twelfth character clears it.
                        if (aadhaarInput.getText().toString().trim().length() == 0) {
                            aadhaarLayout.setErrorEnabled(false);
                        } else {
                            // validateAadhaar also calls focusView on failure, so every invalid
                            // keystroke can switch the keyboard to always-visible.
                            validateAadhaar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.logException(e);
                    }
                    break;
                case R.id.kyc_email_edit_txt:
                    try {
                        // The email field follows the same rule: empty clears the error, and
                        // anything else runs the full check, including the format test.
                        if (emailInput.getText().toString().trim().length() == 0) {
                            emailLayout.setErrorEnabled(false);
                        } else {
                            validateEmail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.logException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
