/*
 * Backs a RecyclerView of beneficiary rows and runs the network actions their buttons start. Rows
 * are created by inflateHolder and filled by bindHolder from the beneficiaries list, which
 * filterBeneficiaries rebuilds in place from the fullList snapshot taken in the constructor and
 * retaken by refresh. Each row's holder routes clicks. Activate and transfer open other
 * activities, delete sends a request through RemitSendRequest that answers in onResult, and edit
 * sends a transfer request through TransferApiClient that answers in onRechargeResponse. The
 * adapter is itself both listeners, and one non-cancelable progress dialog is shown before each
 * request and hidden in each callback.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.ipaydmr.activity.IPayOTPActivity;
import com.lanbefen.clare.ClareTransferActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as both the list adapter and the receiver of its own network replies, so the request calls
 * below pass this instance as their callback target.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter implements RechargeResponseListener, ResponseListener {

    public static final String TAG = "cdo";
    /**
     * Points at this adapter, so delete replies arrive in onResult.
     */
    private ResponseListener responseListener;
    /**
     * The list the RecyclerView shows. It is the caller's own list object, and filterBeneficiaries
     * clears and refills it in place, so the caller sees the filtered contents too.
     */
    private List<Beneficiary> beneficiaries;
    EventTracker itemListener;
    EventTracker filterListener;
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Copy of every beneficiary used as the source when filtering. Without it, clearing the shown
     * list would lose the rows that do not match.
     */
    private List<Beneficiary> fullList;
    private List<Beneficiary> backupList;
    private SessionManager session;
    private ProgressDialog progressDialog;
    /**
     * Points at this adapter, so transfer replies arrive in onRechargeResponse.
     */
    private RechargeResponseListener resultListener;
    private String remitterId = "";
    /**
     * Set by the delete confirmation just before the request is sent, then read in onResult to
     * tell the OTP activity which beneficiary is meant. It only holds a meaningful id after a
     * delete has been confirmed.
     */
    private String beneficiaryId = "";
    /**
     * Sent as the code parameter of every transfer that the edit button starts; it is never
     * changed in this class.
     */
    private String transferCode = "504";
    /**
     * Sent as the mode parameter of every transfer that the edit button starts; it is never
     * changed in this class.
     */
    private String transferMode = "1";
    private Intent otpIntent;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BeneficiaryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * The context must be an Activity, because the click handlers and onResult cast it to start a
     * new screen and finish the current one.
     */
    public BeneficiaryAdapter(Context context, List<Beneficiary> beneficiaries, EventTracker listener, EventTracker filterer) {

        this.context = context;
        this.beneficiaries = beneficiaries;
        responseListener = this;
        resultListener = this;
        session = new SessionManager(this.context);
        this.itemListener = listener;
        this.filterListener = filterer;
        // Non-cancelable, so the user cannot dismiss it while a request is running; only
        // hideProgress in a callback closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Filled from the list as it is at construction, so later filtering always starts from
        // this full set.
        this.fullList = new ArrayList<>();
        this.fullList.addAll(this.beneficiaries);

        this.backupList = new ArrayList<>();
        this.backupList.addAll(this.beneficiaries);

    }


    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row view itself.
     */
    public BeneficiaryViewHolder inflateHolder(ViewGroup paramViewGroup, int viewType) {
        View v = LayoutInflater.from(paramViewGroup.getContext())
                .inflate(R.layout.beneficiary_item_row, paramViewGroup, false);
        return new BeneficiaryViewHolder(v);
    }


    /**
     * Fills one row from the item at the given position and picks the buttons by status. Status
     * "1" shows edit, icon and transfer and hides activate; any other status does the reverse. If
     * a getter returns null, for example the status, the exception is logged and the recycled row
     * keeps whatever it showed before.
     */
    public void bindHolder(final BeneficiaryViewHolder holder, int paramInt) {
        try {
            if (beneficiaries.size() > 0 && beneficiaries != null) {

                holder.nameView.setText(beneficiaries.get(paramInt).getName());

                // The check is explicit in both branches because holders are recycled, so a row
                // that was active before must have its buttons reset.
                if (beneficiaries.get(paramInt).getStatus().equals("1")){
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.transferButton.setVisibility(View.VISIBLE);
                    holder.activateButton.setVisibility(View.GONE);
                } else {
                    holder.editButton.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.transferButton.setVisibility(View.GONE);
                    holder.activateButton.setVisibility(View.VISIBLE);
                }

                holder.accountView.setText(beneficiaries.get(paramInt).getAccountNumber());
                holder.ifscView.setText(beneficiaries.get(paramInt).getIfscCode());
                holder.bankView.setText(beneficiaries.get(paramInt).getBankName());

                // Each button is tagged with the bound position. The click handlers use
                // getAdapterPosition instead of these tags.
                holder.editButton.setTag(paramInt);
                holder.deleteButton.setTag(paramInt);
                holder.transferButton.setTag(paramInt);
                holder.activateButton.setTag(paramInt);

            }
        } catch (Exception e) {

            CrashReporter.log(TAG);
            CrashReporter.logException(e);

            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after a filter only the matching rows exist for the
        // RecyclerView.
        return beneficiaries.size();
    }

    /**
     * Sends a delete for the given beneficiary with the user and remitter ids from the session.
     * The reply goes to onResult. When there is no connection, a warning is shown and no progress
     * dialog is opened, so nothing is left to hide.
     */
    private void requestBeneficiaryDelete(String id) {
        try {
            if(NetworkUtils.Connection.isConnected(context)) {

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.KEY_USER_ID, session.getUserId());
                requestParams.put("remitter_id", session.getRemitterId());
                requestParams.put("beneficiary_id", id);
                requestParams.put(AppConstants.KEY_REQUEST_FORMAT, AppConstants.REQUEST_FORMAT);

                RemitSendRequest.getInstance(context).sendRequest(responseListener, AppConstants.DELETE_BENEFICIARY_URL, requestParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.error_failed))
                        .setMessage(context.getString(R.string.network_error_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Handles the delete reply. The dialog is hidden first in every case. "SEND" opens the OTP
     * activity for the beneficiary stored in beneficiaryId, with the "false" extra set to "true"
     * (the activate path sets it to "false"), then finishes the current screen. Any other status
     * shows the server message as a warning.
     */
    @Override
    public void onResult(String status, String message) {
        try {
            hideProgress();
            if(status.equals("SEND")) {
                otpIntent = new Intent(context, IPayOTPActivity.class);
                otpIntent.putExtra("beneficiary_id", beneficiaryId);
                otpIntent.putExtra("false", "true");

                ((Activity) context).startActivity(otpIntent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitle(context.getString(R.string.error_failed))
                    .setMessage(message)
                    .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }


    /**
     * Sends one transfer request built from the given values and the session user id. The reply is
     * delivered to onRechargeResponse through resultListener. Offline, it only shows a warning.
     */
    private void submitTransfer(String remitter, String code, String mode, String reference, String bankName, String ifsc) {
        try{
            if(NetworkUtils.Connection.isConnected(context)){

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> requestParams = new HashMap<>();

                requestParams.put(AppConstants.KEY_USER_ID, session.getUserId());
                requestParams.put(AppConstants.KEY_REMITTER, remitter);
                requestParams.put(AppConstants.KEY_CODE, code);
                requestParams.put(AppConstants.KEY_MODE, mode);
                requestParams.put(AppConstants.KEY_REFERENCE, reference);
                requestParams.put(AppConstants.KEY_BANK_NAME, bankName);
                requestParams.put(AppConstants.KEY_IFSC, ifsc);
                requestParams.put(AppConstants.KEY_REQUEST_FORMAT, AppConstants.REQUEST_FORMAT);

                TransferApiClient.getInstance(context).sendRequest(resultListener, AppConstants.SUBMIT_TRANSFER_URL, requestParams);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.error_failed))
                        .setMessage(context.getString(R.string.network_error_message))
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Handles the transfer reply after hiding the dialog. With status "RVB0" and a non-null
     * response, the dialog type follows the response status: SUCCESS and PENDING give a success
     * dialog, and FAILED or any other value gives an error dialog. Every other case shows the
     * message as a warning, including "ERROR" or a null response.
     */
    @Override
    public void onRechargeResponse(String status, String message, RechargeResponse response) {
        try {
            hideProgress();

            if(status.equals("RVB0") && response != null ){

                if (response.getStatus().equals("SUCCESS")) {

                    // The title comes from looking up the response's error code, even on success;
                    // PENDING instead uses a fixed pending title.
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(ErrorMessages.getErrorMessage(context, response.getErrorCode()))
                            .setMessage(response.getMessage())
                            .show();

                }  else if (response.getStatus().equals("PENDING")){
                    new AlertDialogBuilder(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitle(context.getString(R.string.message_pending))
                            .setMessage(response.getMessage())
                            .show();

                } else if (response.getStatus().equals("FAILED")){
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(ErrorMessages.getErrorMessage(context, response.getErrorCode()))
                            .setMessage(response.getMessage())
                            .show();

                } else {
                    new AlertDialogBuilder(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitle(ErrorMessages.getErrorMessage(context, response.getErrorCode()))
                            .setMessage(response.getMessage())
                            .show();
                }
            } else if (status.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.error_failed))
                        .setMessage(message)
                        .show();
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(context.getString(R.string.error_failed))
                        .setMessage(message)
                        .show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * The isShowing check keeps a second request from calling show on a dialog that is already
     * open.
     */
    private void showProgress(){
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog is open, which happens when a reply arrives after the dialog was
     * already dismissed.
     */
    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    // Narrows the list to beneficiaries whose fields contain the query; an empty query restores all
    /** Shows the list again after IpayDmrStore.beneficiaries was reloaded. */
    public void refresh() {
        // Takes a new snapshot from whatever the shown list holds now. If a filter is active at
        // that moment, the snapshot holds only the filtered rows.
        fullList.clear();
        fullList.addAll(beneficiaries);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown list from fullList using a case-insensitive substring match on name,
     * account number, IFSC code and bank name, checked in that order. The else-if chain adds each
     * beneficiary at most once. For example, query "ab" with name "Abc" and bank "Xab" matches on
     * the name and skips the bank test.
     */
    public void filterBeneficiaries(String query) {
        try {
            // A null query throws here, before the list is cleared, so the shown rows stay
            // unchanged and the error is only logged.
            query = query.toLowerCase(Locale.getDefault());
            // From here on the shown list is being rebuilt. A null field on some beneficiary would
            // throw partway through and leave only the rows added so far.
            beneficiaries.clear();
            if (query.length() == 0) {
                beneficiaries.addAll(fullList);
            } else {
                for (Beneficiary wp : fullList) {

                    if (wp.getName().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        beneficiaries.add(wp);

                    } else if (wp.getAccountNumber().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        beneficiaries.add(wp);

                    } else if (wp.getIfscCode().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        beneficiaries.add(wp);

                    } else if (wp.getBankName().toLowerCase(Locale.getDefault())
                            .contains(query)) {
                        beneficiaries.add(wp);

                    }
                }
            }

            // Needed because the list was changed in place; without it the RecyclerView keeps
            // showing the old rows.
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG +" FILTER");
            CrashReporter.logException(e);
        }
    }

    /**
     * Holds the views of one row and handles its four buttons. The inner class reads the adapter's
     * list, context and session directly.
     */
    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public TextView accountView;
        public TextView ifscView;
        public TextView bankView;
        public TextView activateButton;
        public TextView editButton;
        public TextView deleteButton;
        public TextView transferButton;
        public ImageView iconView;

        public BeneficiaryViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.bene_name_id);
            iconView = view.findViewById(R.id.start_icon_image_id);
            accountView = view.findViewById(R.id.account_number_id);
            ifscView = view.findViewById(R.id.ifsc_code_id);
            bankView = view.findViewById(R.id.bank_name_id);
            activateButton = view.findViewById(R.id.active_button_id);
            editButton = view.findViewById(R.id.edit_button_id);
            deleteButton = view.findViewById(R.id.delete_button_id);
            transferButton = view.findViewById(R.id.transfer_button_id);

            // One listener serves all four buttons; onClick tells them apart by view id.
            view.findViewById(R.id.edit_button_id).setOnClickListener(this);
            view.findViewById(R.id.delete_button_id).setOnClickListener(this);
            view.findViewById(R.id.transfer_button_id).setOnClickListener(this);
            view.findViewById(R.id.active_button_id).setOnClickListener(this);

        }

        /**
         * Resolves the item with getAdapterPosition at click or confirm time, so it matches the
         * current filtered list. If the row was removed, the position is -1, the list lookup
         * throws, and the catch below only logs it.
         */
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    // Asks for confirmation, then opens the OTP activity for this beneficiary and
                    // finishes the current screen. No request is sent from this adapter on this
                    // path.
                    case R.id.active_button_id:
                        new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitle(context.getResources().getString(R.string.bene_active_title))
                                .setMessage("Are you sure to active this beneficiary account?")
                                .setPositiveText(context.getResources().getString(R.string.okay_message))
                                .setNegativeText(context.getResources().getString(R.string.cancel_message))
                                .setCancelEnabled(true)
                                .setNegativeCallback(new AlertDialogBuilder.DialogCallback() {
                                    @Override
                                    public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                        alertDialogBuilder.closeDialog();
                                    }
                                })
                                .setPositiveCallback(new AlertDialogBuilder.DialogCallback() {
                                    @Override
                                    public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                        alertDialogBuilder.closeDialog();
                                        Intent i = new Intent(context, IPayOTPActivity.class);
                                        i.putExtra("beneficiary_id", beneficiaries.get(getAdapterPosition()).getId());
                                        i.putExtra("false", "false");
                                        ((Activity) context).startActivity(i);
                                        ((Activity) context).finish();
                                        ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                    }
                                })
                                .show();
                        break;

                    // Starts a transfer only when bank name, IFSC code and name are all non-empty;
                    // otherwise a generic failure warning is shown.
                    case R.id.edit_button_id:

                        if (beneficiaries.get(getAdapterPosition()).getBankName().length() > 0 &&
                                beneficiaries.get(getAdapterPosition()).getIfscCode().length() > 0 &&
                                beneficiaries.get(getAdapterPosition()).getName().length() > 0) {

                            new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitle(context.getResources().getString(R.string.bene_active_title))
                                    .setMessage(AppConstants.TRANSFER_CONFIRM_MESSAGE)
                                    .setPositiveText(context.getResources().getString(R.string.okay_message))
                                    .setNegativeText(context.getResources().getString(R.string.cancel_message))
                                    .setCancelEnabled(true)
                                    .setNegativeCallback(new AlertDialogBuilder.DialogCallback() {
                                        @Override
                                        public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                            alertDialogBuilder.closeDialog();
                                        }
                                    })
                                    .setPositiveCallback(new AlertDialogBuilder.DialogCallback() {
                                        @Override
                                        public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                            alertDialogBuilder.closeDialog();
                                            // The reference is the current time in milliseconds as
                                            // a string. The beneficiary's fields are read when OK
                                            // is pressed, not when the button was clicked.
                                            submitTransfer(session.getRemitterCode(), transferCode, transferMode, "" + System.currentTimeMillis(), beneficiaries.get(getAdapterPosition()).getBankName(), beneficiaries.get(getAdapterPosition()).getIfscCode());
                                        }
                                    })
                                    .show();
                        } else {
                            new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitle(context.getString(R.string.error_failed))
                                    .setMessage(context.getString(R.string.something_wrong))
                                    .show();
                        }

                        break;

                    // After confirmation, stores the id in beneficiaryId before sending the
                    // delete, so onResult can pass it to the OTP activity.
                    case R.id.delete_button_id:
                        new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitle(context.getResources().getString(R.string.delete_bene_title))
                                .setMessage(context.getResources().getString(R.string.delete_message))
                                .setPositiveText(context.getResources().getString(R.string.okay_message))
                                .setNegativeText(context.getResources().getString(R.string.cancel_message))
                                .setCancelEnabled(true)
                                .setNegativeCallback(new AlertDialogBuilder.DialogCallback() {
                                    @Override
                                    public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                        alertDialogBuilder.closeDialog();
                                    }
                                })
                                .setPositiveCallback(new AlertDialogBuilder.DialogCallback() {
                                    @Override
                                    public void onAction(AlertDialogBuilder alertDialogBuilder) {
                                        alertDialogBuilder.closeDialog();
                                        beneficiaryId = beneficiaries.get(getAdapterPosition()).getId();
                                        requestBeneficiaryDelete(beneficiaryId);
                                    }
                                })
                                .show();
                        break;

                    // Opens the transfer activity with five of the beneficiary's fields as extras
                    // and finishes this screen; no request is made here.
                    case R.id.transfer_button_id:
                        Intent i = new Intent(context, ClareTransferActivity.class);
                        i.putExtra(AppConstants.EXTRA_BENEFICIARY_ID, beneficiaries.get(getAdapterPosition()).getId());
                        i.putExtra(AppConstants.EXTRA_BENEFICIARY_NAME, beneficiaries.get(getAdapterPosition()).getName());
                        i.putExtra(AppConstants.EXTRA_BANK_NAME, beneficiaries.get(getAdapterPosition()).getBankName());
                        i.putExtra(AppConstants.EXTRA_ACCOUNT_NUMBER, beneficiaries.get(getAdapterPosition()).getAccountNumber());
                        i.putExtra(AppConstants.EXTRA_IFSC, beneficiaries.get(getAdapterPosition()).getIfscCode());
                        ((Activity) context).startActivity(i);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                        break;
                }
            } catch (Exception e) {
                CrashReporter.log(TAG);
                CrashReporter.logException(e);
                e.printStackTrace();
            }
        }
    }

}
