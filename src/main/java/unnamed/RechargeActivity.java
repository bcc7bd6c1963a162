/*
 * Lets the user enter a phone number, pick an option for a product and send a recharge request,
 * then shows the server's verdict and the new balance. onCreate reads the product code, image and
 * name from the intent, fills the spinner through loadOptions from the operator list held in
 * AppData, and wires the contact picker and recharge button. Choosing a spinner entry sets amount
 * through lookup; the recharge button runs three checks, asks for confirmation, and submitRecharge
 * posts the request with this activity as listener. onRechargeResponse closes the progress dialog,
 * stores the returned balance for known statuses and reloads the options.
 */
package unnamed;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener {

    private static final String TAG = "cbb";
    Context context;
    /**
     * Always this activity; handed to RechargeRequester so replies reach onRechargeResponse.
     */
    private RechargeResponseListener responseListener;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private SessionManager session;
    private DeviceIdProvider operatorHelper;
    private TextView balanceText;
    private ImageView logoImage;
    private TextView descriptionText;
    private EditText numberInput;
    private Spinner operatorSpinner;
    private TextView errorText;
    private TextView infoText;
    private Button rechargeButton;
    private ProgressDialog progressDialog;
    private String type = "Recharge";
    private String productName = "";
    /**
     * Product code from the intent; it selects the spinner options and is sent as the operator
     * parameter whatever spinner entry is chosen.
     */
    private String operatorCode = "";
    private String imageUrl = "";
    /**
     * Set from the spinner choice through lookup; it stays empty until an entry is selected, and
     * validateAmount rejects it while empty.
     */
    private String amount = "";
    private String mode = "MOBILE";
    /**
     * Text of the current spinner entry, as passed to lookup.
     */
    private String selectedOperator = "";
    private String reference = "";
    private String pin = "";
    private String email = "";
    private String customerName = "";

    /**
     * The same list object stored in AppData.productOptions, so filling one fills the other.
     */
    List<ProductOption> contacts;
    /**
     * Spinner labels, in the same order as AppData.productOptions.
     */
    private ArrayList<String> optionNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard starts hidden; focusView at the end switches it to visible once the number
        // field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        context = this;
        responseListener = this;

        session = new SessionManager(context);
        operatorHelper = new DeviceIdProvider(context);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A key missing from the extras yields null here, replacing the default; a null
                // operatorCode then matches no operator in loadOptions.
                type = (String) extras.get(AppConstants.EXTRA_TYPE);
                operatorCode = (String) extras.get(AppConstants.EXTRA_OPERATOR_CODE);
                imageUrl = (String) extras.get(AppConstants.EXTRA_IMAGE_URL);
                productName = (String) extras.get(AppConstants.EXTRA_PRODUCT_NAME);

                // A fresh empty list is published to AppData before loadOptions runs, so a product
                // with no matching operator gets the Select placeholder rather than whatever list
                // AppData held before. Without extras this step is skipped and
                // AppData.productOptions keeps its old value.
                contacts = new ArrayList<ProductOption>();
                AppData.productOptions = contacts;

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG);
            CrashReporter.report(e);


        }


        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_RECHARGE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        infoText = findViewById(R.id.text_info);
        infoText.setSingleLine(true);
        infoText.setText(Html.fromHtml(session.getInfoHtml()));
        infoText.setSelected(true);


        balanceText = findViewById(R.id.text_balance);
        // Double.valueOf(...).toString() always prints a decimal part, so a balance of 150 reads
        // as 150.0 after the currency symbol.
        balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());


        logoImage = findViewById(R.id.image_logo);
        ImageLoader.load(logoImage, imageUrl, null);


        descriptionText = findViewById(R.id.text_description);
        descriptionText.setText(productName);

        numberInput = findViewById(R.id.input_pn);
        errorText = findViewById(R.id.text_error);
        operatorSpinner = findViewById(R.id.op_spinner1);
        rechargeButton = findViewById(R.id.button_recharge);

        findViewById(R.id.button_recharge).setOnClickListener(this);
        findViewById(R.id.mdi_clipboard_account).setOnClickListener(this);
        // The watcher re-checks the phone number on every edit.
        numberInput.addTextChangedListener(new AmountTextWatcher(numberInput));

        // Must run after operatorSpinner is found, since it sets the spinner's adapter.
        loadOptions(operatorCode);

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    selectedOperator = operatorSpinner.getSelectedItem().toString();

                    // Every non-empty label is looked up, the Select placeholder included; the
                    // result replaces amount and is what the confirm dialog and the request use.
                    if (selectedOperator != null && selectedOperator.length() > 0) {
                        amount = operatorHelper.lookup(context, selectedOperator);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        focusView(numberInput);
    }

    //Check Contact permission for Marshmallow and Above

    private boolean hasContactPermission() {


        try {

            // Below API 23 the permission is granted at install, so only newer systems are checked
            // at run time. On a denial a toast is shown, false is returned and the picker is not
            // opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, context.getString(R.string.no_permission_contact), Toast.LENGTH_LONG).show();
                    return false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  logincheckPer()");
            CrashReporter.report(e);
            // Any failure while checking counts as no permission.
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.mdi_clipboard_account:
                    try {
                        if (!hasContactPermission()) {
                            return;
                        }

                        // Request code 1 is what onActivityResult matches to read the chosen phone
                        // entry.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, 1);
                        // The field is cleared as the picker opens; if the pick is cancelled it
                        // stays empty.
                        numberInput.setText("");

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(TAG + "  mdi_clipboard_account");
                        CrashReporter.report(e);

                    }
                    break;


                case R.id.button_recharge:
                    try {
                        // The && chain stops at the first failing check, so only one error is
                        // shown at a time, in the order operator, number, amount.
                        if (validateOperator() && validateNumber() && validateAmount()) {

                            new ConfirmDialog.Builder(this)
                                    .setIcon(logoImage.getDrawable())
                                    .setTitle(AppConstants.CURRENCY_SYMBOL + amount)
                                    .setSubtitle(productName)
                                    .setDetail(numberInput.getText().toString().trim())
                                    .setCancelColor(R.color.primaryBlue)
                                    .setCancelText(getResources().getString(R.string.dialog_cancel))
                                    .setCancelListener(new ConfirmDialog.CancelListener() {
                                        @Override
                                        public void onClick(View v, Dialog dialog) {

                                            dialog.dismiss();

                                        }
                                    })
                                    .setConfirmText(getResources().getString(R.string.dialog_confirm))
                                    .setConfirmColor(R.color.colorAccent)
                                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onClick(View v, Dialog dialog) {
                                            dialog.dismiss();
                                            // The number is trimmed again at confirm time, and the
                                            // literal text "null" is sent for both extra fields;
                                            // operatorCode, not the spinner label, identifies the
                                            // product.
                                            submitRecharge(numberInput.getText().toString().trim(), amount, operatorCode, "null", "null");

                                        }
                                    }).build().show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(TAG + "  rechclk()");
                        CrashReporter.report(e);

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  onClk");
            CrashReporter.report(e);

        }
    }

    /**
     * Shows an error and focuses the field unless the trimmed number has at least 10 characters:
     * "98765" fails as invalid, "9876543210" passes and hides the error text. An exception is
     * reported and the method returns true.
     */
    private boolean validateNumber() {

        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.blank_number));
                errorText.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                errorText.setText(getString(R.string.invalid_number));
                errorText.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            }

            errorText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  validateNumber");
            CrashReporter.report(e);

        }
        return true;
    }

    /**
     * Rejects only an empty amount, that is, before lookup has supplied a non-empty value for a
     * spinner choice.
     */
    private boolean validateAmount() {
        try {
            if (amount.length() < 1) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getResources().getString(R.string.alert_title_error))
                        .setMessage(context.getResources().getString(R.string.invalid_amount))
                        .show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  validateAmount");
            CrashReporter.report(e);

        }
        return true;
    }

    /**
     * Fails when the intent gave no product code; here a thrown exception also counts as a
     * failure.
     */
    private boolean validateOperator() {
        try {

            if (operatorCode == null || operatorCode.equals("")) {

                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getResources().getString(R.string.alert_title_error))
                        .setMessage(context.getResources().getString(R.string.invalid_option))
                        .show();

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  validateOP");
            CrashReporter.report(e);


            return false;
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

//Submit Recharge

    private void submitRecharge(final String phone, final String amount, final String operator, final String reference, final String pin) {

        try {

            // Offline, only a warning is shown: no progress dialog and no request.
            if (NetworkUtils.connectivity.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                // The dialog is not cancelable, so the screen is blocked until onRechargeResponse
                // hides it.
                showProgress();

                Map<String, String> customParams = new HashMap<String, String>();
                // Every value goes as a string keyed by the AppConstants parameter names,
                // alongside the session id and a fixed action value.
                customParams.put(AppConstants.PARAM_SESSION, session.getSessionId());
                customParams.put(AppConstants.PARAM_PHONE, phone);
                customParams.put(AppConstants.PARAM_OPERATOR, operator);
                customParams.put(AppConstants.PARAM_AMOUNT, amount);
                customParams.put(AppConstants.PARAM_EXTRA_1, reference);
                customParams.put(AppConstants.PARAM_EXTRA_2, pin);
                customParams.put(AppConstants.PARAM_ACTION, AppConstants.ACTION_REQUEST);


                RechargeRequester.getInstance(context).submitRecharge(responseListener, AppConstants.URL_RECHARGE, customParams);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.alert_title_error))
                        .setMessage(getString(R.string.internet_error))
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  oRC");
            CrashReporter.report(e);

        }
    }

    //Recharge Response

    @Override
    public void onRechargeResponse(String type, String error, RechargeResponse result) {
        try {
            // Hidden first so the blocking dialog closes even if a later step throws.
            hideProgress();

            // Only a RECHARGE reply with a result object is treated as a verdict; a RECHARGE reply
            // with a null result falls to the generic error below.
            if (type.equals("RECHARGE") && result != null) {

                // SUCCESS, PENDING and FAILED each carry a balance that replaces the stored one
                // and the label; an unknown status leaves the balance alone and shows an
                // error-style alert.
                if (result.getStatus().equals("SUCCESS")) {
                    session.updateBalance(result.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());

                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(ErrorMessages.getMessage(context, result.getErrorCode()))
                            .setMessage(result.getMessage())
                            .show();
                } else if (result.getStatus().equals("PENDING")) {

                    session.updateBalance(result.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());

                    // PENDING uses the success style with a fixed pending title instead of the
                    // error-code text.
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(getString(R.string.txn_pending_alert_title))
                            .setMessage(result.getMessage())
                            .show();

                } else if(result.getStatus().equals("FAILED")) {
                    session.updateBalance(result.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(ErrorMessages.getMessage(context, result.getErrorCode()))
                            .setMessage(result.getMessage())
                            .show();

                }else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(ErrorMessages.getMessage(context, result.getErrorCode()))
                            .setMessage(result.getMessage())
                            .show();

                }
                // After any verdict the number is cleared and the spinner options rebuilt for the
                // next recharge.
                numberInput.setText("");
               loadOptions(operatorCode);
            } else if (type.equals("ERROR")) {
                // ERROR shows the server's error text; any other type gets a generic message.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.alert_title_error))
                        .setMessage(error)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.alert_title_error))
                        .setMessage(getString(R.string.default_error))
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  oR");
            CrashReporter.report(e);

        }
    }


    //Progress Bar

    private void showProgress() {
        // The guards let show and hide be called repeatedly without showing twice or dismissing a
        // closed dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //Validates the phone number while it is typed

    class AmountTextWatcher implements TextWatcher {

        /**
         * The field this watcher was attached to, checked so only numberInput triggers validation.
         */
        private View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(
                CharSequence s, int start, int before, int count) {

            if (view.getId() == R.id.input_pn) {
                try {
                    // A non-empty number is validated on each keystroke, so the error shows while
                    // fewer than 10 characters are typed; clearing the field hides it.
                    if (!numberInput.getText().toString().trim().isEmpty()) {
                        validateNumber();
                    } else {
                        errorText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(TAG + "  input_pn");
                    CrashReporter.report(e);

                }

            }
        }
    }

    //Select Contact

    @Override

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {

            super.onActivityResult(reqCode, resultCode, data);

            if (reqCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // The text "null" marks that no number was read from the contact.
                    String number = "null";
                    Uri contactData = data.getData();
                    Cursor cursor = context.getContentResolver().query(contactData, null, null, null, null);
                    // Only the first row of the picked entry is read; the cursor is closed either
                    // way.
                    if (cursor.moveToFirst()) {

                        number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    cursor.close();
                    if (!number.equals("null") && number != null) {

                        // Spaces and dashes are removed before the length and prefix checks: "+91
                        // 98765-43210" becomes "+919876543210".
                        String num = number.replace(" ", "").replace("-", "");


                        // At least 9 characters are required, which also guarantees the
                        // 4-character prefix below can be taken; shorter results show a toast
                        // ending with the cleaned number.
                        if (num.length() > 8) {

                            String zeroOne=num.substring(0,1);
                            String zeroThree = num.substring(0, 3);
                            String zeroFour=num.substring(0,4);

                            // A leading 0 is tested first, then "+910" before "+91", since
                            // "+910..." also begins with "+91" and would otherwise keep its 0.
                            // "+919876543210" loses 3 characters to give "9876543210",
                            // "+9109876543210" loses 4, "09876543210" loses 1; any other number is
                            // used as is.
                            if (zeroOne.equals("0")) {
                                String phone = num.substring(1);
                                numberInput.setText(phone);

                            } else if (zeroFour.equals("+910")) {
                                String phone = num.substring(4);
                                numberInput.setText(phone);

                            } else if (zeroThree.equals("+91")) {
                                String phone = num.substring(3);
                                numberInput.setText(phone);

                            }else {
                                numberInput.setText(num);
                            }

                        } else {

                            Toast.makeText(context, getString(R.string.invalid_contact_number) + num, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(TAG + "  oAR");
            CrashReporter.report(e);

        }

    }

//Operator Options

    private void loadOptions(String opCode) {

        // Scans AppData.operators for entries whose code equals opCode; each match replaces
        // contacts and AppData.productOptions with a fresh list parsed from its options JSON, so
        // with several matches the last one wins. With no match the previous
        // AppData.productOptions is kept.
        try {

            if (AppData.operators != null && AppData.operators.size() > 0) {

                for (int i = 0; i < AppData.operators.size(); i++) {
                    if (AppData.operators.get(i).getCode().equals(opCode)) {
                        String optionStr = AppData.operators.get(i).getOptionsJson();
                        contacts = new ArrayList<ProductOption>();
                        AppData.productOptions = contacts;

                        if (!optionStr.equalsIgnoreCase("") && optionStr.length() > 0) {
                            // The JSON is an array of objects with "name" and "value" strings:
                            // [{"name":"A","value":"1"},{"name":"B","value":"2"}] gives options A
                            // then B. A missing key throws and skips the spinner update below.
                            JSONArray optionArr = new JSONArray(optionStr);

                            for (int j = 0; j < optionArr.length(); j++) {
                                JSONObject optionObj = optionArr.getJSONObject(j);
                                ProductOption productOption = new ProductOption();
                                productOption.setName(optionObj.getString("name"));
                                productOption.setValue(optionObj.getString("value"));
                                contacts.add(productOption);
                            }
                        }
                        AppData.productOptions = contacts;
                    }
                }

              }

                // The spinner lists option names in list order, or a single Select entry when no
                // options are available.
                if (AppData.productOptions != null && AppData.productOptions.size() > 0) {
                    // Spinner Drop down elements

                    optionNames = new ArrayList<String>();
                    for (int k = 0; k < AppData.productOptions.size(); k++) {

                        // Index k always equals the current size, so add(k, ...) appends.
                        optionNames.add(k, AppData.productOptions.get(k).getName());

                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, optionNames);
                    // Drop down layout style
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

                    // attaching data adapter to spinner
                    operatorSpinner.setAdapter(dataAdapter);
                } else {

                    optionNames = new ArrayList<String>();
                    optionNames.add(0, "Select");
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, optionNames);
                    // Drop down layout style
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

                    // attaching data adapter to spinner
                    operatorSpinner.setAdapter(dataAdapter);

                }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);

        }
    }

}
