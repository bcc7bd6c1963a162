/*
 * Runs a booking screen that sends a mobile number or an account number for server verification,
 * then places a recharge order. Once an account check returns "S", the submit button appears, and
 * the order carries three detail fields packed into one extra-info parameter. onClick validates
 * the relevant fields and hands off to submitVerification, submitRecharge or submitRechargeOrder.
 * Each of these shows the shared progress dialog and posts a parameter map through a request
 * helper. The activity is the listener for all three requests, so replies reach onResult or
 * onRechargeResponse, which hide the dialog and then switch buttons or show result dialogs.
 * FieldWatcher re-runs the matching validator as the user types, and TermsWebViewClient drives the
 * same progress dialog while the terms page loads.
 */
package com.lanbefen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import unnamed.AlertDialogBuilder;
import unnamed.NetworkUtils;
import unnamed.StatusOnlyRequest;
import unnamed.RechargeRequester;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.PlainStatusRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class JioBookingActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener, ResponseListener {

    /**
     * Prefix for every crash-log entry, usually followed by a short tag naming the place that
     * failed.
     */
    private static final String TAG = JioBookingActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and used for dialogs, the session store, network checks and
     * the request helpers.
     */
    Context context;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * The six inputs, each paired by position with one error label from the next line: mobile with
     * R, account with S, details one to three with T, U and V, and amount with W.
     */
    private EditText mobileField, accountField, detailOneField, detailTwoField, detailThreeField, amountField;
    private TextView errorLabelR, errorLabelS, errorLabelT, errorLabelU, errorLabelV, errorLabelW;
    private TextView operatorLabel;
    private TextView balanceText;
    private ImageView logoImage;
    private Button submitButton;
    private ProgressDialog progressDialog;
    private SessionManager sessionData;
    private DeviceIdProvider apiHelper;
    /**
     * rchlistener and status_lis both hold this activity; the first is passed to the two
     * verification requests, the second to the recharge order request.
     */
    private ResponseListener rchlistener;
    private RechargeResponseListener status_lis;

    /**
     * Shows the terms page fetched from the base URL; its client keeps every navigation inside
     * this view.
     */
    private WebView termsWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the content view exists and set again after the views and watchers are
        // attached; focusView switches the mode to always-visible when it focuses a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiophone_booking_new);
        context = this;
        status_lis = this;
        rchlistener = this;
        // Supplies the session id, operator code, balance, marquee text and booking amount used
        // across this screen, and receives the new balance after a recharge reply.
        sessionData = new SessionManager(context);
        apiHelper = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the back key does not close it; only hideProgress dismisses it,
        // whether called by a reply handler or by the terms page client.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.dth_cl);

        toolbar = findViewById(R.id.dth_toolbar);
        toolbar.setTitle(AppConstants.JIO_BOOKING_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorLabel = findViewById(R.id.dth_operator_text);
        operatorLabel.setSingleLine(true);
        // The marquee text is rendered as HTML; single line plus the selected state is what a
        // marquee-ellipsized TextView needs in order to scroll.
        operatorLabel.setText(Html.fromHtml(sessionData.getMarqueeText()));
        operatorLabel.setSelected(true);
        balanceText = findViewById(R.id.dth_balance_text);
        // The balance goes through Double.toString, so a stored balance of 100 is shown as the
        // prefix followed by 100.0; the same formatting is repeated after each recharge reply.
        balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(sessionData.getBalance()).toString());
        logoImage = findViewById(R.id.dth_logo);
        mobileField = findViewById(R.id.dth_consumer);
        // Focuses the mobile field at start; focusView flips the soft input mode to
        // always-visible, and the later call in onCreate sets it back to always-hidden.
        focusView(mobileField);
        errorLabelR = findViewById(R.id.dth_consumer_error);
        accountField = findViewById(R.id.dth_mobilenumberTV);
        errorLabelS = findViewById(R.id.dth_mobilenumber_error);
        detailOneField = findViewById(R.id.et_switch_cc_num);
        errorLabelT = findViewById(R.id.tv_switch_cc_num_error);
        detailTwoField = findViewById(R.id.dth_amountB);
        errorLabelU = findViewById(R.id.dth_amount_error_txt);
        detailThreeField = findViewById(R.id.et_card_num);
        errorLabelV = findViewById(R.id.tv_card_num_error);
        amountField = findViewById(R.id.dth_amountV);
        // Prefilled from the session booking amount; validateAmount only checks that the field is
        // non-blank.
        amountField.setText(sessionData.getBookingAmount());
        errorLabelW = findViewById(R.id.dth_amount_error);
        submitButton = findViewById(R.id.mobile_submitB);
        // All three buttons share onClick, which dispatches on the view id.
        findViewById(R.id.dth_browseB).setOnClickListener(this);
        findViewById(R.id.mobile_rechargeB).setOnClickListener(this);
        findViewById(R.id.mobile_submitB).setOnClickListener(this);
        // The submit button starts hidden and becomes visible only when onResult receives status
        // "S" from the account verification.
        findViewById(R.id.mobile_submitB).setVisibility(View.GONE);
        // Each field gets its own watcher holding that field, so onTextChanged can pick the right
        // validator by view id.
        mobileField.addTextChangedListener(new FieldWatcher(mobileField));
        accountField.addTextChangedListener(new FieldWatcher(accountField));
        detailOneField.addTextChangedListener(new FieldWatcher(detailOneField));
        detailTwoField.addTextChangedListener(new FieldWatcher(detailTwoField));
        detailThreeField.addTextChangedListener(new FieldWatcher(detailThreeField));
        amountField.addTextChangedListener(new FieldWatcher(amountField));

        // Keep the keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        termsWebView = findViewById(R.id.terms_wv);
        termsWebView.setWebViewClient(new TermsWebViewClient());
        termsWebView.getSettings().setLoadsImagesAutomatically(true);
        termsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Starts loading the terms page, which makes TermsWebViewClient show the progress dialog
        // until the page finishes.
        termsWebView.loadUrl(AppConstants.BASE_URL + "/jiophoneterms");
    }

    @Override
    public void onClick(View view) {
        // Each button branch has its own try so a failure is logged with a branch-specific tag;
        // this outer try catches anything thrown outside those blocks.
        try {
            switch (view.getId()) {
                case R.id.mobile_submitB:
                    try {
                        // Validators run left to right and stop at the first failure, so only that
                        // field's label is shown and focused while later labels keep their
                        // previous state. The operator check reports through a dialog rather than
                        // a label.
                        if (
                                validateOperator() &&
                                        validateMobileNumber() &&
                                        validateAccountField() &&
                                        validateDetailOne() &&
                                        validateDetailTwo() &&
                                        validateDetailThree() &&
                                        validateAmount()) {
                            // The confirmation shows the amount as title and the mobile number as
                            // description; nothing is sent until the positive button is pressed.
                            new ConfirmDialog.Builder(this)
                                    .setIcon(logoImage.getDrawable())
                                    .setTitle(AppConstants.CURRENCY_PREFIX + amountField.getText().toString().trim())
                                    .setMessage(AppConstants.JIO_BOOKING_OPERATOR)
                                    .setDescription(mobileField.getText().toString().trim())
                                    .setNegativeButtonColor(R.color.white)
                                    .setNegativeButtonText(getResources().getString(R.string.cancel))
                                    .setNegativeListener(new ConfirmDialog.CancelListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButtonText(getResources().getString(R.string.recharge))
                                    .setPositiveButtonColor(R.color.green)
                                    .setPositiveListener(new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            // Each detail is URL-encoded on its own before
                                            // joining, so a "|" typed into a field becomes %7C and
                                            // cannot be taken for a separator. For example,
                                            // details "a b", "x" and "7" give "a+b|x|7", because
                                            // URLEncoder turns a space into "+".
                                            String extrainfoF1 = encodeParam(
                                                    detailOneField.getText().toString().trim());
                                            String extrainfoF2 = encodeParam(
                                                    detailTwoField.getText().toString().trim());
                                            String extrainfoF3 = encodeParam(
                                                    detailThreeField.getText().toString().trim());
                                            // Extra info: details one, two and three, joined with "|".
                                            extrainfoF1 = extrainfoF1 + "|" + extrainfoF2 + "|" + extrainfoF3;

                                            // The operator code is read from the session, and "1"
                                            // is passed as the stv value; the reply arrives in
                                            // onRechargeResponse.
                                            submitRechargeOrder(
                                                    mobileField.getText().toString().trim(),
                                                    amountField.getText().toString().trim(),
                                                    sessionData.getOperatorCode(), "1",
                                                    extrainfoF1);
                                        }
                                    }).build()
                                    .show();
                        }
                        // Runs whether validation passed or failed, so every submit click ends
                        // with the keyboard closed and the mode at always-hidden, replacing the
                        // always-visible mode that focusView may have just set.
                        InputMethodManager imm =
                                (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                        getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  rechclk()");
                        CrashReporter.logException(e);
                    }
                    break;

                case R.id.dth_browseB:
                    try {
                        // Only the mobile number is validated here, and on failure nothing is
                        // sent.
                        if (validateMobileNumber()) {
                            // Sends the trimmed mobile number for verification; the reply is
                            // handled in onResult.
                            submitVerification(
                                    mobileField.getText().toString().trim());
                        }
                        InputMethodManager imm =
                                (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                        getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  mdi_clipboard_account");
                        CrashReporter.logException(e);
                    }
                    break;
                case R.id.mobile_rechargeB:
                    try {

                        // Only the account field is validated on this path; the mobile text is
                        // passed along without a check of its own.
                        if (validateAccountField()) {
                            // The reply lands in onResult: "S" locks the account field and reveals
                            // the submit button, while "F" keeps the recharge button shown.
                            submitRecharge(
                                    mobileField.getText().toString().trim(),
                                    accountField.getText().toString().trim());
                        }
                        InputMethodManager imm =
                                (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                        getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  mdi_clipboard_account");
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
     * Returns false after a warning dialog when the session has no operator code, and also returns
     * false if reading it throws.
     */
    private boolean validateOperator() {
        try {
            if (sessionData.getOperatorCode() == null || sessionData.getOperatorCode().length() < (0)) {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)

                        .setTitleText(context.getResources().getString(R.string.erroralert_title))

                        .setContentText(
                                context.getResources()
                                        .getString(R.string.erroralert_errormessage))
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

    /**
     * Requires a trimmed length of at least ten characters. Empty text shows the mandatory
     * message, and one to nine characters show the invalid message: "98765" (5) fails and
     * "9876543210" (10) passes. Any characters count, not only digits, and the field is focused on
     * failure.
     */
    private boolean validateMobileNumber() {

        try {
            if (mobileField.getText().toString().trim().length() < (1)) {
                errorLabelR.setText(getString(R.string.error_mandatory_mobile));
                errorLabelR.setVisibility(View.VISIBLE);
                focusView(mobileField);
                return false;
            }
            if (mobileField.getText().toString().trim().length() <= (9)) {
                errorLabelR.setText(
                        getString(R.string.error_valid_mobile));
                errorLabelR.setVisibility(View.VISIBLE);
                focusView(mobileField);
                return false;
            }
            // The label is cleared only on success; each failure path leaves it visible with its
            // own text.
            errorLabelR.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }

    /**
     * Passes on any non-blank text; on failure it shows the mandatory message under the account
     * field and focuses it. The detail and amount validators below follow the same shape with
     * their own field, label and message.
     */
    private boolean validateAccountField() {

        try {
            if (
                    accountField
                            .getText()
                            .toString()
                            .trim()
                            .length() < (1)) {
                errorLabelS.setText(
                        getString(R.string.error_mandatory));
                errorLabelS.setVisibility(View.VISIBLE);
                focusView(accountField);
                return false;
            }
            errorLabelS.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }

    /**
     * Checks only that detail one is non-blank after trimming; no format is checked.
     */
    private boolean validateDetailOne() {

        try {
            if (
                    detailOneField
                            .getText()
                            .toString()
                            .trim()
                            .length() < (1)) {
                errorLabelT.setText(
                        getString(R.string.error_valid_email));
                errorLabelT.setVisibility(View.VISIBLE);
                focusView(detailOneField);
                return false;
            }
            errorLabelT.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }


    /**
     * Non-blank check for detail two, reporting through label U.
     */
    private boolean validateDetailTwo() {

        try {
            if (
                    detailTwoField
                            .getText()
                            .toString()
                            .trim()
                            .length() < (1)) {
                errorLabelU.setText(
                        getString(R.string.error_mandatory_networkProvider));
                errorLabelU.setVisibility(View.VISIBLE);
                focusView(detailTwoField);
                return false;
            }
            errorLabelU.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }

    /**
     * Non-blank check for detail three, reporting through label V.
     */
    private boolean validateDetailThree() {

        try {
            if (
                    detailThreeField
                            .getText()
                            .toString()
                            .trim()
                            .length() < (1)) {
                errorLabelV.setText(
                        getString(R.string.jiophone_new_error_mandatory_imei));
                errorLabelV.setVisibility(View.VISIBLE);
                focusView(detailThreeField);
                return false;
            }
            errorLabelV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return true;
        }
        return true;
    }

    /**
     * Only presence is checked; the amount text is later sent exactly as typed after trimming.
     */
    private boolean validateAmount() {

        try {
            if (
                    amountField.getText().toString().trim().length() < (1)) {
                errorLabelW.setText(
                        getString(R.string.dth_error_mandatory_amount));
                errorLabelW.setVisibility(View.VISIBLE);
                focusView(amountField);
                return false;
            } else {
                errorLabelW.setVisibility(View.GONE);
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
     * Method used to focus on the view in which the error is there so that the keyboard will pop-up
     * automatically when previously not in the field.
     *
     * @param view View on which the focus is to be given.
     */
    private void focusView(View view) {
        // The mode changes only when the view actually takes focus; a view that refuses focus
        // leaves the soft input mode as it was.
        if (view.requestFocus()) {
            getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        }
    }

    /**
     * Posts session id, mobile number and channel to the mobile verification URL through
     * PlainStatusRequest, with rchlistener as the callback. The progress dialog stays up until
     * onResult hides it.
     */
    private void submitVerification(String subscriberId) {
        try {
            if (NetworkUtils.Companion.isNetworkAvailable(
                    this.getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                showProgress();

                // Every request map in this class starts with the session id and ends with the
                // channel value; the keys come from AppConstants.
                Map<String, String> mParams = new HashMap<>();
                mParams.put(

                        AppConstants.PARAM_SESSION_ID,
                        sessionData.getSessionId());
                mParams.put(

                        AppConstants.PARAM_MOBILE,
                        subscriberId);
                mParams.put(
                        AppConstants.PARAM_CHANNEL,
                        AppConstants.CHANNEL_VALUE);
                PlainStatusRequest rch =
                        PlainStatusRequest.getInstance(context);
                rch.sendRequest(
                        rchlistener,
                        AppConstants.VERIFY_MOBILE_URL,
                        mParams);
            } else {
                // Without a network connection only a warning dialog appears: no progress dialog
                // and no request.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)

                        .setTitleText(getString(R.string.erroralert_title))
                        .setContentText(
                                getString(R.string.erroralert_message))
                        .show();
            }
        } catch (Exception e) {

            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as submitVerification, but it adds the account number and uses StatusOnlyRequest
     * with the account verification URL; its reply also lands in onResult.
     */
    private void submitRecharge(String srcnumber, String accountnumber) {
        try {

            if (NetworkUtils.Companion.isNetworkAvailable(
                    this.getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                showProgress();

                Map<String, String> mParams = new HashMap<>();

                mParams.put(

                        AppConstants.PARAM_SESSION_ID,
                        sessionData.getSessionId());
                mParams.put(

                        AppConstants.PARAM_MOBILE,
                        srcnumber);
                mParams.put(

                        AppConstants.PARAM_ACCOUNT,
                        accountnumber);
                mParams.put(
                        AppConstants.PARAM_CHANNEL,
                        AppConstants.CHANNEL_VALUE);
                StatusOnlyRequest rch =
                        StatusOnlyRequest.getInstance(context);
                rch.sendRequest(
                        rchlistener,
                        AppConstants.JIO_VERIFY_ACCOUNT_URL,
                        mParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)

                        .setTitleText(getString(R.string.erroralert_title))
                        .setContentText(
                                getString(R.string.erroralert_message))
                        .show();
            }
        } catch (Exception e) {

            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles replies to both verification requests. The progress dialog is hidden before any
     * comparison, so it closes whatever the outcome. "SUCCESS" and "S" show a success alert with
     * msg; "F", "FAILED", "ERROR" and any other status show an error alert with msg.
     */
    @Override
    public void onResult(final String status, final String msg) {
        try {
            hideProgress();
            // Comparisons are case-sensitive, so "success" would fall through to the final else
            // branch.
            if (status.equals("SUCCESS")) {
                new AlertDialogBuilder(
                        context,
                        2)
                        .setTitleText(
                                getString(R.string.successalert_title))
                        .setContentText(msg)
                        .show();
            } else if (status.equals("S")) {
                // Account verified: lock the account field and show the recharge button.
                findViewById(
                        R.id.mobile_rechargeB).setVisibility(
                        View.GONE);
                findViewById(
                        R.id.mobile_submitB).setVisibility(
                        View.VISIBLE);

                // Moves the cursor to the end, then makes the field non-focusable, disabled,
                // cursorless, without a key listener and transparent, so the user cannot edit the
                // verified account number.
                accountField.setSelection(
                        accountField
                                .length());
                accountField
                        .setFocusable(false);
                accountField.setEnabled(
                        false);
                accountField.setCursorVisible(
                        false);
                accountField.setKeyListener(
                        null);
                accountField.setBackgroundColor(
                        Color.TRANSPARENT);
                new AlertDialogBuilder(
                        context,
                        2)
                        .setTitleText(
                                getString(R.string.successalert_title))
                        .setContentText(msg)
                        .show();
            } else if (status.equals("F")) {
                // A failed account check brings the recharge button back and hides submit,
                // reversing the swap made by an earlier "S".
                findViewById(
                        R.id.mobile_rechargeB).setVisibility(
                        View.VISIBLE);
                findViewById(
                        R.id.mobile_submitB).setVisibility(
                        View.GONE);
                new AlertDialogBuilder(
                        context,
                        1)
                        .setTitleText(
                                getString(R.string.erroralert_title))
                        .setContentText(msg)
                        .show();
            } else if (status.equals("FAILED")) {
                new AlertDialogBuilder(
                        context,
                        1)
                        .setTitleText(
                                getString(R.string.erroralert_title))
                        .setContentText(msg)
                        .show();
            } else if (status.equals("ERROR")) {
                new AlertDialogBuilder(
                        context,
                        3)
                        .setTitleText(
                                getString(R.string.erroralert_title))
                        .setContentText(msg)
                        .show();
            } else {
                new AlertDialogBuilder(
                        context,
                        3)
                        .setTitleText(
                                getString(R.string.erroralert_title))
                        .setContentText(msg)
                        .show();
            }
        } catch (Exception e) {
            // A null status or any other exception ends up here after the progress dialog has
            // already been hidden; the view with id loader is hidden as well.
            findViewById(R.id.loader)
                    .setVisibility(View.GONE);
            CrashReporter.log(TAG);
            CrashReporter.logException(e);

            e.printStackTrace();
        }
    }

    /**
     * Builds the order map from session id, mobile, operator code from the session, amount, stv,
     * the joined extra info and channel. It posts the map to the recharge URL through
     * RechargeRequester, with status_lis as the callback. Unlike the two verification senders, it
     * checks the network with the activity context itself.
     */
    private void submitRechargeOrder(
            String srcnumber,
            String amount,
            String operator,
            String stv,
            String extrainf) {
        try {
            if (NetworkUtils.Companion.isNetworkAvailable(
                    context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);

                showProgress();

                final Map<String, String> mParams =
                        new HashMap<>();
                mParams.put(
                        AppConstants.PARAM_SESSION_ID,
                        sessionData.getSessionId());
                mParams.put(
                        AppConstants.PARAM_MOBILE,
                        srcnumber);

                mParams.put(
                        AppConstants.PARAM_OPERATOR,
                        sessionData.getOperatorCode());
                mParams.put(
                        AppConstants.PARAM_AMOUNT,
                        amount);

                mParams.put(
                        AppConstants.PARAM_STV,
                        stv);
                mParams.put(
                        AppConstants.PARAM_EXTRA_INFO,
                        extrainf);

                mParams.put(
                        AppConstants.PARAM_CHANNEL,
                        AppConstants.CHANNEL_VALUE);
                final RechargeRequester rh =
                        RechargeRequester.getInstance(context);
                rh.request(
                        status_lis,
                        AppConstants.RECHARGE_URL,
                        mParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.erroralert_title))
                        .setContentText(
                                getString(R.string.erroralert_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  oRC");
            CrashReporter.logException(e);
        }
    }

    /**
     * Reply handler for the recharge order. Only result "RECHARGE" with a non-null bean reaches
     * the detailed dialog. "RECHARGE" with a null bean falls through to the generic failure alert,
     * and "ERROR" shows the transaction_Id argument as the alert body.
     */
    @Override
    public void onRechargeResponse(String result, final String transaction_Id, RechargeResponse responseBean) {
        try {
            hideProgress();

            // Bean statuses "SUCCESS", "PENDING" and "FAILED" store the returned balance and
            // refresh the balance text before the dialog; any other status shows the dialog
            // without touching the balance.
            if (result.equals("RECHARGE") && (responseBean != null)) {
                if (responseBean.getStatus()
                        .equals(
                                "SUCCESS")) {
                    sessionData.setBalance(
                            responseBean
                                    .getBalance());
                    balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(sessionData.getBalance()).toString());
                    // Non-cancelable, so OK is the only way out. Its listener clears the mobile,
                    // amount and account fields, while the three detail fields keep their text.
                    // Each cleared field fires its FieldWatcher with empty text, which hides that
                    // field's error label.
                    new ConfirmDialog.Builder(this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)

                            .setTitle(responseBean.getStatus())
                            .setTitleColor(R.color.green)

                            .setMessage(
                                    AppConstants.JIO_BOOKING_OPERATOR
                                            + "\n"
                                            + mobileField.getText()
                                            .toString()
                                            .trim()
                                            + "\n"
                                            + AppConstants.CURRENCY_PREFIX
                                            + amountField
                                            .getText()
                                            .toString()
                                            .trim())
                            .setMessageColor(R.color.botnaviconclr)
                            .setDescription(responseBean.getMessage())
                            .setDescriptionColor(R.color.botnaviconclr)
                            .setNegativeButtonColor(R.color.pink)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.ok))
                            .setPositiveButtonColor(R.color.green)
                            .setPositiveListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    mobileField.setText("");
                                    amountField.setText("");
                                    accountField.setText("");
                                }
                            })
                            .build()
                            .show();

                } else if (
                        responseBean.getStatus()
                                .equals(
                                        "PENDING")) {
                    // Pending is handled like success: the balance is updated, and the title and
                    // OK button are green.
                    sessionData.setBalance(
                            responseBean
                                    .getBalance());
                    balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(sessionData.getBalance()).toString());
                    new ConfirmDialog.Builder(this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)

                            .setTitle(responseBean.getStatus())
                            .setTitleColor(R.color.green)

                            .setMessage(
                                    AppConstants.JIO_BOOKING_OPERATOR
                                            + "\n"
                                            + mobileField.getText()
                                            .toString()
                                            .trim()
                                            + "\n"
                                            + AppConstants.CURRENCY_PREFIX
                                            + amountField
                                            .getText()
                                            .toString()
                                            .trim())
                            .setMessageColor(R.color.botnaviconclr)
                            .setDescription(responseBean.getMessage())
                            .setDescriptionColor(R.color.botnaviconclr)
                            .setNegativeButtonColor(R.color.pink)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.ok))
                            .setPositiveButtonColor(R.color.green)
                            .setPositiveListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    mobileField.setText("");
                                    amountField.setText("");
                                    accountField.setText("");
                                }
                            })
                            .build()
                            .show();

                } else if (
                        responseBean.getStatus()
                                .equals(
                                        "FAILED")) {
                    sessionData.setBalance(
                            responseBean
                                    .getBalance());
                    balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(sessionData.getBalance()).toString());
                    // A failed order still takes the balance from the bean, but its title and OK
                    // button are red.
                    new ConfirmDialog.Builder(this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)

                            .setTitle(responseBean.getStatus())
                            .setTitleColor(R.color.red)

                            .setMessage(
                                    AppConstants.JIO_BOOKING_OPERATOR
                                            + "\n"
                                            + mobileField.getText()
                                            .toString()
                                            .trim()
                                            + "\n"
                                            + AppConstants.CURRENCY_PREFIX
                                            + amountField
                                            .getText()
                                            .toString()
                                            .trim())
                            .setMessageColor(R.color.botnaviconclr)
                            .setDescription(responseBean.getMessage())
                            .setDescriptionColor(R.color.botnaviconclr)
                            .setNegativeButtonColor(R.color.pink)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.ok))
                            .setPositiveButtonColor(R.color.red)
                            .setPositiveListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    mobileField.setText("");
                                    amountField.setText("");
                                    accountField.setText("");
                                }
                            })
                            .build()
                            .show();
                } else {
                    // An unrecognised status gets the same red dialog, while the stored balance
                    // and balance text stay unchanged.
                    new ConfirmDialog.Builder(this)
                            .setIcon(logoImage.getDrawable())
                            .setCancelable(false)

                            .setTitle(responseBean.getStatus())
                            .setTitleColor(R.color.red)

                            .setMessage(
                                    AppConstants.JIO_BOOKING_OPERATOR
                                            + "\n"
                                            + mobileField.getText()
                                            .toString()
                                            .trim()
                                            + "\n"
                                            + AppConstants.CURRENCY_PREFIX
                                            + amountField
                                            .getText()
                                            .toString()
                                            .trim())
                            .setMessageColor(R.color.botnaviconclr)
                            .setDescription(responseBean.getMessage())
                            .setDescriptionColor(R.color.botnaviconclr)
                            .setNegativeButtonColor(R.color.pink)
                            .setNegativeButtonText(null)
                            .setPositiveButtonText(getResources().getString(R.string.ok))
                            .setPositiveButtonColor(R.color.red)
                            .setPositiveListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    mobileField.setText("");
                                    amountField.setText("");
                                    accountField.setText("");
                                }
                            })
                            .build()
                            .show();
                }
            } else if (
                    result.equals("ERROR")) {
                // For result "ERROR", the transaction_Id argument becomes the alert's content
                // text.
                new AlertDialogBuilder(
                        context,
                        3)
                        .setTitleText(
                                getString(R.string.erroralert_title))
                        .setContentText(
                                transaction_Id)
                        .show();
            } else {
                // Any other result, including "RECHARGE" with a null bean, shows the fixed failure
                // message.
                new AlertDialogBuilder(
                        context,
                        3)
                        .setTitleText(
                                getString(R.string.erroralert_title))
                        .setContentText(
                                getString(R.string.failure_errormessage))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG + "  oR");
            CrashReporter.logException(e);
        }
    }

    /**
     * Guarded so a caller does not call show again while the dialog is already up; requests and
     * page loads share this one dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when showing, so the reply handlers and onPageFinished can call it without
     * checking first; it closes the dialog whichever caller opened it.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the UTF-8 URL encoding of param, for example "a&b" becomes "a%26b". Null or empty
     * input, or an encoding failure, gives an empty string.
     */
    private String encodeParam(String param) {
        try {
            if ((param != null) && (param.length() > (0))) {
                return URLEncoder.encode(param, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return "";
        }
        return "";
    }

    /**
     * View watcher to watch the text changes in EditText, re-validating the field or hiding its
     * error label once the field is empty.
     */
    class FieldWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id selects the branch in onTextChanged.
         */
        private View watchedView;

        private FieldWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // After each edit, non-blank text re-runs the field's validator so its label updates
            // live; for example, the mobile field shows the invalid message until the tenth
            // character is typed. Blank text just hides the label, and an id with no case does
            // nothing.
            switch (watchedView.getId()) {
                case R.id.dth_mobilenumberTV:
                    try {
                        if (!accountField
                                .getText()
                                .toString()
                                .trim()
                                .isEmpty()) {
                            validateAccountField();
                        } else {
                            errorLabelS.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG);
                        CrashReporter.logException(e);
                    }
                    break;
                // This branch has no try of its own; validateAmount catches its own exceptions.
                case R.id.dth_amountV:
                    if (!amountField
                            .getText()
                            .toString()
                            .trim()
                            .isEmpty()) {
                        validateAmount();
                    } else {
                        errorLabelW.setVisibility(View.GONE);
                    }
                    break;
                case R.id.dth_consumer:
                    try {
                        if (!mobileField
                                .getText()
                                .toString()
                                .trim()
                                .isEmpty()) {
                            validateMobileNumber();
                        } else {
                            errorLabelR.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG);
                        CrashReporter.logException(e);
                    }
                    break;
                case R.id.et_switch_cc_num:
                    try {
                        if (!detailOneField
                                .getText()
                                .toString()
                                .trim()
                                .isEmpty()) {
                            validateDetailOne();
                        } else {
                            errorLabelT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG);
                        CrashReporter.logException(e);
                    }
                    break;
                case R.id.dth_amountB:
                    try {
                        if (!detailTwoField
                                .getText()
                                .toString()
                                .trim()
                                .isEmpty()) {
                            validateDetailTwo();
                        } else {
                            errorLabelU.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG);
                        CrashReporter.logException(e);
                    }
                    break;
                case R.id.et_card_num:
                    try {
                        if (!detailThreeField
                                .getText()
                                .toString()
                                .trim()
                                .isEmpty()) {
                            validateDetailThree();
                        } else {
                            errorLabelV.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG);
                        CrashReporter.logException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class TermsWebViewClient extends WebViewClient {

        private TermsWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView, and returning true tells the WebView that
            // the navigation is handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(
                WebView view,
                String url,
                Bitmap favicon) {
            super.onPageStarted(
                    view,
                    url,
                    favicon);
            // Each page start shows the shared progress dialog with the loading message;
            // onPageFinished hides it again.
            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            showProgress();
        }

        @Override
        public void onPageFinished(
                WebView view,
                String url) {
            super.onPageFinished(view, url);
            // hideProgress closes the shared dialog no matter which caller showed it.
            hideProgress();
        }
    }
}
