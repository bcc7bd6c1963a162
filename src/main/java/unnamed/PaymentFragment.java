/*
 * Collects a payment request (mode, bank, amount and remark) and posts it to the server, and every
 * network answer comes back through onResult. Mode and bank choices come from AppData lists. When
 * an AppConstants pending flag is set, onCreateView first requests that list, and onResult fills
 * the spinner once the "MODE" or "BANK" answer arrives. Spinner listeners turn the chosen labels
 * into codes kept in bankCode and modeCode, which onClick checks and passes to submitPayment. One
 * non-cancelable progress dialog is shared by every request: each request shows it and any result
 * hides it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentFragment extends BaseFragment implements View.OnClickListener,ResponseListener {
    private View rootView;
    private CoordinatorLayout coordinator;
    private EditText amountInput;
    private EditText remarkInput;
    private Button payButton;
    private ProgressDialog progressDialog;
    private SessionManager settings;
    private Spinner modeSpinner;
    private Spinner bankSpinner;
    private ArrayList<String> modeList;
    private ArrayList<String> bankList;
    /**
     * Label last reported by the mode spinner. It stays null until the spinner reports a
     * selection, and validatePaymentMode then returns false without an alert.
     */
    private String selectedMode = null;
    private String selectedBank = null;
    /**
     * Stays null until the mode spinner reports a selection while modeList is set.
     */
    private String bankCode = null;
    /**
     * An empty string means no bank is chosen, and validateBank refuses to submit. It is reset to ""
     * whenever the default bank label is selected.
     */
    private String modeCode = "";
    /**
     * Placeholder put at index 0 of modeList. validatePaymentMode checks for the same text as a
     * literal, so the two must change together.
     */
    private String defaultModeLabel = "Select PaymentMode";
    /**
     * Placeholder put at index 0 of bankList and compared by the bank spinner listener.
     */
    private String defaultBankLabel = "Select Bank";
    /**
     * Listener handed to every request. It is set to this fragment in onCreate, so all answers
     * arrive in onResult.
     */
    private ResponseListener callback;
    private LinearLayout typeLayout;
    private RadioGroup typeGroup;
    /**
     * Set in onAttach and again in onCreate. The populate methods do nothing while it is null.
     */
    Activity activity = null;
    public static final String TAG = "cdm";
    private DeviceIdProvider paymentHelper;
    /**
     * Sent with the payment as its type. It stays "main" unless the second-balance radio group is
     * shown and changed.
     */
    private String paymentType = "main";
    private TextView amountError,remarkError;

    /**
     * The dialog is made non-cancelable, so Back cannot dismiss it while a request is pending;
     * only hideProgress closes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        callback = this;
        activity = getActivity();
        settings = new SessionManager(getActivity());
        paymentHelper = new DeviceIdProvider(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        coordinator = rootView.findViewById(R.id.coordinator);
        amountInput = rootView.findViewById(R.id.amount_input);
        amountError = rootView.findViewById(R.id.amount_error);
        remarkInput = rootView.findViewById(R.id.remark_input);
        remarkError = rootView.findViewById(R.id.remark_error);
        payButton = rootView.findViewById(R.id.make_payment);
        modeSpinner = rootView.findViewById(R.id.mode_spinner);
        bankSpinner = rootView.findViewById(R.id.bank_spinner);

        // Fetch the list from the server only while the pending flag is set; otherwise fill the
        // spinner at once from AppData. Once onResult gets "MODE" it clears the flag, so later
        // views reuse the cached list.
        if(AppConstants.payeeListPending){
            loadPayeeList();
        }else{
            populatePaymentModes();
        }

        // Same choice for banks. When both flags are set, two requests run at once and share one
        // progress dialog, which the first answer hides.
        if(AppConstants.bankListPending){
            loadBankList();
        }else{
            populateBanks();
        }

        typeLayout = rootView.findViewById(R.id.type_layout);
        typeGroup = rootView.findViewById(R.id.types);

        // The flag is a string, so only the exact text "true" shows the balance-type choice;
        // otherwise paymentType keeps "main".
        if(settings.isSecondBalanceEnabled().equals("true")){

            typeLayout.setVisibility(View.VISIBLE);
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other checked id leaves paymentType unchanged.
                    if(checkedId == R.id.main_type){
                        paymentType = "main";
                    }else if(checkedId == R.id.dmr_type){
                        paymentType = "dmr";
                    }

                }
            });
        }

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    selectedMode = modeSpinner.getSelectedItem().toString();
                    // Before populatePaymentModes has built modeList no lookup happens, and
                    // bankCode keeps whatever value it had.
                    if (modeList != null) {
                        bankCode = paymentHelper.getCodeForMode(activity,selectedMode);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    selectedBank = bankSpinner.getSelectedItem().toString();
                    // A lookup happens only for a real bank name. If the lookup throws, the catch
                    // below leaves modeCode at its previous value.
                    if (bankList != null && !selectedBank.equals(defaultBankLabel)) {
                        modeCode = paymentHelper.getCodeForBank(activity,selectedBank);
                    }else{
                        modeCode = "";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // onClick filters on the make_payment id, so this is the only registered view whose click
        // does anything.
        rootView.findViewById(R.id.make_payment).setOnClickListener(this);
        // The watchers only hide or refresh the error labels while the user types; errors are
        // raised by onClick.
        amountInput.addTextChangedListener(new ValidationWatcher(amountInput));
        remarkInput.addTextChangedListener(new ValidationWatcher(remarkInput));
        return rootView;
    }

    private boolean validatePaymentMode() {
        try{
            // Compares against the literal placeholder text. If no selection has been reported,
            // selectedMode is null, the call throws, and the method returns false without showing
            // an alert.
            if (selectedMode.equals("Select PaymentMode")) {
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(activity.getResources().getString(R.string.error))
                        .setContentText(activity.getResources()
                                .getString(R.string.payment_mode_error)).show();
                return false;
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private boolean validateBank() {
        try{
            // modeCode holds the bank spinner's code, the one submitPayment sends as the bank;
            // it is empty until a bank is picked.
            if (modeCode.isEmpty()) {
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(activity.getResources().getString(R.string.error))
                        .setContentText(activity.getResources()
                                .getString(R.string.bank_code_error)).show();
                return false;
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes when the trimmed amount has at least one character; number format is not checked. For
     * example, "   " trims to "" and fails. On failure it shows the error label and moves focus
     * there, which also brings up the keyboard.
     */
    private boolean validateAmountInput() {
        try{
            if (amountInput.getText().toString().trim().length() < 1) {
                amountError.setText(getString(R.string.err_msg_amount));
                amountError.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
            amountError.setVisibility(View.GONE);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.logException(e);
        }
        return true;
    }

    /**
     * Same rule for the remark: "  " fails and "ok" passes.
     */
    private boolean validateRemarkInput() {
        try {
            if (remarkInput.getText().toString().trim().length() < 1) {
                remarkError.setText(getString(R.string.err_msg_remark));
                remarkError.setVisibility(View.VISIBLE);
                focusView(remarkInput);
                return false;
            }
            remarkError.setVisibility(View.GONE);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.logException(e);
        }
        return true;
    }
    /**
     * Switches the window to always show the keyboard, but only if the view actually took focus;
     * onCreate and onCreateView set the opposite mode.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try{
            if (view.getId() == R.id.make_payment) {
                try{
                    // The && chain stops at the first failure, so the checks run in this order and
                    // only the first failing one shows its alert or error label.
                    if(validatePaymentMode() && validateBank() &&
                            validateAmountInput() && validateRemarkInput()){
                        // Arguments follow submitPayment's parameter order, with modeCode first
                        // and bankCode last. The request is asynchronous, so the form below is
                        // reset before any answer arrives.
                        submitPayment(modeCode,amountInput.getText().toString().trim(),
                                remarkInput.getText().toString().trim(),bankCode);
                        // Clearing the fields fires ValidationWatcher with empty text, which hides
                        // both error labels.
                        amountInput.setText("");
                        remarkInput.setText("");
                        // Setting new adapters puts each spinner back on its placeholder at index
                        // 0. If AppData has no entries, the earlier adapter stays.
                        populatePaymentModes();
                        populateBanks();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the payment modes for this user through ServerRequest, and the answer reaches
     * onResult, whose "MODE" branch fills the spinner. Without a network only a warning is shown
     * and the pending flag stays set, so the next onCreateView tries again.
     */
    public void loadPayeeList(){
        try{
            if (NetworkUtils.networkChecker.isConnected(activity)) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> parameters = new HashMap<>();
                parameters.put(AppConstants.userIdKey, settings.getUserId());
                parameters.put(AppConstants.typeKey, AppConstants.typeValue);
                ServerRequest.getInstance(activity)
                        .sendRequest(callback,AppConstants.payeeListUrl, parameters);
            } else {
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_no_network)).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void submitPayment(String modeCode,String amount,String remark,String bankCode){
        try{
            if (NetworkUtils.networkChecker.isConnected(activity)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String,String> parameters = new HashMap<>();
                parameters.put(AppConstants.userIdKey,settings.getUserId());
                parameters.put(AppConstants.amountKey,amount);
                // The parameter modeCode carries the bank spinner's code and goes under
                // bankCodeKey; bankCode carries the mode spinner's code and goes under
                // modeCodeKey.
                parameters.put(AppConstants.bankCodeKey,modeCode);
                parameters.put(AppConstants.modeCodeKey,bankCode);
                parameters.put(AppConstants.paymentTypeKey,paymentType);
                parameters.put(AppConstants.remarkKey,remark);
                parameters.put(AppConstants.typeKey,AppConstants.typeValue);
                // The answer reaches onResult, where a "PAY" result counts as success.
                StatusLoader.getInstance(activity)
                        .sendRequest(callback,AppConstants.paymentUrl,parameters);
            }else{
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_no_network)).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Bank counterpart of loadPayeeList, sent through BankAccountLoader. onResult's "BANK" branch
     * clears the pending flag and fills the bank spinner.
     */
    private void loadBankList(){
        try {
            if (NetworkUtils.networkChecker.isConnected(activity)) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String,String> parameters = new HashMap<>();
                parameters.put(AppConstants.userIdKey,settings.getUserId());
                parameters.put(AppConstants.typeKey, AppConstants.typeValue);
                BankAccountLoader.getInstance(activity).sendRequest(callback,
                        AppConstants.bankListUrl,parameters);
            }else{
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.error_no_network)).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResult(String result, String message) {
        try{
            // The dialog is hidden first for every result, even one that throws below. With two
            // requests outstanding, the first answer already hides it.
            hideProgress();
            // A null result throws here, and the catch swallows it after the dialog is already
            // hidden.
            if(result.equals("PAY")){
                // Whatever callback is registered in AppConstants is told about the payment, with
                // null for all three arguments.
                if(AppConstants.paymentCallback != null){
                    AppConstants.paymentCallback.onUpdate(null,null,null);
                }
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.success))
                        .setContentText(message).show();
            }else if(result.equals("MODE")){
                // Clearing the flag makes later views fill the spinner from AppData without a new
                // request.
                AppConstants.payeeListPending = false;
                populatePaymentModes();
            }else if(result.equals("BANK")){
                // Clearing the flag makes later views fill the spinner from AppData without a new
                // request.
                AppConstants.bankListPending = false;
                populateBanks();
            }else if(result.equals("FAILED")){
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.error))
                        .setContentText(message).show();
            }else if(result.equals("ELSE")){
                // nothing to show for this result
            }else if(result.equals("ERROR")){
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.error))
                        .setContentText(message).show();
            }else{
                // Any result string not matched above shows the generic message instead of the
                // server's text.
                SweetAlertDialog alertDialogBuilder;
                alertDialogBuilder = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                alertDialogBuilder.setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.something_went_wrong)).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only if it is not already up, since every request shares this one dialog.
     */
    private void showProgress(){
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so a result arriving after another has already closed it
     * does nothing.
     */
    private void hideProgress(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds modeList as the placeholder followed by each mode name in AppData order. With three
     * modes the list has four entries, with the placeholder at 0; listPosition always equals i +
     * 1, so each add appends. Nothing changes when activity is null or AppData holds no modes.
     */
    private void populatePaymentModes(){
        try{
            if(activity != null && AppData.paymentModes != null && AppData.paymentModes.size() > 0){
                modeList = new ArrayList<>();
                modeList.add(0,defaultModeLabel);
                int i,listPosition = 1;
                for(i = 0;i < AppData.paymentModes.size();i++){
                   modeList.add(listPosition,AppData.paymentModes.get(i).getName());
                   listPosition++;
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_1, modeList);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                modeSpinner.setAdapter(dataAdapter);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Bank counterpart of populatePaymentModes. A non-null bankList is also what lets the bank
     * listener look up codes.
     */
    private void populateBanks(){
        try{
            if(activity != null && AppData.banks != null && AppData.banks.size() > 0){
                bankList = new ArrayList<>();
                bankList.add(0,defaultBankLabel);
                int i,listPosition = 1;
                for(i = 0;i < AppData.banks.size();i++){
                    bankList.add(listPosition,AppData.banks.get(i).getName());
                    listPosition++;
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_1, bankList);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                bankSpinner.setAdapter(dataAdapter);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Bound to one input, with afterTextChanged choosing its branch by that view's id. Non-empty
     * text re-runs the validator, which then always passes and hides the error, and empty text
     * hides the error too. So typing never raises an error; only onClick does.
     */
    class ValidationWatcher implements TextWatcher {
        private View view;
        private ValidationWatcher(View view){
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            try{
                switch (view.getId()){
                    case R.id.amount_input:
                        if(!amountInput.getText().toString().trim().isEmpty()){
                            validateAmountInput();
                        }else{
                            amountError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.remark_input:
                        if(!remarkInput.getText().toString().trim().isEmpty()){
                            validateRemarkInput();
                        }else{
                            remarkError.setVisibility(View.GONE);
                        }
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Keeps activity set from the attaching context; onCreate assigns getActivity() again
     * afterwards.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
