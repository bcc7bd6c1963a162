/*
 * Payment screen for a utility bill that takes a phone number, amount, account and reference and
 * charges them to the wallet balance. onCreate reads the operator code, logo URL and detail text
 * from the launching intent, fills the header from the session store and wires the pay button and
 * two live-validation watchers. A pay tap checks operator, phone and amount, then opens a
 * confirmation dialog whose confirm button calls submitRecharge. submitRecharge sends the form
 * through RechargeRequester with this activity as listener. onRechargeResponse closes the shared
 * progress dialog, updates the balance, reports the outcome and clears the form.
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

public class UtilitiesActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener {

    private static final String TAG = "UtilitiesActivity";
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextView infoText, balanceText,detailText, phoneError, accountError, referenceError,amountError;
    private EditText phoneInput, accountInput, referenceInput,amountInput;

    private ImageView logoImage;
    private Button payButton;
    private String title = null;
    private String detail,operatorCode, logoUrl = "";

    private ProgressDialog progressDialog = null;
    Context context;

    private SessionManager wallet;
    private DeviceIdProvider dataStore;
    private RechargeResponseListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window opens with the keyboard hidden; focusInput later
        // switches the mode to always-visible once the phone field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilities);
        context = UtilitiesActivity.this;
        listener = this;
        // Defaults for a launch with no extras; when extras exist but lack a key, Bundle.get
        // returns null and replaces the default, and validateOperator treats a null operatorCode
        // as missing.
        title = "Recharge";
        detail = "";
        operatorCode = "";
        logoUrl = "";

        // wallet supplies the session id, balance and news HTML that this screen reads and the
        // balance it writes back after a response.
        wallet = new SessionManager(context);
        dataStore = new DeviceIdProvider(context);
        // Not cancelable, so back cannot close it while a request is out; only hideProgress
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // A non-String extra throws ClassCastException here; fields assigned before the failing
        // key keep their new values and the rest keep the defaults above.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                title = (String) extras.get(AppConstants.EXTRA_TITLE);
                operatorCode = (String) extras.get(AppConstants.EXTRA_OPERATOR_CODE);
                logoUrl = (String) extras.get(AppConstants.EXTRA_LOGO_URL);
                detail = (String) extras.get(AppConstants.EXTRA_DETAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_UTILITIES);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        infoText = findViewById(R.id.infoText);
        // Single-line and selected lets the news text scroll if the layout gives it marquee
        // ellipsizing.
        infoText.setSingleLine(true);
        infoText.setText(Html.fromHtml(wallet.getNewsHtml()));
        infoText.setSelected(true);

        balanceText = findViewById(R.id.balanceText);
        // Double's toString always prints a decimal part, so a balance of 250 shows as CURRENCY
        // followed by "250.0".
        balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());

        logoImage = findViewById(R.id.logoImage);
        ImageLoader.load(logoImage, logoUrl, null);

        detailText = findViewById(R.id.detailText);
        detailText.setText(detail);

        phoneInput = findViewById(R.id.phoneInput);
        // The phone field gets focus first, which also flips the soft-input mode to visible when
        // focus is granted.
        focusInput(phoneInput);
        phoneError = findViewById(R.id.phoneError);

        accountInput = findViewById(R.id.accountInput);
        accountError = findViewById(R.id.accountError);

        referenceInput = findViewById(R.id.referenceInput);
        referenceError = findViewById(R.id.referenceError);

        amountInput = findViewById(R.id.amountInput);
        amountError = findViewById(R.id.amountError);

        payButton = findViewById(R.id.payButton);
        // The click is dispatched by view id in onClick, so the activity itself serves as the
        // listener.
        findViewById(R.id.payButton).setOnClickListener(this);


        // Only phone and amount are watched; account and reference are sent as typed, without any
        // check.
        phoneInput.addTextChangedListener(new InputWatcher(phoneInput));
        amountInput.addTextChangedListener(new InputWatcher(amountInput));
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.payButton) {
                try {
                    // The && chain short-circuits: the operator alert comes first, and phone and
                    // amount errors appear only once earlier checks pass, so only the first
                    // failing field is focused.
                    if (validateOperator() && validatePhoneNumber()&& validateAmount()) {
                        // Ask the user to confirm before the request is sent
                        new ConfirmDialog.Builder(UtilitiesActivity.this)
                                .setIcon(logoImage.getDrawable())
                                .setAmount(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                .setDetail(detail)
                                .setNumber(phoneInput.getText().toString().trim())
                                .setNegativeButtonColor(R.color.colorAccent)
                                .setNegativeButtonText(getResources().getString(R.string.action_cancel))
                                .setOnNegativeClickListener(new ConfirmDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButtonText(getResources().getString(R.string.action_confirm))
                                .setPositiveButtonColor(R.color.colorPrimary)
                                .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        // The fields are read again when confirm is tapped, not
                                        // captured when the dialog was built.
                                        submitRecharge(phoneInput.getText().toString().trim(),
                                                amountInput.getText().toString().trim(), operatorCode,
                                                accountInput.getText().toString().trim(), referenceInput.getText().toString().trim());

                                    }
                                })
                                .build()
                                .show();
                    }

                    // Runs after every pay tap, valid or not, undoing the always-visible mode that
                    // a failed validator set through focusInput.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.log(TAG+"  rechclk()");
                    CrashReporter.logException(e);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG+"  onClk");
            CrashReporter.logException(e);
        }

    }

    /**
     * Only emptiness after trimming is checked: "   " fails and " 0123 " passes. An exception in
     * the view calls falls through to true.
     */
    private boolean validatePhoneNumber() {
        try {
            if (phoneInput.getText().toString().trim().length() < 1) {
                phoneError.setText(getString(R.string.phone_required));
                phoneError.setVisibility(View.VISIBLE);
                focusInput(phoneInput);
                return false;
            } else {
                phoneError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG+"  validateNumber");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Same rule as the phone check; a lone "0" is never seen here because the amount watcher
     * clears it as it is typed.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.empty_amount));
                amountError.setVisibility(View.VISIBLE);
                focusInput(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG+"  validateAmount");
            CrashReporter.logException(e);
        }
        return true;
    }
    /**
     * Unlike the other validators, it returns false when an exception is caught, so a failure
     * blocks payment instead of letting it through.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.operator_cannot_be_empty))
                        .show();
                return false;

            }else return true;

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG+"  validateOP");
            CrashReporter.logException(e);
        }
        return false;
    }
    // Focuses the view and shows the keyboard when focus was taken
    private void focusInput(View v) {
        // requestFocus returns false for a view that cannot take focus, in which case the keyboard
        // mode is left unchanged.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Validates the watched field while the user types
    class InputWatcher implements TextWatcher {
        private View view;

        private InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {

                case R.id.amountInput:
                    // A non-empty amount is validated at once, which also hides an error left by
                    // an earlier failed pay tap.
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmount();

                        // An amount of exactly "0" is wiped, which fires this watcher again with
                        // empty text and resets the label; otherwise "50" makes the button read
                        // recharge_for + "  " + CURRENCY + "50".
                        if (amountInput.getText().toString().trim().equals("0"))
                            amountInput.setText("");
                        else
                            payButton.setText(getString(R.string.recharge_for) + "  " + AppConstants.CURRENCY + amountInput.getText().toString().trim());
                    } else {
                        // Emptying the field hides the error rather than showing it; the
                        // empty-amount message appears only on a pay tap.
                        amountError.setVisibility(View.GONE);
                        payButton.setText(getString(R.string.recharge_for));
                    }
                    break;

                case R.id.phoneInput:
                    try {
                        if (!phoneInput.getText().toString().trim().isEmpty()) {
                            validatePhoneNumber();
                        } else {
                            phoneError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG+"  "+"input_pn");
                        CrashReporter.logException(e);
                    }
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * accountNumber and customerNumber fill the two extra form fields. Connectivity is checked
     * first, so no progress dialog is shown when offline.
     */
    private void submitRecharge(String phone, String amount, String operator, String accountNumber, String customerNumber) {

        try {
            if (NetworkUtils.Connection.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROCESSING_MESSAGE);
                showProgress();
                // A new map per call; the session id ties the request to the logged-in wallet, and
                // the request mode is a fixed constant.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, wallet.getSessionId());
                params.put(AppConstants.PARAM_NUMBER, phone);
                params.put(AppConstants.PARAM_OPERATOR, operator);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_FIELD_ONE, accountNumber);
                params.put(AppConstants.PARAM_FIELD_TWO, customerNumber);
                params.put(AppConstants.PARAM_REQUEST_MODE, AppConstants.REQUEST_MODE);
                // The reply comes back through onRechargeResponse because listener is this
                // activity; the progress dialog stays up until then.
                RechargeRequester.getInstance(context).sendRequest(listener, AppConstants.RECHARGE_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.no_internet))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG+"  oRC");
            CrashReporter.logException(e);
        }

    }


    @Override
    public void onRechargeResponse(String alertType, String message, RechargeResponse response) {

        try {
            hideProgress();
            // hideProgress runs first so the blocking dialog closes on every branch, including
            // errors.
            if (alertType.equals("RECHARGE") && response != null) {

                if (response.getStatus().equals("SUCCESS")) {
                    // SUCCESS, PENDING and FAILED all store the returned balance and refresh the
                    // header; an unrecognised status only shows an error dialog and leaves the
                    // balance as it was.
                    wallet.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(response.getStatus())
                            .setContentText(response.getMessage())
                            .show();

                } else if (response.getStatus().equals("PENDING")) {

                    wallet.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(response.getStatus())
                            .setContentText(response.getMessage())
                            .show();

                }
                else if (response.getStatus().equals("FAILED")) {
                    wallet.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(response.getStatus())
                            .setContentText(response.getMessage())
                            .show();

                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(response.getStatus())
                            .setContentText(response.getMessage())
                            .show();

                }

                // The form is cleared for every status in this branch; clearing the amount also
                // resets the pay button label through its watcher.
                phoneInput.setText("");
                accountInput.setText("");
                referenceInput.setText("");
                amountInput.setText("");

            } else if (alertType.equals("ERROR")) {
                // ERROR and connection failures leave the form filled so the user can retry
                // without retyping.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.error_occurred_connection))
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG+"  oR");
            CrashReporter.logException(e);
        }

    }

    /**
     * The isShowing guards make showProgress and hideProgress safe to call twice in a row.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
