/*
 * Runs a screen for buying an insurance product: it collects a mobile number, a date and an
 * amount, checks them, asks the user to confirm, then sends a request and shows the outcome.
 * Intent extras supply the operator code, product name and logo URL that the validation,
 * confirmation and result dialogs all reuse. A tap on the recharge button runs the validators,
 * then the confirmation dialog, then submitRecharge, which hands the activity itself as listener
 * so the reply comes back through onRechargeResponse. The session manager supplies the news line,
 * the session id and the balance, and each result that carries a balance updates it.
 */
package com.lanbefen.activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.lanbefen.R;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.RechargeRequester;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click listener for the date field and recharge button, and as its own
 * RechargeResponseListener so request results come back to this instance.
 */
public class InsuranceActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener {

    private static final String TAG = "InsuranceActivity";

    /**
     * Source of the news text, the current balance and the session id, and where each new balance
     * from a response is stored.
     */
    private SessionManager wallet;
    private DeviceIdProvider store;
    private Calendar calendar;
    /**
     * Rebuilt on every tap of the date field, so each dialog opens on the last stored day, month
     * and year.
     */
    private DatePickerDialog datePicker;

    private CoordinatorLayout rootLayout;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    /**
     * Defaults that the intent extras overwrite; a bundle without a key sets that field to null,
     * which validateOperator handles for the operator code.
     */
    private String title = "Recharge", productName = "", operatorCode = "", imageUrl = "";
    private TextView headerText, detailsText, mobileError, dateError, amountError, balanceText;
    private Button rechargeButton;
    private EditText mobileInput, dateInput, amountInput;
    private ImageView logoImage;
    /**
     * Holds this activity and is passed to RechargeRequester, which is how onRechargeResponse
     * receives the request result.
     */
    private RechargeResponseListener responseListener;
    /**
     * Month is zero-based, as Calendar.MONTH and DatePickerDialog expect; onCreate overwrites all
     * three with today's date and each picker selection overwrites them again.
     */
    private int dayOfMonth = 1, month = 1, year = 2018;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and again as the last step, because focusView below switches
        // the mode to always visible when the mobile field takes focus; the final reset leaves the
        // field focused with the keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);

        context = InsuranceActivity.this;
        responseListener = this;
        wallet = new SessionManager(context);
        store = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(InsuranceActivity.this);
        progressDialog.setCancelable(false);

        // If an extra is not a String the cast throws, the error is logged, and fields assigned
        // before the failure keep their extra values while the rest keep their defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title = (String) bundle.get(AppConstants.EXTRA_TITLE);
                operatorCode = (String) bundle.get(AppConstants.EXTRA_OPERATOR);
                imageUrl = (String) bundle.get(AppConstants.EXTRA_ICON);
                productName = (String) bundle.get(AppConstants.EXTRA_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }

        rootLayout = findViewById(R.id.root_view);
        toolbar = findViewById(R.id.toolbarCollapseOff);
        // The toolbar title comes from a constant, not from the title extra.
        toolbar.setTitle(AppConstants.INSURANCE_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerText = findViewById(R.id.header_text);
        headerText.setSingleLine(true);
        // The news string is rendered as HTML on one line; a TextView needs the selected state for
        // marquee scrolling to run, if the layout enables it.
        headerText.setText(Html.fromHtml(wallet.getNews()));
        headerText.setSelected(true);

        balanceText = findViewById(R.id.balance_text);
        // Double.toString always prints a decimal part, so a balance of 150 appears as the
        // currency prefix followed by "150.0".
        balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());

        logoImage = findViewById(R.id.logo);
        ImageLoader.loadImage(logoImage, imageUrl, null);

        detailsText = findViewById(R.id.details_text);
        detailsText.setText(productName);

        mobileInput = findViewById(R.id.mobile_input);
        focusView(mobileInput);
        mobileError = findViewById(R.id.mobile_error);
        dateInput = findViewById(R.id.date_input);
        dateError = findViewById(R.id.date_error);

