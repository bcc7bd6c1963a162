/*
 * Confirms and sends a money transfer to the recipient described by QR data in the starting
 * intent. onCreate shows the balance and fills name, username and outlet from the scanned JSON.
 * AmountTextWatcher watches the amount field, validates it and mirrors the amount in the pay
 * button label. Tapping pay runs the username, amount and PIN checks, then opens a confirmation
 * dialog whose yes button calls submitTransfer. Network replies for the transfer and for the later
 * requestBalance refresh both arrive in onResult, which hides the progress dialog and picks a
 * dialog or a balance update by response code.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.AnimationType;
import unnamed.ClickListener;
import unnamed.MessageDialog;
import unnamed.Visibility;
import unnamed.EventTracker;
import unnamed.ResponseListener;
import unnamed.StatusLoader;
import unnamed.LoginClient;
import unnamed.AlertDialogBuilder;
import android.support.v4.content.ContextCompat;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class QRScannerActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = QRScannerActivity.class.getSimpleName();

    Context context;
    /**
     * Raw QR JSON text and its source label, both read from the intent extras in onCreate.
     */
    String scanData, scanSource;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private TextView balanceView, outletView, nameView, usernameView, amountError, pinError;
    private ImageView iconView;
    private Button payButton;
    /**
     * Points at this activity, so the network helpers deliver their replies to onResult.
     */
    private ResponseListener resultCallback;
    private EditText amountInput, pinInput;
    /**
     * Taken from AppConstants.eventTracker at creation and may be null, which onResult checks
     * before calling it.
     */
    EventTracker callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scanner_layout);
        context = this;
        resultCallback = this;
        callback = AppConstants.eventTracker;
        session = new SessionManager(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.mobile_money));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_left_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        balanceView = findViewById(R.id.tv_current_balance);
        // Double.valueOf(...).toString() always prints a decimal part, so a balance of 1500 shows
        // as CURRENCY followed by 1500.0.
        balanceView.setText(AppConstants.CURRENCY + String.valueOf(Double.valueOf(session.getBalance()).toString()));
        iconView = findViewById(R.id.imageView);
        outletView = findViewById(R.id.outlet);
        nameView = findViewById(R.id.name);
        usernameView = findViewById(R.id.username);
        payButton = findViewById(R.id.btn_proceed);
        amountInput = findViewById(R.id.input_amount);
        amountError = findViewById(R.id.input_amount_error);
        pinInput = findViewById(R.id.input_pin);
        pinError = findViewById(R.id.input_pin_error);


        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Extras are cast directly to String, so a value of another type throws
                // ClassCastException, which the catch below logs, leaving the labels unchanged.
                scanData = (String) extras.get(AppConstants.QR_DATA);
                scanSource = (String) extras.get(AppConstants.QR_SOURCE);
                if (scanData != null) {
                    // Any key missing from the JSON gives an empty string, so a payload without
                    // names shows just the single space between them; text that is not valid JSON
                    // throws and is logged.
                    JSONObject jsonObject = new JSONObject(scanData);
                    String firstname = jsonObject.has("firstname") ? jsonObject.getString("firstname") : "";
                    String lastname = jsonObject.has("lastname") ? jsonObject.getString("lastname") : "";
                    String username = jsonObject.has("username") ? jsonObject.getString("username") : "";
                    String outletname = jsonObject.has("outletname") ? jsonObject.getString("outletname") : "";

                    String fullname = firstname + " " + lastname;
                    outletView.setText(outletname);
                    nameView.setText(fullname);
                    usernameView.setText(username);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
        findViewById(R.id.btn_proceed).setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));

    }

    /**
     * Reads the username from the displayed label, not from an input; anything of 9 characters or
     * fewer after trimming fails, so "071234567" is rejected and "0712345678" passes.
     */
    private boolean validateUsername() {
        boolean status = true;
        try {
            String username = usernameView.getText().toString().trim();
            if (username.length() <= 9) {
                Toast.makeText(context, getString(R.string.err_msg_invalid_username), Toast.LENGTH_SHORT).show();
                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
            status = false;
        }
        return status;
    }

    /**
     * Only checks that some amount was typed; the watcher separately clears an entry of exactly
     * "0", but values such as "00" or "0.5" reach here unchanged.
     */
    private boolean validateAmount() {
        boolean status = true;
        try {
            String amount = amountInput.getText().toString().trim();
            if (amount.length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount_2));
                amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                status = false;
            } else {
                amountError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
        return status;
    }

    /**
     * Same shape as validateAmount: an empty trimmed PIN shows the error text, focuses the field
     * and returns false.
     */
    private boolean validatePin() {
        boolean status = true;
        try {
            String pin = pinInput.getText().toString().trim();
            if (pin.length() < 1) {
                pinError.setText(getString(R.string.err_msg_pin));
                pinError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(pinInput);
                status = false;
            } else {
                pinError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
        return status;
    }

    /**
     * The soft input mode changes only when the view actually accepts focus.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_proceed:
                    try {
                        // The && chain stops at the first failure, so when the username is too
                        // short the amount and PIN errors are not shown.
                        if (validateUsername() && validateAmount() && validatePin()) {
                            // The dialog title stacks name, username and currency-prefixed amount
                            // on three lines so the user sees what will be sent before agreeing.
                            new MessageDialog.Builder(this)
                                    .setHeaderColor(Color.parseColor(AppConstants.DIALOG_HEADER_COLOR))
                                    .setTitle(
                                            nameView.getText().toString().trim() + "\n" +
                                                    usernameView.getText().toString().trim() + "\n" +
                                                    AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                    .setMessage(getResources().getString(R.string.msg_transfer_confirmation1))
                                    .setNegativeText(getResources().getString(R.string.no))
                                    .setNegativeColor(Color.parseColor(AppConstants.DIALOG_NEGATIVE_COLOR))
                                    .setPositiveText(getResources().getString(R.string.yes))
                                    .setPositiveColor(Color.parseColor(AppConstants.DIALOG_POSITIVE_COLOR))
                                    .setAnimation(AnimationType.POP)
                                    .setCancelable(false)
                                    .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_info_white_24dp), Visibility.Visible)
                                    .setPositiveListener(new ClickListener() {
                                        @Override
                                        public void onClick() {
                                            // The values are read again when yes is tapped, not
                                            // when the dialog was built; the recipient sent is the
                                            // displayed username label text.
                                            submitTransfer(
                                                    usernameView.getText().toString().trim(),
                                                    amountInput.getText().toString().trim(),
                                                    pinInput.getText().toString().trim());
                                        }
                                    })
                                    .setNegativeListener(new ClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Saying no clears both amount and PIN, so the
                                            // transfer has to be entered again.
                                            amountInput.setText("");
                                            pinInput.setText("");
                                        }
                                    })
                                    .build();
                        }
                        // Runs after every tap on pay, whether or not validation passed, hiding
                        // the keyboard and switching the window to always-hidden input.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /**
     * With a connection it shows the progress dialog and posts session id, recipient, amount, PIN
     * and channel to TRANSFER_URL through StatusLoader; the reply comes back in onResult, which
     * dismisses the dialog. Without a connection only a warning dialog appears and nothing is
     * sent.
     */
    private void submitTransfer(String msisdn, String amount, String pin) {
        try {
            if (NetworkUtils.Connectivity.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> loginParams = new HashMap<String, String>();
                loginParams.put(AppConstants.SESSION_ID, session.getSessionId());
                loginParams.put(AppConstants.USERNAME, msisdn);
                loginParams.put(AppConstants.AMOUNT, amount);
                loginParams.put(AppConstants.PIN, pin);
                loginParams.put(AppConstants.CHANNEL_KEY, AppConstants.CHANNEL_VALUE);
                StatusLoader.getInstance(context).sendRequest(resultCallback, AppConstants.TRANSFER_URL, loginParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.failed)).setContentText(getString(R.string.err_msg_network)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /**
     * Sends a login with the stored credentials and device details through LoginClient to
     * LOGIN_URL, the reply again going to onResult; onResult starts it after a W2W reply so the
     * balance can be redrawn.
     */
    private void requestBalance() {
        try {
            if (NetworkUtils.Connectivity.isConnected(context)) {
                Map<String, String> loginParams = new HashMap<>();
                loginParams.put(AppConstants.USERNAME, session.getUsername());
                loginParams.put(AppConstants.PASSWORD, session.getPassword());
                loginParams.put(AppConstants.DEVICE_ID, session.getDeviceId());
                loginParams.put(AppConstants.DEVICE_TOKEN, session.getDeviceToken());
                loginParams.put(AppConstants.DEVICE_INFO, session.getDeviceInfo());
                loginParams.put(AppConstants.CHANNEL_KEY, AppConstants.CHANNEL_VALUE);
                LoginClient.getInstance(context).sendLogin(resultCallback, session.getUsername(), session.getPassword(), true, AppConstants.LOGIN_URL, loginParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.failed)).setContentText(getString(R.string.err_msg_network)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onResult(String response, String message) {
        try {
            // Dismissed first for every reply, including those from requestBalance, which never
            // showed it.
            hideProgress();
            // SUCCESS redraws the balance from the session and notifies the tracker; W2W starts
            // requestBalance, whose own reply returns here, shows the server message and clears
            // the inputs. FAILED shows an error dialog, while ERROR and any other code show a
            // warning with the message.
            if (response.equals("SUCCESS")) {
                balanceView.setText(AppConstants.CURRENCY + String.valueOf(Double.valueOf(session.getBalance()).toString()));
                if (callback != null) {
                    callback.onUpdate(session, null, "1", "2");
                }
            } else if (response.equals("W2W")) {
                requestBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
                amountInput.setText("");
                pinInput.setText("");
            } else if (response.equals("FAILED")) {
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.failed)).setContentText(message).show();
            } else if (response.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.failed)).setContentText(message).show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.failed)).setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    private void showProgress() {
        // The isShowing guards avoid calling show on a dialog already visible or dismiss on one
        // already hidden.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Acts only when the watched view is input_amount; here it is attached to that field alone.
     */
    class AmountTextWatcher implements TextWatcher {
        private View watchedView;

        private AmountTextWatcher(View v) {
            this.watchedView = v;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int before, int start, int before1) {

        }

        public void afterTextChanged(Editable editable) {
            try {
                switch (watchedView.getId()) {
                    case R.id.input_amount:
                        // Example: typing "0" runs validateAmount, then clears the field, which
                        // fires this method again with empty text and resets the button to the
                        // plain title; typing "250" sets the label to the title, two spaces,
                        // CURRENCY and 250.
                        if (!amountInput.getText().toString().trim().isEmpty()) {
                            validateAmount();
                            if (amountInput.getText().toString().trim().equals("0")) {
                                amountInput.setText("");
                            } else {
                                payButton.setText(
                                        getString(R.string.mobile_money) + "  " +
                                                AppConstants.CURRENCY + amountInput.getText().toString().trim());
                            }
                        } else {
                            // Empty input hides the error rather than showing it, so deleting the
                            // amount is not flagged until pay is tapped.
                            amountError.setVisibility(View.GONE);
                            payButton.setText(getString(R.string.mobile_money));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logException(e);
            }
        }
    }
}
