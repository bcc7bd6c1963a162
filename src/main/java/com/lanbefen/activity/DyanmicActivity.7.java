package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b.k.e_2;

import com.lanbefen.R;
import com.lanbefen.config.AppConfig;
import com.lanbefen.config.NetworkCheck;
import com.lanbefen.data.Constant;
import com.lanbefen.listener.RequestListener;
import com.lanbefen.listener.ResultListener;
import com.lanbefen.model.RechargeResult;
import com.lanbefen.prefs.SessionManager;
import com.lanbefen.request.RechargeRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that collects recharge and bill-payment input and shows results through the
 * ResultListener and RequestListener callbacks. Option lists and fetched bill data come from the
 * static lists in Constant.
 */
public class DyanmicActivity extends e_2 implements View.OnClickListener,ResultListener,RequestListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public SessionManager session;
    public ArrayList<String> allBanks,bankNamesD,bankNames;
    public ArrayAdapter<String> adapter ;
    public Button submitButton;
    public EditText numberEditText,amountEditText,customerEditText,accountFieldD;
    public Context context;
    public RequestListener actionListener;
    public ProgressDialog progressDialog;
    public TextView field10FileLabel,billDateText,billNumberText,amountText,amountLabel,billPeriodText,billStatusView,billDueView,billMaxView,acPayView,
            acPartPaymentView,addInfoView,customerNameView;
    public LinearLayout field6DropdownLayout,field8DropdownLayout, billLayout,bankListLayout;
    public ImageView circleIcon;
    public boolean billFetchInProgress = false;
    public String customerId = "";
    public String amountErrorMessage = "invalid ";
    public boolean flagC = false , flagQ = false, fifthEnabled = false,fifthFieldTwoEnabled = false,fifthFieldThreeEnabled = false,billLoaded=false;
    public String fifthErrorMessage = "invalid ";


    /**
     * Handles status callbacks. The progress dialog is closed first for every tag, so no result or
     * error dialog appears under a spinner. Only the "BILL" tag fills the bill views. Every other
     * tag shows the given message in an error dialog.
     */
    @Override
    public void onStatus(String tag,String message) {
        try{
            dismissProgress();
            if (tag.equals("BILL")){
                try
                {
                    // The message is compared as text: "true" means a bill was fetched, "false"
                    // means the server refused it, and anything else gets the generic error.
                    if (message.equals("true"))
                    {
                        // Only the first entry of billDetails is displayed. An empty list leaves
                        // the views as they were.
                        if (Constant.billDetails!=null&& Constant.billDetails.size()>0){
                            findViewById(R.id.txt).setVisibility(View.VISIBLE);

                            String addTxt="";
                            // Each text field is checked against null, the literal word "null" and
                            // empty text, because the data can carry the word "null" instead of a
                            // missing value. A field that fails the check has its view hidden.
                            if (Constant.billDetails.get(0).getCustomerName()!=null&&!Constant.billDetails.get(0).getCustomerName().equals("null")&&
                                    Constant.billDetails.get(0).getCustomerName().length()>0){
                                customerNameView.setText(Constant.billDetails.get(0).getCustomerName());
                            }else{
                                customerNameView.setText("");
                                customerNameView.setVisibility(View.GONE);}

                            if (Constant.billDetails.get(0).getBillNumber()!=null&&!Constant.billDetails.get(0).getBillNumber().equals("null")&&
                                    Constant.billDetails.get(0).getBillNumber().length()>0){
                                billNumberText.setText("Bill Number : "+Constant.billDetails.get(0).getBillNumber());
                            }else{
                                billNumberText.setText("Bill Number : ");
                                billNumberText.setVisibility(View.GONE);
                            }

                            if (Constant.billDetails.get(0).getBillAmount()!=null&&!Constant.billDetails.get(0).getBillAmount().equals("null")&&
                                    Constant.billDetails.get(0).getBillAmount().length()>0){
                                amountText.setText("₹ "+Constant.billDetails.get(0).getBillAmount());
                                // The bill amount is copied into the editable amount field so it
                                // can be submitted as is. The cursor is placed after the last
                                // character so typing appends to it.
                                amountEditText.setText(Constant.billDetails.get(0).getBillAmount());
                                amountEditText.setSelection(Constant.billDetails.get(0).getBillAmount().length());
                                requestFocus(amountEditText);
                                // The recharge action is shown only when the bill carries an
                                // amount. Without one, the amount field is cleared and the action
                                // is hidden.
                                findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                            }else{
                                amountText.setText("N/A");
                                amountText.setVisibility(View.GONE);
                                amountEditText.setText("");
                                findViewById(R.id.recharge).setVisibility(View.GONE);
                            }

                            if (Constant.billDetails.get(0).getBillDate()!=null&&!Constant.billDetails.get(0).getBillDate().equals("null")&&
                                    Constant.billDetails.get(0).getBillDate().length()>0){
                                billDateText.setText("Bill Date : "+Constant.billDetails.get(0).getBillDate());
                            }else{
                                billDateText.setText("Bill Date : ");
                                billDateText.setVisibility(View.GONE);
                            }

                            if (Constant.billDetails.get(0).getBillPeriod()!=null&&!Constant.billDetails.get(0).getBillPeriod().equals("null")&&
                                    Constant.billDetails.get(0).getBillPeriod().length()>0){
                                billPeriodText.setText("Bill Period : "+Constant.billDetails.get(0).getBillPeriod());
                            }else{
                                billPeriodText.setText("Bill Period : ");
                                billPeriodText.setVisibility(View.GONE);
                            }

                            billStatusView.setVisibility(View.GONE);
                            // The due date is also treated as missing when it is "NA".
                            if (Constant.billDetails.get(0).getDueDate()!=null&&!Constant.billDetails.get(0).getDueDate().equals("null")&&
                                    !Constant.billDetails.get(0).getDueDate().equals("NA")&&Constant.billDetails.get(0).getDueDate().length()>0){
                                Constant.billDetails.get(0).getDueDate();
                                billDueView.setText("Bill Due Date : "+Constant.billDetails.get(0).getDueDate());
                            }else{
                                billDueView.setText("");
                                billDueView.setVisibility(View.GONE);
                            }

                            Constant.billDetails.get(0).getMaxBillAmount();
                            if (Constant.billDetails.get(0).getMaxBillAmount()!=null&&!Constant.billDetails.get(0).getMaxBillAmount().equals("null")&&
                                    Constant.billDetails.get(0).getMaxBillAmount().length()>0){
                                billMaxView.setText("Max Bill Amt : "+Constant.billDetails.get(0).getMaxBillAmount());
                            }else{
                                billMaxView.setText("");
                                billMaxView.setVisibility(View.GONE);
                            }
                            acPayView.setVisibility(View.GONE);
                            acPartPaymentView.setVisibility(View.GONE);

                            // The submit label is built from the amount field, so the amount must
                            // be filled in first. For example, an amount of 450 gives the pay
                            // text, two spaces, the currency and "450". The Amt view is shown only
                            // when part payment is exactly "true".
                            if (Constant.billDetails.get(0).getPartPayment()!=null&&!Constant.billDetails.get(0).getPartPayment().equals("null")&& Constant.billDetails.get(0).getPartPayment().length()>0) {
                                if (Constant.billDetails.get(0).getPartPayment().equals("true")){
                                    findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                                    submitButton.setText(getString(R.string.rech_pay) +"  "+ AppConfig.CURRENCY+amountEditText.getText().toString().trim());
                                }else{
                                    findViewById(R.id.Amt).setVisibility(View.GONE);
                                    submitButton.setText(getString(R.string.rech_pay) +"  "+ AppConfig.CURRENCY+amountEditText.getText().toString().trim());
                                }
                            }


                            // Each extra info entry becomes one line of the form "name : value".
                            // For example, two entries give "A : 1\nB : 2\n", including a trailing
                            // newline.
                            if (Constant.billInfoList.size()>0){
                                findViewById(R.id.addinfo).setVisibility(View.VISIBLE);
                                for (int i = 0; i < Constant.billInfoList.size(); i++) {
                                    addTxt = addTxt + Constant.billInfoList.get(i).getName() + " : " + Constant.billInfoList.get(i).getValue() + "\n";
                                }
                                addInfoView.setText(addTxt);
                            }

                        }
                    }else if (message.equals("false")){
                        // The refusal text comes from the first bill entry's message.
                        s.c_2 pDialog = new s.c_2(context, 3);
                        pDialog.p(getString(R.string.oops));
                        pDialog.n(Constant.billDetails.get(0).getMessage());
                        pDialog.show();

                    }else{
                        s.c_2 pDialog = new s.c_2(context, 3);
                        pDialog.p(getString(R.string.oops));
                        pDialog.n(getString(R.string.something));
                        pDialog.show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    e.f.b.j.c_2.a().c(TAG + " BILL ST");
                    e.f.b.j.c_2.a().d(e);
                }
            } else if (tag.equals("ERROR")) {
                s.c_2 pDialog = new s.c_2(context, 3);
                pDialog.p(getString(R.string.oops));
                pDialog.n(message);
                pDialog.show();
            }else {
                s.c_2 pDialog = new s.c_2(context, 3);
                pDialog.p(getString(R.string.oops));
                pDialog.n(message);
                pDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " ONST");
            e.f.b.j.c_2.a().d(e);
        }
    }





    /**
     * Rebuilds bankNamesD on every call. Only operator options whose field id equals customerId
     * are kept, in their original order. When the options are null or empty, the result is an
     * empty list.
     */
    public final void loadOperatorNames() {

        bankNamesD = new ArrayList<String>();
        if(Constant.operatorOptions!=null&&Constant.operatorOptions.size()>0){
            int k=0;
            for (int i = 0; i < Constant.operatorOptions.size(); i++) {

                if (Constant.operatorOptions.get(i).getFieldId().equals(customerId)){
                    // k always equals the current list size, so this adds to the end of the list.
                    bankNamesD.add(k,Constant.operatorOptions.get(i).getName());
                    k++;
                }
            }
        }
    }

    /**
     * Same filter as loadOperatorNames, applied to circle options and written into allBanks.
     */
    public final void loadCircleNames() {
        allBanks = new ArrayList<String>();
        if(Constant.circleOptions!=null&&Constant.circleOptions.size()>0){
            int k=0;
            for (int i = 0; i < Constant.circleOptions.size(); i++) {

                if (Constant.circleOptions.get(i).getFieldId().equals(customerId)){
                    allBanks.add(k,Constant.circleOptions.get(i).getName());
                    k++;
                }
            }
        }
    }


    /**
     * Sends the recharge form to RECHARGE_URL. The customer value is read from customerEditText,
     * not passed in. When there is no network, only a dialog is shown and no request is made.
     */
    public final void sendRechargeRequest(final String numField, final String opNameField, final String adtField1,
                                     final String adtField2, final String adtField3, final String adtField4,
                                     final String adtField5, final String adtField6, final String adtField7,
                                     final String adtField8,final String rMobile,final String imColumnId) {

        try {

            if (NetworkCheck.instance.isConnected(context)) {

                progressDialog.setMessage("Please wait...");
                // The spinner stays up until onRecharge or onStatus closes it.
                showProgressDialog();

                final Map<String, String> params = new HashMap<String, String>();

                params.put(AppConfig.KEY_USER_TOKEN, session.getUserToken());
                params.put(AppConfig.KEY_NUMBER, numField);
                params.put(AppConfig.KEY_OPERATOR, opNameField);
                params.put(AppConfig.KEY_CUSTOMER, customerEditText.getText().toString().trim());
                params.put(AppConfig.KEY_FIELD1, adtField1);
                params.put(AppConfig.KEY_FIELD2, adtField2);
                params.put(AppConfig.KEY_FIELD3, adtField3);
                params.put(AppConfig.KEY_FIELD4, adtField4);
                params.put(AppConfig.KEY_FIELD5, adtField5);
                params.put(AppConfig.KEY_FIELD6, adtField6);
                params.put(AppConfig.KEY_FIELD7, adtField7);
                params.put(AppConfig.KEY_FIELD8, adtField8);
                params.put(AppConfig.KEY_RECHARGE_MOBILE, rMobile);
                params.put(AppConfig.KEY_IMAGE_COLUMN_ID, imColumnId);
                params.put(AppConfig.KEY_FORMAT, AppConfig.FORMAT);

                RechargeRequest.getInstance(context).serverRequest(actionListener, AppConfig.RECHARGE_URL,params);

            } else {
                s.c_2 pDialog = new s.c_2(context, 3);
                pDialog.p(getString(R.string.oops));
                pDialog.n(getString(R.string.network_conn));
                pDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " GETALOP");
            e.f.b.j.c_2.a().d(e);
        }
    }


    /**
     * Checked first so a dialog that is already closed is not dismissed again.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Handles the recharge outcome. Any result with the "RECHARGE" tag clears the number and
     * amount fields and resets the form, whatever the status. A "RECHARGE" tag with a null result
     * falls through to the generic server error.
     */
    @Override
    public void onRecharge(String tag, String message, RechargeResult recharge) {
        try{
            dismissProgress();
            if (tag.equals("RECHARGE")&& recharge !=null){
                if (recharge.getStatus().equals("SUCCESS")){
                    // Balance is stored for SUCCESS, PENDING and FAILED only. The balance label is
                    // refreshed only for PENDING and FAILED.
                    session.setBalance(recharge.getBalance());
                    s.c_2 pDialog = new s.c_2(context, 2);
                    pDialog.p(recharge.getStatus());
                    pDialog.n(recharge.getMessage());
                    pDialog.show();
                }else if (recharge.getStatus().equals("PENDING")){
                    session.setBalance(recharge.getBalance());
                    amountLabel.setText(AppConfig.CURRENCY+Double.valueOf(session.getBalance()).toString());
                    s.c_2 pDialog = new s.c_2(context, 2);
                    pDialog.p(getString(R.string.pending));
                    pDialog.n(recharge.getMessage());
                    pDialog.show();
                }else if(recharge.getStatus().equals("FAILED")){
                    session.setBalance(recharge.getBalance());
                    amountLabel.setText(AppConfig.CURRENCY+Double.valueOf(session.getBalance()).toString());
                    s.c_2 pDialog = new s.c_2(context, 1);
                    pDialog.p(recharge.getStatus());
                    pDialog.n(recharge.getMessage());
                    pDialog.show();
                }else{
                    // An unrecognised status leaves the balance unchanged and uses the same dialog
                    // type as FAILED.
                    s.c_2 pDialog = new s.c_2(context, 1);
                    pDialog.p(recharge.getStatus());
                    pDialog.n(recharge.getMessage());
                    pDialog.show();
                }

                numberEditText.setText("");
                amountEditText.setText("");

                resetFields();

            } else  if (tag.equals("ERROR")) {
                s.c_2 pDialog = new s.c_2(context, 3);
                pDialog.p(getString(R.string.oops));
                pDialog.n(message);
                pDialog.show();
            }else {
                s.c_2 pDialog = new s.c_2(context, 3);
                pDialog.p(getString(R.string.oops));
                pDialog.n(getString(R.string.server));
                pDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + "  oR");
            e.f.b.j.c_2.a().d(e);
        }
    }

    // Resolves a display name for content:// and file:// URIs
    public String getFileName(Uri uri){
        try{
            String result = "",path = uri.toString();
            File file = new File(path);
            if (path.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // DISPLAY_NAME is read from the first row only. The cursor is closed in
                        // the finally block even when the read throws.
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
            else if (path.startsWith("file://")) {
                result = file.getName();
                result = URLDecoder.decode(result, "UTF-8");
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
            e.f.b.j.c_2.a().c(TAG);
            e.f.b.j.c_2.a().d(e);
            return "";
        }
    }

    /**
     * Returns an empty string for a null bitmap or a failed encode, never null.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        if (image!=null){
            try{
                String imgString = "";
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 80 keeps the payload smaller than a lossless format.
                image.compress(Bitmap.CompressFormat.JPEG, 80,baos);
                byte[] imageBytes = baos.toByteArray();
                // NO_WRAP keeps the Base64 output on one line, with no embedded line breaks.
                imgString = Base64.encodeToString(imageBytes, Base64.NO_WRAP).toString();

                return imgString;
            }catch (Exception e){
                e.printStackTrace();
                e.f.b.j.c_2.a().c(TAG);
                e.f.b.j.c_2.a().d(e);
            }

        }
        return "";
    }


}
