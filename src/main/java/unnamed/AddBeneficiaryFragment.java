/*
 * Collects a beneficiary's name, account number and IFSC, checks them, and sends one of three
 * requests: add the beneficiary, verify the account, or fetch a bank list that fills the IFSC
 * field from a searchable dialog. onCreate sets up the session, the device-id holder and a
 * progress dialog the user cannot cancel. onCreateView binds the fields and sends all three
 * buttons to onClick. Replies arrive on two callbacks that this fragment implements itself:
 * onRechargeResponse for account verification, and onResult for add, refresh, bank-list and error
 * outcomes. Both callbacks dismiss the progress dialog before anything else.
 */
package unnamed;

import com.lanbefen.R;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbefen.ipaydmr.activity.IPayOTPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, RechargeResponseListener, ResponseListener {
    /**
     * Tag written to CrashReporter before each logged exception in this fragment.
     */
    private static final String TAG = "cdq";

    /**
     * Fixed service and channel codes. The verify confirm action passes these fields to
     * submitTransfer.
     */
    private String serviceCode = "504";
    private String channelCode = "1";
    /**
     * Both listeners are set to this fragment in onCreate, so every request's reply comes back to
     * onResult or onRechargeResponse below.
     */
    private ResponseListener statusListener;
    private RechargeResponseListener transferListener;
    private SessionManager session;
    private DeviceIdProvider storage;
    private ProgressDialog progressDialog;
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private EditText nameEdit;
    private EditText ifscEdit;
    private EditText accountNumberEdit;
    private TextView nameErrorView;
    private TextView ifscErrorView;
    private TextView accountErrorView;
    private ImageView searchIcon;
    private ArrayList<String> beneficiaryNames;
    private TextView selectedNameView;
    private ListView suggestionList;
    private ArrayAdapter<String> suggestionAdapter;
    private EditText searchEdit;
    private AlertDialog.Builder suggestionDialogBuilder;
    /**
     * Four trackers copied from AppConstants in onCreate. An onResult "TXN" refreshes each one
     * that is not null, using the same arguments.
     */
    EventTracker mainHandler;
    EventTracker neftHandler;
    EventTracker impsHandler;
    EventTracker backupHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keeps the keyboard hidden when the fragment starts; onCreateView sets the same mode
        // again. Only requestFocusView switches it to visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        statusListener = this;
        transferListener = this;
        mainHandler = AppConstants.eventTracker;
        backupHandler = AppConstants.backupTracker;
        neftHandler = AppConstants.neftTracker;
        impsHandler = AppConstants.impsTracker;
        // Resets the shared selected IFSC to "IFSC" each time the fragment is created.
        // addBeneficiary overwrites it with the submitted code.
        AppConstants.selectedIfsc = "IFSC";
        session = new SessionManager(getActivity());
        storage = new DeviceIdProvider(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it while a request is in flight. In this
        // fragment only hideProgress, called from the callbacks, dismisses it.
        progressDialog.setCancelable(false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_add_beneficiary, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        nameEdit = rootView.findViewById(R.id.edit_name);
        nameErrorView = rootView.findViewById(R.id.error_name);
        ifscEdit = rootView.findViewById(R.id.edit_ifsc);
        searchIcon = rootView.findViewById(R.id.input_search_bank);
        searchIcon.setVisibility(View.VISIBLE);
        ifscErrorView = rootView.findViewById(R.id.error_ifsc);
        accountNumberEdit = rootView.findViewById(R.id.edit_account_number);
        accountErrorView = rootView.findViewById(R.id.error_account);
        // Each FieldWatcher is bound to one EditText and re-checks only that field as the user
        // types.
        nameEdit.addTextChangedListener(new FieldWatcher(nameEdit));
        accountNumberEdit.addTextChangedListener(new FieldWatcher(accountNumberEdit));
        ifscEdit.addTextChangedListener(new FieldWatcher(ifscEdit));
        // All three clickable views share onClick, which picks the action by view id.
        rootView.findViewById(R.id.input_search_bank).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_verify).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_transfer).setOnClickListener(this);

        return rootView;

    }

    //A method to validate the beneficiary name
    private boolean validateName() {

        try {
            // Uses the trimmed length, so a name made only of spaces counts as empty and fails.
            if (nameEdit.getText().toString().trim().length() < 1) {
                nameErrorView.setText(getString(R.string.beneficiary_name_error));
                nameErrorView.setVisibility(View.VISIBLE);
                // Moves focus to the bad field and, if focus moves, shows the keyboard.
                requestFocusView(nameEdit);
                return false;
            } else {
                nameErrorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception counts as a failure, so the && chain in onClick stops and no request
            // is sent.
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return false;
        }

        return true;
    }

    //A method to validate account number
    private boolean validateAccount() {

        try {
            // Only the length is checked: after trimming, "1234" fails and "12345" passes.
            if (accountNumberEdit.getText().toString().trim().length() < 5) {
                accountErrorView.setText(getString(R.string.account_number_error));
                accountErrorView.setVisibility(View.VISIBLE);
                requestFocusView(accountNumberEdit);
                return false;
            } else {
                accountErrorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return false;
        }

        return true;
    }

    //A method to validate IFSC
    private boolean validateIfsc() {

        try {
            // Same rule as the name: at least one character after trimming.
            if (ifscEdit.getText().toString().trim().length() < 1) {
                ifscErrorView.setText(getString(R.string.ifsc_error));
                ifscErrorView.setVisibility(View.VISIBLE);
                requestFocusView(ifscEdit);
                return false;
            } else {
                ifscErrorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            return false;
        }

        return true;
    }

    //A method to focus the views
    private void requestFocusView(View view) {
        // The soft input mode changes to always visible only when focus actually moves. This
        // overrides the hidden mode set in onCreate and onCreateView.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //A method to implement button click listener
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.btn_add_transfer:
                    try {
                        // Checks run in the order account, IFSC, name, and && stops at the first
                        // failure. With an empty account and an empty name, only the account error
                        // shows and takes focus. The session's own mobile number is sent as the
                        // beneficiary mobile.
                        if (validateAccount() && validateIfsc() && validateName()) {
                            addBeneficiary(nameEdit.getText().toString().trim(), session.getMobile(), accountNumberEdit.getText().toString().trim(), ifscEdit.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_add_verify:
                    try {
                        if (validateAccount() && validateIfsc() && validateName()) {
                            // Verification needs confirmation first. Cancel only closes the
                            // dialog; confirm closes it and sends the verify request with the
                            // current field values.
                            new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.verify_account_title))
                                    .setContentText(AppConstants.VERIFY_ACCOUNT_MESSAGE)
                                    .setCancelText(getActivity().getResources().getString(R.string.verify_cancel_label))
                                    .setConfirmText(getActivity().getResources().getString(R.string.verify_confirm_label))
                                    .showCancelButton(true)
                                    .setCancelListener(new AlertDialogBuilder.DialogCallback() {
                                        @Override
                                        public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                            alertDialogBuilder.close();

                                        }
                                    })
                                    .setConfirmListener(new AlertDialogBuilder.DialogCallback() {
                                        @Override
                                        public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                            alertDialogBuilder.close();
                                            // The request id is the current time in milliseconds
                                            // as a string, so confirmations made at different
                                            // moments send different ids.
                                            submitTransfer(session.getMobile(), serviceCode, channelCode, "" + System.currentTimeMillis(), accountNumberEdit.getText().toString().trim(), ifscEdit.getText().toString().trim());
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.input_search_bank:
                    try {
                        // Only the account number is checked before the bank search. If
                        // IpayDmrStore.banks already holds entries, the dialog opens at once.
                        // Otherwise the bank list is requested, and onResult's "LOAD" branch opens
                        // the dialog after the reply.
                        if (validateAccount()) {
                            if (IpayDmrStore.banks != null && IpayDmrStore.banks.size() > 0) {
                                showBeneficiarySearchDialog(getActivity());
                            } else {
                                // The trimmed account number is what gets sent as the bank-account
                                // parameter of the bank-list request.
                                verifyBeneficiary(accountNumberEdit.getText().toString().trim());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }


    //A class to implement text watcher
    class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        public void afterTextChanged(Editable editable) {

            try {
                // Switches on the id of the bound view, not on the Editable passed in.
                switch (view.getId()) {
                    case R.id.edit_name:
                        if (!nameEdit.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            nameErrorView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.edit_account_number:
                        if (!accountNumberEdit.getText().toString().trim().isEmpty()) {
                            validateAccount();
                        } else {
                            accountErrorView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.edit_ifsc:
                        if (!ifscEdit.getText().toString().trim().isEmpty()) {
                            validateIfsc();
                        } else {
                            ifscErrorView.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logException(e);
            }
        }
    }

    //A method to submit account transfer
    private void submitTransfer(String mobile, String serviceCode, String channelCode, String id, String account, String ifsc) {

        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_MOBILE, mobile);
                params.put(AppConstants.KEY_SERVICE_CODE, serviceCode);
                params.put(AppConstants.KEY_CHANNEL, channelCode);
                params.put(AppConstants.KEY_REQUEST_ID, id);
                params.put(AppConstants.KEY_ACCOUNT_NUMBER, account);
                params.put(AppConstants.KEY_IFSC, ifsc);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                TransferApiClient.getInstance(getActivity()).sendRequest(transferListener, AppConstants.VERIFY_ACCOUNT_URL, params);

            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    //A method to refresh the remitter details
    private void refreshTransactions() {

        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {


                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                params.put("mobile", session.getMobile());
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                RemitterDetailsLoader.getInstance(getActivity()).sendRequest(statusListener, AppConstants.REMITTER_URL, params);

            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Dismisses the progress dialog first. The response status is read only when code is "RVB0"
     * and response is not null. SUCCESS refreshes the remitter details, fills the name field with
     * the returned name and shows a success dialog titled by ErrorMessages for the response code.
     * PENDING uses a success-style dialog with the pending title. FAILED and any other status show
     * an error dialog. Any other code shows the message as a warning; the "ERROR" branch and the
     * final branch show the same dialog.
     */
    @Override
    public void onRechargeResponse(String code, String message, RechargeResponse response) {

        try {
            hideProgress();
            if (code.equals("RVB0") && response != null) {
                if (response.getStatus().equals("SUCCESS")) {

                    refreshTransactions();
                    // Setting the name fires the name field's watcher, which re-validates it and
                    // so hides any name error.
                    nameEdit.setText(response.getName());
                    new AlertDialogBuilder(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(ErrorMessages.getMessage(getActivity(), response.getCode()))
                            .setContentText(response.getMessage())
                            .show();

                } else if (response.getStatus().equals("PENDING")) {

                    new AlertDialogBuilder(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending_title))
                            .setContentText(response.getMessage())
                            .show();

                } else if (response.getStatus().equals("FAILED")) {

                    new AlertDialogBuilder(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(ErrorMessages.getMessage(getActivity(), response.getCode()))
                            .setContentText(response.getMessage())
                            .show();

                } else {
                    new AlertDialogBuilder(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(ErrorMessages.getMessage(getActivity(), response.getCode()))
                            .setContentText(response.getMessage())
                            .show();
                }
            } else if (code.equals("ERROR")) {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(message)
                        .show();
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }


    //A method to load the bank list
    private void verifyBeneficiary(String ifsc) {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_BANK_ACCOUNT, ifsc);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                BankListLoader.getInstance(getActivity()).sendRequest(statusListener, AppConstants.BANK_LIST_URL, params);

            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    //A method to add a beneficiary
    private void addBeneficiary(String name, String mobile, String account, String ifsc) {

        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {

                // Stores the submitted IFSC in the shared AppConstants field before sending, so it
                // is set even if the request later fails.
                AppConstants.selectedIfsc = ifsc;
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                // These keys are literal strings sent exactly as written, unlike the AppConstants
                // keys used for session id and client.
                params.put("remitter_id", session.getRemitterId());
                params.put("benificiary_name", name);
                params.put("benificiary_mobile", mobile);
                params.put("benificiary_account_no", account);
                params.put("benificiary_ifsc", ifsc);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                BeneficiaryAddRequest.getInstance(getActivity()).sendRequest(statusListener, AppConstants.ADD_BENEFICIARY_URL, params);

            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(getString(R.string.no_internet_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Dismisses the progress dialog, then branches on action. "ADD" clears the three fields. A
     * message of "1" then shows a success dialog; any other message is treated as a beneficiary id
     * and opens the OTP screen. "TXN" refreshes the trackers, "LOAD" opens the bank search, and
     * any other action shows the message as a warning.
     */
    @Override
    public void onResult(String action, String message) {

        try {
            hideProgress();
            if (action.equals("ADD")) {

                nameEdit.setText("");
                accountNumberEdit.setText("");
                ifscEdit.setText("");

                if (message.equals("1")) {

                    new AlertDialogBuilder(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.beneficiary_added_title))
                            .setContentText("Transaction Successful")
                            .show();
                } else {

                    // The message itself becomes the beneficiary_id extra. The host activity is
                    // then finished, so it is not left under the OTP screen.
                    Intent in = new Intent(getActivity(), IPayOTPActivity.class);
                    in.putExtra("beneficiary_id", message);
                    in.putExtra("false", "false");
                    getActivity().startActivity(in);
                    getActivity().finish();
                    getActivity().overridePendingTransition(2130771998, 2130771968);

                }

            } else if (action.equals("TXN")) {
                // Each tracker is refreshed only if present, all with the same arguments.
                if (impsHandler != null) {
                    impsHandler.refresh(session, null, "1", "2");
                }
                if (neftHandler != null) {
                    neftHandler.refresh(session, null, "1", "2");
                }
                if (mainHandler != null) {
                    mainHandler.refresh(session, null, "1", "2");
                }
                if (backupHandler != null) {
                    backupHandler.refresh(session, null, "1", "2");
                }
            } else if (action.equals("LOAD")) {
                // The account is checked again before the dialog opens, since the field may have
                // been edited while the bank list was loading.
                if (validateAccount()) {
                    showBeneficiarySearchDialog(getActivity());
                }
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.error_alert_title))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Builds a new list each call, with bank names in the same order as IpayDmrStore.banks, so
     * index i matches bank i. The list is empty when banks is null or empty.
     */
    private void loadBeneficiaryNames() {

        beneficiaryNames = new ArrayList<>();
        if (IpayDmrStore.banks != null && IpayDmrStore.banks.size() > 0) {
            for (int i = 0; i < IpayDmrStore.banks.size(); i++) {
                beneficiaryNames.add(i, IpayDmrStore.banks.get(i).getBankName());
            }
        }
    }

    //A method to show a searchable list that fills the IFSC field with the chosen item's code
    public void showBeneficiarySearchDialog(final Context context) {

        try {
            View view = View.inflate(context, R.layout.dialog_bank_search, null);
            loadBeneficiaryNames();
            selectedNameView = view.findViewById(R.id.view_search_selected_name);
            suggestionList = view.findViewById(R.id.list_suggestions);
            suggestionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, beneficiaryNames);
            searchEdit = view.findViewById(R.id.input_search_beneficiary);
            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                    // Every change reloads the full list and then filters it, so deleting
                    // characters widens the results again. A name is kept when it contains the
                    // query, ignoring case; "al" keeps "Alpha Bank" and "Royal Bank". Each branch
                    // attaches a new adapter over the resulting list.
                    if (s.length() == 0) {
                        loadBeneficiaryNames();
                        suggestionList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, beneficiaryNames));
                    } else {
                        loadBeneficiaryNames();
                        ArrayList<String> beneficiaryNamesFiltered = new ArrayList<>(beneficiaryNames.size());
                        for (int i = 0; i < beneficiaryNames.size(); i++) {
                            String current = beneficiaryNames.get(i);
                            if (current.toLowerCase().contains(s.toString().toLowerCase())) {
                                beneficiaryNamesFiltered.add(current);
                            }
                        }
                        beneficiaryNames.clear();
                        // beneficiaryNames now refers to the filtered list, so item positions in
                        // the click handler match what is on screen.
                        beneficiaryNames = beneficiaryNamesFiltered;
                        suggestionList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, beneficiaryNames));
                    }
                    suggestionAdapter.notifyDataSetChanged();
                }
            });
            suggestionList.setAdapter(suggestionAdapter);

            suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (IpayDmrStore.banks != null && IpayDmrStore.banks.size() > 0) {
                        for (int i = 0; i < IpayDmrStore.banks.size(); i++) {
                            // The tapped position is looked up in the currently shown list, then
                            // matched by exact name. If two banks share a name, the first in the
                            // store wins.
                            if (IpayDmrStore.banks.get(i).getBankName().equals(beneficiaryNames.get(position))) {
                                ifscEdit.setText(IpayDmrStore.banks.get(i).getIfsc());
                                selectedNameView.setText(IpayDmrStore.banks.get(i).getIfsc());
                                break;
                            }
                        }
                    }
                }
            });

            suggestionDialogBuilder = new AlertDialog.Builder(context)
                    .setView(view)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int sumthin) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            suggestionDialogBuilder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }

    }

    /**
     * The isShowing guard keeps repeated calls from showing the dialog twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so callbacks can call this even when no progress
     * was shown, as after refreshTransactions.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
