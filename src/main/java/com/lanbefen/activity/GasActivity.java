/*
 * Runs the gas payment screen for one operator passed in through intent extras. onCreate reads the
 * operator code, name, logo and recharge type, then shows the stored notice and balance from
 * SessionManager. Text watchers validate the number and amount while the user types and keep the
 * pay button label in step with the amount. A pay click validates the operator, number and amount,
 * then opens a confirmation dialog whose confirm action calls sendRechargeRequest. That call sends
 * the request through the RechargeRequester singleton and shows the progress dialog;
 * onRechargeResponse hides it, stores the returned balance and shows the result.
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

import java.util.HashMap;
import java.util.Map;

import com.lanbefen.R;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import unnamed.ErrorMessages;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.RechargeRequester;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class GasActivity extends BaseActivity implements
        View.OnClickListener, RechargeResponseListener {
    Context context;
    private RechargeResponseListener listener;
    private ProgressDialog progressDialog;
    private SessionManager prefs;
    private DeviceIdProvider walletHelper;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText numberInput, amountInput;
    private TextView operatorNameText,infoText,numberError,amountError, balanceText;
    private ImageView logoImage;
    private Button payButton;

    /**
     * These defaults apply only when the intent has no extras. A missing key makes extras.get
     * return null, which is why validateOperator checks operatorCode for null.
     */
    private String rechargeType = "Recharge", operatorName = "", operatorCode = "", logoUrl = "";

    private static final String logTag = GasActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas);

        context = this;
        listener = this;
        prefs = new SessionManager(context);
        walletHelper = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        try{
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each cast throws ClassCastException on a non-String extra. The catch below logs
                // it; fields assigned before the failing key keep their new values, and the later
                // ones keep their defaults.
                rechargeType = (String) extras.get(AppConstants.EXTRA_RECHARGE_TYPE);
                operatorCode = (String) extras.get(AppConstants.EXTRA_OPERATOR_CODE);
                logoUrl = (String) extras.get(AppConstants.EXTRA_LOGO_URL);
                operatorName = (String) extras.get(AppConstants.EXTRA_OPERATOR_NAME);
            }
        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(logTag);
            CrashReporter.logException(e);
        }

        coordinatorLayout = findViewById(R.id.gas_coordinator_layout);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(AppConstants.GAS_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        infoText = findViewById(R.id.info_text);
        infoText.setSingleLine(true);
        // The notice may contain HTML markup, which fromHtml renders. The single-line and selected
        // settings let a long notice scroll on one line when the layout uses marquee ellipsizing.
        infoText.setText(Html.fromHtml(prefs.getNotice()));
        infoText.setSelected(true);
        balanceText = findViewById(R.id.balance);
        // Going through Double makes the balance always show a decimal part, so a stored 250
        // appears as the currency symbol followed by 250.0.
        balanceText.setText("" + AppConstants.CURRENCY_SYMBOL + Double.valueOf(prefs.getBalance()).toString());
        logoImage = findViewById(R.id.gas_logo_cont);
        ImageLoader.loadImage(logoImage, logoUrl, null);

        operatorNameText = findViewById(R.id.operator_name);
        operatorNameText.setText(operatorName);


        numberInput = findViewById(R.id.input_gnumber);
        // A plain TextView serves as the error label; the validators set its text and toggle its
        // visibility.
        numberError = findViewById(R.id.input_layout_gnumber);
        amountInput = findViewById(R.id.gamount_cont);
        amountError = findViewById(R.id.input_layout_gamount);
        payButton = findViewById(R.id.btn_gpay);

        // Only the pay button is wired to onClick; the input fields are handled by the watchers
        // below.
        findViewById(R.id.btn_gpay).setOnClickListener(this);

        // One watcher class serves both fields and tells them apart by the view id it was built
        // with.
        numberInput.addTextChangedListener(new AmountWatcher(numberInput));
        amountInput.addTextChangedListener(new AmountWatcher(amountInput));
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btn_gpay:
                    try{
                        // The checks short-circuit in this order. A missing operator code shows
                        // its warning without flagging the number or amount, and an empty number
                        // stops before the amount is checked.
                        if (validateOperator() && validateNumber() && validateAmount()) {
                            new ConfirmDialog.Builder(GasActivity.this)
                                    .setIcon(logoImage.getDrawable())
                                    .setAmount(AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim())
                                    .setOperator(operatorName)
                                    .setNumber(numberInput.getText().toString().trim())
                                    .setNegativeColor(R.color.atRed)
                                    .setNegativeText(getResources().getString(R.string.cancel))
                                    .setNegativeListener(new ConfirmDialog.NegativeListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveText(getResources().getString(R.string.confirm))
                                    .setPositiveColor(R.color.colorPrimary)
                                    .setPositiveListener(new ConfirmDialog.PositiveListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            // The inputs are read again at confirm time, not when
                                            // the dialog was built. The value and pin parameters
                                            // are sent as empty strings.
                                            sendRechargeRequest(numberInput.getText().toString().trim(),
                                                    amountInput.getText().toString().trim(), operatorCode, "", "");
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                        // This runs after every pay click, whether or not validation passed. The
                        // mode that focusView set on a failed check is therefore reset to hidden
                        // here.
                        InputMethodManager ipmm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        ipmm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(logTag + "  rechclk()");
                        CrashReporter.logException(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag + "  onClk");
            CrashReporter.logException(e);
        }
    }

    /**
     * Gives live feedback as the user types. It re-runs the matching validator and updates the pay
     * button, instead of waiting for the pay click.
     */
    class AmountWatcher implements TextWatcher {
        private View view;
        private AmountWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_gnumber:
                    try{
                        // An emptied number field just hides the error rather than showing
                        // "required"; that message appears only from a pay click.
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            numberError.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(logTag + "  input_gnumber");
                        CrashReporter.logException(e);
                    }
                    break;

                case R.id.gamount_cont:
                    if (!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        // A lone "0" is wiped out. The setText call re-enters this watcher with
                        // empty text, which hides the error and resets the button to the plain
                        // "pay" label. Input such as "00" is not cleared. Any other amount, such
                        // as 50, sets the label to "pay", two spaces, the currency symbol and 50.
                        if(amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            payButton.setText(getString(R.string.pay)+"  " + AppConstants.CURRENCY_SYMBOL
                                    + amountInput.getText().toString().trim());
                        }
                    } else {
                        amountError.setVisibility(View.GONE);
                        payButton.setText(getString(R.string.pay));
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Only checks that the trimmed number is non-empty; there is no length or digit check. If an
     * exception is thrown, it is logged and the method still returns true.
     */
    private boolean validateNumber() {
        try{
            if (numberInput.getText().toString().trim().length() < 1) {
                numberError.setText(getString(R.string.err_msg_number));
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag + "  validateNumber");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Only checks that the trimmed amount is non-empty. A "0" never reaches here from typing,
     * because the watcher clears it. On an exception the method logs it and still returns true.
     */
    private boolean validateAmount() {
        try{
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else  {
                amountError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag + "  validateAmount");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * A null or empty operator code means the screen was opened without a usable operator. It
     * shows an internal-error warning and returns false, and an exception also returns false, so
     * payment is blocked in both cases.
     */
    private boolean validateOperator() {
        try {
            if(operatorCode == null || operatorCode.equals("")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.network_error))
                        .setContentText(context.getResources().getString(R.string.internal_error))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag + "  validateOP");
            CrashReporter.logException(e);
        }
        return false;
    }

    private void focusView(View view) {
        // Opens the keyboard only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * pID carries the operator code. The request goes out only when the device is online;
     * otherwise a warning is shown and the progress dialog is never opened.
     */
    private void sendRechargeRequest(String number, String amount,String pID, String value, String pin) {
        try {
            if (NetworkUtils.connection.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // The session id from SessionManager ties the recharge to the logged-in account.
                params.put(AppConstants.PARAM_SESSION_ID, prefs.getSessionId());
                params.put(AppConstants.PARAM_NUMBER, number);
                params.put(AppConstants.PARAM_OPERATOR_CODE, pID);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_VALUE, value);
                params.put(AppConstants.PARAM_PIN, pin);
                params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                RechargeRequester.getInstance(context).sendRequest(listener,
                        AppConstants.RECHARGE_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.network_error)).
                        setContentText(getString(R.string.no_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(GasActivity.logTag + "  oRC");
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onRechargeResponse(String type, String result, RechargeResponse response) {
        try{
            hideProgress();
            if (type.equals("RECHARGE") && response != null) {
                if (response.getStatus().equals("SUCCESS")) {
                    prefs.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(prefs.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(ErrorMessages.getTitle(context, response.getStatusCode())).setContentText(response.getMessage()).show();
                } else if (response.getStatus().equals("PENDING")) {
                    prefs.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(prefs.getBalance()).toString());
                    // A pending recharge uses the success style but a pending title, with the
                    // server message as the body.
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.pending_error)).
                            setContentText(response.getMessage()).show();
                } else if (response.getStatus().equals("FAILED")) {
                    prefs.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(prefs.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(ErrorMessages.getTitle(context, response.getStatusCode())).setContentText(response.getMessage()).show();
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(ErrorMessages.getTitle(context, response.getStatusCode()))
                            .setContentText(response.getMessage()).show();
                }
                // Clearing the fields triggers the watchers, which hide both error labels and
                // reset the pay button label for the next payment.
                numberInput.setText("");
                amountInput.setText("");
            } else if (type.equals("ERROR")) {
                // A transport-level error shows the text passed in result, not a RechargeResponse
                // message.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.network_error)).setContentText(result).show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.network_error))
                        .setContentText(getString(R.string.something_went_wrong)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(logTag + "  oR");
            CrashReporter.logException(e);
        }
    }

    private void showProgress() {
        // The guards make repeated show or hide calls harmless.
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
