/*
 * Lets a logged-in account move money into or out of another account's wallet, chosen by that
 * account's number, after picking a payment mode and typing an amount and a remark. onCreate sets
 * up the views and hides or shows sections based on session flags. It then starts two server
 * calls, one for payment modes (only when a shared flag asks for it) and one for the account list.
 * Every server reply comes back through onResult as a status string, and onResult rebuilds the
 * mode spinner, fills the number suggestions, redraws balances or shows a dialog. On submit,
 * onClick runs the validators in order and then submitTransfer posts to the credit or debit URL,
 * chosen by the radio-selected paymentMode and sending the walletType and selectedModeCode set by
 * the listeners.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.DeviceIdProvider;
import unnamed.NetworkUtils;
import unnamed.EventTracker;
import unnamed.ResponseListener;
import unnamed.PaymentModeInfo;
import unnamed.UserInfo;
import unnamed.StatusLoader;
import unnamed.LoginClient;
import unnamed.ServerRequest;
import unnamed.UserListFetcher;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click listener and response listener, so the submit button and every network
 * helper report back into this one instance.
 */
public class CreditAndDebitActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public final static String TAG = CreditAndDebitActivity.class.getSimpleName();

    /**
     * Set to the activity itself in onCreate and used to build dialogs, adapters and network
     * helpers.
     */
    Context context;
    /**
     * Read from a shared field in AppConstants and may be null, which is why onResult checks it
     * before calling onUpdate.
     */
    EventTracker successCallback;
    /**
     * Suggestions offered in the amount field's drop-down; the field is free text, so a user can
     * still type an amount not in this list.
     */
    String[] amountOptions = new String[]{"10", "50", "100", "200", "500", "1000", "1500", "2000","2500", "3000","3500", "4000","4500","5000","5500","10000","15000","20000","25000"};
    static{
        // Runs once when the class is loaded, before any instance is created.
        DebugConfig.setEnabled(true);
    }
    private EditText remarkEdit;
    private TextView numberError, amountError, remarkError, statusText;
    private TextView balanceText;
    private TextView dmrBalanceText;
    private AutoCompleteTextView numberInput, amountInput;
    private RadioButton modeRadio;
    private RadioGroup modeGroup, walletGroup;
    private LinearLayout dmrLayout;
    private SessionManager userSession;
    private ResponseListener responseListener;
    private ProgressDialog progressDialog;
    private Button submitButton;
    /**
     * Rebuilt from scratch each time a USER reply arrives, holding one mobile number per entry in
     * AppData.users.
     */
    private ArrayList<String> accountList;

    /**
     * Sent as the wallet parameter with every transfer. It can only become "dmr" when the second
     * balance is enabled, because that is the only case where the wallet radio listener is
     * registered.
     */
    private String walletType = "main";
    /**
     * Replaced in onCreate by the constant that matches the session's user type; onClick refuses
     * to submit when it equals "user".
     */
    private String userType = "Vendor";
    /**
     * 0 sends to the credit URL and 1 to the debit URL in submitTransfer. The transfer-mode radio
     * group sets it, and it stays 0 until the debit radio is checked.
     */
    private int paymentMode = 0;
    private String prefillNumber;

    private DeviceIdProvider idProvider;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private Spinner modeSpinner;
    /**
     * selectedMode stays null until the spinner first reports a selection. defaultModeLabel is the
     * placeholder put at position 0, and validateMode compares against the same literal text, so
     * the two must stay equal.
     */
    private String selectedMode = null, selectedModeCode = null, defaultModeLabel = "Payment Mode";
    /**
     * Null until populateModes runs on a non-empty AppData.paymentModes; while it is null the
     * spinner listener never looks up a code, so selectedModeCode stays null and validateSelection
     * blocks the submit.
     */
    private ArrayList<String> modeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; focusView switches it to always visible
        // once a field with an error takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_and_debit);

        context = this;
        // Passed to every request helper below, so all asynchronous replies arrive in onResult.
        responseListener = this;
        successCallback = AppConstants.eventTracker;
        userSession = new SessionManager(getApplicationContext());
        idProvider = new DeviceIdProvider(context);
        progressDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled by the user; only hideProgress, called from onResult,
        // submitTransfer's unknown-mode branch or onDestroy, closes it.
        progressDialog.setCancelable(false);

        // Maps the session's type string to the matching constant; any type not listed falls
        // through to the default constant.
        if (userSession.getUserType().equals("Vendor")) {
            userType = AppConstants.USER_TYPE_VENDOR;
        } else if (userSession.getUserType().equals("Dealer")) {
            userType = AppConstants.USER_TYPE_DEALER;
        } else if (userSession.getUserType().equals("MDealer")) {
            userType = AppConstants.USER_TYPE_MDEALER;
        } else if (userSession.getUserType().equals("SDealer")) {
            userType = AppConstants.USER_TYPE_SDEALER;
        } else {
            userType = AppConstants.USER_TYPE_DEFAULT;
        }

        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_wallet_transfer));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        numberInput = findViewById(R.id.input_number);

        numberError = findViewById(R.id.numberError);
        // numberInput is assigned just above because a USER reply to this request fills that
        // field's suggestion adapter.
        fetchAccounts();

        amountInput = findViewById(R.id.input_amount);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_list_item_1,
                amountOptions
        );

        amountInput.setAdapter(adapter);
        amountError = findViewById(R.id.amountError);

        // remark input
        remarkEdit = findViewById(R.id.input_remark);
        remarkError = findViewById(R.id.remarkError);

        submitButton = findViewById(R.id.btnTransfer);
        statusText = findViewById(R.id.txtViewBalance);
        balanceText = findViewById(R.id.txtBalance);
        // Shows the currency prefix followed by the balance parsed as a Double, so a stored 250 is
        // shown as the prefix followed by "250.0".
        balanceText.setText(AppConstants.CURRENCY + Double.valueOf(userSession.getBalance()).toString());
        modeRadio = findViewById(R.id.radioAEPS);
        // When debit is disallowed, the debit radio is hidden, so paymentMode can never become 1
        // and every submit goes to the credit URL.
        if (userSession.getDebitStatus().equals("false")) {
            modeRadio.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.title_wallet_debit));
        }

        modeGroup = findViewById(R.id.radioTransferMode);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The transfer radio sets paymentMode to 0 and the debit radio sets it to 1, and
                // the submit button's label is switched to match.
                if (checkedId == R.id.radioUpi) {
                    paymentMode = 0;
                    submitButton.setText(getResources().getString(R.string.credit_and_debit_transfer_button)); } else if (checkedId == R.id.radioAEPS) {
                    paymentMode = 1;
                    submitButton.setText(getResources().getString(R.string.credit_and_debit_remove_button));
                }
            }
        });


        //DMR
        dmrLayout = findViewById(R.id.layoutDmr);
        dmrLayout = findViewById(R.id.layoutDmr);
        dmrLayout = findViewById(R.id.layoutDmr);
        dmrBalanceText = findViewById(R.id.txtViewDMRBalance);

        walletGroup = findViewById(R.id.radioWalletType);
        // The second-balance flag is compared as the string "true". Only then are the DMR balance,
        // the wallet-type row and its listener set up; otherwise walletType keeps "main".
        if (userSession.isSecondBalanceEnabled().equals("true")) {
            dmrLayout.setVisibility(View.VISIBLE);
            (findViewById(R.id.layoutWalletType)).setVisibility(View.VISIBLE);
            (findViewById(R.id.radioDmr)).setVisibility(View.VISIBLE);
            dmrBalanceText.setVisibility(View.VISIBLE);
            dmrBalanceText.setText(AppConstants.CURRENCY + Double.valueOf(userSession.getDmrBalance()).toString());

            walletGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    if (checkedId == R.id.radioWallet) {
                        walletType = "main";
                    } else if (checkedId == R.id.radioDmr){
                        walletType = "dmr";
                    }
                }
            });
        }else{
            dmrLayout.setVisibility(View.GONE);
            // With the second balance disabled, the status line shows the disabled message instead
            // of a DMR balance.
            statusText.setText(getResources().getString(R.string.message_dmr_disabled));
            (findViewById(R.id.layoutWalletType)).setVisibility(View.GONE);
            (findViewById(R.id.radioDmr)).setVisibility(View.GONE);
            dmrBalanceText.setVisibility(View.GONE);
        }

        //Modes
        modeSpinner = findViewById(R.id.selectSpinner);
        // The flag is shared across screens. When it is set the modes are fetched and the MODE
        // reply clears it; otherwise the cached AppData.paymentModes are shown straight away.
        if(AppConstants.refreshPaymentModes){
            fetchModes();
        }else{
            populateModes();
        }
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Reads the label currently shown. The code lookup is skipped until modeList
                    // has been built, so a spinner that only holds the fallback placeholder leaves
                    // selectedModeCode unchanged.
                    selectedMode = modeSpinner.getSelectedItem().toString();
                    if(modeList!=null){
                        selectedModeCode = idProvider.getPaymentModeCode(context, selectedMode);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    CrashReporter.logException(ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // prefill the number passed in the intent extras
        try {
            // If the caller passed a number in the intent extras, it is written into the field and
            // the cursor is put after its last character.
            Bundle extras = getIntent().getExtras();
            if(extras!=null){
                prefillNumber = (String)extras.get(AppConstants.EXTRA_NUMBER);
                if(prefillNumber!=null){
                    numberInput.setText(prefillNumber);
                    numberInput.setSelection(numberInput.getText().length());
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }


        //button events
        Button pwdChange = findViewById(R.id.btnTransfer);
        pwdChange.setOnClickListener(this);

        //add field watcher events
        numberInput.addTextChangedListener(new FieldWatcher(numberInput));
        amountInput.addTextChangedListener(new FieldWatcher(amountInput));
        remarkEdit.addTextChangedListener(new FieldWatcher(remarkEdit));

    }
    /**
     * Rejects the placeholder entry with a warning dialog. If no spinner selection has been
     * reported yet, selectedMode is null, the equals call throws, and the catch returns false
     * without showing a dialog.
     */
    private boolean validateMode() {
        try {
            if (selectedMode.equals("Payment Mode")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.title_failure))
                        .setContentText(context.getResources().getString(R.string.message_dmr_payment_mode))
                        .show();
                return false;
            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    /**
     * A null code means the chosen mode label could not be resolved, or no resolvable list was
     * shown; the user gets a configuration warning instead of a request being sent.
     */
    private boolean validateSelection() {
        try {
            if (selectedModeCode == null) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.title_failure))
                        .setContentText(context.getResources().getString(R.string.message_dmr_mode_config))
                        .show();
                return false;
            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    /**
     * Length is counted after trimming. An empty field asks for a number, 1 to 9 characters ask
     * for a valid number (for example "98765", 5 characters), and 10 or more (for example
     * "9876543210") pass and hide the error.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberError.setText(getString(R.string.tfn_wallet_enter_number));
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                numberError.setText(getString(R.string.tfn_wallet_enter_number_valid));
                numberError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                numberError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return false;
        }
    }

    /**
     * Only checks that something was typed; the text is not parsed, so any non-empty input passes
     * here and is sent as it is.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.tfn_wallet_enter_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else {
                amountError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return true;
        }
    }

    /**
     * Same empty check as the amount field, applied to the remark, with its own message and error
     * view.
     */
    private boolean validateRemark() {
        try {
            if (remarkEdit.getText().toString().trim().length() < 1) {
                remarkError.setText(getString(R.string.tfn_wallet_enter_remark));
                remarkError.setVisibility(View.VISIBLE);
                focusView(remarkEdit);
                return false;
            } else {
                remarkError.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
            return true;
        }
    }

    /**
     * The keyboard mode is only switched when the view actually took focus, so a view that refuses
     * focus leaves the keyboard as it was.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();

            //submit button action
            if (id == R.id.btnTransfer) {
                try {
                    if (userType != null && !userType.equals("user")) {
                        if (validateNumber() && validateMode() && validateSelection() && validateAmount() && validateRemark()) {
                            // The inputs are trimmed before sending, so leading or trailing spaces
                            // never reach the server.
                            submitTransfer(paymentMode, numberInput.getText().toString().trim(), amountInput.getText().toString().trim(), remarkEdit.getText().toString().trim(), selectedModeCode);
                            // Clearing the fields runs the field watchers with empty text, which
                            // only hides errors. Rebuilding the mode adapter puts the spinner back
                            // on its first entry. This happens as soon as the request is sent,
                            // before any reply.
                            numberInput.setText("");
                            amountInput.setText("");
                            remarkEdit.setText("");
                            populateModes();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    /**
     * Shows the progress dialog and asks for the payment-mode list; a MODE reply to onResult then
     * caches the list and fills the spinner. When offline, only a warning dialog is shown.
     */
    public void fetchModes() {
        try {
            if (NetworkUtils.instance.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                ServerRequest.getInstance(getApplicationContext()).request(responseListener, AppConstants.URL_PAYMENT_MODES, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(getString(R.string.message_internet_error))
                        .show();
            }

        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    /**
     * Requests the list of accounts for the number suggestions without a progress dialog; the USER
     * or NOUSER reply is handled in onResult.
     */
    public void fetchAccounts() {
        try {
            if (NetworkUtils.instance.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                UserListFetcher.getInstance(getApplicationContext()).fetch(responseListener, AppConstants.URL_USER_LIST, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(getString(R.string.message_internet_error))
                        .show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    /**
     * Builds one parameter map holding the session, target number, amount, mode code, remark,
     * wallet and client, then sends it to the credit URL for mode 0 or the debit URL for mode 1.
     * Any other mode closes the progress dialog and shows a network error.
     */
    private void submitTransfer(final int mode, String phone, String amount, String remark, String modeCode){
        try {
            if (NetworkUtils.instance.isConnected(context)) {
                progressDialog.setMessage(AppConstants.MESSAGE_PLEASE_WAIT);
                showProgress();
                final Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_SESSION_ID, userSession.getSessionId());
                params.put(AppConstants.PARAM_USERNAME, phone);
                params.put(AppConstants.PARAM_AMOUNT, amount);
                params.put(AppConstants.PARAM_PAYMENT_MODE, modeCode);
                params.put(AppConstants.PARAM_REMARK, remark);
                params.put(AppConstants.PARAM_WALLET, walletType);
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                if(mode == 0) {
                    StatusLoader.getInstance(context).sendRequest(responseListener, AppConstants.URL_CREDIT, params);
                } else if(mode == 1) {
                    StatusLoader.getInstance(context).sendRequest(responseListener, AppConstants.URL_DEBIT, params);
                }else{
                    hideProgress();
                    new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.title_failure))
                            .setContentText(getString(R.string.message_network_error))
                            .show();
                }
            } else {
                // When offline, no progress dialog has been opened yet, so only the warning is
                // shown.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(getString(R.string.message_internet_error))
                        .show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    /**
     * Re-sends the stored login details with its flag set to true so the server returns fresh
     * balances; the reply reaches onResult like every other request.
     */
    private void refreshBalance(){
        try {
            if (NetworkUtils.instance.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USERNAME, userSession.getUsername());
                params.put(AppConstants.PARAM_PASSWORD, userSession.getPassword());
                params.put(AppConstants.PARAM_LOGIN_KEY, userSession.getLoginStatus());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                LoginClient.getInstance(context).sendLogin(responseListener, userSession.getUsername(), userSession.getPassword(), true, AppConstants.URL_LOGIN, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(getString(R.string.message_internet_error))
                        .show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    @Override
    public void onResult(String success, String message) {
        try {
            hideProgress();
            if (success.equals("SUCCESS")) {
                // Both balance labels are redrawn from the session values, using the same
                // currency-plus-Double format as onCreate.
                balanceText.setText(AppConstants.CURRENCY + Double.valueOf(userSession.getBalance()).toString());
                dmrBalanceText.setText(AppConstants.CURRENCY + Double.valueOf(userSession.getDmrBalance()).toString());
                if (successCallback != null) {
                    // Passes the updated session on to whoever registered the shared tracker, with
                    // the fixed arguments shown.
                    successCallback.onUpdate(userSession, null, "1", "2");
                }
            } else if (success.equals("CRDR")) {
                // A finished credit or debit starts a balance refresh and shows the server's
                // message in a success dialog at the same time.
                refreshBalance();
                new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.message_transfer_success))
                        .setContentText(message)
                        .show();
            } else if (success.equals("MODE")){
                // Clearing the shared flag makes later openings of this screen reuse the cached
                // modes instead of fetching them again.
                AppConstants.refreshPaymentModes = false;
                populateModes();
            } else if (success.equals("USER")){
                // Fills the number field's suggestions from the freshly cached account list.
                populateAccounts();
            } else if (success.equals("NOUSER")){
                // nothing to show when no users are returned
            } else if (success.equals("FAILED")) {
                // FAILED and ERROR both show the server's own message under the failure title.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(message)
                        .show();
            } else if (success.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.title_failure))
                        .setContentText(getString(R.string.message_network_error))
                        .show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }
    /**
     * Guards against calling show on a dialog that is already visible, since several requests can
     * be in flight at once.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Dismisses only when visible, so repeated calls, as from onResult and onDestroy, do nothing
     * extra.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity is destroyed, so it does not outlive the window
        // it belongs to.
        if (progressDialog != null) {
            hideProgress();
        }
        super.onDestroy();
    }

    /**
     * The placeholder always takes index 0 and each mode name goes to index i+1. For example,
     * modes Bank and Cash give ["Payment Mode", "Bank", "Cash"], so spinner position n maps to
     * AppData.paymentModes entry n-1.
     */
    private void populateModes() {
        try{
            List<PaymentModeInfo> paymentList = AppData.paymentModes;
            if(paymentList!=null && AppData.paymentModes.size() > 0){
                modeList = new ArrayList<String>();
                modeList.add(0, defaultModeLabel);
                for(int i=0,j=1;i<AppData.paymentModes.size();i++,j++){
                    modeList.add(j, AppData.paymentModes.get(i).getName());
                }

                ArrayAdapter<String> dataLoadAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, modeList);
                dataLoadAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                modeSpinner.setAdapter(dataLoadAdapter);
            }else{
                // With no cached modes the spinner shows only the placeholder and modeList is left
                // as it was, so validateMode rejects any submit.
                String[] items = {"Payment Mode"};
                ArrayAdapter<String> dataLoadAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
                dataLoadAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                modeSpinner.setAdapter(dataLoadAdapter);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    /**
     * Copies each cached user's mobile number, in order, into the suggestion list of the number
     * field.
     */
    private void populateAccounts() {
        try{
            List<UserInfo> paymentList = AppData.users;
            if(paymentList!=null && AppData.users.size() > 0){
                accountList = new ArrayList<String>();
                for(int i=0;i<AppData.users.size();i++){
                    accountList.add(AppData.users.get(i).getMobileNumber());
                }

                ArrayAdapter<String> corporateAdapter = new ArrayAdapter<String>(
                        context,
                        android.R.layout.simple_list_item_1,
                        accountList);
                numberInput.setAdapter(corporateAdapter);
            }else{
                // An empty or missing user list installs an adapter holding one empty string,
                // which replaces any earlier suggestions.
                String[] items = {""};
                ArrayAdapter<String> corporateAdapter = new ArrayAdapter<String>(
                        context,
                        android.R.layout.simple_list_item_1,
                        items);
                numberInput.setAdapter(corporateAdapter);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            CrashReporter.logException(ex);
        }
    }

    /**
     * Knows which field it watches through the view passed in. When the trimmed text is empty it
     * hides that field's error instead of showing an "enter" message, so clearing the fields after
     * a submit does not flag them. Non-empty text re-runs the full validator.
     */
    class FieldWatcher implements TextWatcher {
        private View view;
        private FieldWatcher(View view) {
            this.view = view;
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void afterTextChanged(Editable editable) {
            try{
                switch (view.getId()) {
                    case R.id.input_amount:
                        if (!amountInput.getText().toString().trim().isEmpty())
                            validateAmount();
                        else
                            amountError.setVisibility(View.GONE);
                        break;
                    case R.id.input_remark:
                        if (!remarkEdit.getText().toString().trim().isEmpty())
                            validateRemark();
                        else
                            remarkError.setVisibility(View.GONE);
                        break;
                    case R.id.input_number:
                        if (!numberInput.getText().toString().trim().isEmpty())
                            validateNumber();
                        else
                            numberError.setVisibility(View.GONE);
                        break;
                }
            }catch(Exception ex){
                ex.printStackTrace();
                CrashReporter.logException(ex);
            }
        }
    }

}
