/*
 * Lets the user pick a payee either by scanning a QR code or by typing a 10-digit phone number,
 * then looks that user up on the server. A scan result comes back through onActivityResult, is
 * decoded with the session key and parsed as JSON for a username. Typed input is checked on every
 * change by NumberTextWatcher. Both paths skip the signed-in user's own username and otherwise
 * call lookupUser, whose reply arrives in onResult and, on "200", opens QRScannerActivity with the
 * reply data. Launching the scanner first passes through checkCameraPermissions.
 */
package com.lanbefen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.qrcodescanner.QrCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.AppConstants;
import unnamed.PaymentLookup;
import unnamed.NetworkUtils;
import unnamed.AnimationType;
import unnamed.ClickListener;
import unnamed.Visibility;
import unnamed.ResultCallback;
import unnamed.UserLookupTask;
import unnamed.QrCodeDecoder;
import unnamed.MessageDialog;
import unnamed.ErrorReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements ResultCallback so that lookupUser can hand this activity to the lookup task.
 */
public class ScanPayActivity extends AppCompatActivity implements View.OnClickListener,ResultCallback{
    /**
     * Tag passed to ErrorReporter.log before exceptions are logged.
     */
    private final String logTag = "QRCScanner-MainActivity";
    /**
     * Intent extra keys read from the scanner's result: the scanned text, and a marker that is set
     * when decoding the image failed.
     */
    private final String qrResultExtra = "got_qr_scan_relult";
    private final String decodeErrorExtra = "error_decoding_image";
    private AppSettings session;
    Context context;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private EditText phoneInput;
    private TextView errorText;
    private PaymentLookup qrHelper;
    private ResultCallback responseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpay);
        context = ScanPayActivity.this;
        responseListener=this;

        session=new AppSettings(context);
        qrHelper=new PaymentLookup(context);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phoneInput = findViewById(R.id.phone_input);
        // focusWithKeyboard switches the soft input mode to always visible, but the last line of
        // this method sets it back to always hidden, so the field gets focus while the keyboard
        // starts hidden.
        focusWithKeyboard(phoneInput);

        errorText = findViewById(R.id.error_text);
        findViewById(R.id.qr_code).setOnClickListener(this);
        findViewById(R.id.rquest).setOnClickListener(this);

        // Every change to the phone field runs validation and may trigger a lookup.
        phoneInput.addTextChangedListener(new NumberTextWatcher(phoneInput));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * A non-OK result ends here. If it carries the decode-error extra, an error dialog is built
     * first, and a null intent returns with nothing done. Only OK results with request code 101,
     * the scanner launch, go further.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        if (resultCode != RESULT_OK) {
            if (result == null)
                return;
            if (result.getStringExtra(decodeErrorExtra) != null){
                new MessageDialog.Builder(context)
                        .setHeaderColor(Color.parseColor(AppConstants.PRIMARY_COLOR))
                        .setTitle(getString(R.string.info))
                        .setMessage(getString(R.string.error_occured))
                        .setNegativeText(getResources().getString(R.string.close))
                        .setNegativeColor(Color.parseColor(AppConstants.SECONDARY_COLOR))
                        .setPositiveText(getResources().getString(R.string.send))
                        .setPositiveColor(Color.parseColor(AppConstants.PRIMARY_COLOR))
                        .setAnimation(AnimationType.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.error_exclamation), Visibility.Visible)
                        .setPositiveListener(new ClickListener() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .setNegativeListener(new ClickListener() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .build();
            }
            return;
        }

        if (requestCode == 101) {
            if (result == null)
                return;
            String qrResult = result.getStringExtra(qrResultExtra);
            // Any failure in decoding or JSON parsing lands in the catch and shows the
            // invalid-code message.
            try {
                if(qrResult!=null){
                    // The scanned payload is decoded with the key kept in the session
                    String temp = QrCodeDecoder.decode(session.getQrKey(),qrResult);
                    // JSON parsing happens only when decoding returns non-null. A missing
                    // "username" key leaves "0", which is then looked up unless it equals the
                    // session username. A match with the user's own username, or a null decode,
                    // shows the raw scanned text in a toast.
                    if (temp!=null){
                        JSONObject jobj = new JSONObject(temp);
                        String username = "0";
                        if(jobj.has("username")){
                            username = jobj.getString("username");
                        }
                        if(!username.equals(session.getUsername())){
                            lookupUser(username);
                        }else{
                            Toast.makeText(context,qrResult,Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(context,qrResult,Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.invalid_qrcode),Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context,context.getResources().getString(R.string.invalid_qrcode),Toast.LENGTH_LONG).show();
            }


        }
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.qr_code:
                    try {
                        // The scanner is launched with request code 101 only after
                        // checkCameraPermissions returns true; when permissions are requested
                        // instead, the user has to tap again.
                        if (!checkCameraPermissions()) {
                            return;
                        }

                        startActivityForResult(new Intent(this, QrCodeActivity.class), 101);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.log(logTag);
                        ErrorReporter.logException(e);
                    }
                    break;
                // Opens QRCodeActivity with a slide-in transition.
                case R.id.rquest:
                    try{
                        startActivity(new Intent(context,QRCodeActivity.class));
                        ((Activity)context).overridePendingTransition(R.anim.activity_slide_in, R.anim.fadeout);
                    }catch (Exception e){
                        e.printStackTrace();
                        ErrorReporter.logException(e);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.log(logTag);
            ErrorReporter.logException(e);
        }
    }

    /**
     * Judges the trimmed text by length: 0 gives the empty-phone error, 1 to 9 gives the
     * short-number error, and 10 or more passes and hides the error. For example, "98765" (5
     * characters) shows error_enter_phone and refocuses the field. If anything throws, the
     * exception is logged and the method still returns true.
     */
    private boolean validatePhone() {
        try{
            if (phoneInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.error_phone));
                errorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(phoneInput);
                return false;
            }else if (phoneInput.getText().toString().trim().length() <= 9) {
                errorText.setText(getString(R.string.error_enter_phone));
                errorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(phoneInput);
                return false;
            }else{
                errorText.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.log(logTag);
            ErrorReporter.logException(e);
        }


        return true;
    }

    /**
     * Asks for the keyboard only when the view actually accepted focus.
     */
    private void focusWithKeyboard(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Bound to one view; onTextChanged acts only when that view is phone_input and returns for any
     * other id.
     */
    class NumberTextWatcher implements TextWatcher {

        private View watchedView;

        private NumberTextWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void afterTextChanged(Editable editable){
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * On each edit that leaves non-empty text, it validates, then looks the number up once its
         * trimmed length is exactly 10 and it differs from the session username. Editing back to
         * 10 digits sends another lookup, while 11 or more passes validation but sends none.
         * Clearing the field just hides the error.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (watchedView.getId()) {
                case R.id.phone_input:
                    try {
                        if (!ScanPayActivity.this.phoneInput.getText().toString().trim().isEmpty()) {
                            validatePhone();
                            if(phoneInput.getText().toString().trim().length()==10){
                                if(!phoneInput.getText().toString().trim().equals(session.getUsername())){
                                    lookupUser(phoneInput.getText().toString().trim());
                                }else{
                                    Toast.makeText(context,context.getResources().getString(R.string.invalid_qrcode),Toast.LENGTH_LONG).show();
                                }
                            }else{
                                focusWithKeyboard(phoneInput);
                            }
                        } else {
                            ScanPayActivity.this.errorText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.log(logTag);
                        ErrorReporter.logException(e);
                    }

                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sends the session id, the given username and the client key to USER_LOOKUP_URL. The progress
     * dialog is shown before the request and hidden in onResult. With no network, a warning dialog
     * appears and the progress dialog is never shown.
     */
    private void lookupUser(String userId){
        try{
            if (NetworkUtils.instance.isNetworkAvailable(context)) {
                progressDialog.setMessage(getResources().getString(R.string.in_progress));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.USERNAME, userId);
                params.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                UserLookupTask fundsTask = UserLookupTask.getInstance(context);
                fundsTask.request(responseListener, AppConstants.USER_LOOKUP_URL, params);
            } else {
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(getString(R.string.check_internet_status));
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.logException(e);
        }
    }

    /**
     * "200" opens QRScannerActivity with the server reply as EXTRA_DATA and EXTRA_FLAG set to
     * "false". "FAILED" shows the reply in an error dialog, while "201", "ERROR" and any other
     * status show it in a warning dialog.
     */
    @Override
    public void onResult(String status, String message) {
        try{
            hideProgress();
            if (status.equals("200")){
                Intent intent = new Intent(context, QRScannerActivity.class);
                intent.putExtra(AppConstants.EXTRA_DATA,message);
                intent.putExtra(AppConstants.EXTRA_FLAG,"false");
                ((Activity)context).startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.transparent_activity_fade_enter, R.anim.fadeout);
            }else if (status.equals("201")){
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(message);
                dialog.show();
            }else if (status.equals("FAILED")) {
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.info)).setContentText(message);
                dialog.show();
            } else if (status.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(message);
                dialog.show();
            } else {
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(message);
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.logException(e);
        }
    }

    /**
     * Both progress helpers check isShowing first, so repeated show or hide calls change nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On API 23 and above, returns true only when both READ_EXTERNAL_STORAGE and CAMERA are
     * granted. If either is missing, it shows a toast, requests both under request code 1 and
     * returns false. Earlier versions always return true, and an exception returns false.
     */
    private boolean checkCameraPermissions(){
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context,getString(R.string.camera_permission),Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,}, 1);
                    return false;
                }else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context,getString(R.string.camera_permission),Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,}, 1);
                    return false;
                }else{
                    return true;
                }
            }else{
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

        return false;
    }

    /**
     * Handles request code 1 from checkCameraPermissions. Both permissions start as granted in a
     * map, and each reported result, paired by index with its name, overwrites its entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        try{
            if (requestCode == 1) {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
            }
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.logException(e);
        }
    }
}