        // Seeds the picker fields with today's date so the first picker opens on today.
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        amountInput = findViewById(R.id.amount_input);
        amountError = findViewById(R.id.amount_error);
        rechargeButton = findViewById(R.id.recharge_button);

        // The date field opens a picker on click instead of taking typed input, and its text is
        // then filled only from onDateSet.
        findViewById(R.id.date_input).setOnClickListener(InsuranceActivity.this);
        findViewById(R.id.recharge_button).setOnClickListener(InsuranceActivity.this);
        // One watcher class serves both fields and tells them apart by the view it was built with.
        mobileInput.addTextChangedListener(new InputWatcher(mobileInput));
        amountInput.addTextChangedListener(new InputWatcher(amountInput));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        try {
            int vId = v.getId();
            /* *** DATE PICKER  ***** */
            if (vId == R.id.date_input) {
                showDatePicker();
            }
            /* *** RECHARGE BUTTON  ***** */
            else if (vId == R.id.recharge_button) {
                try {
                    /* *** VALIDATING INPUTS  ***** */
                    if (validateOperator() && validateNumber() && validateDate() && validateAmount()) {
                        /* *** GRAB CONFIRMATION FROM USER THEN FORWARE FOR RECHARGE  ***** */
                        new ConfirmDialog.Builder(InsuranceActivity.this)
                                .setIcon(logoImage.getDrawable())
                                .setTitle(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                .setMessage(productName)
                                .setDescription(mobileInput.getText().toString().trim())
                                .setNegativeButtonColor(R.color.colorPrimary)
                                .setNegativeButtonText(getResources().getString(R.string.cancel))
                                .setOnNegativeClickListener(new ConfirmDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onClick(View view1, Dialog dlg) {
                                        dlg.dismiss();
                                    }
                                })
                                .setPositiveButtonText(getResources().getString(R.string.recharge))
                                .setPositiveButtonColor(R.color.green)
                                .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onClick(View view1, Dialog dlg) {
                                        dlg.dismiss();
                                        // Field texts are read again at confirmation time, so they
                                        // reflect the current contents; the alternate number is
                                        // always sent empty from this screen.
                                        submitRecharge(mobileInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, dateInput.getText().toString().trim(), "");
                                    }
                                })
                                .build()
                                .show();
                    }
                    // The keyboard is hidden after every recharge tap, whether or not validation
                    // passed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.log(TAG + "  rechclk()");
                    CrashReporter.logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  onClk");
            CrashReporter.logException(e);
        }
    }

    /**
     * Builds a new DatePickerDialog on each call from the stored year, month and day, and logs any
     * failure instead of throwing.
     */
    private void showDatePicker() {
        try {
            datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePickerr, int selectedYear, int selectedMonth, int selectedDay) {
                    // The picker month is zero-based, so one is added before building an M/D/Y
                    // string for the Date(String) constructor; for selectedMonth 0 and selectedDay
                    // 5 the string starts "1/5/", then the date is reformatted with
                    // AppConstants.DATE_FORMAT.
                    Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
                    dateInput.setText((new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date)));
                    // Storing the selection makes the next picker open on the same date.
                    year = selectedYear;
                    month = selectedMonth;
                    dayOfMonth = selectedDay;
                }
            }, year, month, dayOfMonth);
            datePicker.show();

        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the trimmed number is non-empty; on failure it shows the error text and
     * moves focus back to the field.
     */
    private boolean validateNumber() {
        try {
            /** VALIDATE MOBILE NUMBER  */
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.err_msg_number));
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateNumber");
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }

    /**
     * Requires at least 8 characters after trimming, so it accepts any text the date format yields
     * of that length; unlike the other validators it does not move focus.
     */
    private boolean validateDate() {
        try {
            if (dateInput.getText().toString().trim().length() < 8) {
                dateError.setText(getString(R.string.err_msg_cycle));
                dateError.setVisibility(View.VISIBLE);
                return false;
            } else {
                dateError.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return true;
        }
    }

    /**
     * Checks only that the trimmed amount is non-empty, with no numeric or range check; on failure
     * it shows the error and focuses the field.
     */
    private boolean validateAmount() {
        try {
            /** VALIDATE AMOUNT INPUT  */
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateAmount");
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }

    /**
     * Runs first in the chain; a null or empty operator code shows a warning dialog instead of a
     * field error and stops the recharge.
     */
    private boolean validateOperator() {
        try {
            /** VALIDATE OPERATOR  */
            if (operatorCode == null || operatorCode.equals("")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.msg_select_operator)).show();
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

    /**
     * Gives live feedback while typing: it clears a field's error as soon as the field is edited,
     * instead of waiting for the recharge button.
     */
    class InputWatcher implements TextWatcher {
        private View watchedView;

        private InputWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Only the mobile and amount fields get a watcher, so other ids fall through with no
            // effect.
            int vId = watchedView.getId();
            /* *** MOBILE NUMBER  ***** */
            if (vId == R.id.mobile_input) {
                try {
                    // A non-empty number always passes validateNumber, so both branches end with
                    // the error hidden; typing or deleting clears an earlier error.
                    if (!(mobileInput.getText().toString().trim().isEmpty())) {
                        validateNumber();
                    } else {
                        mobileError.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.log(TAG + "  input_pn");
                    CrashReporter.logException(e);
                }
            }
            /* *** AMOUNT TEXTBOX  ***** */
            else if (vId == R.id.amount_input) {
                // A non-empty amount passes validateAmount and hides its error; the follow-up
                // check stops an amount from being exactly "0".
                if (!(amountInput.getText().toString().trim().isEmpty())) {
                    validateAmount();
                    // IF THE INPUT IS ZERO
                    if (amountInput.getText().toString().trim().equals("0")) {
                        // Setting the text fires this callback again with an empty field, which
                        // takes the else branch and hides the error; typing "0" therefore empties
                        // the field, while "05" or "10" are kept.
                        amountInput.setText("");
                    }
                } else {
                    amountError.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * The keyboard mode is switched to always visible only when the view actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Needs a network connection, checked first; without one it shows a warning and sends nothing.
     */
    private void submitRecharge(String cNumber, String amount, String operatorCode, String mInsuranceDate, String alternateNumber) {
        try {
            if (NetworkUtils.Companion.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                // The progress dialog was made non-cancelable in onCreate, so it stays until
                // hideProgress runs in onRechargeResponse.
                showProgress();
                // The date travels in field 1 and the alternate number in field 2, beside the
                // session id, number, operator, amount and response format.
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.PARAM_SESSION_ID, wallet.getSessionId());
                map.put(AppConstants.PARAM_NUMBER, cNumber);
                map.put(AppConstants.PARAM_OPERATOR, operatorCode);
                map.put(AppConstants.PARAM_AMOUNT, amount);
                map.put(AppConstants.PARAM_FIELD1, mInsuranceDate);
                map.put(AppConstants.PARAM_FIELD2, alternateNumber);
                map.put(AppConstants.PARAM_FORMAT, AppConstants.DEFAULT_FORMAT);
                // The result is delivered to onRechargeResponse through responseListener.
                RechargeRequester.getInstance(context).sendRequest(responseListener, AppConstants.RECHARGE_URL, map);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.error_no_network)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  oRC");
            CrashReporter.logException(e);
        }
    }

    /* @NOTE => RECEIVING RESPONSE IN ACTIVITY */
    @Override
    public void onRechargeResponse(String status, String message, RechargeResponse response) {
        // The progress dialog is dismissed before anything else, so it goes away even if reading
        // the status or response later throws and is only logged.
        try {
            hideProgress();
            // A "RECHARGE" status with a response object is a completed request whose own status
            // picks the dialog; "ERROR" shows the server message, and any other status shows the
            // timeout text.
            if (status.equals("RECHARGE") && response != null) {
                /* *** recharge SUCESS OR PENDING  ***** */
                if (response.getStatus().equals("SUCCESS")) {
                    // The balance from the response is stored and the header redrawn, so the
                    // screen shows the server's figure after a successful purchase.
                    wallet.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());
                    // Not cancelable, so the user must press OK; the message lists product, number
                    // and amount read from the fields at response time.
                    new ConfirmDialog.Builder(InsuranceActivity.this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)
                            .setTitle(response.getStatus())
                            .setTitleColor(R.color.green)
                            .setMessage(productName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.CURRENCY + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.dark_grey)
                            .setDescription(response.getMessage())
                            .setDescriptionColor(R.color.dark_grey)
                            .setNegativeButtonColor(R.color.indigo_dark)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.btn_ok))
                            .setPositiveButtonColor(R.color.green)
                            .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick(View view, Dialog dlg) {
                                    // OK clears the number and date but leaves the amount, so a
                                    // repeat purchase of the same amount needs only a new number
                                    // and date.
                                    dlg.dismiss();
                                    mobileInput.setText("");
                                    dateInput.setText("");
                                }
                            })
                            .build()
                            .show();
                } else if (response.getStatus().equals("PENDING")) {
                    // Pending is handled like success: balance updated and a green dialog, since
                    // the amount may already be held.
                    wallet.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());
                    new ConfirmDialog.Builder(InsuranceActivity.this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)
                            .setTitle(response.getStatus())
                            .setTitleColor(R.color.green)
                            .setMessage(productName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.CURRENCY + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.dark_grey)
                            .setDescription(response.getMessage())
                            .setDescriptionColor(R.color.dark_grey)
                            .setNegativeButtonColor(R.color.indigo_dark)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.btn_ok))
                            .setPositiveButtonColor(R.color.green)
                            .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick(View view, Dialog dlg) {
                                    dlg.dismiss();
                                    mobileInput.setText("");
                                    dateInput.setText("");
                                }
                            })
                            .build()
                            .show();
                } else if (response.getStatus().equals("FAILED")) {
                    /* *** recharge FAILED  ***** */
                    wallet.setBalance(response.getBalance());
                    // A failed result still carries a balance, which is stored and shown, with red
                    // title and button.
                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(wallet.getBalance()).toString());
                    new ConfirmDialog.Builder(InsuranceActivity.this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)
                            .setTitle(response.getStatus())
                            .setTitleColor(R.color.red_btn_bg_color)
                            .setMessage(productName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.CURRENCY + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.dark_grey)
                            .setDescription(response.getMessage())
                            .setDescriptionColor(R.color.dark_grey)
                            .setNegativeButtonColor(R.color.indigo_dark)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.btn_ok))
                            .setPositiveButtonColor(R.color.red_btn_bg_color)
                            .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick(View view, Dialog dlg) {
                                    dlg.dismiss();
                                    mobileInput.setText("");
                                    dateInput.setText("");
                                }
                            })
                            .build()
                            .show();
                } else {
                    // Any other response status shows its text in red and leaves the stored
                    // balance unchanged.
                    new ConfirmDialog.Builder(InsuranceActivity.this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)
                            .setTitle(response.getStatus())
                            .setTitleColor(R.color.red_btn_bg_color)
                            .setMessage(productName + "\n" + mobileInput.getText().toString().trim() + "\n" + AppConstants.CURRENCY + amountInput.getText().toString().trim())
                            .setMessageColor(R.color.dark_grey)
                            .setDescription(response.getMessage())
                            .setDescriptionColor(R.color.dark_grey)
                            .setNegativeButtonColor(R.color.indigo_dark)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.btn_ok))
                            .setPositiveButtonColor(R.color.red_btn_bg_color)
                            .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick(View view, Dialog dlg) {
                                    dlg.dismiss();
                                    mobileInput.setText("");
                                    dateInput.setText("");
                                }
                            })
                            .build()
                            .show();
                }
            } else if (status.equals("ERROR")) {
                /* *** SERVER ERROR OR ANY ERROR  ***** */
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                /* *** UNEXCEPTED ERROR  ***** */
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.error_network_timeout)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  oR");
            CrashReporter.logException(e);
        }
    }

    /**
     * The isShowing guard keeps a second submit from calling show on a dialog that is already
     * open.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when shown, so it is harmless for a response that arrives without a pending
     * request.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
