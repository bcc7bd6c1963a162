/*
 * Shows the signed-in user's profile and lets them edit and resubmit it. Stored values from
 * SessionManager fill the fields, fields flagged read-only are locked, and TextWatchers
 * re-validate input as the user types. Tapping the right-hand icon of a valid phone number opens a
 * camera or gallery chooser, and the returned image is kept as photo1Bitmap or photo2Bitmap. Save
 * validates a set of fields that depends on which numbers are editable and on the upload mode,
 * then sends the text and the JPEG/Base64 photos through UpdateStatusFetcher. Every server reply,
 * for both the update and the profile fetch done through LoginClient, arrives in onResult, which
 * refreshes the views or shows a dialog.
 */
package com.lanbefen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.DebugConfig;
import unnamed.DeviceIdProvider;
import unnamed.EventTracker;
import unnamed.ImageLoader;
import unnamed.LoginClient;
import unnamed.NetworkUtils;
import unnamed.PermissionCompat;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.UpdateStatusFetcher;
import unnamed.ValidationUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click listener and as the ResponseListener handed to both network clients, so
 * all server replies come back to onResult on this instance.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used as the tag for crash reports and debug log lines throughout the class.
     */
    private static final String logTag = ProfileActivity.class.getSimpleName();
    Context context;
    /**
     * Holds this same activity, set in onCreate, and is the listener passed to UpdateStatusFetcher
     * and LoginClient.
     */
    ResponseListener callback;
    /**
     * Copied from AppConstants.eventTracker in onCreate and may be null, which onResult checks
     * before tracking.
     */
    EventTracker listener;
    private SessionManager preferences;
    private ProgressDialog progressDialog;
    private TextView labelPrimary;
    private TextView labelSecondary;
    /**
     * Together with altMobileReadOnlyAlt, a disabled box with no cursor that only displays the
     * stored username.
     */
    private EditText mobileReadOnly;
    private EditText altMobileReadOnlyAlt;
    private EditText emailInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText idNumberInput;
    private EditText mobileEdit;
    private EditText altMobileEdit;
    private EditText addressEdit;
    private TextView emailError;
    private TextView lastNameError;
    private TextView firstNameError;
    private TextView idNumberError;
    private TextInputLayout mobileLayout;
    private TextInputLayout altMobileLayout;
    private TextInputLayout extraLayout;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Used only by validateIdNumber, and only for entries longer than nine characters.
     */
    private DeviceIdProvider idValidator;
    /**
     * Read from the launching intent. When false, the profile is fetched on open and the skip
     * button is hidden. When true, a SUCCESS reply moves on to CustomMain and an UPDATE reply
     * shows no success dialog.
     */
    private boolean returnToHome = false;
    private ImageView previewImage;
    /**
     * Image attached to the primary number, set by onActivityResult for request code 101 and
     * scaled to 700x500. It stays null until a pick succeeds, validatePhoto1 requires it to be
     * non-null, and encodeBitmap turns null into an empty string when saving.
     */
    private Bitmap photo1Bitmap = null;
    private Bitmap photo2Bitmap = null;
    /**
     * File URI that the camera app is asked to write into. buildImagePickerIntent replaces it on
     * every call, and it is saved and restored with the instance state so that a capture result
     * can still find the file if the activity is recreated meanwhile.
     */
    private Uri photoUri;
    private TextView photo1Status;
    private TextView photo2Status;
    private TextView skipButton;

    static {
        // Runs once, when the class is first loaded, before any instance of the activity exists.
        DebugConfig.init(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on open. focusView switches the window to always-visible once
        // it moves focus to an invalid field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_profile);

        context = this;
        callback = this;
        listener = AppConstants.eventTracker;

        preferences = new SessionManager(getApplicationContext());
        idValidator = new DeviceIdProvider(getApplicationContext());
        // The progress dialog cannot be cancelled by the user. It is shown by submitProfile and
        // closed by hideProgress at the start of onResult.
        progressDialog = new ProgressDialog(ProfileActivity.this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.view_toolbar);
        toolbar.setTitle(getString(R.string.my_profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mobileLayout = findViewById(R.id.mobile_layout);
        altMobileLayout = findViewById(R.id.alt_mobile_layout);
        extraLayout = findViewById(R.id.extra_layout);

        labelPrimary = findViewById(R.id.label_primary);
        labelSecondary = findViewById(R.id.label_secondary);
        emailError = findViewById(R.id.email_error);
        firstNameError = findViewById(R.id.firstname_error);
        lastNameError = findViewById(R.id.last_name_error);
        idNumberError = findViewById(R.id.id_number_error);
        mobileEdit = findViewById(R.id.mobile_edit);
        altMobileEdit = findViewById(R.id.alt_mobile_edit);
        addressEdit = findViewById(R.id.address_edit);
        photo1Status = findViewById(R.id.photo1_status);
        photo2Status = findViewById(R.id.photo2_status);

        skipButton = findViewById(R.id.btn_skip);
        // Only the exact string "true" shows the button. Any other stored value hides it, and it
        // is hidden again below whenever returnToHome is false.
        if(preferences.getSkipAllowed().equals("true")) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        mobileEdit.setText(preferences.getMobile());
        // Places the cursor after the loaded text rather than at the start.
        mobileEdit.setSelection(mobileEdit.getText().length());
        // A read-only number is disabled and gets the warning icon, and its photo status is shown
        // only when the stored server photo path is longer than one character. An editable number
        // keeps input enabled, and its status reflects a locally picked bitmap, which is still
        // null during a fresh onCreate.
        if (preferences.isMobileReadOnly().equals("true")) {
            mobileEdit.setFocusableInTouchMode(false);
            mobileEdit.setClickable(false);
            mobileEdit.setEnabled(false);
            mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_b_16, 0);
            if(preferences.getPhoto1Url().length() > 1) {
                photo1Status.setVisibility(View.VISIBLE);
            } else {
                photo1Status.setVisibility(View.INVISIBLE);
            }
        } else {
            mobileEdit.setFocusableInTouchMode(true);
            mobileEdit.setClickable(true);
            mobileEdit.setEnabled(true);
            if(photo1Bitmap != null) {
                photo1Status.setVisibility(View.VISIBLE);
            } else {
                photo1Status.setVisibility(View.INVISIBLE);
            }
            // The icon is based on the stored value only. Exactly 12 characters gets the valid
            // icon, while 11 or 13 get the invalid one, which matches the 12-character minimum in
            // validateMobile.
            if (preferences.getMobile().length() == 12) {
                mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid_b, 0);
            } else {
                mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
            }
        }

        altMobileEdit.setText(preferences.getAltMobile());
        altMobileEdit.setSelection(altMobileEdit.getText().length());
        // Same locking rules as the primary number, using the second photo path and photo2Status.
        if (preferences.isAltMobileReadOnly().equals("true")) {
            altMobileEdit.setFocusableInTouchMode(false);
            altMobileEdit.setClickable(false);
            altMobileEdit.setEnabled(false);
            altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_b_16, 0);
            if(preferences.getPhoto2Url().length() > 1) {
                photo2Status.setVisibility(View.VISIBLE);
            } else {
                photo2Status.setVisibility(View.INVISIBLE);
            }
        } else {
            altMobileEdit.setFocusableInTouchMode(true);
            altMobileEdit.setClickable(true);
            altMobileEdit.setEnabled(true);
            if(photo2Bitmap != null) {
                photo2Status.setVisibility(View.VISIBLE);
            } else {
                photo2Status.setVisibility(View.INVISIBLE);
            }
            // The alternate number gets the valid icon only at exactly 10 stored characters.
            // validateAltMobile itself has no length check.
            if (preferences.getAltMobile().length() == 10) {
                altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid_b, 0);
            } else {
                altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
            }
        }

        addressEdit.setText(preferences.getAddress());
        addressEdit.setSelection(addressEdit.getText().length());
        // An editable address always starts with the invalid icon. No watcher is attached to this
        // field, so the icon does not change while the user types.
        if (preferences.isAddressReadOnly().equals("true")) {
            addressEdit.setFocusableInTouchMode(false);
            addressEdit.setClickable(false);
            addressEdit.setEnabled(false);
            addressEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_b_16, 0);
        } else {
            addressEdit.setFocusableInTouchMode(true);
            addressEdit.setClickable(true);
            addressEdit.setEnabled(true);
            addressEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
        }

        // Both read-only boxes below display the username, not the stored mobile numbers.
        mobileReadOnly = findViewById(R.id.mobile_readonly_edit);
        mobileReadOnly.setEnabled(false);
        mobileReadOnly.setCursorVisible(false);
        mobileReadOnly.setText(preferences.getUsername());

        altMobileReadOnlyAlt = findViewById(R.id.alt_mobile_readonly_edit_alt);
        altMobileReadOnlyAlt.setCursorVisible(false);
        altMobileReadOnlyAlt.setEnabled(false);
        altMobileReadOnlyAlt.setText(preferences.getUsername());

        emailInput = findViewById(R.id.email_edit);
        emailInput.setText(preferences.getEmail());

        firstNameInput = findViewById(R.id.first_name_edit);
        firstNameInput.setText(preferences.getFirstName());

        lastNameInput = findViewById(R.id.last_name_edit);
        lastNameInput.setText(preferences.getLastName());

        idNumberInput = findViewById(R.id.id_number_edit);
        idNumberInput.setText(preferences.getIdNumber());

        // Watchers are attached only after setText has filled the fields, so loading stored values
        // does not trigger validation errors or focus changes.
        mobileEdit.addTextChangedListener(new FieldWatcher(mobileEdit));
        altMobileEdit.addTextChangedListener(new FieldWatcher(altMobileEdit));

        try {
            // The extras decide returnToHome. Without a bundle it keeps its default of false.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                returnToHome = (boolean) bundle.get(AppConstants.KEY_RETURN_TO_HOME);
            }
            // When not returning home, the current profile is requested from the server, and the
            // skip button is hidden regardless of the stored skip setting.
            if (!returnToHome) {
                fetchProfile();
                skipButton.setVisibility(View.GONE);
            }
            // A tap on the right-hand drawable of a valid number opens the photo picker
            mobileEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // right-hand icon. A release counts as an icon tap when its raw X is at least
                    // the field's right edge minus the icon width. For example, with a right edge
                    // of 1000 and a 48-pixel icon, that means X of 952 or more.
                    int drawableRight = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (mobileEdit.getRight() - mobileEdit.getCompoundDrawables()[drawableRight].getBounds().width())) {
                            // The number must pass validateMobile first. If it fails, the error is
                            // shown and the touch falls through to normal text handling.
                            if(validateMobile()) {
                                // When permissions are still missing, checkStoragePermissions
                                // requests them and returns false, so the user has to tap again
                                // after granting.
                                if(checkStoragePermissions()) {
                                    // With a camera, a chooser offers both gallery and capture
                                    // apps. Without one, only the gallery is offered. Request code
                                    // 101 routes the result into photo1Bitmap.
                                    if(hasCamera()) {
                                        startActivityForResult(buildImagePickerIntent(ProfileActivity.this), 101);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, 101);
                                    }
                                }
                                // The tap is consumed whenever the number is valid, even if no
                                // picker was started because a permission request is pending.
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            // Mirrors the primary-number handler, gated by validateAltMobile and using request
            // code 102 so the result fills photo2Bitmap.
            altMobileEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int drawableRight = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (altMobileEdit.getRight() - altMobileEdit.getCompoundDrawables()[drawableRight].getBounds().width())) {
                            if(validateAltMobile()) {
                                if(checkStoragePermissions()) {
                                    if(hasCamera()) {
                                        startActivityForResult(buildImagePickerIntent(ProfileActivity.this), 102);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, 102);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(logTag);
            CrashReporter.report(e);
        }

        // The photo status views act as buttons that preview the attached or stored image.
        findViewById(R.id.photo1_status).setOnClickListener(this);
        findViewById(R.id.photo2_status).setOnClickListener(this);
        // Name, email and ID watchers are also attached after their fields were filled, for the
        // same reason as the phone watchers.
        firstNameInput.addTextChangedListener(new FieldWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new FieldWatcher(lastNameInput));
        emailInput.addTextChangedListener(new FieldWatcher(emailInput));
        idNumberInput.addTextChangedListener(new FieldWatcher(idNumberInput));
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_save:
                    // Which fields are validated depends on which numbers are still editable and on the upload mode
                    if (mobileEdit.isClickable() && mobileEdit.isEnabled() && mobileEdit.isFocusableInTouchMode()) {
                        if (altMobileEdit.isClickable() && altMobileEdit.isEnabled() && altMobileEdit.isFocusableInTouchMode()) {
                            // In upload mode "true", both numbers, both photos and the four text
                            // fields must all pass.
                            if (preferences.getUploadMode().equals("true")) {
                                // The && chain stops at the first failing check, so only that
                                // field shows its error and receives focus.
                                if (validateMobile() && validatePhoto1() && validateAltMobile() && validatePhoto2() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                    submitProfile(photo1Bitmap, photo2Bitmap);;
                                }
                            } else if(preferences.getUploadMode().equals("false")) {
                                if(mobileEdit.getText().toString().trim().length() > 0) {
                                    if(altMobileEdit.getText().toString().trim().length() > 0) {
                                        if (validateMobile() && validatePhoto1() && validateAltMobile() && validatePhoto2() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                            submitProfile(photo1Bitmap, photo2Bitmap);;
                                        }
                                    } else {
                                        if (validateMobile() && validatePhoto1() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                            submitProfile(photo1Bitmap, photo2Bitmap);;
                                        }
                                    }
                                } else if(altMobileEdit.getText().toString().trim().length() > 0) {
                                    if(validateAltMobile() && validatePhoto2() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                        submitProfile(photo1Bitmap, photo2Bitmap);;
                                    }
                                } else {
                                    if (validateMobile() && validatePhoto1() && validateAltMobile() && validatePhoto2() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                        submitProfile(photo1Bitmap, photo2Bitmap);;
                                    }
                                }
                            } else {
                                if (validateMobile() && validatePhoto1() && validateAltMobile() && validatePhoto2() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                    submitProfile(photo1Bitmap, photo2Bitmap);;
                                }
                            }
                        } else {
                            if (preferences.getUploadMode().equals("true")) {
                                if (validateMobile() && validatePhoto1() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                    submitProfile(photo1Bitmap, photo2Bitmap);;
                                }
                            } else {
                                if (validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                    submitProfile(photo1Bitmap, photo2Bitmap);;
                                }
                            }
                        }
                    } else if (altMobileEdit.isClickable() && altMobileEdit.isEnabled() && altMobileEdit.isFocusableInTouchMode()) {
                        if (preferences.getUploadMode().equals("true")) {
                            if (validateAltMobile() && validatePhoto2() && validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                submitProfile(photo1Bitmap, photo2Bitmap);;
                            }
                        } else {
                            if (validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                                submitProfile(photo1Bitmap, photo2Bitmap);;
                            }
                        }
                    } else {
                        if (validateFirstName() && validateLastName() && validateEmail() && validateIdNumber()) {
                            submitProfile(photo1Bitmap, photo2Bitmap);;
                        }
                    }
                    break;

                case R.id.photo1_status:
                    // A freshly picked bitmap is preferred. Otherwise the stored server path is
                    // appended to IMAGE_BASE_URL and loaded remotely.
                    if(photo1Bitmap != null) {
                        showPhotoPreview(photo1Bitmap);
                    } else {
                        showUrlPreview(AppConstants.IMAGE_BASE_URL + preferences.getPhoto1Url());
                    }
                    break;

                case R.id.photo2_status:
                    if(photo2Bitmap != null) {
                        showPhotoPreview(photo2Bitmap);
                    } else {
                        showUrlPreview(AppConstants.IMAGE_BASE_URL + preferences.getPhoto2Url());
                    }
                    break;

                // Skipping opens CustomMain and finishes this screen, so Back from there will not
                // return here.
                case R.id.btn_skip:
                    Intent i = new Intent(ProfileActivity.this, CustomMain.class);
                    startActivity(i);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(logTag);
            CrashReporter.report(e);
        }
    }

    /**
     * One instance is attached to each watched field. onTextChanged switches on that field's id to
     * give live feedback, and the before and after callbacks do nothing.
     */
    class FieldWatcher implements TextWatcher {
        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (view.getId()) {
                case R.id.mobile_edit:
                    try {
                        // Clearing the mobile field removes its error instead of flagging it as
                        // empty.
                        if (mobileEdit.getText().toString().trim().length() == 0) {
                            mobileLayout.setErrorEnabled(false);
                        } else {
                            // An error left on an empty alternate field, for example from a failed
                            // save, is cleared once the user starts typing a mobile number.
                            if (altMobileEdit.getText().toString().trim().length() == 0) {
                                altMobileLayout.setErrorEnabled(false);
                            }
                            // validateMobile sets or clears the error itself. The valid icon is
                            // shown only when the field is also editable, and a locked field gets
                            // the invalid icon even when its number passes.
                            if (validateMobile()) {
                                if (mobileEdit.isClickable() && mobileEdit.isEnabled() && mobileEdit.isFocusableInTouchMode()) {
                                    mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid_b, 0);
                                } else {
                                    mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                                }
                            } else {
                                mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                    break;

                case R.id.alt_mobile_edit:
                    try {
                        // Same rules as the mobile case, with the roles of the two fields swapped.
                        if (altMobileEdit.getText().toString().trim().length() == 0) {
                            altMobileLayout.setErrorEnabled(false);
                        } else {
                            if (mobileEdit.getText().toString().trim().length() == 0) {
                                mobileLayout.setErrorEnabled(false);
                            }
                            if (validateAltMobile()) {
                                if (altMobileEdit.isClickable() && altMobileEdit.isEnabled() && altMobileEdit.isFocusableInTouchMode()) {
                                    altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid_b, 0);
                                } else {
                                    altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                                }
                            } else {
                                altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                    break;

                case R.id.first_name_edit:
                    // Because the trimmed text is non-empty here, validateFirstName always passes,
                    // so typing only ever hides an earlier error.
                    if (!firstNameInput.getText().toString().trim().isEmpty()) {
                        validateFirstName();
                    } else {
                        firstNameError.setVisibility(View.GONE);
                    }
                    break;

                case R.id.last_name_edit:
                    // As with the first name, non-empty input always passes, so this branch only
                    // clears the error.
                    if (!lastNameInput.getText().toString().trim().isEmpty()) {
                        validateLastName();
                    } else {
                        lastNameError.setVisibility(View.GONE);
                    }
                    break;

                case R.id.email_edit:
                    // Unlike the names, a non-empty email can still fail the address pattern and
                    // show its error while the user types.
                    if (!emailInput.getText().toString().trim().isEmpty()) {
                        validateEmail();
                    } else {
                        emailError.setVisibility(View.GONE);
                    }
                    break;

                case R.id.id_number_edit:
                    // A non-empty ID still fails until it is longer than nine characters and
                    // accepted by idValidator.
                    if (!idNumberInput.getText().toString().trim().isEmpty()) {
                        validateIdNumber();
                    } else {
                        idNumberError.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * The missing-photo error is shown on the mobile field's layout, since the photo is attached
     * through that field's icon.
     */
    private boolean validatePhoto1() {
        if (photo1Bitmap == null) {
            mobileLayout.setError(getString(R.string.invalid_photo_1));
            focusView(mobileEdit);
            return false;
        } else {
            mobileLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Three checks run in order: not empty, accepted by ValidationUtils.isValidMobile, and at
     * least 12 characters after trimming. An 11-character entry therefore fails the last check
     * even if the format check passes.
     */
    private boolean validateMobile() {
        if (!(mobileEdit.getText().toString().trim().length() >= 1)) {
            mobileLayout.setError(getString(R.string.invalid_mobile));
            focusView(mobileEdit);
            return false;
        } else {
            if(!ValidationUtils.isValidMobile(mobileEdit.getText().toString().trim())) {
                mobileLayout.setError(getString(R.string.invalid_alt_number));
                focusView(mobileEdit);
                return false;
            }

            if (!(mobileEdit.getText().toString().trim().length() >= 12)) {
                mobileLayout.setError(getString(R.string.invalid_alt_number));
                focusView(mobileEdit);
                return false;
            }
        }
        // Disabling the error clears its message and removes the space the layout reserved for it.
        mobileLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The missing-photo error appears on the alternate number's layout, mirroring validatePhoto1.
     */
    private boolean validatePhoto2() {
        if (photo2Bitmap == null) {
            altMobileLayout.setError(getString(R.string.invalid_photo_2));
            focusView(altMobileEdit);
            return false;
        } else {
            altMobileLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only two checks apply: not empty, and accepted by ValidationUtils.isValidAltMobile. There is
     * no length requirement here.
     */
    private boolean validateAltMobile() {
        if (!(altMobileEdit.getText().toString().trim().length() >= 1)) {
            altMobileLayout.setError(getString(R.string.invalid_alt_mobile));
            focusView(altMobileEdit);
            return false;
        } else {
            if(!ValidationUtils.isValidAltMobile(altMobileEdit.getText().toString().trim())) {
                altMobileLayout.setError(getString(R.string.invalid_numbers));
                focusView(altMobileEdit);
                return false;
            }
        }
        altMobileLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The trimmed email must be non-empty and match the platform email pattern. Any exception is
     * reported and counted as invalid.
     */
    private boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.email_invalid));
                emailError.setVisibility(View.VISIBLE);
                focusView(emailInput);
                return false;
            } else {
                emailError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty accepts null, so a null address returns false before the pattern is used.
     * matches() requires the whole string to fit the pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any non-blank first name passes. Exceptions are reported and counted as invalid.
     */
    private boolean validateFirstName() {
        try {
            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.firstname_invalid));
                firstNameError.setVisibility(View.VISIBLE);
                focusView(firstNameInput);
                return false;
            } else {
                firstNameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            return false;
        }
        return true;
    }

    /**
     * Same rule as the first name: any non-blank value passes.
     */
    private boolean validateLastName() {
        try {
            if (lastNameInput.getText().toString().trim().length() < 1) {
                lastNameError.setText(getString(R.string.last_name_invalid));
                lastNameError.setVisibility(View.VISIBLE);
                focusView(lastNameInput);
                return false;
            } else {
                lastNameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            return false;
        }
        return true;
    }

    /**
     * An empty ID gets the "invalid" message. Nine characters or fewer get the "invalid text"
     * message without consulting idValidator. Only ten or more characters are handed to
     * idValidator.isValid, which decides the result.
     */
    private boolean validateIdNumber() {
        if (idNumberInput.getText().toString().trim().length() < 1) {
            idNumberError.setText(getString(R.string.id_number_invalid));
            idNumberError.setVisibility(View.VISIBLE);
            focusView(idNumberInput);
            return false;
        } else {
            if (idNumberInput.getText().toString().trim().length() > 9) {
                if(idValidator.isValid(idNumberInput.getText().toString().trim())) {
                    idNumberError.setVisibility(View.GONE);
                } else {
                    idNumberError.setText(getString(R.string.id_number_invalid_text));
                    idNumberError.setVisibility(View.VISIBLE);
                    focusView(idNumberInput);
                    return false;
                }
            } else {
                idNumberError.setText(getString(R.string.id_number_invalid_text));
                idNumberError.setVisibility(View.VISIBLE);
                focusView(idNumberInput);
                return false;
            }
        }
        return true;
    }

    /**
     * The keyboard mode is switched only when the view actually takes focus. The new mode stays on
     * the window for the rest of the activity's life.
     */
    private void focusView(View editView) {
        if (editView.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the whole form only when a connection is available. Every field is included, even
     * locked ones. The parameters shadow the bitmap fields of the same names, and a null photo is
     * sent as an empty string. When offline, a warning dialog appears and no progress is shown.
     */
    private void submitProfile(Bitmap photo1Bitmap, Bitmap photo2Bitmap) {
        try {
            if (NetworkUtils.connectivity.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.MSG_SAVING);
                showProgress();

                // Both photos are encoded on the calling thread before the request is built.
                String photo1Str = encodeBitmap(photo1Bitmap);
                String photo2Str = encodeBitmap(photo2Bitmap);

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, preferences.getUserId());
                params.put(AppConstants.KEY_FIRST_NAME, firstNameInput.getText().toString().trim());
                params.put(AppConstants.KEY_LAST_NAME, lastNameInput.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailInput.getText().toString().trim());
                params.put(AppConstants.KEY_ID_NUMBER, idNumberInput.getText().toString().trim());
                params.put(AppConstants.KEY_MOBILE, mobileEdit.getText().toString().trim());
                params.put(AppConstants.KEY_ALT_MOBILE, altMobileEdit.getText().toString().trim());
                params.put(AppConstants.KEY_ADDRESS, addressEdit.getText().toString().trim());
                params.put(AppConstants.KEY_PHOTO1, photo1Str);
                params.put(AppConstants.KEY_PHOTO2, photo2Str);
                params.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);

                // The reply to this update arrives in onResult, where hideProgress closes the
                // dialog opened above.
                UpdateStatusFetcher.getInstance(getApplicationContext()).fetch(callback, AppConstants.UPDATE_PROFILE_ACTION, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.msg_network_unavailable))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.report(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests the current profile by logging in again with the stored username, password and
     * token, tagged as a profile login. No progress dialog is shown, and the reply arrives in
     * onResult.
     */
    private void fetchProfile() {
        try {
            if (NetworkUtils.connectivity.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USERNAME, preferences.getUsername());
                params.put(AppConstants.KEY_PASSWORD, preferences.getPassword());
                params.put(AppConstants.KEY_TOKEN, preferences.getToken());
                params.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);
                LoginClient.getInstance(context).sendLogin(callback, preferences.getUsername(), preferences.getPassword(), true, AppConstants.LOGIN_TYPE_PROFILE, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.msg_network_unavailable))
                        .show();
            }
        } catch(Exception e) {
            CrashReporter.report(logTag);
            CrashReporter.report(e);
        }
    }

    /**
     * Hiding progress first closes the save dialog on every reply. Replies are dispatched on their
     * status string: UPDATE, SUCCESS, FAILED, ERROR, or anything else.
     */
    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            // After a successful update, the profile is requested again, and that fetch's reply
            // comes back through this same method. The success dialog is skipped when the screen
            // is about to move on to CustomMain.
            if (status.equals("UPDATE")) {
                fetchProfile();
                if(!returnToHome) {
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(getString(R.string.product_success))
                            .setMessage(message)
                            .show();
                }
            } else if (status.equals("SUCCESS")) {
                // Reloads every field from preferences, repeating the onCreate setup. Here the
                // watchers are already attached, so setText runs live validation, which can show
                // errors or move focus. The icons set after each setText then replace whatever the
                // watcher chose.
                emailInput.setText(preferences.getEmail());
                firstNameInput.setText(preferences.getFirstName());
                lastNameInput.setText(preferences.getLastName());
                idNumberInput.setText(preferences.getIdNumber());

                mobileEdit.setText(preferences.getMobile());
                mobileEdit.setSelection(mobileEdit.getText().length());
                if (preferences.isMobileReadOnly().equals("true")) {
                    mobileEdit.setFocusableInTouchMode(false);
                    mobileEdit.setClickable(false);
                    mobileEdit.setEnabled(false);
                    mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_b_16, 0);
                    if(preferences.getPhoto1Url().length() > 1) {
                        photo1Status.setVisibility(View.VISIBLE);
                    } else {
                        photo1Status.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mobileEdit.setFocusableInTouchMode(true);
                    mobileEdit.setClickable(true);
                    mobileEdit.setEnabled(true);
                    // Unlike in onCreate, a bitmap picked earlier in this session may exist, so
                    // its status view can be shown for an editable number.
                    if(photo1Bitmap != null) {
                        photo1Status.setVisibility(View.VISIBLE);
                    } else {
                        photo1Status.setVisibility(View.INVISIBLE);
                    }
                    if (preferences.getMobile().length() == 12) {
                        mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid_b, 0);
                    } else {
                        mobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                    }
                }

                altMobileEdit.setText(preferences.getAltMobile());
                altMobileEdit.setSelection(altMobileEdit.getText().length());
                if (preferences.isAltMobileReadOnly().equals("true")) {
                    altMobileEdit.setFocusableInTouchMode(false);
                    altMobileEdit.setClickable(false);
                    altMobileEdit.setEnabled(false);
                    altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_b_16, 0);
                    if(preferences.getPhoto2Url().length() > 1) {
                        photo2Status.setVisibility(View.VISIBLE);
                    } else {
                        photo2Status.setVisibility(View.INVISIBLE);
                    }
                } else {
                    altMobileEdit.setFocusableInTouchMode(true);
                    altMobileEdit.setClickable(true);
                    altMobileEdit.setEnabled(true);
                    if(photo2Bitmap != null) {
                        photo2Status.setVisibility(View.VISIBLE);
                    } else {
                        photo2Status.setVisibility(View.INVISIBLE);
                    }
                    if (preferences.getAltMobile().length() == 10) {
                        altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_valid_b, 0);
                    } else {
                        altMobileEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                    }
                }

                addressEdit.setText(preferences.getAddress());
                addressEdit.setSelection(addressEdit.getText().length());
                if (preferences.isAddressReadOnly().equals("true")) {
                    addressEdit.setFocusableInTouchMode(false);
                    addressEdit.setClickable(false);
                    addressEdit.setEnabled(false);
                    addressEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_b_16, 0);
                } else {
                    addressEdit.setFocusableInTouchMode(true);
                    addressEdit.setClickable(true);
                    addressEdit.setEnabled(true);
                    addressEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalid_b, 0);
                }

                // Tracking runs only when a tracker was available at create time.
                if (listener != null) {
                    listener.track(preferences, null, "1", "2");
                }

                // On the return-home path, a successful profile load replaces this screen with
                // CustomMain.
                if(returnToHome) {
                    Intent i = new Intent(ProfileActivity.this, CustomMain.class);
                    startActivity(i);
                    finish();
                }
            } else if (status.equals("FAILED")) {
                // FAILED uses the error style. ERROR and any unknown status use the warning style,
                // all with the server's message.
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitle(getString(R.string.error))
                    .setMessage(message)
                    .show();
            } else if (status.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.report(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * The guard avoids showing the dialog twice when saves overlap.
     */
    private void showProgress() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The guard makes this a no-op for replies that were not preceded by showProgress, such as
     * profile fetches.
     */
    private void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Back, and the toolbar arrow that routes here, simply closes the screen without any
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Below API 23, permissions are granted at install time, so the method returns true. Otherwise
     * it checks read-storage and then camera. If either is missing, it shows a toast, requests
     * both under request code 1, and returns false. An exception also yields false.
     */
    private boolean checkStoragePermissions() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                int readStoragePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (readStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.permission_request_toast), Toast.LENGTH_LONG).show();
                    PermissionCompat.requestPermissions(ProfileActivity.this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            },
                            1);
                } else {
                    int cameraStoragePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                    if (cameraStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, getString(R.string.permission_request_toast), Toast.LENGTH_LONG).show();
                        PermissionCompat.requestPermissions(ProfileActivity.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                },
                                1);
                    } else {
                        return true;
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        return false;
    }

    /**
     * Only request code 1 is handled. Granting access does not start the picker, so the user must
     * tap the icon again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Both entries default to 0, which is PERMISSION_GRANTED, and are then overwritten
                // from the results. An empty result array, as delivered when the request is
                // interrupted, therefore shows no Snackbar.
                Map<String, Integer> permissionResult = new HashMap<String, Integer>();
                permissionResult.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                permissionResult.put(Manifest.permission.CAMERA, 0);

                try {
                    for (int i = 0; i < permissions.length; i++)
                        permissionResult.put(permissions[i], grantResults[i]);

                    if (permissionResult.get(Manifest.permission.READ_EXTERNAL_STORAGE) != 0 
                        || permissionResult.get(Manifest.permission.CAMERA) != 0) {
                        // The Snackbar stays until dismissed, and its action opens this app's
                        // system settings page so the permissions can be granted there.
                        Snackbar.make(coordinatorLayout, getString(R.string.permission_request_denied), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Show", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null)));
                                }
                            }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }
            }
            break;
        }
    }

    /**
     * Compresses to JPEG at quality 80 in memory and Base64-encodes the bytes with the DEFAULT
     * flags, which wrap lines. A null bitmap, or any failure, yields an empty string.
     */
    public String encodeBitmap(Bitmap bitmap) {
        try {
            String encodedBitmap = "";
            if(bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                encodedBitmap = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
            return encodedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(logTag);
            CrashReporter.report(e);
        }
        return "";
    }

    /**
     * Builds one explicit intent per app able to pick from the gallery or capture a photo, with
     * capture output directed to a new photoUri. The last intent in the list becomes the chooser's
     * main target and the rest become initial intents. For example, two gallery apps and one
     * camera app give a camera-first chooser with two extra entries. An empty list returns null.
     */
    public Intent buildImagePickerIntent(Context context) {
        // A fresh timestamped file is allocated on every call. If the directory cannot be created,
        // photoUri becomes null.
        photoUri = this.getOutputUri(1);
        Intent chooserIntent = null;
        List<Intent> intentList = new ArrayList<>();
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra("return-data", true);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intentList = addPackageIntents(context, intentList, pickIntent);
        intentList = addPackageIntents(context, intentList, takePhotoIntent);
        if(intentList.size() > 0) {
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), context.getString(R.string.select_image_from));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        }
        return chooserIntent;
    }

    /**
     * Appends a copy of the intent, pinned to each resolving activity's package, to the given list
     * and returns that same list. Each added entry is logged.
     */
    private List<Intent> addPackageIntents(Context context, List<Intent> intentList, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo res : resolvedList) {
            String packageName = res.activityInfo.packageName;
            Intent modifiedIntent = new Intent(intent);
            modifiedIntent.setPackage(packageName);
            intentList.add(modifiedIntent);
            Log.d(logTag, "Intent: " + intent.getAction() + " package: " + packageName);
        }
        return intentList;
    }

    /**
     * Checks for the platform camera feature through the package manager.
     */
    private boolean hasCamera() {
        if(getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "file_uri" must match the one read in onRestoreInstanceState.
        outState.putParcelable("file_uri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture target so a camera result delivered after recreation decodes the
        // right file.
        photoUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Request code 101 fills photo1Bitmap and 102 fills photo2Bitmap. A result that carries a data
     * URI comes from a gallery pick. A successful result without one means the camera wrote into
     * photoUri. Anything else shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 101) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();
                    try {
                        // The full-size image is loaded through the content resolver, then
                        // stretched to 700x500 without filtering, ignoring its aspect ratio.
                        photo1Bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        photo1Bitmap = Bitmap.createScaledBitmap(photo1Bitmap, 700, 500, false);
                        if(photo1Bitmap != null) {
                            photo1Status.setVisibility(View.VISIBLE);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes at one eighth of each dimension before
                        // scaling, so a 4000x3000 capture is read as 500x375 and then stretched to
                        // 700x500.
                        options.inSampleSize = 8;
                        photo1Bitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);
                        photo1Bitmap = Bitmap.createScaledBitmap(photo1Bitmap, 700, 500, false);
                        if(photo1Bitmap != null) {
                            photo1Status.setVisibility(View.VISIBLE);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_selection_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();
                    try {
                        // Same gallery path as the first photo, storing into photo2Bitmap.
                        photo2Bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        photo2Bitmap = Bitmap.createScaledBitmap(photo2Bitmap, 700, 500, false);
                        if(photo2Bitmap != null) {
                            photo2Status.setVisibility(View.VISIBLE);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Same camera path as the first photo. Both photos decode from photoUri,
                        // which holds whichever capture target was built most recently.
                        options.inSampleSize = 8;
                        photo2Bitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);
                        photo2Bitmap = Bitmap.createScaledBitmap(photo2Bitmap, 700, 500, false);
                        if(photo2Bitmap != null) {
                            photo2Status.setVisibility(View.VISIBLE);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_selection_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    /**
     * Returns a file: URI for the target, or null when no file could be allocated.
     */
    public Uri getOutputUri(int mediaType) {
        File outputFile = getOutputFile(mediaType);
        return outputFile != null ? Uri.fromFile(outputFile) : null;
    }

    /**
     * Creates the image directory under the external storage root if needed. If creation fails,
     * the error is reported and null is returned. Only type 1 yields a file, named by a
     * second-resolution timestamp plus IMAGE_EXTENSION, so two calls within the same second get
     * the same name. Other types return null.
     */
    private static File getOutputFile(int type) {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), ".recharge/Images");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    CrashReporter.report(new Exception(AppConstants.FILE_CREATE_ERROR));
                    if (AppConstants.DEBUG_ENABLED) {
                        Log.d(logTag, AppConstants.FILE_CREATE_ERROR);
                    }
                    return null;
                }
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File mediaFile;
            if (type == 1) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + AppConstants.IMAGE_EXTENSION);
            } else {
                return null;
            }
            return mediaFile;
        } catch (Exception e) {
            CrashReporter.report(logTag);
            CrashReporter.report(e);
        }
        return null;
    }

    /**
     * Inflates the preview layout into a plain dialog showing the given bitmap. previewImage is
     * overwritten on every call.
     */
    private void showPhotoPreview(Bitmap photoBitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
        View view = inflater.inflate(R.layout.image_preview, null);
        previewImage = view.findViewById(R.id.image_view);
        previewImage.setImageBitmap(photoBitmap);
        builder.setView(view);
        builder.show();
    }

    /**
     * Uses the same preview layout, but has ImageLoader fill the image from the given URL.
     */
    private void showUrlPreview(String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
        View view = inflater.inflate(R.layout.image_preview, null);
        previewImage = view.findViewById(R.id.image_view);
        ImageLoader.load(previewImage, path, null);
        builder.setView(view);
        builder.show();
    }
}
