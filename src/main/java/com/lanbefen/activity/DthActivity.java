/*
 * Pays a DTH recharge for the operator named in the launching intent. It looks that operator up in
 * the rate list cached in SessionManager to decide whether the plan and customer-info buttons
 * appear, validates the number and amount, asks for confirmation and posts the recharge through
 * RechargeRequester. Customer details come back through ApiClient into onResult and recharge
 * outcomes into onRechargeResponse. An amount chosen elsewhere arrives in onResponse through the
 * static AppConstants.planCallback, which this instance sets in onCreate and clears in onDestroy.
 * Both network paths share one ProgressDialog that is shown before a request and hidden when its
 * callback runs.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.lanbefen.plan.activity.PlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.CrashReporter;
import unnamed.DeviceIdProvider;
import unnamed.ErrorMessages;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.RateItem;
import unnamed.RechargeRequester;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The activity is its own listener for clicks and for all three kinds of reply, so every request
 * passes this instance and every reply lands in a method below.
 */
public class DthActivity extends BaseActivity implements View.OnClickListener,RechargeResponseListener,ResponseListener, ApiCallback {
    Context context;
    private static final String TAG = DthActivity.class.getSimpleName();
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText numberInput;
    private EditText amountInput;
    private TextView numberError;
    private TextView amountError;
    private Button rechargeButton;

    private String serviceType="Recharge";
    private String operatorLabel="";
    private String operatorId="";
    private String logoUrl="";
    private String defaultServiceType ="DTH";

    private ProgressDialog progressDialog;
    private SessionManager prefs;
    private DeviceIdProvider dataStore;
    private ImageView logoView;
    private RechargeResponseListener rechargeCallback;
    private ResponseListener queryCallback;
    /**
     * These three fields hold this same instance. globalCallback is also the reference onDestroy
     * compares with the static slot.
     */
    private ApiCallback globalCallback;
    private TextView balanceText;
    private TextView operatorNameText;
    private TextView infoText;
    private TextView customerNameView;
    private TextView planNameView;
    private TextView monthlyRechargeView;
    private TextView balanceView;
    private TextView statusView;
    private TextView nextRechargeView;
    /**
     * Rebuilt from the cached rate JSON by both selectOperator and selectCustomerCode, and used
     * only during those lookups.
     */
    List<RateItem> operators;
    /**
     * Taken from the matching rate entry and sent to PlanActivity as operator id and operator
     * name. Together they decide whether the plan button is visible.
     */
    private String selectedOperator="",selectedPlan="";
    /**
     * Customer-info code of the matching operator, substituted into the customer-info URL. It
     * stays empty when the matching entry's code is empty.
     */
    private String selectedCode="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard starts hidden. focusAndShowKeyboard at the end of onCreate switches the
        // mode to always visible once the number field has taken focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_selection_recharge_);

