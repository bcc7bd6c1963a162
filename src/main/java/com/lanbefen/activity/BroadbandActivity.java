/*
 * Shows a recharge form for one operator, whose code, logo URL and description arrive as intent
 * extras, and sends a phone number and amount to a remote recharge service. A click on the
 * recharge button runs the operator, phone and amount checks in that order and then opens a
 * confirmation dialog. Only its positive button calls submitRecharge, which shows a non-cancelable
 * progress dialog and hands a parameter map to the RechargeRequester singleton with this activity
 * as listener. onRechargeResponse later hides the progress, updates the stored and displayed
 * balance and clears the form, while InputWatcher instances hide field errors as the user types.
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
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.RechargeRequester;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Serves as the recharge button's click listener and as RechargeResponseListener, so the server
 * reply comes back to onRechargeResponse on this same instance.
 */
public class BroadbandActivity extends BaseActivity implements View.OnClickListener,RechargeResponseListener {

    private static final String TAG=BroadbandActivity.class.getSimpleName();

    Context context;
    /**
     * Set to this activity in onCreate so that submitRecharge can pass it to RechargeRequester as
     * the callback target.
     */
    private RechargeResponseListener rechargeListener;
    private SessionManager session;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ImageView logoImage;
    private TextView operatorText,detailText,balanceText,phoneError,amountError;
    private EditText phoneInput,amountInput;
    private Button rechargeButton;
    private DeviceIdProvider localStore;
    private ProgressDialog progressDialog;

    /**
     * These are the values used when the launching intent has no extras. An empty operatorCode
     * makes validateOperator block every submission.
     */
    private String title="Recharge";
    private String description="";
    private String operatorCode="";
    private String logoUrl="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard mode is set here and set again at the end of onCreate, because focusView
        // below switches it to always visible once the phone field takes focus. The last call
        // wins, so the screen opens with the keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_recharge_layout);
        context=BroadbandActivity.this;
        rechargeListener=this;
        session=new SessionManager(context);
        localStore=new DeviceIdProvider(context);
        progressDialog=new ProgressDialog(BroadbandActivity.this);
        progressDialog.setCancelable(false);

        try {
            // Each extra is cast to String, and a missing key yields null. A non-String value
            // throws ClassCastException, which is logged; fields assigned before it keep their new
            // values and the rest keep their defaults.
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
                title=(String)bundle.get(AppConstants.KEY_TITLE);
                operatorCode=(String)bundle.get(AppConstants.KEY_OPERATOR_CODE);
                logoUrl=(String)bundle.get(AppConstants.KEY_LOGO_URL);
                description=(String)bundle.get(AppConstants.KEY_DESCRIPTION);
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.log(e);
        }

        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_RECHARGE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorText=(TextView)findViewById(R.id.info_txt);
        operatorText.setSingleLine(true);
        operatorText.setText(Html.fromHtml(session.getInfoHtml()));
        operatorText.setSelected(true);
        balanceText=(TextView)findViewById(R.id.balance_txt);
        // A whole balance of 150 is shown as the currency symbol followed by 150.0, because
        // Double.toString prints a fractional part.
        balanceText.setText(AppConstants.CURRENCY_SYMBOL+Double.valueOf(session.getBalance()).toString());
        logoImage=(ImageView)findViewById(R.id.logo_image);
        // The loaded logo is reused later as the confirmation dialog's icon through
        // logoImage.getDrawable().
        ImageLoader.loadImage(logoImage,logoUrl,null);
        detailText=(TextView)findViewById(R.id.detail_txt);
        detailText.setText(description);

        phoneInput=(EditText)findViewById(R.id.phone_input);
        focusView(phoneInput);
        phoneError=(TextView)findViewById(R.id.phone_err);
        amountInput=(EditText)findViewById(R.id.amount_input);
        amountError=(TextView)findViewById(R.id.amount_err);

        rechargeButton=(Button)findViewById(R.id.recharge_btn);
        findViewById(R.id.recharge_btn).setOnClickListener(this);

        // Both watchers share one class and branch on the id of the view each was built with.
        phoneInput.addTextChangedListener(new InputWatcher(phoneInput));
        amountInput.addTextChangedListener(new InputWatcher(amountInput));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.recharge_btn:
                    try {
                        // Short-circuit order means the phone is not checked while the operator is
                        // missing, and the amount is checked only after both pass, so at most one
                        // error appears per click.
                        if (validateOperator() && validatePhone()) {
                            if (validateAmount()) {
                                // Nothing is sent from here. The dialog shows the trimmed amount
                                // as its title and the number as its message, and only its
                                // positive button submits.
                                new ConfirmDialog.Builder(BroadbandActivity.this)
                                        .setIcon(logoImage.getDrawable())
                                        .setTitle(AppConstants.CURRENCY_SYMBOL + amountInput.getText().toString().trim())
                                        .setSubtitle(description)
                                        .setMessage(phoneInput.getText().toString().trim())
                                        .setNegativeButtonColor(R.color.itemSubTitle)
                                        .setNegativeButtonText(getResources().getString(R.string.cancel))
                                        .setNegativeListener(new ConfirmDialog.NegativeListener() {
                                            @Override
                                            public void onClick(View v, Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButtonText(getResources().getString(R.string.confirm))
                                        .setPositiveButtonColor(R.color.button_bg_1)
                                        .setPositiveListener(new ConfirmDialog.PositiveListener() {
                                            @Override
                                            public void onClick(View v, Dialog dialog) {
                                                dialog.dismiss();
                                                // The inputs are read again when confirm is tapped
                                                // rather than captured at click time. The two
                                                // trailing empty strings fill the extra request
                                                // fields.
                                                submitRecharge(phoneInput.getText().toString().trim(),
                                                        amountInput.getText().toString().trim(),
                                                        operatorCode, "", "");
                                            }
                                        }).build().show();
                            }
                        }

                        // This runs after every click, whether or not validation passed. A failed
                        // check has just called focusView, which switched the mode to always
                        // visible, so the mode is set back to hidden here.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(TAG+"  rechclk()");
                        CrashReporter.log(e);
                    }

                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG+"  onClk");
            CrashReporter.log(e);
        }
    }

