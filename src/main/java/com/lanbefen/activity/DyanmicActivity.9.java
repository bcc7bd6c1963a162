package com.lanbefen.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import base.app.config.AppConfig;
import base.app.config.network.ConnectionChecker;
import base.app.listener.RequestListener;
import base.app.listener.ResultListener;
import base.app.requestmanager.RechargeRequest;
import base.app.session.SessionManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbefen.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for a recharge request. It acts as click, request and result listener and keeps the
 * dynamic form fields as public members for its inner watcher.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, ResultListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public Context context;
    public SessionManager session;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder dialog;
    public RequestListener requestListener;

    public LinearLayout billAmountLayout;
    public EditText customerEditText;
    public String rechargeType = "Recharge";

    public ArrayAdapter<String> sArrayAdapter;
    public boolean valueOneUsed = false;
    public boolean valueTwoUsed = false;
    public String dres = "invalid ";
    public String eres;
    public boolean flagC = false;

    public LinearLayout field1TextboxLayout;
    public EditText field1TextboxInput;
    public LinearLayout field1MultilineLayout;
    public EditText field1MultilineInput;
    public LinearLayout field1DropdownLayout;
    public EditText field1DropdownInput;
    public LinearLayout field6DropdownLayout;
    public EditText field6DropdownInput;
    public EditText accountFieldC;
    public EditText accountFieldD;

    /**
     * Sends only when a connection is present; otherwise it shows a warning dialog and nothing is
     * sent. Any exception is logged to Crashlytics with the "oRC" label and swallowed.
     */
    public final void sendRechargeRequest(String mobileNumber, String amount, String selectedProvider, String cardNumber, String operatorCode,
                                     String validityNumber, String payableCurrency, String numberCurrency, String oldCircle, String newCircle,
                                     String dateOfBirth, String accountNo, String ifsc) {

        try {
            if (ConnectionChecker.isConnected(context)) {
                // The message is set before the dialog is shown so the user never sees an empty or
                // old text.
                progressDialog.setMessage(AppConfig.PLEASE_WAIT);
                showProgressDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_ID, session.getSessionId());
                params.put(AppConfig.KEY_MOBILE_NUMBER, mobileNumber);
                params.put(AppConfig.KEY_PROVIDER, selectedProvider);
                params.put(AppConfig.KEY_AMOUNT, amount);
                // The customer value comes from the field at send time, trimmed, and is not among
                // the arguments, so customerEditText must be set before this runs.
                params.put(AppConfig.KEY_CUSTOMER, customerEditText.getText().toString().trim());
                params.put(AppConfig.KEY_CARD_NUMBER, cardNumber);
                params.put(AppConfig.KEY_OPERATOR_CODE, operatorCode);
                params.put(AppConfig.KEY_VALIDITY_NUMBER, validityNumber);
                params.put(AppConfig.KEY_PAYABLE_CURRENCY, payableCurrency);
                params.put(AppConfig.KEY_NUMBER_CURRENCY, numberCurrency);
                params.put(AppConfig.KEY_OLD_CIRCLE, oldCircle);
                params.put(AppConfig.KEY_NEW_CIRCLE, newCircle);
                params.put(AppConfig.KEY_DATE_OF_BIRTH, dateOfBirth);
                params.put(AppConfig.KEY_ACCOUNT_NO, accountNo);
                params.put(AppConfig.KEY_IFSC, ifsc);
                params.put(AppConfig.KEY_REQUEST_FORMAT, AppConfig.REQUEST_FORMAT);
                // The reply goes to requestListener, not to this activity directly, so that field
                // must be assigned before any request.
                RechargeRequest.getInstance(context).serverRequest(requestListener, AppConfig.RECHARGE_URL, params);

            } else {
                // Otherwise, inform user that there is no network connection
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(getString(R.string.network_conn));
                sweetAlertDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  " + "oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The requestCode is passed unchanged to the last builder call. Any failure in the chain is
     * logged under the bare TAG and swallowed, so the screen stays open.
     */
    public void pickImage(int requestCode) {
        try {
            e.g.a.a_2 builder = e.g.a.b(this);
            builder.g();
            builder.e();
            builder.f(1024);
            builder.k(1080, 1080);
            builder.l(getExternalFilesDir(null));
            builder.l(getExternalFilesDir(Environment.DIRECTORY_DCIM));
            builder.l(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            builder.l(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            builder.l(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"));
            builder.l(getExternalFilesDir("ImagePicker"));
            builder.l(new File(getExternalCacheDir(), "ImagePicker"));
            builder.l(new File(getCacheDir(), "ImagePicker"));
            builder.l(new File(getFilesDir(), "ImagePicker"));
            builder.p(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    //Method to make field focusable
    public final void focusAndShowKeyboard(View view) {
        // The soft input mode is changed only when focus was actually taken. The mode stays set on
        // the window after this call.
        if(view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * One watcher class serves several fields. It branches on the id of the view it was built
     * with, not on the text passed in, and ignores any other id.
     */
    public class RechargeTextWatcher implements  TextWatcher
    {
        public View view;

        public RechargeTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch(view.getId())
            {
                case R.id.mnlabel:
                    try {
                        // Text of only spaces counts as empty, so the error view is hidden instead
                        // of validating.
                        if(!DyanmicActivity.getMnLabelInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                            //validate mnlabel
                            DyanmicActivity.checkMnLabel(DyanmicActivity.this);
                        } else {
                            //hide error text if mnlabel edittext is empty
                            DyanmicActivity.getMnLabelView(DyanmicActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(DyanmicActivity.getLogPrefix() + "  " + "input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;

                case R.id.input_amount:

                    // Clearing a lone "0" calls this watcher again with empty text. That pass
                    // hides the hint and resets the pay button. " 0" is cleared too because of the
                    // trim, but "00" is kept.
                    if(!DyanmicActivity.getAmountInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {

                        //validate amount edittext
                        DyanmicActivity.checkAmount(DyanmicActivity.this);
                        //check if invalid String values present in Amount
                        if(DyanmicActivity.getAmountInput(DyanmicActivity.this).getText().toString().trim().equals("0"))
                        {
                            DyanmicActivity.getAmountInput(DyanmicActivity.this).setText("");
                        }
                        else{
                            // Label example with amount 150: pay text, two spaces,
                            // AppConfig.CURRENCY, then "150".
                            DyanmicActivity.getPayButton(DyanmicActivity.this).setText(getString(R.string.rech_pay) + "  " + AppConfig.CURRENCY + DyanmicActivity.getAmountInput(DyanmicActivity.this).getText().toString().trim());

                        }
                    } else {
                        //hide alert if amount is empty
                        DyanmicActivity.getAmountHintView(DyanmicActivity.this).setVisibility(View.GONE);
                        DyanmicActivity.getPayButton(DyanmicActivity.this).setText(getString(R.string.rech_pay));
                    }
                    break;

                case R.id.mnno:
                    try {
                        if(!DyanmicActivity.getMnNoInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {
                            //validate mnno
                            DyanmicActivity.checkMnNo(DyanmicActivity.this);
                        } else {
                            //hide error text if mnno edittext is empty
                            DyanmicActivity.getMnNoView(DyanmicActivity.this).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(DyanmicActivity.getLogPrefix() + "  " + "input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
