/*
 * Runs a prepaid mobile recharge screen: the user enters or picks a number and an amount, confirms
 * in a dialog, and a recharge request is sent whose result updates the stored balance and the
 * on-screen balance. Intent extras supply the operator, logo and circle, and loadOperators looks
 * that operator up in the cached operator JSON held by SessionManager to decide which
 * plan-browsing buttons to show. FieldWatcher re-validates the inputs on every keystroke, and the
 * same validators gate the pay and plan buttons. A contact pick returns through onActivityResult
 * with request code 1, and an amount chosen elsewhere arrives through onResponse via the static
 * AppConstants.planCallback, which is set in onCreate and cleared in onDestroy.
 */
package com.lanbefen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.plan.activity.PlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.DeviceIdProvider;
import unnamed.ErrorMessages;
import unnamed.NetworkUtils;
import unnamed.RechargeResponseListener;
import unnamed.RechargeResponse;
import unnamed.OperatorItem;
import unnamed.ApiCallback;
import unnamed.RechargeRequester;
import unnamed.ImageLoader;
import unnamed.ConfirmDialog;
import unnamed.AlertDialogBuilder;
import android.support.v4.content.ContextCompat;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Prepaid recharge
 */
public class PrepaidActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener, ApiCallback {
    private final static String tag = PrepaidActivity.class.getSimpleName();
    Context context;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private SessionManager userData;
    private DeviceIdProvider accountStore;
    private EditText numberField;
    private TextView numberErrorView;
    private EditText amountField;
    private TextView amountErrorView;
    private Button payButton;
    private TextView headerView;
    private TextView balanceView;
    private ImageView operatorLogo;
    private TextView circleView;
    /**
     * Defaults used when no intent extras arrive; onCreate overwrites the first four from the
     * extras, and loadOperators fills the code fields from the matching operator entry.
     */
    private String rechargeType = "Recharge";
    private String circle = "";
    private String operator = "";
    private String logoUrl = "";
    private String serviceType = "MOBILE";
    private String operatorName = "";
    private String circleCode = "";
    private String operatorCode = "";
    private String simpleCode = "";
    /**
     * Built fresh on each loadOperators call from the cached JSON, and stays empty when that JSON
     * is missing or unparseable.
     */
    List<OperatorItem> operators;
    /**
     * Both listeners are this activity; they are kept as fields so the request callback and the
     * static hook can be compared by identity in onDestroy.
     */
    private RechargeResponseListener rechargeListener;
    private ApiCallback operatorListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard starts hidden; focusField later switches it to
        // visible only when a field actually takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        context = this;
        rechargeListener = this;
        operatorListener = this;
        // Stored in a static field so code elsewhere can deliver onResponse to this screen. Each
        // new instance overwrites it, so it points at the most recently created
        // PrepaidActivity until that one is destroyed.
        AppConstants.planCallback = operatorListener;
        userData = new SessionManager(context);
        accountStore = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // A failing cast or lookup in the extras is logged and skipped, leaving the remaining
        // defaults in place so the screen still builds.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                rechargeType = (String) extras.get(AppConstants.EXTRA_RECHARGE_TYPE);
                operator = (String) extras.get(AppConstants.EXTRA_OPERATOR);
                logoUrl = (String) extras.get(AppConstants.EXTRA_LOGO_URL);
                circle = (String) extras.get(AppConstants.EXTRA_CIRCLE);
                // Runs after setContentView because loadOperators toggles button visibility
                // through findViewById. Without extras it never runs, so both plan buttons keep
                // their layout visibility and operatorName and circleCode stay empty.
                loadOperators(operator);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag);
            CrashReporter.log(e);
        }

        coordinatorLayout = findViewById(R.id.activity_prepaid);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TOOLBAR_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerView = findViewById(R.id.header_text);
        headerView.setSingleLine(true);
        headerView.setText(Html.fromHtml(userData.getHeader()));
        headerView.setSelected(true);

        balanceView = findViewById(R.id.balance);
        // Double.valueOf and toString always render a decimal, so a stored balance of 100 shows as
        // the prefix followed by 100.0.
        balanceView.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(userData.getBalance()).toString());

        operatorLogo = findViewById(R.id.operator_logo);
        ImageLoader.load(operatorLogo, logoUrl, null);
        circleView = findViewById(R.id.circle);
        circleView.setText(circle);
        numberField = findViewById(R.id.input_pn);
        numberErrorView = findViewById(R.id.number_error);
        amountField = findViewById(R.id.input_a);
        amountErrorView = findViewById(R.id.amount_error);
        payButton = findViewById(R.id.pay);

        findViewById(R.id.pay).setOnClickListener(this);
        findViewById(R.id.contacts).setOnClickListener(this);
        findViewById(R.id.rech_graph).setOnClickListener(this);
        findViewById(R.id.rech_with_data).setOnClickListener(this);

        // Each watcher remembers which field it watches, so one class serves both inputs by
        // switching on that field's id.
        numberField.addTextChangedListener(new FieldWatcher(numberField));
        amountField.addTextChangedListener(new FieldWatcher(amountField));

        //focus
        focusField(numberField);
    }

    @Override
    protected void onDestroy() {
        // Clears the hook only if it still points at this instance, so destroying an older screen
        // never removes the registration of a newer one.
        if (AppConstants.planCallback == operatorListener) {
            AppConstants.planCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Only checks the permission and never requests it. On Android M and later a missing grant
     * shows a toast and returns false; older versions grant it at install time, so true is
     * returned directly. Any exception also yields false, which blocks the contact picker.
     */
    private boolean checkContactsPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasContactPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
                if (hasContactPermission != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, context.getString(R.string.no_contact_permission), Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  logincheckPer()");
            CrashReporter.log(e);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.pay:
                    try {
                        // The && chain stops at the first failure and checks the operator first.
                        // With no operator, only the operator warning appears and the number and
                        // amount errors are not shown.
                        boolean valid = validateOperator() && validateNumber() && validateAmount();
                        if (valid) {
                            // The recharge is sent only from the dialog's positive button; the
                            // confirmation shows the logo, the amount with the currency prefix,
                            // the circle and the number.
                            new ConfirmDialog.Builder(this)
                                    .setIcon(operatorLogo.getDrawable())
                                    .setTitle(AppConstants.CURRENCY_PREFIX + amountField.getText().toString().trim())
                                    .setMessage(circle)
                                    .setDetail(numberField.getText().toString().trim())
                                    .setNegativeColor(R.color.primary_dark)
                                    .setNegativeText(getResources().getString(R.string.cancel))
                                    .setNegativeListener(new ConfirmDialog.NegativeListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveText(getResources().getString(R.string.pay_now))
                                    .setPositiveColor(R.color.accent)
                                    .setPositiveListener(new ConfirmDialog.PositiveListener() {
                                        @Override
                                        public void onClick(View view, Dialog dialog) {
                                            dialog.dismiss();
                                            // The trimmed field texts are read again at tap time,
                                            // and the literal string "null" is sent for both the
                                            // via and subscriber-type parameters.
                                            submitRecharge(numberField.getText().toString().trim(), amountField.getText().toString().trim(), operator, "null", "null");
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(tag + "  rechclk()");
                        CrashReporter.log(e);
                    }
                    break;
                case R.id.contacts:
                    try {
                        if (checkContactsPermission()) {
                            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            // Request code 1 is the one onActivityResult checks for before it
                            // reads the picked contact.
                            startActivityForResult(pickContactIntent, 1);
                            // Both fields are cleared as soon as the picker opens, so a cancelled
                            // pick leaves them empty rather than restoring the old values.
                            numberField.setText("");
                            amountField.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(tag + "  mdi_clipboard_account");
                        CrashReporter.log(e);
                    }
                    break;
                case R.id.rech_graph:
                    try {
                        // Browsing plans needs only a valid number, not an amount or operator.
                        // When no operator matched, operatorName and circleCode go out as empty
                        // strings.
                        if (validateNumber()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConstants.EXTRA_RECHARGE_TYPE, AppConstants.RECHARGE_TYPE_PREPAID);
                            // The two plan buttons build the same intent and differ only in this
                            // plan-type extra (top-up here, data in the next case).
                            intent.putExtra(AppConstants.EXTRA_PLAN_TYPE, AppConstants.PLAN_TYPE_TOPUP);
                            intent.putExtra(AppConstants.EXTRA_OPERATOR, operatorName);
                            intent.putExtra(AppConstants.EXTRA_CIRCLE, circleCode);
                            intent.putExtra(AppConstants.EXTRA_NUMBER, numberField.getText().toString().trim());
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(tag + "  mdi_clipboard_account");
                        CrashReporter.log(e);
                    }
                    break;
                case R.id.rech_with_data:
                    try {
                        if (validateNumber()) {
                            Intent intent = new Intent(context, PlanActivity.class);
                            intent.putExtra(AppConstants.EXTRA_RECHARGE_TYPE, AppConstants.RECHARGE_TYPE_PREPAID);
                            intent.putExtra(AppConstants.EXTRA_PLAN_TYPE, AppConstants.PLAN_TYPE_DATA);
                            intent.putExtra(AppConstants.EXTRA_OPERATOR, operatorName);
                            intent.putExtra(AppConstants.EXTRA_CIRCLE, circleCode);
                            intent.putExtra(AppConstants.EXTRA_NUMBER, numberField.getText().toString().trim());
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountField.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(tag + "  mdi_clipboard_account");
                        CrashReporter.log(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  onClk");
            CrashReporter.log(e);
        }
    }

    /**
     * Validates as the user types: the number field runs the full number check, and the amount
     * field also keeps the pay button label in step with the entered amount.
     */
    class FieldWatcher implements TextWatcher {
        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_pn:
                    try {
                        // An emptied number field just hides the error instead of showing the
                        // "enter mobile" message, so clearing the field does not flag an error.
                        if (!numberField.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            numberErrorView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(tag + "  input_pn");
                        CrashReporter.log(e);
                    }
                    break;
                case R.id.input_a:
                    if (!amountField.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        // A lone "0" is wiped at once. That setText fires this watcher again with
                        // empty text, which hides the amount error and resets the button to the
                        // plain recharge label. An entry such as "05" is not "0", so it is kept
                        // and shown on the button.
                        if (amountField.getText().toString().trim().equals("0")) {
                            amountField.setText("");
                        } else {
                            // For an amount of 150 the button reads the recharge label, two
                            // spaces, the currency prefix and 150.
                            payButton.setText(getString(R.string.recharge) + "  " + AppConstants.CURRENCY_PREFIX + amountField.getText().toString().trim());
                        }
                    } else {
                        amountErrorView.setVisibility(View.GONE);
                        payButton.setText(getString(R.string.recharge));
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private boolean validateNumber() {
        try {
            // The trimmed number is checked by length. Empty text gets the "enter mobile" error,
            // more than 9 characters passes, and 1 to 9 characters get the invalid-number error.
            // So "98765" fails and "9876543210" passes; the digits themselves are never checked.
            if (numberField.getText().toString().trim().length() < 1) {
                numberErrorView.setText(getString(R.string.err_mob));
                numberErrorView.setVisibility(View.VISIBLE);
                focusField(numberField);
                return false;
            } else if (numberField.getText().toString().trim().length() > 9) {

            } else {
                numberErrorView.setText(getString(R.string.err_invalid_mobile));
                numberErrorView.setVisibility(View.VISIBLE);
                focusField(numberField);
                return false;
            }

            numberErrorView.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  validateNumber");
            CrashReporter.log(e);
            return true;
        }
    }

    private boolean validateAmount() {
        try {
            // Only presence is checked, so any non-empty trimmed text is accepted here. A value of
            // "0" never reaches payment, because the watcher clears it.
            if (amountField.getText().toString().trim().length() < 1) {
                amountErrorView.setText(getString(R.string.err_amt));
                amountErrorView.setVisibility(View.VISIBLE);
                focusField(amountField);
                return false;
            }
            amountErrorView.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  validateAmount");
            CrashReporter.log(e);
            return true;
        }
    }

    private boolean validateOperator() {
        try {
            // A non-empty operator from the intent extras is enough; it is not checked against the
            // loaded operator list.
            if (operator != null && !operator.equals("")) {
                return true;
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getResources().getString(R.string.oops))
                        .setMessage(context.getResources().getString(R.string.please_select_an_operator))
                        .show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  validateOP");
            CrashReporter.log(e);
            return false;
        }
    }

    private void focusField(View view) {
        // The keyboard mode changes only if the view accepted focus; a view that cannot take focus
        // leaves the current mode alone.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitRecharge(String number, String amount, String operator, String via, String subscriberType) {
        try {
            // Without a connection, no progress dialog appears and only a warning is shown;
            // nothing is queued to retry.
            if (NetworkUtils.connectivity.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                // The dialog cannot be cancelled (set in onCreate), so it stays up until
                // onRechargeResponse calls hideProgress.
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userData.getUserId());
                params.put(AppConstants.KEY_NUMBER, number);
                params.put(AppConstants.KEY_OPERATOR, operator);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_EXTRA_1, via);
                params.put(AppConstants.KEY_EXTRA_2, subscriberType);
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_RECHARGE);
                // The reply is delivered to onRechargeResponse through rechargeListener, which is
                // this activity.
                RechargeRequester.getInstance(context).request(rechargeListener, AppConstants.REQUEST_RECHARGE, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  oRC");
            CrashReporter.log(e);
        }
    }

    @Override
    public void onRechargeResponse(String type, String result, RechargeResponse rechargeResponse) {
        try {
            // Hidden first, so the blocking dialog goes away even when the reply turns out to be
            // an error.
            hideProgress();
            // A reply counts as a recharge result only when the type is "RECHARGE" and a parsed
            // response object exists. Any other combination falls to the warning branch below.
            if (type.equals("RECHARGE") && rechargeResponse != null) {
                // SUCCESS, PENDING and FAILED all write the returned balance into the session and
                // refresh the display. Any other status only shows an error dialog and leaves the
                // balance untouched.
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    userData.setBalance(rechargeResponse.getBalance());
                    balanceView.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(userData.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(ErrorMessages.getMessage(context, rechargeResponse.getErrorCode()))
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    // PENDING reuses the success dialog style but uses a fixed pending title
                    // instead of the mapped error-code text.
                    userData.setBalance(rechargeResponse.getBalance());
                    balanceView.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(userData.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(getString(R.string.pending))
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    userData.setBalance(rechargeResponse.getBalance());
                    balanceView.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(userData.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(ErrorMessages.getMessage(context, rechargeResponse.getErrorCode()))
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(ErrorMessages.getMessage(context, rechargeResponse.getErrorCode()))
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                }
                // Both fields are cleared after every recharge result, whatever the status.
                // Through the watcher, this also hides the errors and resets the pay button label.
                numberField.setText("");
                amountField.setText("");
            } else {
                // An "ERROR" type shows the raw result text the requester passed; any other
                // unexpected type gets a generic message.
                if (type.equals("ERROR")) {
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitle(getString(R.string.oops))
                            .setMessage(result)
                            .show();
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitle(getString(R.string.oops))
                            .setMessage(getString(R.string.something_went_wrong))
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  oR");
            CrashReporter.log(e);
        }
    }

    private void showProgress() {
        // Both progress helpers check the current state first, so calling show twice or hide when
        // nothing is showing does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);
            if (reqCode == 1 && resultCode == RESULT_OK) {
                // The string "null" marks that no number was read; it stays that way when the
                // cursor has no first row.
                String contactNumber = "null";
                Uri uri = data.getData();
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // Reads only the first row's NUMBER column from the picked phone URI.
                    int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    contactNumber = cursor.getString(numberIndex);
                }
                cursor.close();
                if (!contactNumber.equals("null") && contactNumber != null) {
                    // Spaces and hyphens are removed before the length and prefix checks, so a
                    // number formatted with those separators is measured by its remaining
                    // characters.
                    contactNumber = contactNumber.replace(" ", "");
                    contactNumber = contactNumber.replace("-", "");
                    // More than 8 characters are required. This also ensures the three- and
                    // four-character prefix substrings below cannot run past the end of the
                    // string.
                    if (contactNumber.length() > 8) {
                        String zero = contactNumber.substring(0, 1);
                        String zerone = contactNumber.substring(0, 3);
                        String zerotwo = contactNumber.substring(0, 4);
                        // The prefixes are tested in order: a leading 0 first, then "+910" before
                        // "+91", so the longer prefix wins. For example, "+91 98765-43210" becomes
                        // "+919876543210", which starts with "+91" but not "+910" and is trimmed
                        // to "9876543210". "09876543210" loses its leading zero and becomes
                        // "9876543210".
                        if (zero.equals("0")) {
                            contactNumber = contactNumber.substring(1);
                            // Setting the text fires FieldWatcher, so the picked number is
                            // validated at once.
                            numberField.setText(contactNumber);
                        } else if (zerotwo.equals("+910")) {
                            contactNumber = contactNumber.substring(4);
                            numberField.setText(contactNumber);
                        } else if (zerone.equals("+91")) {
                            contactNumber = contactNumber.substring(3);
                            numberField.setText(contactNumber);
                        } else {
                            numberField.setText(contactNumber);
                        }
                    } else {
                        // Numbers of 8 characters or fewer are not placed in the field; the toast
                        // appends the cleaned number to the message.
                        Toast.makeText(context, getString(R.string.invalid_number) + contactNumber, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag + "  oAR");
            CrashReporter.log(e);
        }

    }

    private void loadOperators(String code) {
        try {
            operators = new ArrayList<>();
            // A cached string of one character or less is skipped, leaving the list empty. Every
            // entry must carry the operator, code, simple and roffer keys; otherwise getString
            // throws, the catch ends the load, and the entries read so far stay in the list.
            if (userData.getOperatorsJson().length() > 1) {
                JSONArray jsonArray = new JSONArray(userData.getOperatorsJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    OperatorItem item = new OperatorItem();
                    item.setName(object.getString("operator"));
                    item.setCode(object.getString("code"));
                    item.setSimple(object.getString("simple"));
                    item.setRoffer(object.getString("roffer"));
                    operators.add(item);
                }
            }

            if (operators.size() > 0 && operators != null) {
                for (int i = 0; i < operators.size(); i++) {
                    // The entry whose code equals the intent's operator is the match. The loop
                    // never breaks, so if codes repeat, the last matching entry's values win.
                    if (operators.get(i).getCode().equals(code)) {
                        circleCode = operators.get(i).getName();
                        operatorName = operators.get(i).getCode();
                        operatorCode = operators.get(i).getSimple();
                        simpleCode = operators.get(i).getRoffer();
                    }
                }
                // Both plan buttons are hidden unless an entry matched. For a match, the top-up
                // button appears only when the entry's "simple" value is non-empty, and the data
                // button only when its "roffer" value is non-empty.
                if (operatorName.length() > 0 && circleCode.length() > 0) {
                    if (operatorCode.length() > 0) {
                        findViewById(R.id.rech_graph).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.rech_graph).setVisibility(View.GONE);
                    }
                    if (simpleCode.length() > 0) {
                        findViewById(R.id.rech_with_data).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.rech_with_data).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rech_graph).setVisibility(View.GONE);
                    findViewById(R.id.rech_with_data).setVisibility(View.GONE);
                }
            } else {
                // With an empty list, the identifiers sent to the plan screen are reset to empty
                // strings and the buttons keep their layout visibility.
                operatorName = "";
                circleCode = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag);
            CrashReporter.log(e);
        }
    }

    /**
     * Receives a chosen amount through AppConstants.planCallback. Only the amount is used; target
     * and response are ignored.
     */
    @Override
    public void onResponse(String amount, String target, String response) {
        try {
            if (amount != null && amount.length() > 0) {
                // Setting the text fires FieldWatcher, which validates the amount and updates the
                // pay button label. The cursor is then moved to the end and the field focused,
                // ready for payment.
                amountField.setText(amount);
                amountField.setSelection(amountField.length());
                focusField(amountField);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(tag);
            CrashReporter.log(e);
        }
    }
}
