/*
 * Collects a mobile number and amount for an operator passed in through intent extras, confirms
 * them in a dialog, sends a recharge request to RECHARGE_URL and shows the outcome. onCreate
 * copies the extras and session values into the views and attaches a FieldTextWatcher to each
 * input. onClick runs the three validators in order and, when all pass, shows a ConfirmDialog
 * whose pay button calls submitRecharge. submitRecharge shows the progress dialog and registers
 * this activity as the callback. onRechargeResponse then hides the progress, updates the stored
 * and displayed balance, shows an alert for the status and clears the inputs.
 */
package com.lanbefen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.DeviceIdProvider;
import unnamed.ErrorMessages;
import unnamed.NetworkUtils;
import unnamed.RechargeResponseListener;
import unnamed.RechargeResponse;
import unnamed.RechargeRequester;
import unnamed.ImageLoader;
import unnamed.ConfirmDialog;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class PostpaidActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener {

    private final static String TAG = PostpaidActivity.class.getSimpleName();
    Context context;
    private CoordinatorLayout coordinatorLayout;
    private EditText mobileInput;
    private EditText amountInput;
    private ProgressDialog progressDialog;
    /**
     * Keeps this default only when the intent carries no extras; if extras exist but lack this
     * key, onCreate overwrites it with null.
     */
    private String rechargeType = "Recharge";
    private String operatorCode = "";
    private TextView productNameText;
    private String productName = "";
    private Toolbar toolbar;
    private SessionManager session;
    private TextView balanceText;
    private TextView amountError;
    private TextView infoText;
    private TextView mobileError;
    private ImageView logoView;
    private DeviceIdProvider rechargeApi;
    private String logoUrl = "";
    private Button payButton;
    /**
     * Set to this activity in onCreate and passed to RechargeRequester, so the server's reply
     * arrives in onRechargeResponse.
     */
    private RechargeResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        context = this;
        callback = this;
        session = new SessionManager(context);

        rechargeApi = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        try {
            // Each extra is cast to String, so a value of another type throws ClassCastException;
            // it is logged, and fields not yet assigned keep their defaults.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                rechargeType = (String) extras.get(AppConstants.EXTRA_TYPE);
                operatorCode = (String) extras.get(AppConstants.EXTRA_OPERATOR_CODE);
                logoUrl = (String) extras.get(AppConstants.EXTRA_LOGO);
                productName = (String) extras.get(AppConstants.EXTRA_OPERATOR_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        coordinatorLayout = findViewById(R.id.postpaid_coordinator_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.POSTPAID_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoText = findViewById(R.id.infoText);
        infoText.setSingleLine(true);
        infoText.setText(Html.fromHtml(session.getNotice()));
        // setSelected(true) is what lets a single-line TextView run a marquee scroll when its
        // layout asks for one.
        infoText.setSelected(true);
        balanceText = findViewById(R.id.balanceText);
        // Example: a balance of 150 is shown as CURRENCY followed by "150.0", since
        // Double.toString always prints a decimal part.
        balanceText.setText(AppConstants.CURRENCY+Double.valueOf(session.getBalance()).toString());
        logoView = findViewById(R.id.rechargeLogo);
        ImageLoader.load(logoView, logoUrl, null);
        productNameText = findViewById(R.id.operatorName);
        productNameText.setText(productName);
        mobileInput = findViewById(R.id.input_pn);
        mobileError = findViewById(R.id.errorPnumber);
        amountInput = findViewById(R.id.input_amount);
        amountError = findViewById(R.id.errorAmount);
        payButton = findViewById(R.id.rechargeButton);
        // The activity itself handles the click; payButton refers to the same view and is used
        // only for relabelling.
        findViewById(R.id.rechargeButton).setOnClickListener(this);
        mobileInput.addTextChangedListener(new FieldTextWatcher(mobileInput));
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rechargeButton:
                    try {
                        // Short-circuit order matters: a missing operator shows an alert before
                        // the fields are checked, and a failing mobile number stops amount
                        // validation, so only one error shows and focus lands on that field.
                        if (validateOperator() && validateMobile() && validateAmount()) {

                            new ConfirmDialog.Builder(this)
                                    .setIcon(logoView.getDrawable())
                                    .setAmount(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                    .setOperatorName(productName)
                                    .setNumber(mobileInput.getText().toString().trim())
                                    .setNegativeColor(R.color.colorRed)
                                    .setNegativeText(getResources().getString(R.string.cancel_button_k))
                                    .setNegativeListener(new ConfirmDialog.NegativeListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveText(getResources().getString(R.string.pay_button_k))
                                    .setPositiveColor(R.color.colorGreen)
                                    .setPositiveListener(new ConfirmDialog.PositiveListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            // Number and amount are read again when the pay button
                                            // is tapped, not when the dialog was built, and the
                                            // two extra fields are sent as empty strings.
                                            submitRecharge(mobileInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                        // Runs after every button click, whether or not validation passed, and
                        // resets the soft input mode that focusView may have set to always
                        // visible.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  rechclk()");
                        CrashReporter.logException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  onClk");
            CrashReporter.logException(e);
        }
    }

    /**
     * Remembers the view it was built for, so one class serves both inputs; only onTextChanged
     * does any work.
     */
    class FieldTextWatcher implements TextWatcher {

        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (view.getId()) {
                case R.id.input_amount:
                    // With non-empty text validateAmount always passes, so here it only hides an
                    // earlier error. Example: typing just "0" clears the field, which fires this
                    // method again with empty text, hiding the error and restoring the plain
                    // button label; "05" is kept because only an exact "0" is matched.
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        if (amountInput.getText().toString().trim().equals("0")){
                            amountInput.setText("");
                        } else {
                            // Example: an amount of "250" labels the button with the rch_button_k
                            // string, two spaces, CURRENCY and "250".
                            payButton.setText(getString(R.string.rch_button_k) + "  " + AppConstants.CURRENCY + amountInput.getText().toString().trim());
                        }
                    } else {
                        amountError.setVisibility(View.GONE);
                        payButton.setText(getString(R.string.rch_button_k));
                    }
                    break;
                case R.id.input_pn:
                    try {
                        // Non-empty text can only pass validateMobile, so this just hides a
                        // previous error; clearing the field also hides it, which means the
                        // required-field message appears only when the button is pressed.
                        if (!mobileInput.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        } else mobileError.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  input_pn");
                        CrashReporter.logException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Only checks that the trimmed number is non-empty, with no length or digit check. If an
     * exception is thrown inside, it is logged and the method returns true.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.error_msg_mobile_number_k));
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            }
            mobileError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateNumber");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Only checks that the trimmed amount is non-empty and does not parse it as a number; the
     * single "0" case is handled by the text watcher instead.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.error_msg_amount_k));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
            amountError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateAmount");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Unlike the two field validators, an exception here returns false, which stops submission. A
     * null or empty operatorCode, from absent extras or a missing key, shows a generic warning
     * alert.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.error_k))
                        .setContentText(context.getResources().getString(R.string.error_occurred_k))
                        .show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateOP");
            CrashReporter.logException(e);
            return false;
        }
        return true;
    }

    private void focusView(final View view) {
        // The keyboard is forced visible only when focus actually moved to the field.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * When offline only a warning alert appears and no request or progress dialog starts. Once
     * shown, the non-cancelable progress dialog is dismissed only by onRechargeResponse.
     */
    private void submitRecharge(String mobile, String amount, String opCode, String extra1, String extra2) {
        try {
            if (NetworkUtils.Connectivity.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The auth token comes from the session and the mode is a fixed constant, so only
                // number, operator, amount and the two extra fields vary per request.
                params.put(AppConstants.PARAM_AUTH_TOKEN, session.getAuthToken());
                params.put(AppConstants.PARAM_NUMBER, mobile);
                params.put(AppConstants.PARAM_OPERATOR, opCode);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_FIELD1, extra1);
                params.put(AppConstants.PARAM_FIELD2, extra2);
                params.put(AppConstants.PARAM_MODE, AppConstants.DEFAULT_MODE);
                RechargeRequester.getInstance(context).sendRequest(callback, AppConstants.RECHARGE_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_k))
                        .setContentText(getString(R.string.no_internet_connection_k))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  oRC");
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onRechargeResponse(String TAG, String message, RechargeResponse myResponse) {
        try {
            // Hidden first so the dialog closes even if later code throws, for example when TAG is
            // null.
            hideProgress();
            if (TAG.equals("RECHARGE") && myResponse != null) {
                if (myResponse.getStatus().equals("SUCCESS")) {
                    // SUCCESS, PENDING and FAILED all take the balance from the response; an
                    // unrecognised status leaves the stored balance unchanged.
                    session.setBalance(myResponse.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(ErrorMessages.getTitle(context, myResponse.getCode()))
                            .setContentText(myResponse.getMessage())
                            .show();
                } else if (myResponse.getStatus().equals("PENDING")) {
                    session.setBalance(myResponse.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getBalance()).toString());
                    // A pending request uses a success-style alert but a fixed pending title
                    // instead of the code-based one.
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.request_pending_k))
                            .setContentText(myResponse.getMessage())
                            .show();
                } else if (myResponse.getStatus().equals("FAILED")) {
                    session.setBalance(myResponse.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(session.getBalance()).toString());

                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(ErrorMessages.getTitle(context, myResponse.getCode()))
                            .setContentText(myResponse.getMessage())
                            .show();
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(ErrorMessages.getTitle(context, myResponse.getCode()))
                            .setContentText(myResponse.getMessage())
                            .show();
                }
                // Runs for every "RECHARGE" reply with a body, whatever its status; clearing the
                // fields fires FieldTextWatcher, which hides the error labels and resets the
                // button text.
                mobileInput.setText("");
                amountInput.setText("");
            } else if (TAG.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_k))
                        .setContentText(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_k))
                        .setContentText(getString(R.string.toast_something_went_wrong_k))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(PostpaidActivity.TAG + "  oR");
            CrashReporter.logException(e);
        }
    }

    private void showProgress() {
        // The isShowing guard means repeated calls never show the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Guarded the same way, so a response arriving when no dialog is showing does nothing
        // here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