        context = this;
        rechargeCallback =this;
        queryCallback =this;
        globalCallback =this;
        // Publishes this screen as the receiver of a chosen amount, which onResponse writes into
        // the amount field.
        AppConstants.planCallback=globalCallback;
        prefs = new SessionManager(context);
        dataStore = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Extras are cast straight to String. A missing key yields null, and a value of another
        // type throws. The catch only logs, so the fields keep their defaults or become null.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConstants.EXTRA_SERVICE_TYPE);
                operatorId = (String) bundle.get(AppConstants.EXTRA_OPERATOR_ID);
                logoUrl = (String) bundle.get(AppConstants.EXTRA_LOGO_URL);
                operatorLabel = (String) bundle.get(AppConstants.EXTRA_OPERATOR_NAME);
                // Both lookups run after setContentView because they toggle buttons in the layout.
                // With a null operatorId neither lookup finds a match.
                selectOperator(operatorId);
                selectCustomerCode(operatorId);

            }

        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }


        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_DTH);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        infoText = findViewById(R.id.text_marquee);
        infoText.setSingleLine(true);

        // The news text is rendered as HTML. Selecting the single-line view lets marquee scrolling
        // run without the view having focus.
        infoText.setText(Html.fromHtml(prefs.getNewsText()));
        infoText.setSelected(true);
        balanceText = findViewById(R.id.checkBalance);
        // The balance goes through Double, so a stored 150 is shown as CURRENCY followed by 150.0.
        balanceText.setText(AppConstants.CURRENCY+Double.valueOf(prefs.getBalance()).toString());
        logoView = findViewById(R.id.logo);
        ImageLoader.load(logoView, logoUrl, null);

        operatorNameText = findViewById(R.id.optname);
        operatorNameText.setText(operatorLabel);

        numberInput = findViewById(R.id.input_priNum);
        numberError = findViewById(R.id.errorMonile);
        amountInput = findViewById(R.id.input_amt);
        amountError = findViewById(R.id.errorAmount);

        rechargeButton = findViewById(R.id.btn_submit);
        // Clicks on the recharge, customer-info and plan buttons all go to onClick, which tells
        // them apart by view id.
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.mdi_clipboard_account).setOnClickListener(this);
        findViewById(R.id.mdi_news).setOnClickListener(this);
        // Each watcher keeps a reference to its own field, so onTextChanged can tell amount edits
        // from number edits.
        numberInput.addTextChangedListener(new DthActivity.InputWatcher(numberInput));
        amountInput.addTextChangedListener(new DthActivity.InputWatcher(amountInput));

        customerNameView = findViewById(R.id.custname);
        statusView = findViewById(R.id.status);
        planNameView = findViewById(R.id.planname);
        balanceView = findViewById(R.id.balance);
        monthlyRechargeView = findViewById(R.id.monthlyrecharage);
        nextRechargeView = findViewById(R.id.nextrecharge);


        focusAndShowKeyboard(numberInput);


    }

    /**
     * Clears the static slot only if it still points at this instance. A newer instance that
     * registered itself later keeps its registration.
     */
    @Override
    protected void onDestroy() {
        if (AppConstants.planCallback == globalCallback) {
            AppConstants.planCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btn_submit:
                    try {
                            // The checks short-circuit in order. A missing operator shows an alert
                            // and stops before any number or amount error appears, and an empty
                            // number stops before the amount is checked.
                            if ( validateOperator() && validateNumber() && validateAmount()) {
                                new ConfirmDialog.Builder(this)
                                        .setIcon(logoView.getDrawable())
                                        .setAmount(AppConstants.CURRENCY + amountInput.getText().toString().trim())
                                        .setOperatorName(operatorLabel)
                                        .setNumber(numberInput.getText().toString().trim())
                                        .setNegativeColor(R.color.Recharge_No_background)
                                        .setNegativeText(this.getResources().getString(R.string.dialog_msg_cancel))
                                        .setNegativeListener(new ConfirmDialog.NegativeListener() {
                                            @Override
                                            public void onClick(View baseDialog, Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveText(this.getResources().getString(R.string.dialog_msg_ok))
                                        .setPositiveColor(R.color.Recharge_ok_background)
                                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                                            @Override
                                            public void onClick(View baseDialog, Dialog dialog) {
                                                dialog.dismiss();
                                                // The recharge is sent only on confirmation, with
                                                // the trimmed field values and both extra fields
                                                // empty.
                                                submitRecharge(numberInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorId, "", "");

                                            }
                                        }).build()
                                        .show();
                            }
                            // Runs whether or not validation passed. The keyboard is therefore
                            // hidden even after a failed check has just focused a field and set
                            // the mode to always visible.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(amountInput.getWindowToken(),0);
                            this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  rechclk()");
                        CrashReporter.logException(e);
                    }
                    break;

                case R.id.mdi_clipboard_account:
                    try {
                        if (validateNumber()) {
                            // Fills the stored URL template: the API key, the trimmed number and
                            // selectedCode replace their placeholders, and spaces become %20.
                            // replaceAll reads each placeholder as a regular expression and each
                            // replacement as a template in which $ and backslash are special.
                            queryAccount(AppConstants.CUSTOMER_INFO_BASE_URL + prefs.getCustomerInfoUrl().replaceAll(AppConstants.KEY_PLACEHOLDER, prefs.getApiKey()).replaceAll(AppConstants.NUMBER_PLACEHOLDER,numberInput.getText().toString().trim()).replaceAll(AppConstants.CODE_PLACEHOLDER,selectedCode).replaceAll(" ", "%20"));
                        }

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(),0);
                        this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(TAG+"  mdi_clipboard_account");
                        CrashReporter.logException(e);

                    }
                    break;

                case R.id.mdi_news:
                    try {
                            // Needs only a non-empty number. The intent carries selectedOperator
                            // as the operator id, selectedPlan under the operator-name key and the
                            // trimmed number.
                            if (validateNumber()) {
                                Intent mrt = new Intent(context, PlanActivity.class);
                                mrt.putExtra(AppConstants.EXTRA_SERVICE_TYPE, AppConstants.SERVICE_DTH);
                                mrt.putExtra(AppConstants.EXTRA_OPERATOR_ID, selectedOperator);
                                mrt.putExtra(AppConstants.EXTRA_OPERATOR_NAME, selectedPlan);
                                mrt.putExtra(AppConstants.EXTRA_NUMBER, numberInput.getText().toString().trim());

                                ((Activity) context).startActivity(mrt);
                                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(amountInput.getWindowToken(),0);

                            this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(TAG+"  mdi_clipboard_account");
                        CrashReporter.logException(e);

                    }
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG+"  onClk");
            CrashReporter.logException(e);
        }

    }


    /**
     * Checks only that the trimmed number is non-empty, with no length or digit rule. On failure
     * it shows the error and focuses the field. An exception counts as valid.
     */
    private boolean validateNumber() {
        try{
            if (numberInput.getText().toString().trim().length() < 1) {
                numberError.setText(getString(R.string.mobile_no_required));
                numberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG+"  validateNumber");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Checks only for a non-empty trimmed amount, so a value such as 00 passes. Like
     * validateNumber, it treats an exception as valid.
     */
    private boolean validateAmount() {
        try{
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.mobile_amount_required));
                amountError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateAmount");
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Fails when operatorId from the intent is null or empty. Unlike the other two checks, it also
     * fails if anything throws.
     */
    private boolean validateOperator() {

        try {
            if((operatorId==null)||(operatorId.equals("")))
            {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.service_error_title)).setContentText(context.getResources().getString(R.string.invalid_operator_msg)).show();
                return false;
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateOP");
            CrashReporter.logException(e);
        }
        return false;
    }

    /**
     * Forces the keyboard on only when the view actually took focus.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Revalidates on every keystroke and keeps the submit button's label in step with the amount.
     */
    class InputWatcher implements TextWatcher {
        private View view;

        private InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence n, int d, int c, int f) {
        }

        @Override
        public void onTextChanged(CharSequence n, int c, int d1, int d2) {
            switch (this.view.getId()) {
                case R.id.input_amt: {
                    // An emptied amount hides its error and restores the plain label instead of
                    // showing a required-field error while the user types.
                    if (amountInput.getText().toString().trim().isEmpty()) {
                        amountError.setVisibility(View.GONE);
                        rechargeButton.setText(getString(R.string.recharge_now));
                        return;
                    }
                    if (validateAmount()) {
                        // A lone 0 is wiped, and that setText re-enters this watcher with an empty
                        // field, which resets the label. Typing 150 gives the recharge_now text,
                        // two spaces, CURRENCY and 150. The value 00 is not equal to 0 and is
                        // kept.
                        if(amountInput.getText().toString().trim().equals("0"))
                        {
                            amountInput.setText("");

                        }else
                            rechargeButton.setText(getString(R.string.recharge_now) + "  " + AppConstants.CURRENCY + amountInput.getText().toString().trim());

                    }
                    return;
                }

                case R.id.input_priNum: {

                    try {
                            if (numberInput.getText().toString().trim().isEmpty()) {
                                numberError.setVisibility(View.GONE);
                                return;
                            }
                            // The field is non-empty here, so this call only hides the error.
                            validateNumber();
                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(TAG+"  input_pn");
                        CrashReporter.logException(e);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable str) {
        }
    }


    /**
     * The parameter map is empty because every input is already in the URL, and the reply arrives
     * in onResult. When offline it shows a warning and never opens the progress dialog.
     */
    private void queryAccount(String url) {
        try {
            if (NetworkUtils.Connection.isAvailable(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> map = new HashMap<>();
                ApiClient.getInstance(context).request(queryCallback, url, map);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(getString(R.string.network_error_msg)).show();

            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG+"  oRC");
            CrashReporter.logException(e);

        }
    }


    /**
     * hideProgress runs first, so the dialog closes on every outcome, including a parse failure.
     */
    @Override
    public void onResult(String code, String data) {

        try {
            hideProgress();
            if (code.equals("SUCCESS")) {
                findViewById(R.id.gpstatus).setVisibility(View.VISIBLE);
                JSONObject jsonObj = new JSONObject(data);
                String rechargeStatus = "";
                String operatorResponse = "";
                String tel = "";
                String recordslist = "";


                if (jsonObj.has("tel")) {
                    tel = jsonObj.getString("tel");
                }
                if (jsonObj.has("operator")) {
                    operatorResponse = jsonObj.getString("operator");
                }
                // A reply without status counts as 0, which hides the details panel like any value
                // other than 1.
                if (jsonObj.has("status"))
                    rechargeStatus = jsonObj.getString("status");
                else
                    rechargeStatus = "0";
                if (rechargeStatus.equals("1")) {

                    // With status 1 but no records key, the panel stays visible and keeps whatever
                    // text it held before.
                    if (jsonObj.has("records")) {
                        recordslist = jsonObj.getString("records");

                        JSONObject json_data;
                        JSONArray jArray = new JSONArray(recordslist);
                        // Every record writes the same six views, so when there are several
                        // records only the last one stays on screen.
                        for (int i = 0; i < jArray.length(); i++) {


                            json_data = jArray.getJSONObject(i);

                            String MonthlyRecharge = "";
                            String Balance = "";
                            String customerName = "";
                            String status = "";
                            String NextRechargeDate = "";
                            String planname = "";


                            if (json_data.has("MonthlyRecharge")) {
                                MonthlyRecharge = json_data.getString("MonthlyRecharge");
                            }
                            if (json_data.has("Balance")) {
                                Balance = json_data.getString("Balance");
                            }
                            if (json_data.has("customerName")) {
                                customerName = json_data.getString("customerName");
                            }
                            if (json_data.has("status")) {
                                status = json_data.getString("status");
                            }
                            // Missing fields show as empty text, except the next recharge date,
                            // which shows N/A.
                            if (json_data.has("NextRechargeDate")) {
                                NextRechargeDate = json_data.getString("NextRechargeDate");
                            }
                            else
                                NextRechargeDate = "N/A";

                            if (json_data.has("planname")) {
                                planname = json_data.getString("planname");
                            }


                            customerNameView.setText("Name : "+customerName);
                            statusView.setText("=> Status : "+status);
                            planNameView.setText("=> Plan Name : "+planname);
                            balanceView.setText("=> Balance (₹) : "+Balance);
                            monthlyRechargeView.setText("=> MonthlyRecharge (₹) : "+MonthlyRecharge);
                            nextRechargeView.setText("=> NextRechargeDate : "+NextRechargeDate);
                        }
                    }
                } else {
                    findViewById(R.id.gpstatus).setVisibility(View.GONE);
                }



            } else if (code.equals("FAILED")) {
                // FAILED uses the error style, while ERROR and any other code use the warning
                // style. All of them show the server text and hide the panel.
                new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(data).show();
                findViewById(R.id.gpstatus).setVisibility(View.GONE);
            } else if (code.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(data).show();
                findViewById(R.id.gpstatus).setVisibility(View.GONE);
            }
            else{
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(data).show();
                findViewById(R.id.gpstatus).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Malformed JSON in data or in records ends up here and hides the panel.
            findViewById(R.id.gpstatus).setVisibility(View.GONE);
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }



    /**
     * Posts the session token (the customer-info lookup uses the API key instead) with the number,
     * operator id, amount, both extra fields and the format value. The reply goes to
     * onRechargeResponse. When offline it shows a warning and sends nothing.
     */
    private void submitRecharge(String priNum,String amount,String operator,String param1,String param2) {

        try {
            if (NetworkUtils.Connection.isAvailable(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.PARAM_KEY, prefs.getToken());
                map.put(AppConstants.PARAM_NUMBER, priNum);
                map.put(AppConstants.PARAM_OPERATOR, operator);
                map.put(AppConstants.PARAM_AMOUNT, amount);
                map.put(AppConstants.PARAM_FIELD1, param1);
                map.put(AppConstants.PARAM_FIELD2, param2);
                map.put(AppConstants.PARAM_FORMAT, AppConstants.FORMAT_VALUE);

                RechargeRequester.getInstance(context).request(rechargeCallback, AppConstants.RECHARGE_URL, map);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(getString(R.string.network_error_msg)).show();

            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG+"  oRC");
            CrashReporter.logException(e);

        }
    }

    @Override
    public void onRechargeResponse(String code, String data, RechargeResponse response) {
        try {
            hideProgress();
            // Only a RECHARGE code with a parsed response counts as a transaction outcome. Any
            // other reply leaves the form and the balance as they were.
            if (code.equals("RECHARGE") && response != null) {
                if (response.getStatus().equals("SUCCESS")) {

                    // SUCCESS, PENDING and FAILED all replace the stored balance with the server's
                    // figure and redraw the label. An unrecognised status leaves the balance
                    // alone.
                    prefs.setBalance(response.getBalance());

                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(prefs.getBalance()).toString());

                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(ErrorMessages.getTitle(context, response.getErrorCode())).setContentText(response.getMessage()).show();
                } else if (response.getStatus().equals("PENDING")) {

                    prefs.setBalance(response.getBalance());

                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(prefs.getBalance()).toString());

                    // A pending order gets the fixed order-received title rather than a title
                    // looked up from the error code.
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.txn_status_ord_received)).setContentText(response.getMessage()).show();
                } else if (response.getStatus().equals("FAILED")) {

                    prefs.setBalance(response.getBalance());

                    balanceText.setText(AppConstants.CURRENCY + Double.valueOf(prefs.getBalance()).toString());

                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(ErrorMessages.getTitle(context, response.getErrorCode())).setContentText(response.getMessage()).show();
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE).setTitleText(ErrorMessages.getTitle(context, response.getErrorCode())).setContentText(response.getMessage()).show();

                }
                // Both fields are cleared after any transaction outcome. Clearing the amount also
                // makes the watcher reset the button label.
                numberInput.setText("");
                amountInput.setText("");
            } else if (code.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(data).show();
            } else {

                // Codes other than RECHARGE and ERROR, and RECHARGE with a null response, show the
                // generic error text rather than data.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.service_error_title)).setContentText(getString(R.string.error_msg)).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG+"  oR");
            CrashReporter.logException(e);

        }
    }


    /**
     * Shows the dialog only when it is not already showing, so repeated calls do not stack it.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so a reply that arrives after an offline warning is
     * harmless here.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    /**
     * Parses the cached rate list and picks the entry whose operator equals opt. The loop has no
     * break, so the last match wins. The plan button shows only when both operator and plan are
     * non-empty.
     */
    private void selectOperator(String opt) {
        try{

            operators= new ArrayList<>();
            // A stored string of length 0 or 1 is skipped without parsing. A value of [] has
            // length 2 and parses to an empty list.
            if(prefs.getOperatorRates().length()>1){
                JSONArray rateslist = new JSONArray(prefs.getOperatorRates());
                for(int i = 0; i < rateslist.length(); i++) {
                    JSONObject rateinfo= rateslist.getJSONObject(i);
                    RateItem operator = new RateItem();
                    // getString throws if an entry lacks any of the four keys. The catch then
                    // abandons the lookup, leaving the selections and the button's visibility
                    // unchanged.
                    operator.setOperator(rateinfo.getString("operator"));
                    operator.setCode(rateinfo.getString("code"));
                    operator.setCustInfo(rateinfo.getString("custinfo"));
                    operator.setPlan(rateinfo.getString("plan"));
                    operators.add(operator);

                }
            }

            if(operators.size()>0 && operators!=null){

                for(int k=0; k<operators.size(); k++){

                    if(operators.get(k).getOperator().equals(opt)){

                        selectedPlan = operators.get(k).getPlan();
                        selectedOperator = operators.get(k).getOperator();
                    }
                }
                if (selectedOperator.length()>0 && selectedPlan.length()>0)
                    findViewById(R.id.mdi_news).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.mdi_news).setVisibility(View.INVISIBLE);
            }
            else {
                // With no rates, the selections are reset but the plan button's visibility is not
                // touched.
                selectedOperator = "";
                selectedPlan = "";
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);

        }

    }

    /**
     * Repeats the parse from selectOperator and returns selectedCode, which onCreate ignores. An
     * empty code on a matching entry never overwrites an earlier value.
     */
    private String selectCustomerCode(String opt) {
        try{

            operators= new ArrayList<>();
            if(prefs.getOperatorRates().length()>1){
                JSONArray rateslist = new JSONArray(prefs.getOperatorRates());
                for(int i = 0; i < rateslist.length(); i++) {
                    JSONObject rateinfo= rateslist.getJSONObject(i);
                    RateItem operator = new RateItem();
                    operator.setOperator(rateinfo.getString("operator"));
                    operator.setCode(rateinfo.getString("code"));
                    operator.setCustInfo(rateinfo.getString("custinfo"));
                    operator.setPlan(rateinfo.getString("plan"));
                    operators.add(operator);
                }
            }
            if(operators.size()>0 && operators!=null){
                for(int k=0; k<operators.size(); k++){
                    if(operators.get(k).getOperator().equals(opt)){
                        if(operators.get(k).getCode().length()>0)
                            selectedCode = operators.get(k).getCode();

                    }
                }

                // The customer-info button shows only when a matching entry supplied a code.
                if (selectedCode.length()>0)
                    findViewById(R.id.mdi_clipboard_account).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.mdi_clipboard_account).setVisibility(View.INVISIBLE);
            }
            else {
                selectedCode = "";
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return "";

        }
        return selectedCode;

    }


    /**
     * Receives a chosen amount through AppConstants.planCallback. A non-empty amount replaces the
     * field and moves the cursor to its end, and the other two arguments are unused. The setText
     * triggers the watcher, which relabels the button.
     */
    @Override
    public void onResponse(String amount, String detail, String extra) {
        try {
            if (amount != null && amount.length()>0) {
                amountInput.setText(amount);
                amountInput.setSelection(amountInput.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

}