    /**
     * Only a blank or whitespace-only number is rejected; there is no format or length check. An
     * exception during the check is logged and counted as valid.
     */
    private boolean validatePhone() {
        try {
            if (phoneInput.getText().toString().trim().length() < 1) {
                phoneError.setText(getString(R.string.login_error_2));
                phoneError.setVisibility(View.VISIBLE);
                focusView(phoneInput);
                return false;
            } else {
                phoneError.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateNumber");
            CrashReporter.log(e);
        }
        return true;
    }

    /**
     * The amount follows the same rule as the phone: blank text fails and any other text passes,
     * with no numeric parsing. An exception counts as valid.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.amount_error));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateAmount");
            CrashReporter.log(e);
        }
        return true;
    }

    /**
     * Fails when the operator code from the intent is null or empty and shows a warning dialog
     * instead of an inline error. Unlike the other two checks, an exception returns false here.
     */
    private boolean validateOperator() {
        try {
            if (operatorCode == null || operatorCode.equals("")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getResources().getString(R.string.oops))
                        .setMessage(context.getResources().getString(R.string.select_operator_error))
                        .show();
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  validateOP");
            CrashReporter.log(e);
        }
        return false;
    }

    /**
     * The keyboard is switched to always visible only when the view actually took focus, since
     * requestFocus returns false for views that cannot be focused.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * When offline, nothing is sent and no progress dialog appears. When online, the progress
     * dialog stays up until onRechargeResponse calls hideProgress, and setCancelable(false) from
     * onCreate keeps the user from dismissing it meanwhile.
     */
    private void submitRecharge(String number,String amount,String operator,String extra1,String extra2) {
        try {
            if (NetworkUtils.connectivity.isOnline(context)) {
                progressDialog.setMessage(getResources().getString(R.string.progress_message_recharge));
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The token comes from the stored session. The request type is the fixed recharge
                // value whatever the operator.
                params.put(AppConstants.KEY_TOKEN, session.getToken());
                params.put(AppConstants.KEY_PHONE, number);
                params.put(AppConstants.KEY_OPERATOR, operator);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_EXTRA_1, extra1);
                params.put(AppConstants.KEY_EXTRA_2, extra2);
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.VALUE_RECHARGE);

                RechargeRequester.getInstance(context).sendRequest(rechargeListener,AppConstants.RECHARGE_REQUEST,params);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.connection_failed_error))
                        .show();
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  oRC");
            CrashReporter.log(e);
        }
    }

    @Override
    public void onRechargeResponse(String result, String reason, RechargeResponse rechargeResponse) {
        try{
            hideProgress();
            // Only a RECHARGE result with a non-null response reaches the status branches.
            // SUCCESS, PENDING and FAILED each store and display the returned balance and differ
            // only in dialog type; any other status shows an error dialog and leaves the balance
            // unchanged.
            if(result.equals("RECHARGE") && rechargeResponse != null) {
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    session.updateBalance(rechargeResponse.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(rechargeResponse.getStatus())
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    session.updateBalance(rechargeResponse.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(rechargeResponse.getStatus())
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    session.updateBalance(rechargeResponse.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(rechargeResponse.getStatus())
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(rechargeResponse.getStatus())
                            .setMessage(rechargeResponse.getMessage())
                            .show();
                }
                // Clearing the fields fires both InputWatchers with empty text, which hides any
                // visible field errors. This happens for every status, FAILED included.
                phoneInput.setText("");
                amountInput.setText("");

            }else if(result.equals("ERROR")){
                new AlertDialogBuilder(context,SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(reason)
                        .show();
            }else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.error_msg))
                        .show();
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG + "  oR");
            CrashReporter.log(e);
        }
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each watcher handles one input, fixed at construction, and reacts only in onTextChanged.
     */
    class InputWatcher implements TextWatcher {
        private View view;

        private InputWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.phone_input:
                    try {
                        // validatePhone runs only on non-empty text, so here it can only pass and
                        // hide the error. An emptied field also just hides it, which leaves
                        // blank-field errors to the button click.
                        if(!phoneInput.getText().toString().trim().isEmpty())
                            validatePhone();
                        else
                            phoneError.setVisibility(View.GONE);

                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.log(TAG + "  input_pn");
                        CrashReporter.log(e);
                    }
                    break;
                case R.id.amount_input:
                    // When the field is set to empty, this method runs again with empty text,
                    // takes the else branch and hides the error. An entry such as "05" is not
                    // equal to "0" and is kept. This branch has no try-catch of its own.
                    if(!amountInput.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        // an amount of just "0" is cleared
                        if(amountInput.getText().toString().trim().equals("0"))
                            amountInput.setText("");
                    }
                    else
                        amountError.setVisibility(View.GONE);

                    break;
            }
        }
    }

}
