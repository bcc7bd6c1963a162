/*
 * Runs a bill-payment screen whose form is built at run time from the BillerData.operators entry
 * that matches the operator id in the launching intent. onCreate binds the fixed views, then
 * configureFormFields shows up to ten extra fields, each a textbox, multiline box, searchable
 * dropdown or attachment, and sets per-field flags that the validate and get methods read. The
 * view_bill button validates and requests a bill fetch, answered in onResult, which fills the bill
 * views and the amount. The recharge button validates, confirms and sends the payment, answered in
 * onRechargeResponse, which rebuilds the form. Picked files return through onActivityResult as
 * Base64 strings.
 */
package com.lanbefen.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbefen.R;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppData;
import unnamed.BaseActivity;
import unnamed.BillerData;
import unnamed.BillerOption;
import unnamed.ConfirmDialog;
import unnamed.Constant;
import unnamed.FieldLists;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.RechargeRequest;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The activity is its own click handler and its own listener for both server replies. onCreate
 * stores this in actionListener, which gets bill-fetch replies in onResult, and in dialogListener,
 * which gets payment replies in onRechargeResponse. Nearly all state sits in public fields that
 * configureFormFields writes and that the validators, value getters, list dialogs, pickers and
 * reply handlers read. Changing what a flag means therefore requires following it through every
 * one of those methods.
 */
public class DyanmicActivity extends BaseActivity implements View.OnClickListener, ResponseListener, RechargeResponseListener {
    /**
     * The class's simple name. It prefixes every Crashlytics log line in the class, each followed
     * by a short suffix that names the method that caught the exception.
     */
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    /**
     * Created in onCreate. Its flags, compared with the string "true", choose which balance is
     * shown and whether the customer-number row is shown and checked. It also supplies the user
     * token and the session id that the two requests send.
     */
    public SessionManager session;

    /**
     * Set to this at the start of onCreate's try block. Every SweetAlertDialog, network check and
     * list adapter in the class goes through it, so none of that code may run before onCreate.
     */
    public Context context;
    /**
     * Listener that the 12-argument sendRechargeRequest, the bill fetch, passes to
     * RechargeRequest. Its replies come back through onResult.
     */
    public ResponseListener actionListener;
    /**
     * Listener that the 13-argument sendRechargeRequest, the payment, passes to RechargeRequest.
     * Its replies come back through onRechargeResponse.
     */
    public RechargeResponseListener dialogListener;

    public Toolbar toolbar;
    /**
     * Non-cancelable spinner created in onCreate. showProgressDialog opens it before each request,
     * and dismissProgress closes it at the start of both reply handlers. Both methods check
     * isShowing first, so a second show or a dismiss with nothing on screen has no effect.
     */
    public ProgressDialog progressDialog;
    /**
     * The recharge button, bound to the recharge view in onCreate. Its label is rewritten with the
     * pay text, the currency and the trimmed amount on every amount edit and after a bill fetch,
     * so the amount to be paid stays on the button.
     */
    public Button submitButton;
    /**
     * configureFormFields copies the biller's isBillFetchEnabled into this field through an
     * assignment inside an if condition. When true, the screen opens with view_bill visible and
     * the amount row and recharge button hidden, and a fetched bill with an amount later reveals
     * the button.
     */
    public boolean billFetchInProgress = false;

    public String rechargeType = "Recharge";
    /**
     * Operator name from the EXTRA_NAME extra. onCreate shows it in input_op, and the confirmation
     * dialog repeats it before a payment.
     */
    public String operatorName = "";
    /**
     * Read only by validateOperator, which treats null or an empty string as no operator selected.
     * The null test comes first, so equals is never called on null.
     */
    public String operatorCode = "";
    /**
     * Icon address from the EXTRA_ICON extra. onCreate loads it into iconImageView, and the
     * confirmation dialog reuses that view's drawable as its icon.
     */
    public String iconUrl = "";
    /**
     * Toolbar title, read from the EXTRA_TITLE extra. It stays "Pay" only when the intent carries
     * no extras bundle, because Bundle.get returns null for a key the bundle lacks.
     */
    public String defaultPayLabel = "Pay";

    /**
     * Bill-summary views. onResult fills billNumberText, amountText, billDateText, billPeriodText,
     * billDueView and billMaxView, which onCreate binds under those other names. customerNameView
     * and billStatusView are bound and used under the names declared here.
     */
    public TextView customerNameView;
    public TextView billNumberView;
    public TextView billDateView;
    public TextView dueDateView;
    public TextView billAmountView;
    public TextView billPeriodView;
    public TextView billStatusView;
    public TextView netAmountView;
    public TextView earlyAmountView;
    public TextView lateAmountView;
    public TextView minAmountView;
    public TextView maxAmountView;
    public TextView messageView;
    public TextView infoView;
    public ImageView operatorIconView;

    /**
     * Main number input, view id mnlabel. Its hint, length bounds and keyboard class come from the
     * biller entry. Its trimmed text is the first value of both the bill-fetch and the payment
     * request.
     */
    public EditText numberEditText;
    public TextView errorMobileNumberView;
    /**
     * Inclusive length bounds for validateNumber, replaced by the biller's getNumberMinLength and
     * getNumberMaxLength. With the defaults 1 and 9, a trimmed number of 1 to 9 characters passes
     * and one of 10 fails. With bounds 10 and 10, only exactly ten characters pass.
     */
    public int minLength = 1;
    public int maxLength = 9;
    /**
     * Text shown under the number field when validateNumber fails. configureFormFields rewrites it
     * as "invalid " followed by the biller's number label.
     */
    public String numberErrorMessage = "invalid ";

    /**
     * Amount input, view id input_amount. A fixed-amount biller fills and locks it in
     * configureFormFields, and a fetched bill fills it in onResult. Either write fires
     * RechargeTextWatcher, which runs validateAmount and updates the pay button.
     */
    public EditText amountEditText;
    public TextView amountErrorView;
    public TextView amountInfoView;
    /**
     * Inclusive amount bounds for validateAmount, taken from the biller's getAmountMin and
     * getAmountMax. With 1 and 100000, "0.5" fails, "1" and "100000" pass, and "100000.01" fails.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;
    /**
     * One text for every amount failure, whether the amount is empty, out of range or not a
     * number. configureFormFields rewrites it as "invalid " followed by the biller's amount label.
     */
    public String amountErrorMessage = "invalid ";

    /**
     * Customer-number input, view id mnno. Both requests send its trimmed text under KEY_CUSTOMER.
     * validateCustomerNumber empties it whenever the check does not apply, so the key then carries
     * an empty string.
     */
    public EditText customerEditText;
    public TextView customerErrorView;

    public AlertDialog.Builder alertBuilder;
    public EditText alertEditText;
    public TextView alertTextView;

    // Dynamic field 1
    public boolean groupOneActive = false;
    public boolean inputOneUsed = false;
    public boolean inputTwoUsed = false;
    /**
     * Field-1 type flags that configureFormFields sets: valueOneUsed marks the multiline variant
     * and valueTwoUsed the dropdown. The textbox and file variants use amountValid and
     * fileOneUsed, declared further down. A single configureFormFields pass sets at most one of
     * them true, and validateDetails and getSelectedValueOne test them in the order textbox,
     * multiline, dropdown, file.
     */
    public boolean valueOneUsed = false;
    public boolean valueTwoUsed = false;
    /**
     * Field 1's mandatory flag, copied from isField1Mandatory. When it is false, validateDetails
     * passes field 1 whatever it holds, but getSelectedValueOne still returns the value for
     * sending.
     */
    public boolean firstEnabled = false;
    /**
     * Alert text for an empty mandatory field 1. configureFormFields rewrites it as "invalid "
     * followed by the field-1 label.
     */
    public String detailErrorMessage = "invalid ";
    /**
     * Field-1 views, one layout and input per variant. configureFormFields looks all of them up
     * again on every pass, clears their text, and makes visible only the variant the biller names.
     */
    public LinearLayout field1TextboxLayout;
    public EditText field1TextboxInput;
    public LinearLayout field1MultilineLayout;
    public EditText field1MultilineInput;
    public LinearLayout field1DropdownLayout;
    public EditText field1DropdownInput;
    /**
     * Value behind the chosen field-1 list entry. setSelectedCode writes it when an item in
     * showBankDialog is tapped, while the dropdown input shows that entry's name. It stays null
     * until a tap, and resetFields sets it back to null.
     */
    public String field1DropdownValue;
    public String field1Value = "";
    public ArrayList<String> field1DropdownItems;
    public ListView field1DropdownListView;
    public ArrayAdapter<String> field1DropdownAdapter;
    public LinearLayout field1FileLayout;
    public TextView field1FileLabel;
    public ImageView field1FileIcon;
    /**
     * Base64 of the attachment picked for field 1, not a file path. Request code 101 stores a JPEG
     * re-encoding of the picked image, and 111 stores the raw bytes of the picked PDF. Empty means
     * nothing picked, which validateDetails reports for a mandatory file field.
     */
    public String imagePath1 = "";

    // Dynamic field 2
    public boolean field2Active = false;
    public boolean field2TextboxUsed = false;
    public boolean field2MultilineUsed = false;
    public boolean field2DropdownUsed = false;
    public boolean field2FileUsed = false;
    public boolean field2Required = false;
    public String field2ErrorMessage = "invalid ";
    public LinearLayout field2TextboxLayout;
    public EditText field2TextboxInput;
    public LinearLayout field2MultilineLayout;
    public EditText field2MultilineInput;
    public LinearLayout field2DropdownLayout;
    public EditText field2DropdownInput;
    /**
     * Value behind the chosen field-2 entry. setSecondarySelection writes it from
     * showSecondaryListDialog, and getSelectedValueTwo returns it for a dropdown field 2.
     */
    public String field2DropdownValue;
    public String field2Value = "";
    public ArrayList<String> field2DropdownItems;
    public ListView field2DropdownListView;
    public ArrayAdapter<String> field2DropdownAdapter;
    public LinearLayout field2FileLayout;
    public TextView field2FileLabel;
    public ImageView field2FileIcon;
    /**
     * Base64 of field 2's attachment, filled by onActivityResult for request codes 102 (image) and
     * 112 (PDF), and emptied by resetFields.
     */
    public String imagePath2 = "";

    // Dynamic field 3
    public boolean field3Active = false;
    public boolean field3TextboxUsed = false;
    public boolean field3MultilineUsed = false;
    public boolean field3DropdownUsed = false;
    public boolean field3FileUsed = false;
    /**
     * Field 3's mandatory flag, copied from isField3Mandatory. validateSecondSection tests it
     * together with field3Shown before checking any field-3 input.
     */
    public boolean field3Required = false;
    public String field3ErrorMessage = "invalid ";
    public LinearLayout field3TextboxLayout;
    public EditText field3TextboxInput;
    public LinearLayout field3MultilineLayout;
    public EditText field3MultilineInput;
    public LinearLayout field3DropdownLayout;
    public EditText field3DropdownInput;
    /**
     * Value behind the chosen field-3 entry. setTertiarySelection writes it from
     * showTertiaryListDialog, and getSelectedValueThree returns it.
     */
    public String field3DropdownValue;
    public String field3Value = "";
    public ArrayList<String> field3DropdownItems;
    public ListView field3DropdownListView;
    public ArrayAdapter<String> field3DropdownAdapter;
    public LinearLayout field3FileLayout;
    public TextView field3FileLabel;
    public ImageView field3FileIcon;
    /**
     * Base64 of field 3's attachment, filled for request codes 103 and 113.
     */
    public String imagePath3 = "";

    // Dynamic field 4
    public boolean field4Active = false;
    public boolean field4TextboxUsed = false;
    public boolean field4MultilineUsed = false;
    public boolean field4DropdownUsed = false;
    public boolean field4FileUsed = false;
    public boolean field4Required = false;
    public String field4ErrorMessage = "invalid ";
    public LinearLayout field4TextboxLayout;
    public EditText field4TextboxInput;
    public LinearLayout field4MultilineLayout;
    public EditText field4MultilineInput;
    public LinearLayout field4DropdownLayout;
    public EditText field4DropdownInput;
    /**
     * Value behind the chosen field-4 entry. setQuaternarySelection writes it from
     * showQuaternaryListDialog, and getSelectedValueFour returns it.
     */
    public String field4DropdownValue;
    public String field4Value = "";
    public ArrayList<String> field4DropdownItems;
    public ListView field4DropdownListView;
    public ArrayAdapter<String> field4DropdownAdapter;
    public LinearLayout field4FileLayout;
    public TextView field4FileLabel;
    public ImageView field4FileIcon;
    /**
     * Base64 of field 4's attachment, filled for request codes 104 and 114.
     */
    public String imagePath4 = "";

    // Dynamic field 5
    public boolean field5Active = false;
    public boolean field5TextboxUsed = false;
    public boolean field5MultilineUsed = false;
    public boolean field5DropdownUsed = false;
    public boolean field5FileUsed = false;
    /**
     * Field 5's mandatory flag, copied from isField5Mandatory. validateFourthSection tests it
     * together with field5Shown.
     */
    public boolean field5Required = false;
    public String field5ErrorMessage = "invalid ";
    public LinearLayout field5TextboxLayout;
    public EditText field5TextboxInput;
    public LinearLayout field5MultilineLayout;
    public EditText field5MultilineInput;
    public LinearLayout field5DropdownLayout;
    public EditText field5DropdownInput;
    /**
     * Value behind the chosen field-5 entry. setFirstDropdownValue writes it from
     * showFirstBankDialog, and getFirstInput returns it.
     */
    public String field5DropdownValue;
    public String field5Value = "";
    public ArrayList<String> field5DropdownItems;
    public ListView field5DropdownListView;
    public ArrayAdapter<String> field5DropdownAdapter;
    public LinearLayout field5FileLayout;
    public TextView field5FileLabel;
    public ImageView field5FileIcon;
    /**
     * Base64 of field 5's attachment, filled for request codes 105 and 115.
     */
    public String imagePath5 = "";

    // Dynamic field 6
    public boolean field6Active = false;
    public boolean field6TextboxUsed = false;
    public boolean field6MultilineUsed = false;
    public boolean field6DropdownUsed = false;
    public boolean field6FileUsed = false;
    public boolean field6Required = false;
    public String field6ErrorMessage = "invalid ";
    public LinearLayout field6TextboxLayout;
    public EditText field6TextboxInput;
    public LinearLayout field6MultilineLayout;
    public EditText field6MultilineInput;
    public LinearLayout field6DropdownLayout;
    public EditText field6DropdownInput;
    /**
     * Value behind the chosen field-6 entry. setSecondDropdownValue writes it from
     * showSecondBankDialog, and getSecondInput returns it.
     */
    public String field6DropdownValue;
    public String field6Value = "";
    public ArrayList<String> field6DropdownItems;
    public ListView field6DropdownListView;
    public ArrayAdapter<String> field6DropdownAdapter;
    public LinearLayout field6FileLayout;
    public TextView field6FileLabel;
    public ImageView field6FileIcon;
    /**
     * Base64 of field 6's attachment, filled for request codes 106 and 116.
     */
    public String imagePath6 = "";

    // Dynamic field 7
    public boolean field7Active = false;
    public boolean field7TextboxUsed = false;
    public boolean field7MultilineUsed = false;
    public boolean field7DropdownUsed = false;
    public boolean field7FileUsed = false;
    public boolean field7Required = false;
    public String field7ErrorMessage = "invalid ";
    public LinearLayout field7TextboxLayout;
    public EditText field7TextboxInput;
    public LinearLayout field7MultilineLayout;
    public EditText field7MultilineInput;
    public LinearLayout field7DropdownLayout;
    public EditText field7DropdownInput;
    /**
     * Value behind the chosen field-7 entry. setThirdDropdownValue writes it from
     * showThirdBankDialog, and getThirdInput returns it.
     */
    public String field7DropdownValue;
    public String field7Value = "";
    public ArrayList<String> field7DropdownItems;
    public ListView field7DropdownListView;
    public ArrayAdapter<String> field7DropdownAdapter;
    public LinearLayout field7FileLayout;
    public TextView field7FileLabel;
    public ImageView field7FileIcon;
    /**
     * Base64 of field 7's attachment, filled for request codes 107 and 117.
     */
    public String imagePath7 = "";

    // Dynamic field 8
    public boolean field8Active = false;
    public boolean field8TextboxUsed = false;
    public boolean field8MultilineUsed = false;
    public boolean field8DropdownUsed = false;
    public boolean field8FileUsed = false;
    public boolean field8Required = false;
    public String field8ErrorMessage = "invalid ";
    public LinearLayout field8TextboxLayout;
    public EditText field8TextboxInput;
    public LinearLayout field8MultilineLayout;
    public EditText field8MultilineInput;
    public LinearLayout field8DropdownLayout;
    public EditText field8DropdownInput;
    /**
     * Value behind the chosen field-8 entry. setFourthDropdownValue writes it from
     * showFourthBankDialog, and getFourthInput returns it.
     */
    public String field8DropdownValue;
    public String field8Value = "";
    public ArrayList<String> field8DropdownItems;
    public ListView field8DropdownListView;
    public ArrayAdapter<String> field8DropdownAdapter;
    public LinearLayout field8FileLayout;
    public TextView field8FileLabel;
    public ImageView field8FileIcon;
    /**
     * Base64 of field 8's attachment, filled for request codes 108 and 118.
     */
    public String imagePath8 = "";

    // Dynamic field 9
    public boolean field9Active = false;
    public boolean field9TextboxUsed = false;
    public boolean field9MultilineUsed = false;
    public boolean field9DropdownUsed = false;
    public boolean field9FileUsed = false;
    public boolean field9Required = false;
    public String field9ErrorMessage = "invalid ";
    public LinearLayout field9TextboxLayout;
    public EditText field9TextboxInput;
    public LinearLayout field9MultilineLayout;
    public EditText field9MultilineInput;
    public LinearLayout field9DropdownLayout;
    public EditText field9DropdownInput;
    /**
     * Value behind the chosen field-9 entry. setSelectedValue writes it from showBankDialog2 as
     * the matched option's getIfsc, and getInputText returns it.
     */
    public String field9DropdownValue;
    public String field9Value = "";
    public ArrayList<String> field9DropdownItems;
    public ListView field9DropdownListView;
    public ArrayAdapter<String> field9DropdownAdapter;
    public LinearLayout field9FileLayout;
    public TextView field9FileLabel;
    public ImageView field9FileIcon;
    /**
     * Base64 of field 9's attachment, filled for request codes 109 and 119.
     */
    public String imagePath9 = "";

    // Dynamic field 10
    public boolean field10Active = false;
    public boolean field10TextboxUsed = false;
    public boolean field10MultilineUsed = false;
    public boolean field10DropdownUsed = false;
    public boolean field10FileUsed = false;
    public boolean field10Required = false;
    public String field10ErrorMessage = "invalid ";
    public LinearLayout field10TextboxLayout;
    public EditText field10TextboxInput;
    public LinearLayout field10MultilineLayout;
    public EditText field10MultilineInput;
    public LinearLayout field10DropdownLayout;
    public EditText field10DropdownInput;
    /**
     * Value behind the chosen field-10 entry. setPrimarySelection writes it from
     * showPrimaryListDialog, and getNinthValue returns it.
     */
    public String field10DropdownValue;
    public String field10Value = "";
    public ArrayList<String> field10DropdownItems;
    public ListView field10DropdownListView;
    public ArrayAdapter<String> field10DropdownAdapter;
    public LinearLayout field10FileLayout;
    public TextView field10FileLabel;
    public ImageView field10FileIcon;
    /**
     * Base64 of field 10's attachment, filled for request codes 1010 and 1110. It is the last
     * value in both requests.
     */
    public String imagePath10 = "";

    // Reads the content behind the URI and returns it as Base64 without line breaks, or "" on failure.
    private String encodeUriToBase64(Uri uri) {
        // The try-with-resources closes the stream whether the copy finishes or throws. Any
        // exception, including one raised while opening the URI, ends in the catch and returns an
        // empty string, which the file validators read as nothing picked.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 8 KB at a time until read returns -1, so the whole attachment sits in memory
            // before encoding. Base64 turns every three bytes into four characters, rounding up,
            // so an 8192-byte file becomes 10924 characters.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows the spinner only when it is not already on screen, so two requests in a row never call
     * show twice. Callers set the message before calling this.
     */
    public final void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Parses the trimmed amount as a double and checks it against minAmount and maxAmount, both
     * inclusive. The first failing case shows amountErrorMessage, focuses the field and returns
     * false, and a pass hides the error. Text that does not parse, such as "12a", throws inside
     * the try and lands in the catch, which shows the same error and returns false.
     */
    public final boolean validateAmount() {
        boolean isValid = true;
        try {
            if (this.amountEditText.getText().toString().trim().length() > 0) {
                double i = Double.parseDouble(this.amountEditText.getText().toString().trim());

                // The int bounds are turned into doubles so a decimal amount compares directly.
                // With minAmount 10, "9.99" fails and "10.0" passes, and with maxAmount 500, "500"
                // passes and "500.5" fails.
                if (i < Double.parseDouble(Integer.toString(minAmount))) {
                    this.amountErrorView.setText(this.amountErrorMessage);
                    this.amountErrorView.setVisibility(View.VISIBLE);
                    focusView(amountEditText);
                    return false;

                } else if (i > Double.parseDouble(Integer.toString(maxAmount))) {
                    this.amountErrorView.setText(this.amountErrorMessage);
                    this.amountErrorView.setVisibility(View.VISIBLE);
                    focusView(amountEditText);
                    return false;

                } else {
                    this.amountErrorView.setVisibility(View.GONE);
                    isValid = true;
                }
            } else {
                // An empty or blank amount fails too, with the same message and focus as an
                // out-of-range one.
                this.amountErrorView.setText(this.amountErrorMessage);
                this.amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountEditText);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Reached when the text does not parse or a view is missing. The error is still shown,
            // and the method returns false.
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            this.amountErrorView.setText(this.amountErrorMessage);
            this.amountErrorView.setVisibility(View.VISIBLE);
            isValid = false;
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return isValid;
    }

    /**
     * Returns whether the customer number passes, which requires at least ten trimmed characters.
     * The session flag tested here is getCustomerNumberEnabled, while configureFormFields shows or
     * hides the customer-number row by getShowCustomerNumber.
     */
    public final boolean validateCustomerNumber() {

        boolean _valid = false;


        try {
            // The customer number is checked only when the session flag is the string "true" and
            // the service type is "Electricity". In every other case the field is cleared and the
            // check passes.
            if (session.getCustomerNumberEnabled().equals("true") && serviceType.equals("Electricity")) {
                // Empty text gets the err_msg_cust_number message and focus.
                if (this.customerEditText.getText().toString().trim().length() < 1) {
                    this.customerErrorView.setText(getString(R.string.err_msg_cust_number));
                    this.customerErrorView.setVisibility(View.VISIBLE);
                    focusView(customerEditText);
                    return false;

                } else if (this.customerEditText.getText().toString().trim().length() <= 9) {
                    this.customerErrorView.setText(getString(R.string.err_msg_cust_numberp));
                    this.customerErrorView.setVisibility(View.VISIBLE);
                    focusView(customerEditText);
                    return false;
                } else {
                    this.customerErrorView.setVisibility(View.GONE);
                    _valid = true;
                }
            } else {
                // Emptying the field here means a customer number that is not checked is sent as
                // an empty string. If this setText fires the mnno watcher, the watcher sees empty
                // text and only hides the error view, so no repeated check follows.
                this.customerEditText.setText("");
                return true;
            }

        } catch (Exception e) {
            // An exception leaves _valid false, so the check fails without showing any message.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VN");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return _valid;

    }


    /**
     * Checks that the trimmed number's length lies within minLength and maxLength, both inclusive.
     * On failure it shows numberErrorMessage, focuses the field and returns false.
     * RechargeTextWatcher runs it on every edit of a non-empty number, and both buttons run it
     * first in their validation chains.
     */
    public final boolean validateNumber() {

        boolean _valid = false;

        try {
            if (this.numberEditText.getText().toString().trim().length() < minLength) {
                this.errorMobileNumberView.setText(numberErrorMessage);
                this.errorMobileNumberView.setVisibility(View.VISIBLE);
                focusView(numberEditText);
                return false;

            } else if (this.numberEditText.getText().toString().trim().length() > maxLength) {
                this.errorMobileNumberView.setText(numberErrorMessage);
                this.errorMobileNumberView.setVisibility(View.VISIBLE);
                focusView(numberEditText);
                return false;
            } else {
                this.errorMobileNumberView.setVisibility(View.GONE);
                _valid = true;

                // A passing number is focused as well, so every keystroke that leaves a valid
                // number keeps focus on the field and sets the window to keep the keyboard
                // visible.
                focusView(numberEditText);
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);

            _valid = true;
        }

        return _valid;

    }

    /**
     * Shows an error alert and returns false when operatorCode is null or empty, and returns true
     * otherwise. An exception while building the alert is recorded and also returns false.
     */
    public final boolean validateOperator() {

        try {

            if (operatorCode == null || operatorCode.equals("")) {
                SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                alert.setTitleText(context.getResources().getString(R.string.oops));
                alert.setContentText(context.getResources().getString(R.string.select_op_again));
                alert.show();

                return false;
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return false;
    }

    // Checks that the first dynamic field, when shown and required, has a value in its active input type.
    public final boolean validateDetails() {

        // isTrue is returned only from the catch path, so any exception inside counts as a failed
        // check.
        boolean isTrue = false;
        try {
            // Checks run only when field 1 is shown (groupOneActive) and mandatory (firstEnabled).
            // In every other case the method falls through to return true.
            if (groupOneActive) {
                if (firstEnabled) {
                    // Only the branch for the configured variant runs, with amountValid as the
                    // textbox flag, so a textbox field 1 never looks at the other inputs. An empty
                    // input shows a warning with detailErrorMessage and returns false at once.
                    if (amountValid) {
                        if (field1TextboxInput.getText().toString().trim().length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    } else if (valueOneUsed) {

                        if (field1MultilineInput.getText().toString().trim().length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    } else if (valueTwoUsed) {
                        // For the dropdown variant, the visible input text is tested rather than
                        // field1DropdownValue. A tap in showBankDialog fills both.
                        if (field1DropdownInput.getText().toString().trim().length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    } else if (fileOneUsed) {
                        // The file variant is checked through imagePath1, which stays empty
                        // until a file is picked.
                        if (imagePath1.length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    }


                }
            }


            return true;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isTrue;
    }


    // ---- from piece 2 ----
    public ArrayAdapter<String> bankAdapter;
    public LinearLayout imageLayout;
    public EditText fifthListInput;
    public TextView imageLabel;
    public ImageView imageView;
    public EditText thirdTextInput;
    public ArrayAdapter<String> secondOptionAdapter;
    public EditText thirdMultilineInput;
    public LinearLayout secondImageLayout;
    public TextView secondImageLabel;
    public EditText thirdListInput;
    public ImageView secondImageView;
    public EditText eighthTextInput;
    public EditText firstTextInput;
    public EditText eighthMultilineInput;
    public EditText firstMultilineInput;
    public EditText eighthListInput;
    public EditText firstListInput;
    public EditText sixthTextInput;
    public EditText sixthMultilineInput;
    public TextView infoText;
    public EditText sixthListInput;
    public EditText fourthTextInput;
    public EditText fourthMultilineInput;
    public EditText fourthListInput;
    /**
     * Builder of the most recent showBankDialog or showBankDialog2 dialog, kept after that dialog
     * is shown.
     */
    public AlertDialog.Builder bankDialog;
    public EditText ninthTextInput;
    /**
     * Search box of whichever list dialog opened last. Each show method binds it to its own
     * dialog's view and sets the hint to that field's label.
     */
    public EditText searchField;
    public LinearLayout formLayout;
    public ArrayList<String> optionNames;
    public LinearLayout extraLayout;
    /**
     * Label inside the most recently opened list dialog. Each show method rebinds it, and the
     * item-click handlers write the chosen entry's value into it, or its IFSC for field 9. Because
     * the field is shared, a click always writes to the dialog that opened last.
     */
    public TextView ifscSelectView;
    public EditText secondTextInput;
    public EditText ninthMultilineInput;
    public EditText secondMultilineInput;
    public EditText ninthListInput;
    public String ninthListValue;
    public EditText secondListInput;
    public EditText seventhTextInput;
    public EditText seventhMultilineInput;
    public ArrayAdapter<String> optionAdapter;
    public EditText seventhListInput;
    public TextView labelText;
    public EditText fifthTextInput;
    /**
     * Names listed in the field-1 dialog. loadMatchingItems1 rebuilds it from
     * AppData.fieldOneOptions, and a search replaces it with the filtered list.
     */
    public ArrayList<String> bankNames;
    public TextView titleText;
    public ListView bankListView;
    public EditText fifthMultilineInput;
    public String rechargeTitle = "Recharge";
    /**
     * Field-1 label. configureFormFields uses it as the hint of the field-1 dropdown input, and
     * showBankDialog uses it as the search-box hint.
     */
    public String searchHint = "";
    public boolean formLoaded = false;
    public boolean firstTextMode = false;
    public boolean firstMultilineMode = false;
    public boolean firstListMode = false;
    public boolean firstPickerMode = false;
    public String firstErrorMessage = "invalid ";
    public String firstPickedValue = null;
    public boolean firstRequired = false;
    public boolean secondEnabled = false;
    public boolean secondTextMode = false;
    public boolean secondMultilineMode = false;
    public boolean secondListMode = false;
    public boolean secondPickerMode = false;
    public String secondErrorMessage = "invalid ";
    public String secondPickedValue = null;
    public boolean secondRequired = false;
    public boolean thirdEnabled = false;
    public boolean thirdTextMode = false;
    public boolean thirdMultilineMode = false;
    public boolean thirdListMode = false;
    public boolean thirdPickerMode = false;
    public String thirdErrorMessage = "invalid ";
    public String thirdPickedValue = null;
    public boolean thirdRequired = false;
    public boolean fourthEnabled = false;
    public boolean fourthTextMode = false;
    public boolean fourthMultilineMode = false;
    public boolean fourthListMode = false;
    public boolean fourthPickerMode = false;
    public String fourthErrorMessage = "invalid ";
    public String fourthSelection = "";
    public String fourthPickedValue = null;
    public boolean fourthRequired = false;
    public boolean fifthEnabled = false;
    public boolean fifthTextMode = false;
    public boolean fifthMultilineMode = false;
    public boolean fifthListMode = false;
    public boolean fifthPickerMode = false;
    public String fifthErrorMessage = "invalid ";
    public String fifthPickedValue = null;
    public boolean fifthRequired = false;
    public boolean sixthEnabled = false;
    public boolean sixthTextMode = false;
    public boolean sixthMultilineMode = false;
    public boolean sixthListMode = false;
    public boolean sixthPickerMode = false;
    public String sixthErrorMessage = "invalid ";
    public String sixthPickedValue = null;
    public boolean sixthRequired = false;
    public boolean seventhEnabled = false;
    public boolean seventhTextMode = false;
    public boolean seventhMultilineMode = false;
    public boolean seventhListMode = false;
    public boolean seventhPickerMode = false;
    public String seventhErrorMessage = "invalid ";
    public String seventhPickedValue = null;
    public boolean seventhRequired = false;
    public boolean eighthEnabled = false;
    public boolean eighthTextMode = false;
    public boolean eighthMultilineMode = false;
    public boolean eighthListMode = false;
    public boolean eighthPickerMode = false;
    public String eighthErrorMessage = "invalid ";
    public String eighthPickedValue = null;
    public boolean eighthRequired = false;
    public boolean ninthEnabled = false;
    public boolean ninthTextMode = false;
    public boolean ninthMultilineMode = false;
    public boolean ninthListMode = false;
    public boolean ninthPickerMode = false;
    public String ninthErrorMessage = "invalid ";
    public String ninthPickedValue = null;
    public boolean ninthRequired = false;

    /**
     * Mandatory check for field 10, reached through validateField10, the last field check in both
     * button chains. It runs only when fourthValidated (shown) and fourthFieldValidated
     * (mandatory) are both true. It then tests the input of the configured variant and shows
     * fourthErrorMessage in a warning alert when that input is empty.
     */
    public final boolean validateNinthSection() {
        try {
            if (fourthValidated && fourthFieldValidated) {
                if (fourthFieldOneEnabled) {
                    if (field10TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(fourthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fourthFieldTwoEnabled) {
                    if (field10MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(fourthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fourthFieldThreeEnabled) {
                    if (field10DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(fourthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fourthFieldFourEnabled && imagePath10.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(fourthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            // Any exception fails the check without an alert, after the exception is recorded in
            // Crashlytics.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 2. groupTwoActiveFlag marks field 2 as shown and groupThreeActive
     * as mandatory. inputThreeUsed, inputFourUsed, thirdFieldThreeEnabled and
     * thirdFieldFourEnabled mark textbox, multiline, dropdown and file. The dropdown text lives in
     * accountInput, and failures show invalidPrefixTwo.
     */
    public final boolean validateFirstSection() {
        try {
            if (groupTwoActiveFlag && groupThreeActive) {
                if (inputThreeUsed) {
                    if (field2TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(invalidPrefixTwo);
                        sdd.show();
                        return false;
                    }
                } else if (inputFourUsed) {
                    if (field2MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(invalidPrefixTwo);
                        sdd.show();
                        return false;
                    }
                } else if (thirdFieldThreeEnabled) {
                    if (accountInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(invalidPrefixTwo);
                        sdd.show();
                        return false;
                    }
                } else if (thirdFieldFourEnabled && imagePath2.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(invalidPrefixTwo);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 3, gated by field3Shown and field3Required. fileValid is field 3's
     * textbox flag, followed by field3Multiline, field3Dropdown and field3File. An empty input
     * shows invalidPrefix.
     */
    public final boolean validateSecondSection() {
        try {
            if (field3Shown && field3Required) {
                if (fileValid) {
                    if (field3TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(invalidPrefix);
                        sdd.show();
                        return false;
                    }
                } else if (field3Multiline) {
                    if (field3MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(invalidPrefix);
                        sdd.show();
                        return false;
                    }
                } else if (field3Dropdown) {
                    if (field3DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(invalidPrefix);
                        sdd.show();
                        return false;
                    }
                } else if (field3File && imagePath3.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(invalidPrefix);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 4, gated by firstValidated (shown) and firstFieldValidated
     * (mandatory). firstFieldOneEnabled through firstFieldFourEnabled select textbox, multiline,
     * dropdown and file. An empty input shows customerErrorMessage.
     */
    public final boolean validateThirdSection() {
        try {
            if (firstValidated && firstFieldValidated) {
                if (firstFieldOneEnabled) {
                    if (field4TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(customerErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (firstFieldTwoEnabled) {
                    if (field4MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(customerErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (firstFieldThreeEnabled) {
                    if (field4DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(customerErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (firstFieldFourEnabled && imagePath4.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(customerErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 5, gated by field5Shown and field5Required. field5Textbox is the
     * textbox flag, fileSelected the multiline flag, field5Dropdown the dropdown flag and
     * dropdownSelected the file flag, matching what configureFormFields sets for each field-5
     * type. Failures show dropdownError.
     */
    public final boolean validateFourthSection() {
        try {
            if (field5Shown && field5Required) {
                if (field5Textbox) {
                    if (field5TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(dropdownError);
                        sdd.show();
                        return false;
                    }
                } else if (fileSelected) {
                    if (field5MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(dropdownError);
                        sdd.show();
                        return false;
                    }
                } else if (field5Dropdown) {
                    if (field5DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(dropdownError);
                        sdd.show();
                        return false;
                    }
                } else if (dropdownSelected && imagePath5.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(dropdownError);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 6, gated by fifthEnabled (shown) and fifthValidated (mandatory).
     * fifthFieldOneEnabled, fifthFieldTwoEnabled and fifthFieldThreeEnabled select textbox,
     * multiline and dropdown, and billLoaded selects the file variant. Failures show
     * fifthErrorMessage.
     */
    public final boolean validateFifthSection() {
        try {
            if (fifthEnabled && fifthValidated) {
                if (fifthFieldOneEnabled) {
                    if (field6TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(fifthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fifthFieldTwoEnabled) {
                    if (field6MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(fifthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fifthFieldThreeEnabled) {
                    if (field6DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(fifthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (billLoaded && imagePath6.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(fifthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 7, gated by field7Shown and seventhFieldValidated. detailsValid is
     * field 7's textbox flag, followed by field7Multiline, field7Dropdown and field7File. Failures
     * show circleErrorMessage.
     */
    public final boolean validateSixthSection() {
        try {
            if (field7Shown && seventhFieldValidated) {
                if (detailsValid) {
                    if (field7TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(circleErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (field7Multiline) {
                    if (field7MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(circleErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (field7Dropdown) {
                    if (field7DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(circleErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (field7File && imagePath7.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(circleErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 8, gated by eighthValidated (shown) and eighthFieldValidated
     * (mandatory). eighthFieldOneEnabled through eighthFieldFourEnabled select the variant.
     * Failures show eighthErrorMessage.
     */
    public final boolean validateSeventhSection() {
        try {
            if (eighthValidated && eighthFieldValidated) {
                if (eighthFieldOneEnabled) {
                    if (field8TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(eighthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (eighthFieldTwoEnabled) {
                    if (field8MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(eighthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (eighthFieldThreeEnabled) {
                    if (field8DropdownInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(eighthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (eighthFieldFourEnabled && imagePath8.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(eighthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Mandatory check for field 9, gated by hasInputFlag (shown) and ninthFieldValidated
     * (mandatory). The dropdown text lives in circleEditText. Failures show ninthErrorMessage.
     */
    public final boolean validateEighthSection() {
        try {
            if (hasInputFlag && ninthFieldValidated) {
                if (ninthFieldOneEnabled) {
                    if (field9TextboxInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(ninthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (ninthFieldTwoEnabled) {
                    if (field9MultilineInput.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(ninthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (ninthFieldThreeEnabled) {
                    if (circleEditText.getText().toString().trim().length() < 1) {
                        SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sdd.setTitleText(context.getResources().getString(R.string.oops));
                        sdd.setContentText(ninthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (ninthFieldFourEnabled && imagePath9.length() < 1) {
                    SweetAlertDialog sdd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sdd.setTitleText(context.getResources().getString(R.string.oops));
                    sdd.setContentText(ninthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Returns field 10's value when it is shown. That is the trimmed text for a textbox or
     * multiline box, field10DropdownValue for a dropdown (null until an entry is tapped), or the
     * Base64 attachment for a file. A hidden field or an exception gives "". The value fills the
     * last slot of both requests.
     */
    public final String getNinthValue() {
        String value = "";
        try {
            if (fourthValidated) {
                if (fourthFieldOneEnabled) {
                    return field10TextboxInput.getText().toString().trim();
                }
                if (fourthFieldTwoEnabled) {
                    return field10MultilineInput.getText().toString().trim();
                }
                if (fourthFieldThreeEnabled) {
                    return field10DropdownValue;
                }
                if (fourthFieldFourEnabled) {
                    value = imagePath10;
                }
            }
            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Opens the searchable list for field 1 from the showfield1_dropdown_search button. The list
     * is rebuilt from AppData.fieldOneOptions for the current operator id every time it opens, so
     * a filter left from an earlier opening does not carry over.
     */
    public void showBankDialog(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            // The names must be loaded before the adapter is built, so the adapter wraps the fresh
            // list.
            loadBankNames();
            ifscSelectView = view.findViewById(R.id.ifsc_select);
            bankListView = view.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
            (searchField = view.findViewById(R.id.search_field)).setHint(searchHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {}

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                // Every change starts again from the full list. resetBankNames reloads it, the
                // names containing the query case-insensitively are copied, the reloaded list is
                // emptied, the copy becomes bankNames, and a new adapter over it goes on the list
                // view. With "State Bank" and "City Bank", typing "st" leaves only "State Bank",
                // and deleting back to "" shows both.
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    ListView view;
                    ArrayAdapter adapter;
                    if (sequence.length() == 0) {
                        DyanmicActivity.resetBankNames(DyanmicActivity.this);
                        view = DyanmicActivity.accessBankListView(DyanmicActivity.this);
                        DyanmicActivity activity;
                        adapter = new ArrayAdapter<>((activity = DyanmicActivity.this).context,
                                android.R.layout.simple_list_item_1, DyanmicActivity.accessBankNames(activity));
                    } else {
                        DyanmicActivity.resetBankNames(DyanmicActivity.this);
                        ArrayList list = new ArrayList<>(DyanmicActivity.accessBankNames(DyanmicActivity.this).size());
                        String query = sequence.toString().toLowerCase();
                        for (int index = 0; index < DyanmicActivity.accessBankNames(DyanmicActivity.this).size(); index++) {
                            String name = (String) DyanmicActivity.accessBankNames(DyanmicActivity.this).get(index);
                            if (name.toLowerCase().contains(query)) {
                                list.add(name);
                            }
                        }
                        // bankNames is replaced by the filtered copy so that the click handler's
                        // get(position) indexes the same list the view is showing.
                        DyanmicActivity.accessBankNames(DyanmicActivity.this).clear();
                        DyanmicActivity.assignBankNames(DyanmicActivity.this, list);
                        view = DyanmicActivity.accessBankListView(DyanmicActivity.this);
                        DyanmicActivity activity;
                        adapter = new ArrayAdapter<>((activity = DyanmicActivity.this).context,
                                android.R.layout.simple_list_item_1, DyanmicActivity.accessBankNames(activity));
                    }
                    view.setAdapter(adapter);
                    DyanmicActivity.accessBankAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Looks the tapped name up by exact match in AppData.bankItems. On the first
                // match, the field-1 input shows the name and both field1DropdownValue and the
                // dialog label get the code. No match, or an empty AppData list, changes nothing.
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    List<BillerOption> items = AppData.bankItems;
                    if (items != null && items.size() > 0) {
                        for (int index = 0; index < AppData.bankItems.size(); index++) {
                            if (AppData.bankItems.get(index).getName().equals(DyanmicActivity.accessBankNames(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.accessSelectedBankInput(DyanmicActivity.this).setText(AppData.bankItems.get(index).getName());
                                DyanmicActivity.setSelectedCode(DyanmicActivity.this, AppData.bankItems.get(index).getCode());
                                DyanmicActivity.accessCodeView(DyanmicActivity.this).setText(AppData.bankItems.get(index).getCode());
                                return;
                            }
                        }
                        return;
                    }
                }
            });
            // Both buttons only close the dialog, because the selection is applied when an item is
            // tapped. The builder is kept in bankDialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            bankDialog = builder;
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // ---- from piece 3 ----
    public TextView headerTextView;
    public EditText fieldFourTextboxInput;
    public EditText fieldFourMultilineInput;
    public String fieldFourSelection;
    public LinearLayout fieldTwoTextboxLayout;
    public ArrayList<String> quaternaryItems;
    public EditText fieldTwoTextboxInput;
    public ListView quaternaryListView;
    public LinearLayout fieldTwoMultilineLayout;
    public ArrayAdapter<String> quaternaryAdapter;
    public EditText fieldTwoMultilineInput;
    public LinearLayout fieldTwoDropdownLayout;
    public TextView fieldFourUploadLabel;
    public ImageView fieldFourUploadIcon;
    public String fieldTwoSelection;
    public ArrayList<String> secondaryItems;
    public ListView secondaryListView;
    public ArrayAdapter<String> secondaryAdapter;
    public LinearLayout fieldTwoUploadLayout;
    public TextView fieldTwoUploadLabel;
    public ImageView fieldTwoUploadIcon;
    public LinearLayout primaryInputLayout;
    public EditText fieldOneDropdownInput;
    public EditText primaryInput;
    /**
     * Builder of the last list dialog opened for fields 2 to 8 or 10. The field-1 and field-9
     * dialogs keep theirs in bankDialog.
     */
    public AlertDialog.Builder dialogBuilder;
    public LinearLayout fieldThreeTextboxLayout;
    public ArrayList<String> optionItems;
    public LinearLayout primaryDropdownLayout;
    public EditText fieldThreeTextboxInput;
    public ListView optionListView;
    public EditText fieldThreeMultilineInput;
    public LinearLayout optionLayout;
    public String fieldThreeSelection;
    public ArrayList<String> primaryItems;
    public ListView primaryListView;
    public ArrayList<String> tertiaryItems;
    public ArrayAdapter<String> primaryAdapter;
    public EditText fieldOneTextboxInput;
    public ListView tertiaryListView;
    public ArrayAdapter<String> tertiaryAdapter;
    public EditText fieldOneMultilineInput;
    public ImageView fieldThreeUploadIcon;
    public String fieldOneSelection;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public boolean inProgress = false;
    public String serviceName = "Recharge";
    public String fieldOneInvalidMessage = "invalid ";
    public boolean fieldOneActive = false;
    public boolean fieldOneIsTextbox = false;
    public boolean fieldOneIsMultiline = false;
    public boolean fieldOneIsDropdown = false;
    public boolean fieldOneIsUpload = false;
    public String fieldOneUpload = null;
    public boolean fieldTwoVisible = false;
    public boolean fieldTwoActive = false;
    public boolean fieldTwoIsTextbox = false;
    public boolean fieldTwoIsMultiline = false;
    public boolean fieldTwoIsDropdown = false;
    public boolean fieldTwoIsUpload = false;
    public String fieldTwoInvalidMessage = "invalid ";
    public String secondaryHint = "";
    public String fieldTwoUpload = null;
    public boolean fieldThreeVisible = false;
    public boolean fieldThreeActive = false;
    public boolean fieldThreeIsTextbox = false;
    public boolean fieldThreeIsMultiline = false;
    public boolean fieldThreeIsDropdown = false;
    public boolean fieldThreeIsUpload = false;
    public String tertiaryHint = "";
    public String fieldThreeUpload = null;
    public boolean fieldFourVisible = false;
    public boolean fieldFourActive = false;
    public boolean fieldFourIsTextbox = false;
    public boolean fieldFourIsMultiline = false;
    public boolean fieldFourIsDropdown = false;
    public boolean fieldFourIsUpload = false;
    public String quaternaryHint = "";
    public String fieldFourUpload = null;
    public boolean primaryVisible = false;
    public boolean primaryActive = false;
    public boolean primaryIsTextbox = false;
    public boolean primaryIsDropdown = false;
    public String primaryInvalidMessage = "invalid ";
    public String primaryHint = "";

    // Returns the value of field one according to its input type.
    public final String getSelectedValueOne() {
        // Starts as "", which is returned when field 1 is hidden or an exception occurs. The
        // variant tests follow configureFormFields's flags: amountValid for textbox, valueOneUsed
        // for multiline, valueTwoUsed for dropdown and fileOneUsed for file.
        String selectedValueOne = "";
        try {
            if(groupOneActive){
                if(amountValid){
                    selectedValueOne = field1TextboxInput.getText().toString().trim();
                }else if(valueOneUsed){
                    selectedValueOne = field1MultilineInput.getText().toString().trim();
                }else if(valueTwoUsed){
                    // field1DropdownValue has no initializer, so this is null until something
                    // assigns it.
                    selectedValueOne = field1DropdownValue;
                }else if(fileOneUsed){
                    selectedValueOne = imagePath1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return selectedValueOne;
    }

    // Shows a searchable list; picking an entry fills the input and the selection label.
    public void showPrimaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Field 10's options come from AppData.fieldTenOptions, filtered by the operator id.
            // The showfield10_dropdown_search button opens this dialog, and its search hint is
            // hintFive, the field-10 label.
            loadMatchingItems2();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            primaryListView = view.findViewById(R.id.banklist);
            primaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, primaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(hintFive);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // An empty query reloads the full list. Any other query reloads it and keeps
                    // only the names containing the query in either case, so "NO" and "no" match
                    // the same entries.
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadPrimaryItems(DyanmicActivity.this);
                        DyanmicActivity.getPrimaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getPrimaryItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.reloadPrimaryItems(DyanmicActivity.this);
                        ArrayList<String> newValues = new ArrayList<String>(DyanmicActivity.getPrimaryItems(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getPrimaryItems(DyanmicActivity.this).size(); j++) {
                            String item = (String) DyanmicActivity.getPrimaryItems(DyanmicActivity.this).get(j);
                            if (item.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                newValues.add(item);
                            }
                        }
                        //clear Array list
                        DyanmicActivity.getPrimaryItems(DyanmicActivity.this).clear();
                        // The filtered list replaces primaryItems so the click handler's position
                        // refers to the rows on screen.
                        DyanmicActivity.setPrimaryItems(DyanmicActivity.this, newValues);
                        DyanmicActivity.getPrimaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getPrimaryItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getPrimaryAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            primaryListView.setAdapter(primaryAdapter);
            primaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Matches the tapped name in AppData.primaryOptions. The first match writes
                    // its name into field10DropdownInput and its value into field10DropdownValue
                    // and the dialog label. break stops at that first match, so duplicate names
                    // resolve to the earliest entry.
                    if (AppData.primaryOptions != null && AppData.primaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.primaryOptions.size(); i++) {
                            if (AppData.primaryOptions.get(i).getName().equals(DyanmicActivity.getPrimaryItems(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getPrimaryInput(DyanmicActivity.this).setText(AppData.primaryOptions.get(i).getName());
                                DyanmicActivity.setPrimarySelection(DyanmicActivity.this, AppData.primaryOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.primaryOptions.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            // Select and Cancel only close the dialog, since the tap already stored the choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Returns the value of field two according to its input type.
    public final String getSelectedValueTwo() {
        // Follows field 2's flags: groupTwoActiveFlag for shown, then inputThreeUsed,
        // inputFourUsed, thirdFieldThreeEnabled and thirdFieldFourEnabled for textbox, multiline,
        // dropdown and file. A hidden field 2 gives "".
        String selectedValueTwo = "";
        try {
            if(groupTwoActiveFlag){
                if(inputThreeUsed){
                    selectedValueTwo = field2TextboxInput.getText().toString().trim();
                }else if(inputFourUsed){
                    selectedValueTwo = field2MultilineInput.getText().toString().trim();
                }else if(thirdFieldThreeEnabled){
                    // field2DropdownValue has no initializer, so this is null until something
                    // assigns it.
                    selectedValueTwo = field2DropdownValue;
                }else if(thirdFieldFourEnabled){
                    selectedValueTwo = imagePath2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return selectedValueTwo;
    }

    public void showSecondaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Field 2's dialog, opened by showfield2_dropdown_search. Options come from
            // AppData.fieldTwoOptions filtered by the operator id, and the search hint is hintTwo.
            loadMatchingItems3();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            secondaryListView = view.findViewById(R.id.banklist);
            secondaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, secondaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(hintTwo);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Same filter as the other list dialogs: reload, keep case-insensitive
                    // substring matches, and swap the filtered list in before setting a new
                    // adapter.
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadSecondaryItems(DyanmicActivity.this);
                        DyanmicActivity.getSecondaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getSecondaryItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.reloadSecondaryItems(DyanmicActivity.this);
                        ArrayList<String> newValues = new ArrayList<String>(DyanmicActivity.getSecondaryItems(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getSecondaryItems(DyanmicActivity.this).size(); j++) {
                            String item = (String) DyanmicActivity.getSecondaryItems(DyanmicActivity.this).get(j);
                            if (item.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                newValues.add(item);
                            }
                        }
                        //clear Array list
                        DyanmicActivity.getSecondaryItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setSecondaryItems(DyanmicActivity.this, newValues);
                        DyanmicActivity.getSecondaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getSecondaryItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getSecondaryAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            secondaryListView.setAdapter(secondaryAdapter);
            secondaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first name match in AppData.secondaryOptions fills accountInput, which
                    // is field 2's dropdown input, along with field2DropdownValue and the dialog
                    // label.
                    if (AppData.secondaryOptions != null && AppData.secondaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.secondaryOptions.size(); i++) {
                            if (AppData.secondaryOptions.get(i).getName().equals(DyanmicActivity.getSecondaryItems(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getSecondaryInput(DyanmicActivity.this).setText(AppData.secondaryOptions.get(i).getName());
                                DyanmicActivity.setSecondarySelection(DyanmicActivity.this, AppData.secondaryOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.secondaryOptions.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Returns the value of field three according to its input type.
    public final String getSelectedValueThree() {
        // Follows field 3's flags: field3Shown for shown, then fileValid for textbox,
        // field3Multiline, field3Dropdown and field3File. A hidden field 3 gives "".
        String selectedValueThree="";
        try {
            if(field3Shown){
                if(fileValid){
                    selectedValueThree = field3TextboxInput.getText().toString().trim();
                }else if(field3Multiline){
                    selectedValueThree = field3MultilineInput.getText().toString().trim();
                }else if(field3Dropdown){
                    // field3DropdownValue has no initializer, so this is null until something
                    // assigns it.
                    selectedValueThree = field3DropdownValue;
                }else if(field3File){
                    selectedValueThree = imagePath3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return selectedValueThree;
    }

    public void showTertiaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Field 3's dialog, opened by showfield3_dropdown_search. Options come from
            // AppData.fieldThreeOptions, and the search hint is field3Hint.
            loadMatchingItems4();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            tertiaryListView = view.findViewById(R.id.banklist);
            tertiaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, tertiaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(field3Hint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Filtering reloads fieldThreeOptions' matches on every change, then keeps
                    // case-insensitive substring matches.
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadTertiaryItems(DyanmicActivity.this);
                        DyanmicActivity.getTertiaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getTertiaryItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.reloadTertiaryItems(DyanmicActivity.this);
                        ArrayList<String> newValues = new ArrayList<String>(DyanmicActivity.getTertiaryItems(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getTertiaryItems(DyanmicActivity.this).size(); j++) {
                            String item = (String) DyanmicActivity.getTertiaryItems(DyanmicActivity.this).get(j);
                            if (item.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                newValues.add(item);
                            }
                        }
                        //clear Array list
                        DyanmicActivity.getTertiaryItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setTertiaryItems(DyanmicActivity.this, newValues);
                        DyanmicActivity.getTertiaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getTertiaryItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getTertiaryAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            tertiaryListView.setAdapter(tertiaryAdapter);
            tertiaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first name match in AppData.tertiaryOptions fills field3DropdownInput,
                    // field3DropdownValue and the dialog label.
                    if (AppData.tertiaryOptions != null && AppData.tertiaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.tertiaryOptions.size(); i++) {
                            if (AppData.tertiaryOptions.get(i).getName().equals(DyanmicActivity.getTertiaryItems(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getTertiaryInput(DyanmicActivity.this).setText(AppData.tertiaryOptions.get(i).getName());
                                DyanmicActivity.setTertiarySelection(DyanmicActivity.this, AppData.tertiaryOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.tertiaryOptions.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Returns the value of field four according to its input type.
    public final String getSelectedValueFour() {
        // Follows field 4's flags: firstValidated for shown, then firstFieldOneEnabled through
        // firstFieldFourEnabled. A hidden field 4 gives "".
        String selectedValueFour = "";
        try {
            if(firstValidated){
                if(firstFieldOneEnabled){
                    selectedValueFour = field4TextboxInput.getText().toString().trim();
                }else if(firstFieldTwoEnabled){
                    selectedValueFour = field4MultilineInput.getText().toString().trim();
                }else if(firstFieldThreeEnabled){
                    // field4DropdownValue has no initializer, so this is null until something
                    // assigns it.
                    selectedValueFour = field4DropdownValue;
                }else if(firstFieldFourEnabled){
                    selectedValueFour = imagePath4;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return selectedValueFour;
    }

    public void showQuaternaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Field 4's dialog, opened by showfield4_dropdown_search. Options come from
            // AppData.fieldFourOptions, and the search hint is hintFour.
            loadMatchingItems5();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            quaternaryListView = view.findViewById(R.id.banklist);
            quaternaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, quaternaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(hintFour);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Same reload-then-filter step as the other dialogs, keyed to quaternaryItems.
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadQuaternaryItems(DyanmicActivity.this);
                        DyanmicActivity.getQuaternaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getQuaternaryItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.reloadQuaternaryItems(DyanmicActivity.this);
                        ArrayList<String> newValues = new ArrayList<String>(DyanmicActivity.getQuaternaryItems(DyanmicActivity.this).size());
                        for (int j = 0; j < DyanmicActivity.getQuaternaryItems(DyanmicActivity.this).size(); j++) {
                            String item = (String) DyanmicActivity.getQuaternaryItems(DyanmicActivity.this).get(j);
                            if (item.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                newValues.add(item);
                            }
                        }
                        //clear Array list
                        DyanmicActivity.getQuaternaryItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setQuaternaryItems(DyanmicActivity.this, newValues);
                        DyanmicActivity.getQuaternaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getQuaternaryItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getQuaternaryAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            quaternaryListView.setAdapter(quaternaryAdapter);
            quaternaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first name match in AppData.quaternaryOptions fills field4DropdownInput,
                    // field4DropdownValue and the dialog label.
                    if (AppData.quaternaryOptions != null && AppData.quaternaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.quaternaryOptions.size(); i++) {
                            if (AppData.quaternaryOptions.get(i).getName().equals(DyanmicActivity.getQuaternaryItems(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getQuaternaryInput(DyanmicActivity.this).setText(AppData.quaternaryOptions.get(i).getName());
                                DyanmicActivity.setQuaternarySelection(DyanmicActivity.this, AppData.quaternaryOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.quaternaryOptions.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ---- from piece 4 ----
    public TextView operatorText;
    /**
     * Shows the fetched bill amount, prefixed with a literal rupee sign in onResult, and "N/A"
     * when the bill has none.
     */
    public TextView amountText;
    public String secondDropdownValue;
    public LinearLayout containerLayout;
    public ArrayList<String> secondOptions;
    public EditText numberInput;
    public ListView secondOptionList;
    public LinearLayout headerLayout;
    public String thirdDropdownValue;
    public ArrayList<String> thirdOptions;
    public ListView thirdOptionList;
    public TextView balanceText;
    public LinearLayout contentLayout;
    public ArrayAdapter<String> thirdOptionAdapter;
    public TextView noteText;
    public LinearLayout inputLayout;
    public EditText amountInput;
    public String firstDropdownValue;
    public LinearLayout optionsLayout;
    public ArrayList<String> firstOptions;
    public LinearLayout fileLayout;
    /**
     * Field 2's dropdown input, bound to showfield2_dropdown in configureFormFields.
     * validateFirstSection tests its text, and the field-2 dialog writes the chosen name into it.
     */
    public EditText accountInput;
    public ListView firstOptionList;
    public ArrayAdapter<String> firstOptionAdapter;
    public EditText customerInput;
    public LinearLayout detailsLayout;
    public TextView fileNameText;
    public EditText referenceInput;
    public ImageView previewImage;
    public LinearLayout footerLayout;
    public TextView errorText;
    public String fourthDropdownValue;
    public ImageView operatorImage;
    public ArrayList<String> fourthOptions;
    public ListView fourthOptionList;
    public ArrayAdapter<String> fourthOptionAdapter;
    public TextView subtitleText;
    /**
     * From the EXTRA_TYPE extra. It is compared with "Electricity" for the customer-number row and
     * check, and with AppConfig.UPPERCASE_SERVICE to add all-caps typing to the number and field
     * 1.
     */
    public String serviceType = "Recharge";
    public boolean mainEnabled = false;
    public String mainFilePath = null;
    public boolean mainTextboxEnabled = false;
    public boolean mainMultilineEnabled = false;
    public boolean mainDropdownEnabled = false;
    public boolean mainFileEnabled = false;
    public String invalidPrefix = "invalid ";
    public String extraHint = "";
    public String extraFilePath = null;
    public boolean extraEnabled = false;
    public boolean extraTextboxEnabled = false;
    public boolean extraMultilineEnabled = false;
    public boolean extraDropdownEnabled = false;
    public boolean extraFileEnabled = false;
    public boolean formValidated = false;
    public boolean firstTextboxEnabled = false;
    public boolean firstMultilineEnabled = false;
    public boolean firstDropdownEnabled = false;
    public boolean firstFileEnabled = false;
    public String firstHint = "";
    public String firstFilePath = null;
    public boolean inputValidated = false;
    public boolean secondTextboxEnabled = false;
    public boolean secondMultilineEnabled = false;
    public boolean secondDropdownEnabled = false;
    public boolean secondFileEnabled = false;
    public String secondHint = "";
    public String secondFilePath = null;
    public boolean thirdTextboxEnabled = false;
    public boolean thirdMultilineEnabled = false;
    public boolean thirdDropdownEnabled = false;
    public boolean thirdFileEnabled = false;
    public String thirdHint = "";
    public String thirdFilePath = null;
    public boolean fourthTextboxEnabled = false;
    public boolean fourthMultilineEnabled = false;
    public boolean fourthDropdownEnabled = false;
    public boolean fourthFileEnabled = false;
    public String fourthHint = "";
    public String fourthFilePath = null;

    // Returns the first dynamic field's value, read according to its input type.
    public final String getFirstInput() {
        String value = "";
        try {
            // Reads field 5, which field5Shown gates. field5Textbox is the textbox flag,
            // fileSelected the multiline flag, field5Dropdown the dropdown flag and
            // dropdownSelected the file flag. A hidden field 5 or an exception gives "".
            if (this.field5Shown) {
                if (DyanmicActivity.this.field5Textbox) {
                    value = DyanmicActivity.this.field5TextboxInput.getText().toString().trim();
                } else if (DyanmicActivity.this.fileSelected) {
                    value = DyanmicActivity.this.field5MultilineInput.getText().toString().trim();
                } else if (DyanmicActivity.this.field5Dropdown) {
                    value = DyanmicActivity.this.field5DropdownValue;
                } else if (this.dropdownSelected) {
                    value = this.imagePath5;
                }
            }

            return value;
        } catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return "";
        }
    }

    public void showFirstBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            // Field 5's dialog, opened by showfield5_dropdown_search. loadFirstOptions fills
            // firstOptions from AppData.fieldFiveOptions for the operator id, and the search hint
            // is hintFirst, the field-5 label.
            this.loadFirstOptions();
            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.firstOptionList = view.findViewById(R.id.banklist);
            this.firstOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.firstOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.hintFirst);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    ArrayAdapter adapter;
                    ListView listView;
                    // Reloads firstOptions on every change, then for a non-empty query keeps only
                    // names containing it case-insensitively.
                    if(text.length() == 0) {
                        DyanmicActivity.reloadFirstOptions(DyanmicActivity.this);
                        listView = DyanmicActivity.getFirstOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFirstOptions(DyanmicActivity.this));
                    }
                    else {
                        DyanmicActivity.reloadFirstOptions(DyanmicActivity.this);
                        ArrayList matches = new ArrayList<>(DyanmicActivity.getFirstOptions(DyanmicActivity.this).size());
                        int index;
                        for(index = 0; index < DyanmicActivity.getFirstOptions(DyanmicActivity.this).size(); ++index) {
                            String item = (String) DyanmicActivity.getFirstOptions(DyanmicActivity.this).get(index);
                            if(item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }
                        }

                        DyanmicActivity.getFirstOptions(DyanmicActivity.this).clear();
                        DyanmicActivity.setFirstOptions(DyanmicActivity.this, matches);
                        listView = DyanmicActivity.getFirstOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFirstOptions(DyanmicActivity.this));
                    }

                    listView.setAdapter(adapter);
                    DyanmicActivity.getFirstOptionAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            this.firstOptionList.setAdapter(this.firstOptionAdapter);

            this.firstOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first name match in AppData.firstFieldOptions fills field5DropdownInput,
                    // field5DropdownValue and the dialog label, and return ends the scan there.
                    if (AppData.firstFieldOptions != null && AppData.firstFieldOptions.size() > 0) {
                        for (int i = 0; i < AppData.firstFieldOptions.size(); i++) {
                            if (AppData.firstFieldOptions.get(i).getName().equals(DyanmicActivity.getFirstOptions(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getFirstSelectionInput(DyanmicActivity.this).setText(AppData.firstFieldOptions.get(i).getName());
                                DyanmicActivity.setFirstDropdownValue(DyanmicActivity.this, AppData.firstFieldOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.firstFieldOptions.get(i).getValue());
                                return;
                            }
                        }
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            this.dialogBuilder = builder;
            builder.create().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // Returns the second dynamic field's value, read according to its input type.
    public final String getSecondInput() {
        String value = "";
        try {
            // Reads field 6, which fifthEnabled gates. fifthFieldOneEnabled, fifthFieldTwoEnabled
            // and fifthFieldThreeEnabled select textbox, multiline and dropdown, and billLoaded
            // selects the file variant.
            if (this.fifthEnabled) {
                if (DyanmicActivity.this.fifthFieldOneEnabled) {
                    value = DyanmicActivity.this.field6TextboxInput.getText().toString().trim();
                } else if(DyanmicActivity.this.fifthFieldTwoEnabled) {
                    value = DyanmicActivity.this.field6MultilineInput.getText().toString().trim();
                }else if(DyanmicActivity.this.fifthFieldThreeEnabled) {
                    value = this.field6DropdownValue;
                }
                else if(DyanmicActivity.this.billLoaded) {
                    value = this.imagePath6;
                }
            }

            return value;
        }
        catch(Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return "";
        }
    }

    public void showSecondBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            // Field 6's dialog, opened by showfield6_dropdown_search. Options come from
            // AppData.fieldSixOptions, and the search hint is hintSecond.
            this.loadSecondOptions();
            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.secondOptionList = view.findViewById(R.id.banklist);
            this.secondOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.secondOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.hintSecond);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    ArrayAdapter adapter;
                    ListView listView;
                    // Same reload-then-filter step as the other dialogs, keyed to secondOptions.
                    if(text.length() == 0) {
                        DyanmicActivity.reloadSecondOptions(DyanmicActivity.this);
                        listView = DyanmicActivity.getSecondOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getSecondOptions(DyanmicActivity.this));
                    }
                    else {
                        DyanmicActivity.reloadSecondOptions(DyanmicActivity.this);
                        ArrayList matches = new ArrayList<>(DyanmicActivity.getSecondOptions(DyanmicActivity.this).size());
                        int index;
                        for(index = 0; index < DyanmicActivity.getSecondOptions(DyanmicActivity.this).size(); ++index) {
                            String item = (String) DyanmicActivity.getSecondOptions(DyanmicActivity.this).get(index);
                            if(item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }
                        }

                        DyanmicActivity.getSecondOptions(DyanmicActivity.this).clear();
                        DyanmicActivity.setSecondOptions(DyanmicActivity.this, matches);
                        listView = DyanmicActivity.getSecondOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getSecondOptions(DyanmicActivity.this));
                    }

                    listView.setAdapter(adapter);
                    DyanmicActivity.getSecondOptionAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            this.secondOptionList.setAdapter(this.secondOptionAdapter);

            this.secondOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first name match in AppData.secondFieldOptions fills
                    // field6DropdownInput, field6DropdownValue and the dialog label.
                    if (AppData.secondFieldOptions != null && AppData.secondFieldOptions.size() > 0) {
                        for (int i = 0; i < AppData.secondFieldOptions.size(); i++) {
                            if (AppData.secondFieldOptions.get(i).getName().equals(DyanmicActivity.getSecondOptions(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getSecondSelectionInput(DyanmicActivity.this).setText(AppData.secondFieldOptions.get(i).getName());
                                DyanmicActivity.setSecondDropdownValue(DyanmicActivity.this, AppData.secondFieldOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.secondFieldOptions.get(i).getValue());
                                return;
                            }
                        }
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            this.dialogBuilder = builder;
            builder.create().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // Returns the third dynamic field's value, read according to its input type.
    public final String getThirdInput() {
        String value = "";
        try {
            // Reads field 7, which field7Shown gates. detailsValid is its textbox flag, followed
            // by field7Multiline, field7Dropdown and field7File.
            if (this.field7Shown) {
                if (this.detailsValid) {
                    value = this.field7TextboxInput.getText().toString().trim();
                } else if (this.field7Multiline) {
                    value = this.field7MultilineInput.getText().toString().trim();
                } else if (this.field7Dropdown) {
                    value = this.field7DropdownValue;
                } else if (this.field7File) {
                    value = this.imagePath7;
                }
            }

            return value;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return "";
        }
    }

    public void showThirdBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            // Field 7's dialog, opened by showfield7_dropdown_search. Options come from
            // AppData.fieldSevenOptions, and the search hint is hintThird.
            this.loadThirdOptions();
            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.thirdOptionList = view.findViewById(R.id.banklist);
            this.thirdOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.thirdOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.hintThird);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    ArrayAdapter adapter;
                    ListView listView;
                    // Same reload-then-filter step, keyed to thirdOptions.
                    if(text.length() == 0) {
                        DyanmicActivity.reloadThirdOptions(DyanmicActivity.this);
                        listView = DyanmicActivity.getThirdOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getThirdOptions(DyanmicActivity.this));
                    }
                    else {
                        DyanmicActivity.reloadThirdOptions(DyanmicActivity.this);
                        ArrayList matches = new ArrayList<>(DyanmicActivity.getThirdOptions(DyanmicActivity.this).size());
                        int index;
                        for(index = 0; index < DyanmicActivity.getThirdOptions(DyanmicActivity.this).size(); ++index) {
                            String item = (String) DyanmicActivity.getThirdOptions(DyanmicActivity.this).get(index);
                            if(item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }
                        }

                        DyanmicActivity.getThirdOptions(DyanmicActivity.this).clear();
                        DyanmicActivity.setThirdOptions(DyanmicActivity.this, matches);
                        listView = DyanmicActivity.getThirdOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getThirdOptions(DyanmicActivity.this));
                    }

                    listView.setAdapter(adapter);
                    DyanmicActivity.getThirdOptionAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            this.thirdOptionList.setAdapter(this.thirdOptionAdapter);

            this.thirdOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first name match in AppData.thirdFieldOptions fills field7DropdownInput,
                    // field7DropdownValue and the dialog label.
                    if (AppData.thirdFieldOptions != null && AppData.thirdFieldOptions.size() > 0) {
                        for (int i = 0; i < AppData.thirdFieldOptions.size(); i++) {
                            if (AppData.thirdFieldOptions.get(i).getName().equals(DyanmicActivity.getThirdOptions(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getThirdSelectionInput(DyanmicActivity.this).setText(AppData.thirdFieldOptions.get(i).getName());
                                DyanmicActivity.setThirdDropdownValue(DyanmicActivity.this, AppData.thirdFieldOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.thirdFieldOptions.get(i).getValue());
                                return;
                            }
                        }
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            this.dialogBuilder = builder;
            builder.create().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // Returns the fourth dynamic field's value, read according to its input type.
    public final String getFourthInput() {
        String value = "";
        try {
            // Reads field 8, which eighthValidated gates, with eighthFieldOneEnabled through
            // eighthFieldFourEnabled selecting the variant.
            if (this.eighthValidated) {
                if (this.eighthFieldOneEnabled) {
                    value = DyanmicActivity.this.field8TextboxInput.getText().toString().trim();
                } else if(this.eighthFieldTwoEnabled) {
                    value = DyanmicActivity.this.field8MultilineInput.getText().toString().trim();
                } else if(this.eighthFieldThreeEnabled) {
                    value = DyanmicActivity.this.field8DropdownValue;
                } else if(this.eighthFieldFourEnabled) {
                    value = this.imagePath8;
                }
            }

            return value;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(exception);
            return "";
        }
    }

    public void showFourthBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            // Field 8's dialog, opened by showfield8_dropdown_search. loadFourthOptions calls
            // loadOperatorNames, so the names come from Constant.operatorOptions matched by
            // getFieldId, not from an AppData list.
            this.loadFourthOptions();

            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.fourthOptionList = view.findViewById(R.id.banklist);
            this.fourthOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.fourthOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.hintFourth);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    ArrayAdapter adapter;
                    ListView listView;
                    // Same reload-then-filter step, keyed to fourthOptions.
                    if (text.length() == 0) {
                        DyanmicActivity.reloadFourthOptions(DyanmicActivity.this);
                        listView = DyanmicActivity.getFourthOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFourthOptions(DyanmicActivity.this));
                    } else {
                        DyanmicActivity.reloadFourthOptions(DyanmicActivity.this);
                        ArrayList matches = new ArrayList<>(DyanmicActivity.getFourthOptions(DyanmicActivity.this).size());
                        int index = 0;
                        while (index < DyanmicActivity.getFourthOptions(DyanmicActivity.this).size()) {
                            String item = (String) DyanmicActivity.getFourthOptions(DyanmicActivity.this).get(index);
                            if (item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }

                            ++index;
                        }

                        DyanmicActivity.getFourthOptions(DyanmicActivity.this).clear();
                        DyanmicActivity.setFourthOptions(DyanmicActivity.this, matches);
                        listView = DyanmicActivity.getFourthOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFourthOptions(DyanmicActivity.this));
                    }

                    listView.setAdapter(adapter);
                    DyanmicActivity.getFourthOptionAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            this.fourthOptionList.setAdapter(this.fourthOptionAdapter);
            this.fourthOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen entry is looked up in AppData.fourthFieldOptions, and the first
                    // match fills field8DropdownInput, field8DropdownValue and the dialog label.
                    if(AppData.fourthFieldOptions != null && AppData.fourthFieldOptions.size() > 0) {
                        int index;
                        for (index = 0; index < AppData.fourthFieldOptions.size(); ++index) {
                            if (AppData.fourthFieldOptions.get(index).getName().equals(DyanmicActivity.getFourthOptions(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getFourthSelectionInput(DyanmicActivity.this).setText(AppData.fourthFieldOptions.get(index).getName());
                                DyanmicActivity.setFourthDropdownValue(DyanmicActivity.this, AppData.fourthFieldOptions.get(index).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.fourthFieldOptions.get(index).getValue());
                                return;
                            }
                        }
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setView(view);
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            this.dialogBuilder = builder;
            builder.create().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(DyanmicActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }


    // ---- from piece 5 ----
    public ArrayList<String> bankNamesC;
    public EditText editField1;
    public EditText editField2;
    public ImageView actionImageView;
    public String specialCode;
    public EditText editField3;
    public Context activityContext;
    public ArrayList<String> filteredList5;
    public ListView listOne;
    public EditText editField4;
    public String targetOperator;
    public ArrayList<String> allBanks;
    public ListView bankList;
    public ArrayList<String> filteredList3;
    public ArrayAdapter<String> bankAdapter2;
    public ImageView customerIcon;
    public ArrayList<String> filteredList8;
    public LinearLayout bankSectionF;
    public String fifthCode;
    public LinearLayout actionLayout;
    public LinearLayout bankSectionH;
    public ListView bankListB;
    public ArrayAdapter<String> listAdapter;
    public EditText editField5;
    public LinearLayout bankListLayout;
    public EditText editField6;
    public ArrayList<String> filteredList2;
    public ArrayList<String> circleList;
    public ArrayAdapter<String> adapterThree;
    public ImageView detailIcon;
    public ArrayList<String> bankNamesA;
    public TextView bankTitleText;
    /**
     * customerId holds the EXTRA_ID extra. configureFormFields finds the biller entry whose
     * operator code equals it, every option loader keeps only entries tied to it, and both
     * requests send it as the operator.
     */
    public String rechargeLabel = "Recharge",customerId = "";
    /**
     * Field 10's textbox flag, tested first by validateNinthSection and getNinthValue.
     */
    public boolean  fourthFieldOneEnabled = false;
    /**
     * Field-5 label, used as the hint of the field-5 dropdown input and of its dialog's search
     * box.
     */
    public String hintFirst = "";
    public String fourthFieldFour = null;
    public String fifthHint = "";
    /**
     * Field 6's textbox, multiline and dropdown flags. Its shown and file flags are fifthEnabled
     * and billLoaded.
     */
    public boolean  fifthFieldOneEnabled = false,fifthFieldTwoEnabled = false,fifthFieldThreeEnabled = false;
    public String fifthFieldFour = null;
    public String eighthFieldFour = null;
    /**
     * Field 9's shown flag (hasInputFlag) and its textbox, multiline, dropdown and file flags, in
     * that order.
     */
    public boolean hasInputFlag = false, ninthFieldOneEnabled = false, ninthFieldTwoEnabled = false, ninthFieldThreeEnabled = false, ninthFieldFourEnabled = false;
    /**
     * Field-9 label. It becomes the hint of circleEditText and of the field-9 dialog's search box
     * when field 9 is a dropdown.
     */
    public String pendingPin = "";

    public final String getInputText() {
        String inputValue = "";
        try {
            // Reads field 9 when hasInputFlag is set: trimmed text, field9DropdownValue, or
            // imagePath9 for a file. Hidden or failing cases give "".
            if (hasInputFlag) {
                if (ninthFieldOneEnabled) {
                    return field9TextboxInput.getText().toString().trim();
                } else if (ninthFieldTwoEnabled) {
                    return field9MultilineInput.getText().toString().trim();
                } else if (ninthFieldThreeEnabled) {
                    return field9DropdownValue;
                } else if (ninthFieldFourEnabled) {
                    inputValue = imagePath9;
                }
            }
            return inputValue;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    public void showBankDialog2(Context context) {
        /*
        Method is used set the layout of dialog which show list of banks
        Argument: context
        */
        try {
            // Field 9's dialog, opened by showfield9_dropdown_search. loadCircleNames fills
            // allBanks from Constant.circleOptions matched by getFieldId, and the search hint is
            // pendingPin.
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            loadCircleNames();
            ifscSelectView = dialogView.findViewById(R.id.ifsc_select);
            bankList = dialogView.findViewById(R.id.banklist);
            bankAdapter2 = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, allBanks);
            searchField = dialogView.findViewById(R.id.search_field);
            searchField.setHint(pendingPin);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reloads allBanks on every change. The replacement adapters use the context
                    // passed to this method, while the other dialogs use the activity's context
                    // field.
                    if (s.length() == 0) {
                        DyanmicActivity.reloadCircleNames(DyanmicActivity.this);
                        DyanmicActivity.getBankListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1
                                , DyanmicActivity.getBankItems(DyanmicActivity.this)));
                    } else {
                        DyanmicActivity.reloadCircleNames(DyanmicActivity.this);
                        ArrayList<String> newList = new ArrayList<>(DyanmicActivity.getBankItems(DyanmicActivity.this).size());
                        String query = s.toString().toLowerCase();
                        for (int i = 0; i < DyanmicActivity.getBankItems(DyanmicActivity.this).size(); i++) {
                            String item = (String) DyanmicActivity.getBankItems(DyanmicActivity.this).get(i);
                            if (item.toLowerCase().contains(query)) {
                                newList.add(item);
                            }
                        }
                        DyanmicActivity.getBankItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setBankItems(DyanmicActivity.this, newList);
                        DyanmicActivity.getBankListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1
                                , DyanmicActivity.getBankItems(DyanmicActivity.this)));
                    }
                    DyanmicActivity.getBankAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            bankList.setAdapter(bankAdapter2);
            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The first name match in AppData.bankOptions writes its name into
                    // circleEditText, and its getIfsc into field9DropdownValue and the dialog
                    // label, so field 9 sends the IFSC.
                    if (AppData.bankOptions != null && AppData.bankOptions.size() > 0) {
                        for (int i = 0; i < AppData.bankOptions.size(); i++) {
                            if (AppData.bankOptions.get(i).getName().equals(DyanmicActivity.getBankItems(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.getMobileEditText(DyanmicActivity.this).setText(AppData.bankOptions.get(i).getName());
                                DyanmicActivity.setSelectedValue(DyanmicActivity.this, AppData.bankOptions.get(i).getIfsc());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.bankOptions.get(i).getIfsc());
                                break;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);

            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            bankDialog = builder;
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Rebuilds bankNames from AppData.fieldOneOptions, keeping the entries whose getCustomerId
     * equals the operator id, in source order. add(i1, …) with i1 counting up appends each one. A
     * null or empty source leaves an empty list. With entries for ids "7", "9", "7" and customerId
     * "7", the first and third names are kept.
     */
    public final void loadMatchingItems1() {
        bankNames = new ArrayList<>();
        if (AppData.fieldOneOptions != null && AppData.fieldOneOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldOneOptions.size(); i++) {
                if (AppData.fieldOneOptions.get(i).getCustomerId().equals(customerId)) {
                    bankNames.add(i1, AppData.fieldOneOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 10: matching names from AppData.fieldTenOptions go into a fresh
     * primaryItems.
     */
    public final void loadMatchingItems2() {
        primaryItems = new ArrayList<>();
        if (AppData.fieldTenOptions != null && AppData.fieldTenOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldTenOptions.size(); i++) {
                if (AppData.fieldTenOptions.get(i).getCustomerId().equals(customerId)) {
                    primaryItems.add(i1, AppData.fieldTenOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 2, from AppData.fieldTwoOptions into secondaryItems.
     */
    public final void loadMatchingItems3() {
        secondaryItems = new ArrayList<>();
        if (AppData.fieldTwoOptions != null && AppData.fieldTwoOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldTwoOptions.size(); i++) {
                if (AppData.fieldTwoOptions.get(i).getCustomerId().equals(customerId)) {

                    secondaryItems.add(i1, AppData.fieldTwoOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 3, from AppData.fieldThreeOptions into tertiaryItems.
     */
    public final void loadMatchingItems4() {
        tertiaryItems = new ArrayList<>();
        if (AppData.fieldThreeOptions != null && AppData.fieldThreeOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldThreeOptions.size(); i++) {
                if (AppData.fieldThreeOptions.get(i).getCustomerId().equals(customerId)) {
                    tertiaryItems.add(i1, AppData.fieldThreeOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 4, from AppData.fieldFourOptions into quaternaryItems.
     */
    public final void loadMatchingItems5() {
        quaternaryItems = new ArrayList<>();
        if (AppData.fieldFourOptions != null && AppData.fieldFourOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldFourOptions.size(); i++) {
                if (AppData.fieldFourOptions.get(i).getCustomerId().equals(customerId)) {
                    quaternaryItems.add(i1, AppData.fieldFourOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 5, from AppData.fieldFiveOptions into firstOptions.
     */
    public final void loadMatchingItems6() {
        firstOptions = new ArrayList<>();
        if (AppData.fieldFiveOptions != null && AppData.fieldFiveOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldFiveOptions.size(); i++) {
                if (AppData.fieldFiveOptions.get(i).getCustomerId().equals(customerId)) {
                    firstOptions.add(i1, AppData.fieldFiveOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 6, from AppData.fieldSixOptions into secondOptions.
     */
    public final void loadMatchingItems7() {
        secondOptions = new ArrayList<>();
        if (AppData.fieldSixOptions != null && AppData.fieldSixOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldSixOptions.size(); i++) {
                if (AppData.fieldSixOptions.get(i).getCustomerId().equals(customerId)) {
                    secondOptions.add(i1, AppData.fieldSixOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filtering for field 7, from AppData.fieldSevenOptions into thirdOptions.
     */
    public final void loadMatchingItems8() {
        thirdOptions = new ArrayList<>();
        if (AppData.fieldSevenOptions != null && AppData.fieldSevenOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldSevenOptions.size(); i++) {
                if (AppData.fieldSevenOptions.get(i).getCustomerId().equals(customerId)) {
                    thirdOptions.add(i1, AppData.fieldSevenOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    // Request codes 101..1010 deliver a picked image, 111..1110 a picked file.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only RESULT_OK results are handled, so a cancelled pick leaves the field's label and
        // Base64 string as they were.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {

            // getData is the picked image or document. Each field's image code and file code share
            // one if/else-if, and the ten fields are separate ifs, so a known code runs exactly
            // one branch and an unknown one runs none.
            Uri selectedImage = intent.getData();
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 101) {
                try{
                    String fileName = getFileName(selectedImage);
                    // For an image, the file name goes into the label and the icon decodes the URI
                    // into a drawable, whose bitmap encodeBitmapToBase64 re-encodes as JPEG. The
                    // cast expects a BitmapDrawable. Anything else throws into the catch, and
                    // imagePath1 keeps its earlier value.
                    field1FileLabel.setText(fileName);
                    field1FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field1FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath1 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                } else {
                    try{
                        String fileName = getFileName(selectedImage);
                        field1FileLabel.setText(fileName);
                        // File picks store the encoding of the picked content and show no
                        // preview. The toast repeats the chosen file name.
                        imagePath1 = encodeUriToBase64(selectedImage);
                        Toast.makeText(this, field1FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }
            }
            // Field 2 follows the same pattern: 102 decodes and re-encodes a picked image, and 112
            // stores the raw Base64 of a picked PDF and repeats its name in a toast.
            if (requestCode == 102) {
                try{
                    String fileName = getFileName(selectedImage);
                    field2FileLabel.setText(fileName);
                    field2FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field2FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath2 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 112) {
                try{
                    String fileName = getFileName(selectedImage);
                    field2FileLabel.setText(fileName);
                    imagePath2 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field2FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 3: 103 for an image, 113 for a PDF.
            if (requestCode == 103) {
                try{
                    String fileName = getFileName(selectedImage);
                    field3FileLabel.setText(fileName);
                    field3FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field3FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath3 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 113) {
                try{
                    String fileName = getFileName(selectedImage);
                    field3FileLabel.setText(fileName);
                    imagePath3 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field3FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 4: 104 for an image, 114 for a PDF.
            if (requestCode == 104) {
                try{
                    String fileName = getFileName(selectedImage);
                    field4FileLabel.setText(fileName);
                    field4FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field4FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath4 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 114) {
                try{
                    String fileName = getFileName(selectedImage);
                    field4FileLabel.setText(fileName);
                    imagePath4 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field4FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 5: 105 for an image, 115 for a PDF.
            if (requestCode == 105) {
                try{
                    String fileName = getFileName(selectedImage);
                    field5FileLabel.setText(fileName);
                    field5FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field5FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath5 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 115) {
                try{
                    String fileName = getFileName(selectedImage);
                    field5FileLabel.setText(fileName);
                    imagePath5 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field5FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 6: 106 for an image, 116 for a PDF.
            if (requestCode == 106) {
                try{
                    String fileName = getFileName(selectedImage);
                    field6FileLabel.setText(fileName);
                    field6FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field6FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath6 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (requestCode == 116) {
                try{
                    String fileName = getFileName(selectedImage);
                    field6FileLabel.setText(fileName);
                    imagePath6 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field6FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 7: 107 for an image, 117 for a PDF.
            if (requestCode == 107) {
                try{
                    String fileName = getFileName(selectedImage);
                    field7FileLabel.setText(fileName);
                    field7FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field7FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath7 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 117) {
                try{
                    String fileName = getFileName(selectedImage);
                    field7FileLabel.setText(fileName);

                    imagePath7 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field7FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 8: 108 for an image, 118 for a PDF.
            if (requestCode == 108) {
                try{
                    String fileName = getFileName(selectedImage);
                    field8FileLabel.setText(fileName);
                    field8FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field8FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath8 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 118) {
                try{
                    String fileName = getFileName(selectedImage);
                    field8FileLabel.setText(fileName);
                    imagePath8 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field8FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 9: 109 for an image, 119 for a PDF.
            if (requestCode == 109) {
                try{
                    String fileName = getFileName(selectedImage);
                    field9FileLabel.setText(fileName);
                    field9FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field9FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath9 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 119) {
                try{
                    String fileName = getFileName(selectedImage);
                    field9FileLabel.setText(fileName);
                    imagePath9 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field9FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            // Field 10 uses 1010 and 1110, the codes its image and file buttons pass in onClick.
            if (requestCode == 1010) {
                try{
                    String fileName = getFileName(selectedImage);
                    field10FileLabel.setText(fileName);
                    field10FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field10FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath10 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            } else if (requestCode == 1110) {
                try{
                    String fileName = getFileName(selectedImage);
                    field10FileLabel.setText(fileName);
                    imagePath10 = encodeUriToBase64(selectedImage);
                    Toast.makeText(this, field10FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        }
    }

    // ---- from piece 6 ----
    public TextView billDateText;
    public TextView billPeriodText;
    public EditText dialogSearchInput;
    public String searchText;
    public TextView billDueView;
    public TextView billMaxView;
    public ArrayList<String> searchList;
    public TextView acPayView;
    public ListView searchListView;
    public TextView acPartPaymentView;
    public ArrayAdapter<String> searchAdapter;
    public TextView addInfoView;
    public LinearLayout attachmentLayout;
    /**
     * Bound to marqueetext in onCreate and filled with the session news as HTML.
     */
    public TextView amountView;
    public TextView attachmentName;
    /**
     * Balance text, view id balance. onCreate writes it, configureFormFields writes it again, and
     * it is refreshed after each payment reply with status SUCCESS, PENDING or FAILED.
     */
    public TextView amountLabel;
    public ImageView attachmentImage;
    public TextView inputOperatorView;
    public ImageView iconImageView;
    public LinearLayout extraInputLayout;
    public EditText optionInput;
    public LinearLayout remarkLayout;
    /**
     * Gets the biller's note label as its hint in configureFormFields.
     */
    public TextView noteView;
    public EditText remarkInput;
    public LinearLayout detailLayout;
    public TextView dialogTitleView;
    public EditText detailInput;
    public String detailValue;
    public TextView fieldLabelView;
    public EditText extraInput;
    public LinearLayout billLayout;
    public LinearLayout amountLayout;
    public ArrayAdapter<String> adapter;
    public LinearLayout fetchLayout;
    public TextView billNumberText;
    public LinearLayout searchLayout;
    public EditText searchInput;
    public boolean accountValidationMode = false;
    public String minAmountError = "invalid ";
    public boolean noteEnabled = false;
    public boolean amountValidState = false;
    public boolean operatorValidState = false;
    public String accountValueA = null;
    public boolean extraInputVisible = false;
    public boolean extraInputRequired = false;
    public String extraInputError = "invalid ";
    public boolean accountInputVisible = false;
    public boolean accountInputRequired = false;
    public boolean accountInputNumeric = false;
    public String accountInputError = "invalid ";
    public boolean billFetched = false;
    public String selectedOption = "";
    public String billResponse = null;
    public boolean dropdownShown = false;
    public boolean imageShown = false;
    public boolean fileShown = false;
    public boolean textboxShown = false;
    public boolean fetchEnabled = false;

    /**
     * Dispatches every click by view id. The recharge and view_bill buttons run the validation
     * chains and send a request, and each field's search, image and file buttons open that field's
     * list dialog, the image picker or the PDF chooser. Each case has its own try, so a failure in
     * one action is printed and nothing else runs for that click.
     */
    @Override
    public void onClick(View view) {
        InputMethodManager inputManager;
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // every field check has to pass before the confirmation dialog is shown
                        if (validateNumber() && validateCustomerNumber() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateExtraField() && validateAmount()) {
                            // The confirmation shows the header icon, the currency-prefixed
                            // amount, the operator name and the number, so they can be checked
                            // before paying.
                            ConfirmDialog.Builder i = new ConfirmDialog.Builder(this);
                            i.setIcon(iconImageView.getDrawable());
                            i.setAmount(AppConfig.CURRENCY + amountEditText.getText().toString().trim());
                            i.setOperator(operatorName);
                            i.setNumber(numberEditText.getText().toString().trim());

                            i.setNegativeColor(R.color.red);
                            i.setNegativeText(getResources().getString(R.string.cancel));
                            // Cancel closes the dialog and empties both the number and the amount,
                            // so both must be entered again. Emptying them fires their watchers,
                            // which hide the error texts and reset the pay label.
                            i.setNegativeListener(new ConfirmDialog.NegativeListener() {
                                @Override
                                public void onClick(View view, Dialog dialogvar) {
                                    dialogvar.dismiss();
                                    getNumberInput(DyanmicActivity.this).setText("");
                                    getAmountInput(DyanmicActivity.this).setText("");
                                }
                            });

                            i.setPositiveText(getResources().getString(R.string.Continue));
                            i.setPositiveColor(R.color.green);
                            // Continue sends the payment through submitRecharge, which passes 13
                            // values by position: number, amount, operator id, then fields 1 to
                            // 10. The payment overload files these under KEY_MOBILE_NUMBER,
                            // KEY_AMOUNT and KEY_PROVIDER, then KEY_CARD_NUMBER through KEY_IFSC,
                            // so field 1 travels under KEY_CARD_NUMBER and field 10 under
                            // KEY_IFSC.
                            i.setPositiveListener(new ConfirmDialog.PositiveListener() {
                                @Override
                                public void onClick(View view, Dialog dialogvar) {
                                    dialogvar.dismiss();
                                    submitRecharge(
                                            DyanmicActivity.this,
                                            getNumberInput(DyanmicActivity.this).getText().toString().trim(),
                                            getAmountInput(DyanmicActivity.this).getText().toString().trim(),
                                            getOptionValue(DyanmicActivity.this),
                                            getAccountValue(DyanmicActivity.this),
                                            getFileText(DyanmicActivity.this),
                                            getCircleValue(DyanmicActivity.this),
                                            DyanmicActivity.getSelectionValue(DyanmicActivity.this),
                                            getField4Value(DyanmicActivity.this),
                                            getFileSelection(DyanmicActivity.this),
                                            getBankValue(DyanmicActivity.this),
                                            getIfscValue(DyanmicActivity.this),
                                            getBranchValue(DyanmicActivity.this),
                                            getAmountValue(DyanmicActivity.this)
                                    );
                                }
                            });
                            i.build();
                            i.build().show();

                        }
                        // The keyboard is hidden after every press, whether validation passed or
                        // not.
                        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.view_bill:
                    try {
                        // view_bill runs the same chain without validateAmount. In bill-fetch mode
                        // the amount row is hidden until onResult fills it.
                        if (validateNumber() && validateCustomerNumber() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateExtraField()) {
                            String numberInput = numberEditText.getText().toString().trim();
                            String billMobileNumber = customerId;
                            // Calls the 12-argument bill-fetch overload. The number and the
                            // operator id go first, fields 1 to 8 fill KEY_FIELD1 through
                            // KEY_FIELD8, field 9 goes under KEY_RECHARGE_MOBILE and field 10
                            // under KEY_IMAGE_COLUMN_ID.
                            sendRechargeRequest(numberInput, billMobileNumber, getSelectedValueOne(), getSelectedValueTwo(), getSelectedValueThree(), getSelectedValueFour(), getFirstInput(), getSecondInput(), getThirdInput(), getFourthInput(), getInputText(), getFourthSectionValue());

                        }
                        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(numberEditText.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield1_dropdown_search:
                    try {
                        // A dropdown dialog opens only when its FieldLists list is non-null and
                        // non-empty. Otherwise the press does nothing. Every dropdown case below
                        // follows this rule.
                        if (FieldLists.field1List != null && FieldLists.field1List.size() > 0) {
                            showBankDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield2_dropdown_search:
                    try {
                        if (FieldLists.field2List != null && FieldLists.field2List.size() > 0) {
                            showSecondaryListDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield3_dropdown_search:
                    try {
                        if (FieldLists.field3List != null && FieldLists.field3List.size() > 0) {
                            showTertiaryListDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield4_dropdown_search:
                    try {
                        if (FieldLists.field4List != null && FieldLists.field4List.size() > 0) {
                            showQuaternaryListDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield5_dropdown_search:
                    try {
                        if (FieldLists.field5List != null && FieldLists.field5List.size() > 0) {
                            showFirstBankDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield6_dropdown_search:
                    try {
                        if (FieldLists.field6List != null && FieldLists.field6List.size() > 0) {
                            showSecondBankDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield7_dropdown_search:
                    try {
                        if (FieldLists.field7List != null && FieldLists.field7List.size() > 0) {
                            showThirdBankDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield8_dropdown_search:
                    try {
                        if (FieldLists.field8List != null && FieldLists.field8List.size() > 0) {
                            showFourthBankDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield9_dropdown_search:
                    try {
                        if (FieldLists.field9List != null && FieldLists.field9List.size() > 0) {
                            showBankDialog2(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield10_dropdown_search:
                    try {
                        if (FieldLists.field10List != null && FieldLists.field10List.size() > 0) {
                            showPrimaryListDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield10_image_search:
                    try {
                        // Image pick for field 10. The cropped image returns to onActivityResult
                        // under 1010.
                        openImagePicker(1010);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield10_file_search:
                    try {
                        // PDF-only document chooser for field 10. Its result returns under 1110
                        // and is stored as the raw Base64 of the file.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 1110);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield1_image_search:
                    try {
                        // For fields 1 to 9, the image picker uses 100 plus the field number and
                        // the PDF chooser uses 110 plus it. onActivityResult tests the same
                        // values, so a change here must be made there too.
                        openImagePicker(101);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.showfield1_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 111);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.showfield2_image_search:
                    try {
                        openImagePicker(102);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield2_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 112);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield3_image_search:
                    try {
                        openImagePicker(103);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield3_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 113);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield4_image_search:
                    try {
                        openImagePicker(104);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield4_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 114);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield5_image_search:
                    try {
                        openImagePicker(105);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield5_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 115);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.showfield6_image_search:
                    try {
                        openImagePicker(106);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.showfield6_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 116);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield7_image_search:
                    try {
                        openImagePicker(107);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield7_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 117);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield8_image_search:
                    try {
                        openImagePicker(108);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield8_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 118);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield9_image_search:
                    try {
                        openImagePicker(109);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield9_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 119);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft-input mode is set before super.onCreate and the layout, and again after the
        // views are bound, so the form first appears with the keyboard closed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyanmic);

        try {

            // context and both listener fields must be set before any dialog, adapter or request
            // code below can run.
            context = this;
            actionListener = this;
            dialogListener = this;

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Without an extras bundle, serviceType, customerId and the labels keep their initial
            // values.
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConfig.EXTRA_TYPE);
                customerId = (String) bundle.get(AppConfig.EXTRA_ID);
                iconUrl = (String) bundle.get(AppConfig.EXTRA_ICON);
                operatorName = (String) bundle.get(AppConfig.EXTRA_NAME);
                defaultPayLabel = (String) bundle.get(AppConfig.EXTRA_TITLE);
            }


            session = new SessionManager(context);

            // Created before any request can start. setCancelable(false) stops the back key from
            // closing it while a request is out.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorprepaid);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(defaultPayLabel);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Single line, selected and filled with the news text. setSelected(true) is what a
            // TextView set to marquee needs before it scrolls.
            amountView = findViewById(R.id.marqueetext);
            amountView.setSingleLine(true);
            amountView.setText(Html.fromHtml(session.getNews()));
            amountView.setSelected(true);
            amountLabel = findViewById(R.id.balance);
            // This balance text is replaced at the end of onCreate by configureFormFields, which
            // chooses between getMainBalance and getWalletBalance by getBalanceFlag, so the label
            // finally shows that value.
            if (session.getSecondWallet().equals("true"))
                amountLabel.setText(AppConfig.CURRENCY + Double.valueOf(session.getSecondWalletBalance()).toString());
            else
                amountLabel.setText(AppConfig.CURRENCY + Double.valueOf(session.getMainBalance()).toString());

            iconImageView = findViewById(R.id.icon);
            ImageLoader.load(iconImageView, iconUrl, null);
            inputOperatorView = findViewById(R.id.input_op);
            inputOperatorView.setText(operatorName);
            numberEditText = findViewById(R.id.mnlabel);
            setupInputField(numberEditText);
            errorMobileNumberView = findViewById(R.id.errormnlabel);

            // One watcher class serves the number, amount and customer-number inputs, and it
            // switches on the id of the view it was built with.
            numberEditText.addTextChangedListener(new RechargeTextWatcher(numberEditText));
            amountEditText = findViewById(R.id.input_amount);

            amountErrorView = findViewById(R.id.errorinputAmount);
            noteView = findViewById(R.id.note);
            amountEditText.addTextChangedListener(new RechargeTextWatcher(amountEditText));
            customerEditText = findViewById(R.id.mnno);
            setupInputField(customerEditText);

            customerErrorView = findViewById(R.id.errormnno);
            customerEditText.addTextChangedListener(new RechargeTextWatcher(customerEditText));

            submitButton = findViewById(R.id.recharge);
            findViewById(R.id.recharge).setOnClickListener(this);



            findViewById(R.id.view_bill).setOnClickListener(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            TextView customerName = findViewById(R.id.ca_text);
            customerNameView = findViewById(R.id.bill_cust_name);
            billNumberText = findViewById(R.id.bill_number);
            amountText = findViewById(R.id.b_amt);
            billDateText = findViewById(R.id.billdate);
            billPeriodText = findViewById(R.id.billperiod);
            billStatusView = findViewById(R.id.b_status);


            billDueView = findViewById(R.id.b_due);

            billMaxView = findViewById(R.id.b_max);

            acPayView = findViewById(R.id.ac_pay);
            acPartPaymentView = findViewById(R.id.ac_part_ment);


            addInfoView = findViewById(R.id.addinfo);

            findViewById(R.id.view_bill).setOnClickListener(this);


            // The bill header stays hidden until a successful fetch makes it visible in onResult.
            findViewById(R.id.txt).setVisibility(View.GONE);


            // Runs last because it reads numberEditText, amountEditText, noteView, amountLabel and
            // session, all bound above. An exception inside it is caught within the method itself.
            this.configureFormFields();


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    // ---- from piece 7 ----
    public ArrayList<String> bankNamesD;
    public EditText accountFieldD;
    public ImageView circleIcon;
    /**
     * billLoaded is field 6's file flag. configureFormFields sets it, and validateFifthSection and
     * getSecondInput read it.
     */
    public boolean flagC = false ,flagQ = false,billLoaded=false;

    /**
     * Handles the bill-fetch reply, and dismissProgress runs first whatever the tag. For tag BILL,
     * message "true" fills the bill views from the first entry of Constant.billDetails, "false"
     * shows that entry's message, and any other message shows the generic error. Tag ERROR and
     * every other tag show the message text in a warning.
     */
    @Override
    public void onResult(String tag,String message) {
        try{
            dismissProgress();
            if (tag.equals("BILL")){
                try
                {
                    if (message.equals("true"))
                    {
                        if (Constant.billDetails!=null&& Constant.billDetails.size()>0){
                            // Reveals the bill header that onCreate hid.
                            findViewById(R.id.txt).setVisibility(View.VISIBLE);

                            String addTxt="";
                            // Each bill value is shown only when it is non-null, not the text
                            // "null" and not empty. Otherwise its view is cleared and hidden. The
                            // due date also rejects "NA".
                            if (Constant.billDetails.get(0).getCustomerName()!=null&&!Constant.billDetails.get(0).getCustomerName().equals("null")&&
                                    Constant.billDetails.get(0).getCustomerName().length()>0){
                                customerNameView.setText(Constant.billDetails.get(0).getCustomerName());
                                customerNameView.setVisibility(View.VISIBLE);
                            }else{
                                customerNameView.setText("");
                                customerNameView.setVisibility(View.GONE);}

                            if (Constant.billDetails.get(0).getBillNumber()!=null&&!Constant.billDetails.get(0).getBillNumber().equals("null")&&
                                    Constant.billDetails.get(0).getBillNumber().length()>0){
                                billNumberText.setText("Bill Number : "+Constant.billDetails.get(0).getBillNumber());
                                billNumberText.setVisibility(View.VISIBLE);
                            }else{
                                billNumberText.setText("Bill Number : ");
                                billNumberText.setVisibility(View.GONE);
                            }

                            if (Constant.billDetails.get(0).getBillAmount()!=null&&!Constant.billDetails.get(0).getBillAmount().equals("null")&&
                                    Constant.billDetails.get(0).getBillAmount().length()>0){
                                amountText.setText("₹ "+Constant.billDetails.get(0).getBillAmount());
                                amountText.setVisibility(View.VISIBLE);
                                // Writing the amount fires RechargeTextWatcher, which runs
                                // validateAmount against the biller limits and puts the amount on
                                // the pay button. The cursor moves to the end and the recharge
                                // button appears. A bill without an amount empties the field and
                                // hides the button, so no payment can start.
                                amountEditText.setText(Constant.billDetails.get(0).getBillAmount());
                                amountEditText.setSelection(Constant.billDetails.get(0).getBillAmount().length());
                                requestFocus(amountEditText);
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
                                billDateText.setVisibility(View.VISIBLE);
                            }else{
                                billDateText.setText("Bill Date : ");
                                billDateText.setVisibility(View.GONE);
                            }

                            if (Constant.billDetails.get(0).getBillPeriod()!=null&&!Constant.billDetails.get(0).getBillPeriod().equals("null")&&
                                    Constant.billDetails.get(0).getBillPeriod().length()>0){
                                billPeriodText.setText("Bill Period : "+Constant.billDetails.get(0).getBillPeriod());
                                billPeriodText.setVisibility(View.VISIBLE);
                            }else{
                                billPeriodText.setText("Bill Period : ");
                                billPeriodText.setVisibility(View.GONE);
                            }

                            billStatusView.setVisibility(View.GONE);
                            if (Constant.billDetails.get(0).getDueDate()!=null&&!Constant.billDetails.get(0).getDueDate().equals("null")&&
                                    !Constant.billDetails.get(0).getDueDate().equals("NA")&&Constant.billDetails.get(0).getDueDate().length()>0){
                                Constant.billDetails.get(0).getDueDate();
                                billDueView.setText("Bill Due Date : "+Constant.billDetails.get(0).getDueDate());
                                billDueView.setVisibility(View.VISIBLE);
                            }else{
                                billDueView.setText("");
                                billDueView.setVisibility(View.GONE);
                            }

                            Constant.billDetails.get(0).getMaxBillAmount();
                            if (Constant.billDetails.get(0).getMaxBillAmount()!=null&&!Constant.billDetails.get(0).getMaxBillAmount().equals("null")&&
                                    Constant.billDetails.get(0).getMaxBillAmount().length()>0){
                                billMaxView.setText("Max Bill Amt : "+Constant.billDetails.get(0).getMaxBillAmount());
                                billMaxView.setVisibility(View.VISIBLE);
                            }else{
                                billMaxView.setText("");
                                billMaxView.setVisibility(View.GONE);
                            }
                            acPayView.setVisibility(View.GONE);
                            acPartPaymentView.setVisibility(View.GONE);

                            // When a part-payment value is present, "true" shows the amount row so
                            // the amount can be edited, and any other value hides it. Both cases
                            // put the amount on the pay button. With no value, the row keeps the
                            // visibility configureFormFields gave it.
                            if (Constant.billDetails.get(0).getPartPayment()!=null&&!Constant.billDetails.get(0).getPartPayment().equals("null")&& Constant.billDetails.get(0).getPartPayment().length()>0) {
                                if (Constant.billDetails.get(0).getPartPayment().equals("true")){
                                    findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                                    submitButton.setText(getString(R.string.rech_pay) +"  "+ AppConfig.CURRENCY+amountEditText.getText().toString().trim());
                                }else{
                                    findViewById(R.id.Amt).setVisibility(View.GONE);
                                    submitButton.setText(getString(R.string.rech_pay) +"  "+ AppConfig.CURRENCY+amountEditText.getText().toString().trim());
                                }
                            }


                            // Extra bill data becomes one "name : value" line per entry. With
                            // (Units, 120) and (Zone, North), the text is "Units : 120\nZone :
                            // North\n".
                            if (Constant.billInfoList.size()>0){
                                findViewById(R.id.addinfo).setVisibility(View.VISIBLE);
                                for (int i = 0; i < Constant.billInfoList.size(); i++) {
                                    addTxt = addTxt + Constant.billInfoList.get(i).getName() + " : " + Constant.billInfoList.get(i).getValue() + "\n";
                                }
                                addInfoView.setText(addTxt);
                            }

                        }
                    }else if (message.equals("false")){
                        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.oops));
                        pDialog.setContentText(Constant.billDetails.get(0).getMessage());
                        pDialog.show();

                    }else{
                        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(getString(R.string.oops));
                        pDialog.setContentText(getString(R.string.something));
                        pDialog.show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " BILL ST");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (tag.equals("ERROR")) {
                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.oops));
                pDialog.setContentText(message);
                pDialog.show();
            }else {
                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.oops));
                pDialog.setContentText(message);
                pDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONST");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }





    /**
     * Rebuilds fourthOptions, field 8's list, from Constant.operatorOptions, keeping names whose
     * getFieldId equals the operator id, in source order. A null or empty source gives an empty
     * list.
     */
    public final void loadOperatorNames() {

        fourthOptions = new ArrayList<String>();
        if(Constant.operatorOptions!=null&&Constant.operatorOptions.size()>0){
            int k=0;
            for (int i = 0; i < Constant.operatorOptions.size(); i++) {

                if (Constant.operatorOptions.get(i).getFieldId().equals(customerId)){
                    fourthOptions.add(k,Constant.operatorOptions.get(i).getName());
                    k++;
                }
            }
        }
    }

    /**
     * Rebuilds allBanks, field 9's list, from Constant.circleOptions with the same getFieldId
     * match, in source order.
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
     * Bill-fetch request. When the device is online it shows the spinner, builds the form
     * parameters (user token, number, operator, customer number, fields 1 to 8, field 9, field 10
     * and the response format), and posts them to BILL_FETCH_URL with actionListener, so the reply
     * lands in onResult. When offline, only a warning is shown and nothing is sent.
     */
    public final void sendRechargeRequest(final String numField, final String opNameField, final String adtField1,
                                     final String adtField2, final String adtField3, final String adtField4,
                                     final String adtField5, final String adtField6, final String adtField7,
                                     final String adtField8,final String rMobile,final String imColumnId) {

        try {

            if (NetworkUtils.instance.isConnected(context)) {

                progressDialog.setMessage("Please wait...");
                // The spinner stays up until onRechargeResponse or onResult closes it.
                showProgressDialog();

                // Keys are AppConfig constants. An untapped dropdown passes null, which HashMap
                // stores as a null value.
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

                RechargeRequest.getInstance(context).serverRequest(actionListener, AppConfig.BILL_FETCH_URL,params);

            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.oops));
                pDialog.setContentText(getString(R.string.network_conn));
                pDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " GETALOP");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Called first in both reply handlers, so the spinner closes before any result alert appears.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onRechargeResponse(String tag, String message, RechargeResponse recharge) {
        try{
            dismissProgress();
            if (tag.equals("RECHARGE")&& recharge !=null){
                if (recharge.getStatus().equals("SUCCESS")){
                    session.setBalance(recharge.getBalance());
                    // The label is read back from the session after setBalance and formatted
                    // through Double.valueOf. A stored "150" shows as the currency followed by
                    // "150.0".
                    amountLabel.setText(AppConfig.CURRENCY+Double.valueOf(session.getBalance()).toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText(recharge.getStatus());
                    pDialog.setContentText(recharge.getMessage());
                    pDialog.show();
                }else if (recharge.getStatus().equals("PENDING")){
                    session.setBalance(recharge.getBalance());
                    amountLabel.setText(AppConfig.CURRENCY+Double.valueOf(session.getBalance()).toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText(getString(R.string.pending));
                    pDialog.setContentText(recharge.getMessage());
                    pDialog.show();
                }else if(recharge.getStatus().equals("FAILED")){
                    session.setBalance(recharge.getBalance());
                    amountLabel.setText(AppConfig.CURRENCY+Double.valueOf(session.getBalance()).toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(recharge.getStatus());
                    pDialog.setContentText(recharge.getMessage());
                    pDialog.show();
                }else{
                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(recharge.getStatus());
                    pDialog.setContentText(recharge.getMessage());
                    pDialog.show();
                }

                // Clearing the number and amount fires their watchers, which hide the errors and
                // reset the pay label. resetFields then rebuilds the form for the next payment.
                numberEditText.setText("");
                amountEditText.setText("");

                resetFields();

            } else  if (tag.equals("ERROR")) {
                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.oops));
                pDialog.setContentText(message);
                pDialog.show();
            }else {
                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.oops));
                pDialog.setContentText(getString(R.string.server));
                pDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 and returns the bytes as single-line Base64. A
     * null bitmap or a failure returns "". Image picks pass through this re-encoding, while PDF
     * picks go through encodeUriToBase64 unchanged.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        if (image!=null){
            try{
                String imgString = "";
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80,baos);
                byte[] imageBytes = baos.toByteArray();
                imgString = Base64.encodeToString(imageBytes, Base64.NO_WRAP).toString();

                return imgString;
            }catch (Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
        return "";
    }



    // ---- from piece 8 ----
    public ListView listView;
    /**
     * Field 1's textbox flag. configureFormFields sets it, and validateDetails and
     * getSelectedValueOne test it first.
     */
    public boolean amountValid = false;
    /**
     * Field 1's file flag, tested last in the field-1 validator and getter.
     */
    public boolean fileOneUsed = false;
    /**
     * Field 2's shown flag. The four flags after it select textbox, multiline, dropdown and file
     * for field 2.
     */
    public boolean groupTwoActiveFlag = false;
    public boolean inputThreeUsed = false;
    public boolean inputFourUsed = false;
    public boolean thirdFieldThreeEnabled = false;
    public boolean thirdFieldFourEnabled = false;
    /**
     * Alert text for an empty mandatory field 2, rewritten as "invalid " followed by the field-2
     * label.
     */
    public String invalidPrefixTwo = "invalid ";
    public String hintTwo = "";
    /**
     * Field 2's mandatory flag, copied from isField2Mandatory.
     */
    public boolean groupThreeActive = false;
    /**
     * Field 3's shown flag. fileValid, on the next line, is field 3's textbox flag.
     */
    public boolean field3Shown = false;
    public boolean fileValid = false;
    public boolean field3Multiline = false;
    public boolean field3Dropdown = false;
    public boolean field3File = false;
    public String field3Hint = "";
    /**
     * Field 4's shown flag. The next four select its variant, and firstFieldValidated is its
     * mandatory flag.
     */
    public boolean firstValidated = false;
    public boolean firstFieldOneEnabled = false;
    public boolean firstFieldTwoEnabled = false;
    public boolean firstFieldThreeEnabled = false;
    public boolean firstFieldFourEnabled = false;
    public String customerErrorMessage = "invalid ";
    public String hintFour = "";
    public boolean firstFieldValidated = false;
    /**
     * Field 5's shown flag. field5Textbox, fileSelected, field5Dropdown and dropdownSelected are
     * its textbox, multiline, dropdown and file flags.
     */
    public boolean field5Shown = false;
    public boolean field5Textbox = false;
    public boolean fileSelected = false;
    public boolean field5Dropdown = false;
    public boolean dropdownSelected = false;
    public String dropdownError = "invalid ";
    public String hintSecond = "";
    /**
     * Field 6's mandatory flag, copied from isField6Mandatory.
     */
    public boolean fifthValidated = false;
    /**
     * Field 7's shown flag. detailsValid is its textbox flag, and seventhFieldValidated its
     * mandatory flag.
     */
    public boolean field7Shown = false;
    public boolean detailsValid = false;
    public boolean field7Multiline = false;
    public boolean field7Dropdown = false;
    public boolean field7File = false;
    public String circleErrorMessage = "invalid ";
    public String hintThird = "";
    public boolean seventhFieldValidated = false;
    /**
     * Field 8's shown flag. eighthFieldValidated is its mandatory flag.
     */
    public boolean eighthValidated = false;
    public boolean eighthFieldOneEnabled = false;
    public boolean eighthFieldTwoEnabled = false;
    public boolean eighthFieldThreeEnabled = false;
    public boolean eighthFieldFourEnabled = false;
    public String hintFourth = "";
    public boolean eighthFieldValidated = false;
    /**
     * Field 9's dropdown input, bound to showfield9_dropdown. showBankDialog2 writes the chosen
     * name into it, and validateEighthSection tests its text.
     */
    public EditText circleEditText;

    /**
     * Builds the form from the biller entry. For each entry in BillerData.operators whose operator
     * code equals the operator id and whose isEnabled is "true", it sets the number and amount
     * rules. It then shows each of the ten fields in the variant that getFieldNType names when
     * getShowFieldN is "true", and sets that field's shown, variant and mandatory flags. It ends
     * with the error texts and the bill-fetch layout. resetFields calls it again after each
     * payment reply.
     */
    public final void configureFormFields() {
        try {
            // Displays the balance, picking its source by the session flag.
            amountLabel.setText(session.getBalanceFlag().equals("true") ? (AppConfig.BALANCE_LABEL + Double.valueOf(session.getMainBalance()).toString()) : (AppConfig.BALANCE_LABEL + Double.valueOf(session.getWalletBalance()).toString()));

            // Check if the biller config is available and not empty
            if (BillerData.operators != null && BillerData.operators.size() > 0) {
                for (int i = 0; i < BillerData.operators.size(); i++) {
                    // Both tests are string equals, and the enabled flag must be exactly "true".
                    // With no matching entry, no field view is looked up and every field flag
                    // keeps its value, so on a first run the field validators all pass.
                    if ((BillerData.operators.get(i).getOperatorCode().equals(customerId)) && BillerData.operators.get(i).getIsEnabled().equals("true")) {
                        // If matching biller found, set the hint for the customer number field
                        numberEditText.setHint(BillerData.operators.get(i).getNumberLabel());
                        minLength = BillerData.operators.get(i).getNumberMinLength();
                        maxLength = BillerData.operators.get(i).getNumberMaxLength();

                        // Only "ALPHANUMERIC" and "NUMERIC" change the number keyboard. Any other
                        // value keeps the input type the field already has.
                        if (BillerData.operators.get(i).getNumberInputType().equals("ALPHANUMERIC")) {
                            numberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (BillerData.operators.get(i).getNumberInputType().equals("NUMERIC")) {
                            numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        if (serviceType.equals(AppConfig.UPPERCASE_SERVICE)) {
                            // The caps flag is added to the class chosen just above. Only the
                            // number field and field 1 get this override; fields 2 to 10 do not.
                            numberEditText.setInputType(numberEditText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        }

                        // Amount Validation
                        amountEditText.setHint(BillerData.operators.get(i).getAmountLabel());
                        // The biller's limits replace the defaults here. Validation runs only on
                        // edits and button presses, which come after this.
                        minAmount = BillerData.operators.get(i).getAmountMin();
                        maxAmount = BillerData.operators.get(i).getAmountMax();

                        // If the biller has a fixed amount, prefill and lock the field
                        if (BillerData.operators.get(i).getIsFixedAmount().equals("true")) {
                            // A fixed amount is written into the field, which is then made
                            // unfocusable, disabled, cursorless and keyless, so this text is the
                            // amount sent. Writing it fires the amount watcher, which checks it
                            // against the limits set just above.
                            amountEditText.setText(BillerData.operators.get(i).getFixedAmount());
                            amountEditText.setFocusable(false);  // Lock the amount field if it's predefined by the operator
                            amountEditText.setEnabled(false);
                            amountEditText.setCursorVisible(false);
                            amountEditText.setKeyListener(null);
                            amountEditText.setBackgroundColor(Color.TRANSPARENT);
                        }


                        // Show the note provided by the biller as a hint
                        noteView.setHint((BillerData.operators.get(i).getNoteLabel()));

                        //  Textbox 1
                        field1TextboxLayout = findViewById(com.lanbefen.R.id.showfield1_1_textbox);
                        // Every field block first binds and clears all four variant views and
                        // registers the dropdown, image and file buttons, whatever variant is
                        // configured. A rebuild in resetFields therefore also wipes earlier input.
                        field1TextboxInput = findViewById(R.id.showfield1_textbox);
                        field1TextboxInput.setText("");
                        TextView errorField1TextboxView = findViewById(R.id.error_showfield1_textbox);
                        // Multiline 1
                        field1MultilineLayout = findViewById(com.lanbefen.R.id.showfield1_1_textboxmultiline);
                        field1MultilineInput = findViewById(R.id.showfield1_textboxmultiline);
                        field1MultilineInput.setText("");
                        TextView errorField1MultilineView = findViewById(R.id.error_showfield1_textboxmultiline);
                        // Dropdown 1
                        field1DropdownLayout = findViewById(com.lanbefen.R.id.showfield1_1_dropdown);
                        field1DropdownInput = findViewById(R.id.showfield1_dropdown);
                        field1DropdownInput.setText("");
                        findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);

                        // File 1
                        field1FileLayout = findViewById(com.lanbefen.R.id.showfield1_1_file);
                        field1FileLabel = findViewById(R.id.showfield1_file);
                        field1FileLabel.setText("");
                        findViewById(R.id.showfield1_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield1_file_search).setOnClickListener(this);
                        field1FileIcon = findViewById(R.id.field1_file);


                        // The branches test getShowField1 and the type string in the order
                        // textbox, textboxmultiline, dropdown, file. Only the matched branch sets
                        // its flags and shows its layout, and the file branch hides the preview
                        // icon.
                        if (BillerData.operators.get(i).getShowField1().equals("true") && BillerData.operators.get(i).getField1Type().equals("textbox")) {
                            groupOneActive = true;
                            amountValid = true;
                            field1TextboxLayout.setVisibility(View.VISIBLE);
                            field1TextboxInput.setHint(BillerData.operators.get(i).getField1Label());
                            if (BillerData.operators.get(i).getField1InputType().equals("ALPHANUMERIC")) {
                                field1TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField1InputType().equals("NUMERIC")) {
                                field1TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field1TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            if (serviceType.equals(AppConfig.UPPERCASE_SERVICE)) {
                                field1TextboxInput.setInputType(field1TextboxInput.getInputType() | EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                            }
                            // firstEnabled takes isField1Mandatory. Together with groupOneActive,
                            // it decides whether validateDetails checks field 1.
                            firstEnabled = BillerData.operators.get(i).isField1Mandatory();
                        } else if (BillerData.operators.get(i).getShowField1().equals("true") && BillerData.operators.get(i).getField1Type().equals("textboxmultiline")) {
                            groupOneActive = true;
                            valueOneUsed = true;
                            field1MultilineLayout.setVisibility(View.VISIBLE);
                            field1MultilineInput.setHint(BillerData.operators.get(i).getField1Label());
                            firstEnabled = BillerData.operators.get(i).isField1Mandatory();
                        } else if (BillerData.operators.get(i).getShowField1().equals("true") && BillerData.operators.get(i).getField1Type().equals("dropdown")) {
                            groupOneActive = true;
                            valueTwoUsed = true;
                            field1DropdownLayout.setVisibility(View.VISIBLE);
                            searchHint = BillerData.operators.get(i).getField1Label();
                            field1DropdownInput.setHint(searchHint);
                            // Dropdown options load here from AppData.fieldOneOptions and load
                            // again each time the dialog opens.
                            loadField1Options();
                            firstEnabled = BillerData.operators.get(i).isField1Mandatory();
                        } else if (BillerData.operators.get(i).getShowField1().equals("true") && BillerData.operators.get(i).getField1Type().equals("file")) {
                            groupOneActive = true;
                            fileOneUsed = true;
                            field1FileLayout.setVisibility(View.VISIBLE);
                            field1FileLabel.setHint(BillerData.operators.get(i).getField1Label());
                            field1FileIcon.setVisibility(View.GONE);
                            firstEnabled = BillerData.operators.get(i).isField1Mandatory();
                        } else {
                            // Not shown, or an unknown type: every field-1 flag is cleared and all
                            // four layouts are hidden, so the validator and getter skip field 1
                            // and it is sent as "".
                            groupOneActive = false;
                            amountValid = false;
                            field1TextboxLayout.setVisibility(View.GONE);
                            valueOneUsed = false;
                            field1MultilineLayout.setVisibility(View.GONE);
                            valueTwoUsed = false;
                            field1DropdownLayout.setVisibility(View.GONE);
                            fileOneUsed = false;
                            field1FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 2
                        field2TextboxLayout = findViewById(com.lanbefen.R.id.showfield2_2_textbox);
                        field2TextboxInput = findViewById(R.id.showfield2_textbox);
                        field2TextboxInput.setText("");
                        TextView errorField2TextboxView = findViewById(R.id.error_showfield2_textbox);
                        // Multiline 2
                        field2MultilineLayout = findViewById(com.lanbefen.R.id.showfield2_2_textboxmultiline);
                        field2MultilineInput = findViewById(R.id.showfield2_textboxmultiline);
                        field2MultilineInput.setText("");
                        TextView errorField2MultilineView = findViewById(R.id.error_showfield2_textboxmultiline);
                        // Dropdown 2
                        field2DropdownLayout = findViewById(com.lanbefen.R.id.showfield2_2_dropdown);
                        // Field 2's dropdown input is kept in accountInput. validateFirstSection
                        // and the field-2 dialog both use that view.
                        accountInput = findViewById(R.id.showfield2_dropdown);
                        accountInput.setText("");
                        findViewById(R.id.showfield2_dropdown_search).setOnClickListener(this);

                        // File 2
                        field2FileLayout = findViewById(com.lanbefen.R.id.showfield2_2_file);
                        field2FileLabel = findViewById(R.id.showfield2_file);
                        field2FileLabel.setText("");
                        findViewById(R.id.showfield2_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield2_file_search).setOnClickListener(this);
                        field2FileIcon = findViewById(R.id.field2_file);


                        if (BillerData.operators.get(i).getShowField2().equals("true") && BillerData.operators.get(i).getField2Type().equals("textbox")) {
                            groupTwoActiveFlag = true;
                            inputThreeUsed = true;
                            field2TextboxLayout.setVisibility(View.VISIBLE);
                            field2TextboxInput.setHint(BillerData.operators.get(i).getField2Label());
                            if (BillerData.operators.get(i).getField2InputType().equals("ALPHANUMERIC")) {
                                field2TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField2InputType().equals("NUMERIC")) {
                                field2TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field2TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            // groupThreeActive carries field 2's mandatory flag.
                            groupThreeActive = BillerData.operators.get(i).isField2Mandatory();
                        } else if (BillerData.operators.get(i).getShowField2().equals("true") && BillerData.operators.get(i).getField2Type().equals("textboxmultiline")) {
                            groupTwoActiveFlag = true;
                            inputFourUsed = true;
                            field2MultilineLayout.setVisibility(View.VISIBLE);
                            field2MultilineInput.setHint(BillerData.operators.get(i).getField2Label());
                            groupThreeActive = BillerData.operators.get(i).isField2Mandatory();
                        } else if (BillerData.operators.get(i).getShowField2().equals("true") && BillerData.operators.get(i).getField2Type().equals("dropdown")) {
                            groupTwoActiveFlag = true;
                            thirdFieldThreeEnabled = true;
                            field2DropdownLayout.setVisibility(View.VISIBLE);
                            hintTwo = BillerData.operators.get(i).getField2Label();
                            accountInput.setHint(hintTwo);
                            loadField2Options();
                            groupThreeActive = BillerData.operators.get(i).isField2Mandatory();
                        } else if (BillerData.operators.get(i).getShowField2().equals("true") && BillerData.operators.get(i).getField2Type().equals("file")) {
                            groupTwoActiveFlag = true;
                            thirdFieldFourEnabled = true;
                            field2FileLayout.setVisibility(View.VISIBLE);
                            field2FileLabel.setHint(BillerData.operators.get(i).getField2Label());
                            field2FileIcon.setVisibility(View.GONE);
                            groupThreeActive = BillerData.operators.get(i).isField2Mandatory();
                        } else {
                            groupTwoActiveFlag = false;
                            inputThreeUsed = false;
                            field2TextboxLayout.setVisibility(View.GONE);
                            inputFourUsed = false;
                            field2MultilineLayout.setVisibility(View.GONE);
                            thirdFieldThreeEnabled = false;
                            field2DropdownLayout.setVisibility(View.GONE);
                            thirdFieldFourEnabled = false;
                            field2FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 3
                        field3TextboxLayout = findViewById(com.lanbefen.R.id.showfield3_3_textbox);
                        field3TextboxInput = findViewById(R.id.showfield3_textbox);
                        field3TextboxInput.setText("");
                        TextView errorField3TextboxView = findViewById(R.id.error_showfield3_textbox);
                        // Multiline 3
                        field3MultilineLayout = findViewById(com.lanbefen.R.id.showfield3_3_textboxmultiline);
                        field3MultilineInput = findViewById(R.id.showfield3_textboxmultiline);
                        field3MultilineInput.setText("");
                        TextView errorField3MultilineView = findViewById(R.id.error_showfield3_textboxmultiline);
                        // Dropdown 3
                        field3DropdownLayout = findViewById(com.lanbefen.R.id.showfield3_3_dropdown);
                        field3DropdownInput = findViewById(R.id.showfield3_dropdown);
                        field3DropdownInput.setText("");
                        findViewById(R.id.showfield3_dropdown_search).setOnClickListener(this);

                        // File 3
                        field3FileLayout = findViewById(com.lanbefen.R.id.showfield3_3_file);
                        field3FileLabel = findViewById(R.id.showfield3_file);
                        field3FileLabel.setText("");
                        findViewById(R.id.showfield3_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield3_file_search).setOnClickListener(this);
                        field3FileIcon = findViewById(R.id.field3_file);

                        if (BillerData.operators.get(i).getShowField3().equals("true") && BillerData.operators.get(i).getField3Type().equals("textbox")) {
                            field3Shown = true;
                            // fileValid marks the textbox variant of field 3 and is tested first
                            // by validateSecondSection and getSelectedValueThree.
                            fileValid = true;
                            field3TextboxLayout.setVisibility(View.VISIBLE);
                            field3TextboxInput.setHint(BillerData.operators.get(i).getField3Label());
                            if (BillerData.operators.get(i).getField3InputType().equals("ALPHANUMERIC")) {
                                field3TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField3InputType().equals("NUMERIC")) {
                                field3TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field3TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            field3Required = BillerData.operators.get(i).isField3Mandatory();
                        } else if (BillerData.operators.get(i).getShowField3().equals("true") && BillerData.operators.get(i).getField3Type().equals("textboxmultiline")) {
                            field3Shown = true;
                            field3Multiline = true;
                            field3MultilineLayout.setVisibility(View.VISIBLE);
                            field3MultilineInput.setHint(BillerData.operators.get(i).getField3Label());
                            field3Required = BillerData.operators.get(i).isField3Mandatory();
                        } else if (BillerData.operators.get(i).getShowField3().equals("true") && BillerData.operators.get(i).getField3Type().equals("dropdown")) {
                            field3Shown = true;
                            field3Dropdown = true;
                            field3DropdownLayout.setVisibility(View.VISIBLE);
                            field3Hint = BillerData.operators.get(i).getField3Label();
                            field3DropdownInput.setHint(field3Hint);
                            loadField3Options();
                            field3Required = BillerData.operators.get(i).isField3Mandatory();
                        } else if (BillerData.operators.get(i).getShowField3().equals("true") && BillerData.operators.get(i).getField3Type().equals("file")) {
                            field3Shown = true;
                            field3File = true;
                            field3FileLayout.setVisibility(View.VISIBLE);
                            field3FileLabel.setHint(BillerData.operators.get(i).getField3Label());
                            field3FileIcon.setVisibility(View.GONE);
                            field3Required = BillerData.operators.get(i).isField3Mandatory();
                        } else {
                            field3Shown = false;
                            fileValid = false;
                            field3TextboxLayout.setVisibility(View.GONE);
                            field3Multiline = false;
                            field3MultilineLayout.setVisibility(View.GONE);
                            field3Dropdown = false;
                            field3DropdownLayout.setVisibility(View.GONE);
                            field3File = false;
                            field3FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 4
                        field4TextboxLayout = findViewById(com.lanbefen.R.id.showfield4_4_textbox);
                        field4TextboxInput = findViewById(R.id.showfield4_textbox);
                        field4TextboxInput.setText("");
                        TextView errorField4TextboxView = findViewById(R.id.error_showfield4_textbox);
                        // Multiline 4
                        field4MultilineLayout = findViewById(com.lanbefen.R.id.showfield4_4_textboxmultiline);
                        field4MultilineInput = findViewById(R.id.showfield4_textboxmultiline);
                        field4MultilineInput.setText("");
                        TextView errorField4MultilineView = findViewById(R.id.error_showfield4_textboxmultiline);
                        // Dropdown 4
                        field4DropdownLayout = findViewById(com.lanbefen.R.id.showfield4_4_dropdown);
                        field4DropdownInput = findViewById(R.id.showfield4_dropdown);
                        field4DropdownInput.setText("");
                        findViewById(R.id.showfield4_dropdown_search).setOnClickListener(this);

                        // File 4
                        field4FileLayout = findViewById(com.lanbefen.R.id.showfield4_4_file);
                        field4FileLabel = findViewById(R.id.showfield4_file);
                        field4FileLabel.setText("");
                        findViewById(R.id.showfield4_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield4_file_search).setOnClickListener(this);
                        field4FileIcon = findViewById(R.id.field4_file);

                        if (BillerData.operators.get(i).getShowField4().equals("true") && BillerData.operators.get(i).getField4Type().equals("textbox")) {
                            firstValidated = true;
                            firstFieldOneEnabled = true;
                            field4TextboxLayout.setVisibility(View.VISIBLE);
                            field4TextboxInput.setHint(BillerData.operators.get(i).getField4Label());
                            if (BillerData.operators.get(i).getField4InputType().equals("ALPHANUMERIC")) {
                                field4TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField4InputType().equals("NUMERIC")) {
                                field4TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field4TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            // firstFieldValidated carries field 4's mandatory flag.
                            firstFieldValidated = BillerData.operators.get(i).isField4Mandatory();
                        } else if (BillerData.operators.get(i).getShowField4().equals("true") && BillerData.operators.get(i).getField4Type().equals("textboxmultiline")) {
                            firstValidated = true;
                            firstFieldTwoEnabled = true;
                            field4MultilineLayout.setVisibility(View.VISIBLE);
                            field4MultilineInput.setHint(BillerData.operators.get(i).getField4Label());
                            firstFieldValidated = BillerData.operators.get(i).isField4Mandatory();
                        } else if (BillerData.operators.get(i).getShowField4().equals("true") && BillerData.operators.get(i).getField4Type().equals("dropdown")) {
                            firstValidated = true;
                            firstFieldThreeEnabled = true;
                            field4DropdownLayout.setVisibility(View.VISIBLE);
                            hintFour = BillerData.operators.get(i).getField4Label();
                            field4DropdownInput.setHint(hintFour);
                            loadField4Options();
                            firstFieldValidated = BillerData.operators.get(i).isField4Mandatory();
                        } else if (BillerData.operators.get(i).getShowField4().equals("true") && BillerData.operators.get(i).getField4Type().equals("file")) {
                            firstValidated = true;
                            firstFieldFourEnabled = true;
                            field4FileLayout.setVisibility(View.VISIBLE);
                            field4FileLabel.setHint(BillerData.operators.get(i).getField4Label());
                            field4FileIcon.setVisibility(View.GONE);
                            firstFieldValidated = BillerData.operators.get(i).isField4Mandatory();
                        } else {
                            firstValidated = false;
                            firstFieldOneEnabled = false;
                            field4TextboxLayout.setVisibility(View.GONE);
                            firstFieldTwoEnabled = false;
                            field4MultilineLayout.setVisibility(View.GONE);
                            firstFieldThreeEnabled = false;
                            field4DropdownLayout.setVisibility(View.GONE);
                            firstFieldFourEnabled = false;
                            field4FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 5
                        field5TextboxLayout = findViewById(com.lanbefen.R.id.showfield5_5_textbox);
                        field5TextboxInput = findViewById(R.id.showfield5_textbox);
                        field5TextboxInput.setText("");
                        TextView errorField5TextboxView = findViewById(R.id.error_showfield5_textbox);
                        // Multiline 5
                        field5MultilineLayout = findViewById(com.lanbefen.R.id.showfield5_5_textboxmultiline);
                        field5MultilineInput = findViewById(R.id.showfield5_textboxmultiline);
                        field5MultilineInput.setText("");
                        TextView errorField5MultilineView = findViewById(R.id.error_showfield5_textboxmultiline);
                        // Dropdown 5
                        field5DropdownLayout = findViewById(com.lanbefen.R.id.showfield5_5_dropdown);
                        field5DropdownInput = findViewById(R.id.showfield5_dropdown);
                        field5DropdownInput.setText("");
                        findViewById(R.id.showfield5_dropdown_search).setOnClickListener(this);

                        // File 5
                        field5FileLayout = findViewById(com.lanbefen.R.id.showfield5_5_file);
                        field5FileLabel = findViewById(R.id.showfield5_file);
                        field5FileLabel.setText("");
                        findViewById(R.id.showfield5_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield5_file_search).setOnClickListener(this);
                        field5FileIcon = findViewById(R.id.field5_file);

                        if (BillerData.operators.get(i).getShowField5().equals("true") && BillerData.operators.get(i).getField5Type().equals("textbox")) {
                            field5Shown = true;
                            field5Textbox = true;
                            field5TextboxLayout.setVisibility(View.VISIBLE);
                            field5TextboxInput.setHint(BillerData.operators.get(i).getField5Label());
                            if (BillerData.operators.get(i).getField5InputType().equals("ALPHANUMERIC")) {
                                field5TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField5InputType().equals("NUMERIC")) {
                                field5TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field5TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            field5Required = BillerData.operators.get(i).isField5Mandatory();
                        } else if (BillerData.operators.get(i).getShowField5().equals("true") && BillerData.operators.get(i).getField5Type().equals("textboxmultiline")) {
                            field5Shown = true;
                            // fileSelected marks field 5's multiline variant.
                            fileSelected = true;
                            field5MultilineLayout.setVisibility(View.VISIBLE);
                            field5MultilineInput.setHint(BillerData.operators.get(i).getField5Label());
                            field5Required = BillerData.operators.get(i).isField5Mandatory();
                        } else if (BillerData.operators.get(i).getShowField5().equals("true") && BillerData.operators.get(i).getField5Type().equals("dropdown")) {
                            field5Shown = true;
                            field5Dropdown = true;
                            field5DropdownLayout.setVisibility(View.VISIBLE);
                            hintFirst = BillerData.operators.get(i).getField5Label();
                            field5DropdownInput.setHint(hintFirst);
                            loadField5Options();
                            field5Required = BillerData.operators.get(i).isField5Mandatory();
                        } else if (BillerData.operators.get(i).getShowField5().equals("true") && BillerData.operators.get(i).getField5Type().equals("file")) {
                            field5Shown = true;
                            // dropdownSelected marks field 5's file variant.
                            dropdownSelected = true;
                            field5FileLayout.setVisibility(View.VISIBLE);
                            field5FileLabel.setHint(BillerData.operators.get(i).getField5Label());
                            field5FileIcon.setVisibility(View.GONE);
                            field5Required = BillerData.operators.get(i).isField5Mandatory();
                        } else {
                            field5Shown = false;
                            field5Textbox = false;
                            field5TextboxLayout.setVisibility(View.GONE);
                            fileSelected = false;
                            field5MultilineLayout.setVisibility(View.GONE);
                            field5Dropdown = false;
                            field5DropdownLayout.setVisibility(View.GONE);
                            dropdownSelected = false;
                            field5FileLayout.setVisibility(View.GONE);
                        }


                        // Textbox 6
                        field6TextboxLayout = findViewById(com.lanbefen.R.id.showfield6_6_textbox);
                        field6TextboxInput = findViewById(R.id.showfield6_textbox);
                        field6TextboxInput.setText("");
                        TextView errorField6TextboxView = findViewById(R.id.error_showfield6_textbox);
                        // Multiline 6
                        field6MultilineLayout = findViewById(com.lanbefen.R.id.showfield6_6_textboxmultiline);
                        field6MultilineInput = findViewById(R.id.showfield6_textboxmultiline);
                        field6MultilineInput.setText("");
                        TextView errorField6MultilineView = findViewById(R.id.error_showfield6_textboxmultiline);
                        // Dropdown 6
                        field6DropdownLayout = findViewById(com.lanbefen.R.id.showfield6_6_dropdown);
                        field6DropdownInput = findViewById(R.id.showfield6_dropdown);
                        field6DropdownInput.setText("");
                        findViewById(R.id.showfield6_dropdown_search).setOnClickListener(this);

                        // File 6
                        field6FileLayout = findViewById(com.lanbefen.R.id.showfield6_6_file);
                        field6FileLabel = findViewById(R.id.showfield6_file);
                        field6FileLabel.setText("");
                        findViewById(R.id.showfield6_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield6_file_search).setOnClickListener(this);
                        field6FileIcon = findViewById(R.id.field6_file);

                        if (BillerData.operators.get(i).getShowField6().equals("true") && BillerData.operators.get(i).getField6Type().equals("textbox")) {
                            fifthEnabled = true;
                            fifthFieldOneEnabled = true;
                            field6TextboxLayout.setVisibility(View.VISIBLE);
                            field6TextboxInput.setHint(BillerData.operators.get(i).getField6Label());
                            if (BillerData.operators.get(i).getField6InputType().equals("ALPHANUMERIC")) {
                                field6TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField6InputType().equals("NUMERIC")) {
                                field6TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field6TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            fifthValidated = BillerData.operators.get(i).isField6Mandatory();
                        } else if (BillerData.operators.get(i).getShowField6().equals("true") && BillerData.operators.get(i).getField6Type().equals("textboxmultiline")) {
                            fifthEnabled = true;
                            fifthFieldTwoEnabled = true;
                            field6MultilineLayout.setVisibility(View.VISIBLE);
                            field6MultilineInput.setHint(BillerData.operators.get(i).getField6Label());
                            fifthValidated = BillerData.operators.get(i).isField6Mandatory();
                        } else if (BillerData.operators.get(i).getShowField6().equals("true") && BillerData.operators.get(i).getField6Type().equals("dropdown")) {
                            fifthEnabled = true;
                            fifthFieldThreeEnabled = true;
                            field6DropdownLayout.setVisibility(View.VISIBLE);
                            hintSecond = BillerData.operators.get(i).getField6Label();
                            field6DropdownInput.setHint(hintSecond);
                            loadField6Options();
                            fifthValidated = BillerData.operators.get(i).isField6Mandatory();
                        } else if (BillerData.operators.get(i).getShowField6().equals("true") && BillerData.operators.get(i).getField6Type().equals("file")) {
                            fifthEnabled = true;
                            // billLoaded marks field 6's file variant.
                            billLoaded = true;
                            field6FileLayout.setVisibility(View.VISIBLE);
                            field6FileLabel.setHint(BillerData.operators.get(i).getField6Label());
                            field6FileIcon.setVisibility(View.GONE);
                            fifthValidated = BillerData.operators.get(i).isField6Mandatory();
                        } else {
                            fifthEnabled = false;
                            fifthFieldOneEnabled = false;
                            field6TextboxLayout.setVisibility(View.GONE);
                            fifthFieldTwoEnabled = false;
                            field6MultilineLayout.setVisibility(View.GONE);
                            fifthFieldThreeEnabled = false;
                            field6DropdownLayout.setVisibility(View.GONE);
                            billLoaded = false;
                            field6FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 7
                        field7TextboxLayout = findViewById(com.lanbefen.R.id.showfield7_7_textbox);
                        field7TextboxInput = findViewById(R.id.showfield7_textbox);
                        field7TextboxInput.setText("");
                        TextView errorField7TextboxView = findViewById(R.id.error_showfield7_textbox);
                        // Multiline 7
                        field7MultilineLayout = findViewById(com.lanbefen.R.id.showfield7_7_textboxmultiline);
                        field7MultilineInput = findViewById(R.id.showfield7_textboxmultiline);
                        field7MultilineInput.setText("");
                        TextView errorField7MultilineView = findViewById(R.id.error_showfield7_textboxmultiline);
                        // Dropdown 7
                        field7DropdownLayout = findViewById(com.lanbefen.R.id.showfield7_7_dropdown);
                        field7DropdownInput = findViewById(R.id.showfield7_dropdown);
                        field7DropdownInput.setText("");
                        findViewById(R.id.showfield7_dropdown_search).setOnClickListener(this);

                        // File 7
                        field7FileLayout = findViewById(com.lanbefen.R.id.showfield7_7_file);
                        field7FileLabel = findViewById(R.id.showfield7_file);
                        field7FileLabel.setText("");
                        findViewById(R.id.showfield7_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield7_file_search).setOnClickListener(this);
                        field7FileIcon = findViewById(R.id.field7_file);


                        if (BillerData.operators.get(i).getShowField7().equals("true") && BillerData.operators.get(i).getField7Type().equals("textbox")) {
                            field7Shown = true;
                            // detailsValid marks field 7's textbox variant.
                            detailsValid = true;
                            field7TextboxLayout.setVisibility(View.VISIBLE);
                            field7TextboxInput.setHint(BillerData.operators.get(i).getField7Label());
                            if (BillerData.operators.get(i).getField7InputType().equals("ALPHANUMERIC")) {
                                field7TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField7InputType().equals("NUMERIC")) {
                                field7TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field7TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            seventhFieldValidated = BillerData.operators.get(i).isField7Mandatory();
                        } else if (BillerData.operators.get(i).getShowField7().equals("true") && BillerData.operators.get(i).getField7Type().equals("textboxmultiline")) {
                            field7Shown = true;
                            field7Multiline = true;
                            field7MultilineLayout.setVisibility(View.VISIBLE);
                            field7MultilineInput.setHint(BillerData.operators.get(i).getField7Label());
                            seventhFieldValidated = BillerData.operators.get(i).isField7Mandatory();
                        } else if (BillerData.operators.get(i).getShowField7().equals("true") && BillerData.operators.get(i).getField7Type().equals("dropdown")) {
                            field7Shown = true;
                            field7Dropdown = true;
                            field7DropdownLayout.setVisibility(View.VISIBLE);
                            hintThird = BillerData.operators.get(i).getField7Label();
                            field7DropdownInput.setHint(hintThird);
                            loadField7Options();
                            seventhFieldValidated = BillerData.operators.get(i).isField7Mandatory();
                        } else if (BillerData.operators.get(i).getShowField7().equals("true") && BillerData.operators.get(i).getField7Type().equals("file")) {
                            field7Shown = true;
                            field7File = true;
                            field7FileLayout.setVisibility(View.VISIBLE);
                            field7FileLabel.setHint(BillerData.operators.get(i).getField7Label());
                            field7FileIcon.setVisibility(View.GONE);
                            seventhFieldValidated = BillerData.operators.get(i).isField7Mandatory();
                        } else {
                            field7Shown = false;
                            detailsValid = false;
                            field7TextboxLayout.setVisibility(View.GONE);
                            field7Multiline = false;
                            field7MultilineLayout.setVisibility(View.GONE);
                            field7Dropdown = false;
                            field7DropdownLayout.setVisibility(View.GONE);
                            field7File = false;
                            field7FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 8
                        field8TextboxLayout = findViewById(com.lanbefen.R.id.showfield8_8_textbox);
                        field8TextboxInput = findViewById(R.id.showfield8_textbox);
                        field8TextboxInput.setText("");
                        TextView errorField8TextboxView = findViewById(R.id.error_showfield8_textbox);
                        // Multiline 8
                        field8MultilineLayout = findViewById(com.lanbefen.R.id.showfield8_8_textboxmultiline);
                        field8MultilineInput = findViewById(R.id.showfield8_textboxmultiline);
                        field8MultilineInput.setText("");
                        TextView errorField8MultilineView = findViewById(R.id.error_showfield8_textboxmultiline);
                        // Dropdown 8
                        field8DropdownLayout = findViewById(com.lanbefen.R.id.showfield8_8_dropdown);
                        field8DropdownInput = findViewById(R.id.showfield8_dropdown);
                        field8DropdownInput.setText("");
                        findViewById(R.id.showfield8_dropdown_search).setOnClickListener(this);
                        // File Layout 8
                        field8FileLayout = findViewById(com.lanbefen.R.id.showfield8_8_file);
                        field8FileLabel = findViewById(R.id.showfield8_file);
                        field8FileLabel.setText("");
                        findViewById(R.id.showfield8_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield8_file_search).setOnClickListener(this);
                        field8FileIcon = findViewById(R.id.field8_file);

                        if (BillerData.operators.get(i).getShowField8().equals("true") && BillerData.operators.get(i).getField8Type().equals("textbox")) {
                            eighthValidated = true;
                            eighthFieldOneEnabled = true;
                            field8TextboxLayout.setVisibility(View.VISIBLE);
                            field8TextboxInput.setHint(BillerData.operators.get(i).getField8Label());
                            if (BillerData.operators.get(i).getField8InputType().equals("ALPHANUMERIC")) {
                                field8TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField8InputType().equals("NUMERIC")) {
                                field8TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field8TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            eighthFieldValidated = BillerData.operators.get(i).isField8Mandatory();
                        } else if (BillerData.operators.get(i).getShowField8().equals("true") && BillerData.operators.get(i).getField8Type().equals("textboxmultiline")) {
                            eighthValidated = true;
                            eighthFieldTwoEnabled = true;
                            field8MultilineLayout.setVisibility(View.VISIBLE);
                            field8MultilineInput.setHint(BillerData.operators.get(i).getField8Label());
                            eighthFieldValidated = BillerData.operators.get(i).isField8Mandatory();
                        } else if (BillerData.operators.get(i).getShowField8().equals("true") && BillerData.operators.get(i).getField8Type().equals("dropdown")) {
                            eighthValidated = true;
                            eighthFieldThreeEnabled = true;
                            field8DropdownLayout.setVisibility(View.VISIBLE);
                            hintFourth = BillerData.operators.get(i).getField8Label();
                            field8DropdownInput.setHint(hintFourth);
                            // Field 8's dropdown names come from Constant.operatorOptions through
                            // loadOperatorNames.
                            loadOperatorNames();
                            eighthFieldValidated = BillerData.operators.get(i).isField8Mandatory();
                        } else if (BillerData.operators.get(i).getShowField8().equals("true") && BillerData.operators.get(i).getField8Type().equals("file")) {
                            eighthValidated = true;
                            eighthFieldFourEnabled = true;
                            field8FileLayout.setVisibility(View.VISIBLE);
                            field8FileLabel.setHint(BillerData.operators.get(i).getField8Label());
                            field8FileIcon.setVisibility(View.GONE);
                            eighthFieldValidated = BillerData.operators.get(i).isField8Mandatory();
                        } else {
                            eighthValidated = false;
                            eighthFieldOneEnabled = false;
                            field8TextboxLayout.setVisibility(View.GONE);
                            eighthFieldTwoEnabled = false;
                            field8MultilineLayout.setVisibility(View.GONE);
                            eighthFieldThreeEnabled = false;
                            field8DropdownLayout.setVisibility(View.GONE);
                            eighthFieldFourEnabled = false;
                            field8FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 9
                        field9TextboxLayout = findViewById(com.lanbefen.R.id.showfield9_9_textbox);
                        field9TextboxInput = findViewById(R.id.showfield9_textbox);
                        field9TextboxInput.setText("");
                        TextView errorField9TextboxView = findViewById(R.id.error_showfield9_textbox);
                        // Multiline 9
                        field9MultilineLayout = findViewById(com.lanbefen.R.id.showfield9_9_textboxmultiline);
                        field9MultilineInput = findViewById(R.id.showfield9_textboxmultiline);
                        field9MultilineInput.setText("");
                        TextView errorField9MultilineView = findViewById(R.id.error_showfield9_textboxmultiline);
                        // Dropdown 9
                        field9DropdownLayout = findViewById(com.lanbefen.R.id.showfield9_9_dropdown);
                        // Field 9's dropdown input is circleEditText.
                        circleEditText = findViewById(R.id.showfield9_dropdown);
                        circleEditText.setText("");
                        findViewById(R.id.showfield9_dropdown_search).setOnClickListener(this);
                        // File Layout 9
                        field9FileLayout = findViewById(com.lanbefen.R.id.showfield9_9_file);
                        field9FileLabel = findViewById(R.id.showfield9_file);
                        field9FileLabel.setText("");
                        findViewById(R.id.showfield9_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield9_file_search).setOnClickListener(this);
                        field9FileIcon = findViewById(R.id.field9_file);

                        if (BillerData.operators.get(i).getShowField9().equals("true") && BillerData.operators.get(i).getField9Type().equals("textbox")) {
                            hasInputFlag = true;
                            ninthFieldOneEnabled = true;
                            field9TextboxLayout.setVisibility(View.VISIBLE);
                            field9TextboxInput.setHint(BillerData.operators.get(i).getField9Label());
                            if (BillerData.operators.get(i).getField9InputType().equals("ALPHANUMERIC")) {
                                field9TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField9InputType().equals("NUMERIC")) {
                                field9TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field9TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            ninthFieldValidated = BillerData.operators.get(i).isField9Mandatory();
                        } else if (BillerData.operators.get(i).getShowField9().equals("true") && BillerData.operators.get(i).getField9Type().equals("textboxmultiline")) {
                            hasInputFlag = true;
                            ninthFieldTwoEnabled = true;
                            field9MultilineLayout.setVisibility(View.VISIBLE);
                            field9MultilineInput.setHint(BillerData.operators.get(i).getField9Label());
                            ninthFieldValidated = BillerData.operators.get(i).isField9Mandatory();
                        } else if (BillerData.operators.get(i).getShowField9().equals("true") && BillerData.operators.get(i).getField9Type().equals("dropdown")) {
                            hasInputFlag = true;
                            ninthFieldThreeEnabled = true;
                            field9DropdownLayout.setVisibility(View.VISIBLE);
                            // pendingPin holds the field-9 label and becomes the hint of both the
                            // input and the field-9 dialog's search box.
                            pendingPin = BillerData.operators.get(i).getField9Label();
                            circleEditText.setHint(pendingPin);
                            // Field 9's dropdown names come from Constant.circleOptions through
                            // loadCircleNames.
                            loadCircleNames();
                            ninthFieldValidated = BillerData.operators.get(i).isField9Mandatory();
                        } else if (BillerData.operators.get(i).getShowField9().equals("true") && BillerData.operators.get(i).getField9Type().equals("file")) {
                            hasInputFlag = true;
                            ninthFieldFourEnabled = true;
                            field9FileLayout.setVisibility(View.VISIBLE);
                            field9FileLabel.setHint(BillerData.operators.get(i).getField9Label());
                            field9FileIcon.setVisibility(View.GONE);
                            ninthFieldValidated = BillerData.operators.get(i).isField9Mandatory();
                        } else {
                            hasInputFlag = false;
                            ninthFieldOneEnabled = false;
                            field9TextboxLayout.setVisibility(View.GONE);
                            ninthFieldTwoEnabled = false;
                            field9MultilineLayout.setVisibility(View.GONE);
                            ninthFieldThreeEnabled = false;
                            field9DropdownLayout.setVisibility(View.GONE);
                            ninthFieldFourEnabled = false;
                            field9FileLayout.setVisibility(View.GONE);
                        }

                        // Textbox 10
                        field10TextboxLayout = findViewById(com.lanbefen.R.id.showfield10_10_textbox);
                        field10TextboxInput = findViewById(R.id.showfield10_textbox);
                        field10TextboxInput.setText("");
                        TextView errorField10TextboxView = findViewById(R.id.error_showfield10_textbox);
                        // Multiline 10
                        field10MultilineLayout = findViewById(com.lanbefen.R.id.showfield10_10_textboxmultiline);
                        field10MultilineInput = findViewById(R.id.showfield10_textboxmultiline);
                        field10MultilineInput.setText("");
                        TextView errorField10MultilineView = findViewById(R.id.error_showfield10_textboxmultiline);
                        // Dropdown 10
                        field10DropdownLayout = findViewById(com.lanbefen.R.id.showfield10_10_dropdown);
                        field10DropdownInput = findViewById(R.id.showfield10_dropdown);
                        field10DropdownInput.setText("");
                        findViewById(R.id.showfield10_dropdown_search).setOnClickListener(this);
                        // File Layout 10
                        field10FileLayout = findViewById(com.lanbefen.R.id.showfield10_10_file);
                        field10FileLabel = findViewById(R.id.showfield10_file);
                        field10FileLabel.setText("");
                        findViewById(R.id.showfield10_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield10_file_search).setOnClickListener(this);
                        field10FileIcon = findViewById(R.id.field10_file);

                        if (BillerData.operators.get(i).getShowField10().equals("true") && BillerData.operators.get(i).getField10Type().equals("textbox")) {
                            fourthValidated = true;
                            fourthFieldOneEnabled = true;
                            field10TextboxLayout.setVisibility(View.VISIBLE);
                            field10TextboxInput.setHint(BillerData.operators.get(i).getField10Label());

                            if (BillerData.operators.get(i).getField10InputType().equals("ALPHANUMERIC")) {
                                field10TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField10InputType().equals("NUMERIC")) {
                                field10TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                field10TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            fourthFieldValidated = BillerData.operators.get(i).isField10Mandatory();
                        } else if (BillerData.operators.get(i).getShowField10().equals("true") && BillerData.operators.get(i).getField10Type().equals("textboxmultiline")) {
                            fourthValidated = true;
                            fourthFieldTwoEnabled = true;
                            field10MultilineLayout.setVisibility(View.VISIBLE);
                            field10MultilineInput.setHint(BillerData.operators.get(i).getField10Label());
                            fourthFieldValidated = BillerData.operators.get(i).isField10Mandatory();
                        } else if (BillerData.operators.get(i).getShowField10().equals("true") && BillerData.operators.get(i).getField10Type().equals("dropdown")) {
                            fourthValidated = true;
                            fourthFieldThreeEnabled = true;
                            field10DropdownLayout.setVisibility(View.VISIBLE);
                            // hintFive holds the field-10 label and becomes the hint of both the
                            // input and the field-10 dialog's search box.
                            hintFive = BillerData.operators.get(i).getField10Label();
                            field10DropdownInput.setHint(hintFive);
                            loadField10Options();
                            fourthFieldValidated = BillerData.operators.get(i).isField10Mandatory();
                        } else if (BillerData.operators.get(i).getShowField10().equals("true") && BillerData.operators.get(i).getField10Type().equals("file")) {
                            fourthValidated = true;
                            fourthFieldFourEnabled = true;
                            field10FileLayout.setVisibility(View.VISIBLE);
                            field10FileLabel.setHint(BillerData.operators.get(i).getField10Label());
                            field10FileIcon.setVisibility(View.GONE);
                            fourthFieldValidated = BillerData.operators.get(i).isField10Mandatory();
                        } else {
                            fourthValidated = false;
                            fourthFieldOneEnabled = false;
                            field10TextboxLayout.setVisibility(View.GONE);
                            fourthFieldTwoEnabled = false;
                            field10MultilineLayout.setVisibility(View.GONE);
                            fourthFieldThreeEnabled = false;
                            field10DropdownLayout.setVisibility(View.GONE);
                            fourthFieldFourEnabled = false;
                            field10FileLayout.setVisibility(View.GONE);
                        }

                        // numberErrorMessage carries the number label. A label such as
                        // "Consumer Number" gives "invalid Consumer Number". A null label
                        // gives "invalid null" under Java string concatenation.
                        numberErrorMessage = "invalid " + BillerData.operators.get(i).getNumberLabel();
                        amountErrorMessage = "invalid " + BillerData.operators.get(i).getAmountLabel();
                        // Each field's alert text is "invalid " followed by its label:
                        // detailErrorMessage for field 1, invalidPrefixTwo for 2, invalidPrefix
                        // for 3, customerErrorMessage for 4, dropdownError for 5,
                        // fifthErrorMessage for 6, circleErrorMessage for 7, eighthErrorMessage
                        // for 8, ninthErrorMessage for 9 and fourthErrorMessage for 10.
                        detailErrorMessage = "invalid " + BillerData.operators.get(i).getField1Label();
                        invalidPrefixTwo = "invalid " + BillerData.operators.get(i).getField2Label();
                        invalidPrefix = "invalid " + BillerData.operators.get(i).getField3Label();
                        customerErrorMessage = "invalid " + BillerData.operators.get(i).getField4Label();
                        dropdownError = "invalid " + BillerData.operators.get(i).getField5Label();
                        fifthErrorMessage = "invalid " + BillerData.operators.get(i).getField6Label();
                        circleErrorMessage = "invalid " + BillerData.operators.get(i).getField7Label();
                        eighthErrorMessage = "invalid " + BillerData.operators.get(i).getField8Label();
                        ninthErrorMessage = "invalid " + BillerData.operators.get(i).getField9Label();
                        fourthErrorMessage = "invalid " + BillerData.operators.get(i).getField10Label();
                        // Set billFetchInProgress based on the biller config and manage UI visibility accordingly
                        if (billFetchInProgress = BillerData.operators.get(i).isBillFetchEnabled()) {
                            // Show the view_bill section and hide the amount input and recharge button
                            findViewById(R.id.view_bill).setVisibility(View.VISIBLE);
                            // In bill-fetch mode the amount row, its error and the recharge button
                            // start hidden. onResult reveals the button when a bill with an amount
                            // arrives.
                            findViewById(R.id.Amt).setVisibility(View.GONE);
                            findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
                            findViewById(R.id.recharge).setVisibility(View.GONE);
                        } else {
                            // Hide the view_bill section and show the amount input and recharge button
                            findViewById(R.id.view_bill).setVisibility(View.GONE);
                            // Without bill fetch, the amount row and recharge button are visible
                            // from the start and view_bill is hidden.
                            findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                            findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Show the customer number input field only if it is enabled in the session
            // and the current service type is Electricity
            if (session.getShowCustomerNumber().equals("true") && serviceType.equals("Electricity")) {
                // The customer-number row follows getShowCustomerNumber and the Electricity
                // service type, and is set whether or not a biller entry matched.
                findViewById(R.id.show_cust_no).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.show_cust_no).setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            // An exception stops the rest of the setup, so fields not yet reached keep their
            // earlier flags and visibility.
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "UI");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    // ---- from piece 9 ----
    public AlertDialog.Builder dialog;
    public RechargeResponseListener requestListener;
    public LinearLayout billAmountLayout;
    public ArrayAdapter<String> sArrayAdapter;
    public String dres = "invalid ";
    public String eres;
    public EditText accountFieldC;

    /**
     * Payment request. When online it shows the spinner and posts the session id, number, operator
     * id, amount, customer number and the ten field values under the AppConfig keys to
     * BILL_PAY_URL with dialogListener, so the reply arrives in onRechargeResponse. When offline,
     * only a warning is shown.
     */
    public final void sendRechargeRequest(String mobileNumber, String amount, String selectedProvider, String cardNumber, String operatorCode,
                                     String validityNumber, String payableCurrency, String numberCurrency, String oldCircle, String newCircle,
                                     String dateOfBirth, String accountNo, String ifsc) {

        try {
            if (NetworkUtils.instance.isConnected(context)) {
                progressDialog.setMessage(AppConfig.PLEASE_WAIT);
                showProgressDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_SESSION_ID, session.getSessionId());
                params.put(AppConfig.KEY_MOBILE_NUMBER, mobileNumber);
                params.put(AppConfig.KEY_PROVIDER, selectedProvider);
                params.put(AppConfig.KEY_AMOUNT, amount);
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
                RechargeRequest.getInstance(context).serverRequest(dialogListener, AppConfig.BILL_PAY_URL, params);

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
     * Starts the gallery-only image picker with cropping, a 1024 KB size limit and at most 1080 by
     * 1080 pixels. The result returns to onActivityResult under requestCode, which picks the
     * field.
     */
    public void pickImage(int requestCode) {
        try {
            ImagePicker.Builder builder = ImagePicker.with(this);
            builder.crop();
            builder.galleryOnly();
            builder.compress(1024);
            builder.maxResultSize(1080, 1080);
            builder.saveDir(getExternalFilesDir(null));
            builder.saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM));
            builder.saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            builder.saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            builder.saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"));
            builder.saveDir(getExternalFilesDir("ImagePicker"));
            builder.saveDir(new File(getExternalCacheDir(), "ImagePicker"));
            builder.saveDir(new File(getCacheDir(), "ImagePicker"));
            builder.saveDir(new File(getFilesDir(), "ImagePicker"));
            builder.start(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    //Method to make field focusable
    public final void focusAndShowKeyboard(View view) {
        // requestFocus returns false when the view cannot take focus, as with the locked
        // fixed-amount field. Only a successful focus switches the window to keep the keyboard
        // visible.
        if(view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Live checks for the three inputs it is attached to in onCreate. Each edit re-checks a
     * non-empty value, and emptying a field hides its error.
     */
    public class RechargeTextWatcher implements  TextWatcher
    {
        public View view;

        /**
         * The view is stored so onTextChanged can tell which input changed by its id.
         */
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
                // A non-empty number runs validateNumber, which shows or hides the length error.
                case R.id.mnlabel:
                    try {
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

                    // For a non-empty amount, validateAmount runs first, then an amount of exactly
                    // "0" is erased. That setText re-enters this watcher with empty text, which
                    // hides the error and resets the label to rech_pay. "00" or "0.0" stay and are
                    // left to validateAmount. Any other amount puts the rech_pay text, two spaces,
                    // the currency and the amount on the button.
                    if(!DyanmicActivity.getAmountInput(DyanmicActivity.this).getText().toString().trim().isEmpty()) {

                        //validate amount edittext
                        DyanmicActivity.checkAmount(DyanmicActivity.this);
                        //check if invalid String values present in Amount
                        if(DyanmicActivity.getAmountInput(DyanmicActivity.this).getText().toString().trim().equals("0"))
                        {
                            DyanmicActivity.getAmountInput(DyanmicActivity.this).setText("");
                        }
                        else{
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
                        // A non-empty customer number runs validateCustomerNumber, which can empty
                        // the field when the check does not apply.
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

    // ---- Members no piece holds: the pieces call them under these names ----
    
    // Field 9 and 10 state that configureFormFields sets and no piece declares.
    public boolean ninthFieldValidated = false;
    /**
     * Field 10's flags: fourthValidated is shown, fourthFieldTwoEnabled, fourthFieldThreeEnabled
     * and fourthFieldFourEnabled are multiline, dropdown and file, and fourthFieldValidated is
     * mandatory. The textbox flag fourthFieldOneEnabled is declared with the field-9 state.
     */
    public boolean fourthValidated = false;
    public boolean fourthFieldTwoEnabled = false;
    public boolean fourthFieldThreeEnabled = false;
    public boolean fourthFieldFourEnabled = false;
    public boolean fourthFieldValidated = false;
    /**
     * Field-10 label, used as the dropdown hint and the field-10 search hint.
     */
    public String hintFive = "";

    // The focus helper, the image picker, and the bill-view setup under the names the pieces call.
    public final void focusView(View view) { focusAndShowKeyboard(view); }
    public final void setupInputField(View view) { focusAndShowKeyboard(view); }
    public final void requestFocus(View view) { focusAndShowKeyboard(view); }
    /**
     * The name onClick uses for the image buttons, passing 100 plus the field number, or 1010 for
     * field 10.
     */
    public final void openImagePicker(int requestCode) { pickImage(requestCode); }
    
    // Mandatory checks of fields 1 to 10: field 1 is validateDetails, fields 2 to 10 the nine sections.
    public final boolean validateField1() { return validateDetails(); }
    public final boolean validateField2() { return validateFirstSection(); }
    public final boolean validateField3() { return validateSecondSection(); }
    public final boolean validateField4() { return validateThirdSection(); }
    public final boolean validateField5() { return validateFourthSection(); }
    public final boolean validateField6() { return validateFifthSection(); }
    public final boolean validateField7() { return validateSixthSection(); }
    public final boolean validateField8() { return validateSeventhSection(); }
    public final boolean validateField9() { return validateEighthSection(); }
    public final boolean validateField10() { return validateNinthSection(); }
    
    // The extra input is shown by no biller configuration; when it is shown and required it must hold text.
    public final boolean validateExtraField() {
        // The && chain stops at the first false flag, so extraInput is read only when both flags
        // are set.
        if (extraInputVisible && extraInputRequired && extraInput.getText().toString().trim().length() < 1) {
            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
            alert.setTitleText(getString(R.string.oops));
            alert.setContentText(extraInputError);
            alert.show();
            return false;
        }
        return true;
    }
    
    // Field 10's value (the ninth section's getter).
    public final String getFourthSectionValue() { return getNinthValue(); }
    
    // After a payment: the form is built again from the biller entry (which clears every field input) and the
    // picked values and attachments are dropped.
    public final void resetFields() {
        // The customer number is cleared here because configureFormFields leaves it alone.
        customerEditText.setText("");
        // Dropdown values go back to null, their initial state, so an entry tapped for the last
        // payment is not sent again.
        field1DropdownValue = field2DropdownValue = field3DropdownValue = field4DropdownValue = field5DropdownValue = null;
        field6DropdownValue = field7DropdownValue = field8DropdownValue = field9DropdownValue = field10DropdownValue = null;
        // Attachments return to "", which the file validators read as nothing picked.
        imagePath1 = imagePath2 = imagePath3 = imagePath4 = imagePath5 = imagePath6 = imagePath7 = imagePath8 = imagePath9 = imagePath10 = "";
        // Runs last, rebuilding the form from the biller entry, which also clears every field
        // input and attachment label.
        configureFormFields();
    }
    
    // Option loaders under the names the form setup and the choosers call.
    public final void loadBankNames() { loadMatchingItems1(); }
    /**
     * loadBankNames and loadField1Options both fill bankNames for field 1. loadField10Options uses
     * loadMatchingItems2, and loadFourthOptions uses loadOperatorNames.
     */
    public final void loadField1Options() { loadMatchingItems1(); }
    public final void loadField2Options() { loadMatchingItems3(); }
    public final void loadField3Options() { loadMatchingItems4(); }
    public final void loadField4Options() { loadMatchingItems5(); }
    public final void loadField5Options() { loadMatchingItems6(); }
    public final void loadField6Options() { loadMatchingItems7(); }
    public final void loadField7Options() { loadMatchingItems8(); }
    public final void loadField10Options() { loadMatchingItems2(); }
    /**
     * loadFirstOptions, loadSecondOptions and loadThirdOptions are the names the dialogs use for
     * the field 5, 6 and 7 loaders.
     */
    public final void loadFirstOptions() { loadMatchingItems6(); }
    public final void loadSecondOptions() { loadMatchingItems7(); }
    public final void loadThirdOptions() { loadMatchingItems8(); }
    public final void loadFourthOptions() { loadOperatorNames(); }
    
    // Accessors the inner classes of the pieces call.
    static void resetBankNames(DyanmicActivity a) { a.loadBankNames(); }
    /**
     * Each static helper reads, replaces or reloads one field of the given activity for the dialog
     * listeners. The replace helpers let a search put its filtered list in place of the loaded
     * one.
     */
    static ListView accessBankListView(DyanmicActivity a) { return a.bankListView; }
    static ArrayList<String> accessBankNames(DyanmicActivity a) { return a.bankNames; }
    static void assignBankNames(DyanmicActivity a, ArrayList<String> v) { a.bankNames = v; }
    /**
     * Field 1's pair: this helper returns the input that shows the chosen name, and the next one
     * stores the chosen code.
     */
    static EditText accessSelectedBankInput(DyanmicActivity a) { return a.field1DropdownInput; }
    static void setSelectedCode(DyanmicActivity a, String v) { a.field1DropdownValue = v; }
    static TextView accessCodeView(DyanmicActivity a) { return a.ifscSelectView; }
    static ArrayAdapter<String> accessBankAdapter(DyanmicActivity a) { return a.bankAdapter; }
    static void reloadPrimaryItems(DyanmicActivity a) { a.loadMatchingItems2(); }
    static ListView getPrimaryListView(DyanmicActivity a) { return a.primaryListView; }
    static ArrayList<String> getPrimaryItems(DyanmicActivity a) { return a.primaryItems; }
    static void setPrimaryItems(DyanmicActivity a, ArrayList<String> v) { a.primaryItems = v; }
    static ArrayAdapter<String> getPrimaryAdapter(DyanmicActivity a) { return a.primaryAdapter; }
    /**
     * Field 10's pair: the input for the chosen name and the field for its value.
     */
    static EditText getPrimaryInput(DyanmicActivity a) { return a.field10DropdownInput; }
    static void setPrimarySelection(DyanmicActivity a, String v) { a.field10DropdownValue = v; }
    static void reloadSecondaryItems(DyanmicActivity a) { a.loadMatchingItems3(); }
    static ListView getSecondaryListView(DyanmicActivity a) { return a.secondaryListView; }
    static ArrayList<String> getSecondaryItems(DyanmicActivity a) { return a.secondaryItems; }
    static void setSecondaryItems(DyanmicActivity a, ArrayList<String> v) { a.secondaryItems = v; }
    static ArrayAdapter<String> getSecondaryAdapter(DyanmicActivity a) { return a.secondaryAdapter; }
    /**
     * Field 2's pair: accountInput for the name and field2DropdownValue for the value.
     */
    static EditText getSecondaryInput(DyanmicActivity a) { return a.accountInput; }
    static void setSecondarySelection(DyanmicActivity a, String v) { a.field2DropdownValue = v; }
    static void reloadTertiaryItems(DyanmicActivity a) { a.loadMatchingItems4(); }
    static ListView getTertiaryListView(DyanmicActivity a) { return a.tertiaryListView; }
    static ArrayList<String> getTertiaryItems(DyanmicActivity a) { return a.tertiaryItems; }
    static void setTertiaryItems(DyanmicActivity a, ArrayList<String> v) { a.tertiaryItems = v; }
    static ArrayAdapter<String> getTertiaryAdapter(DyanmicActivity a) { return a.tertiaryAdapter; }
    static EditText getTertiaryInput(DyanmicActivity a) { return a.field3DropdownInput; }
    static void setTertiarySelection(DyanmicActivity a, String v) { a.field3DropdownValue = v; }
    static void reloadQuaternaryItems(DyanmicActivity a) { a.loadMatchingItems5(); }
    static ListView getQuaternaryListView(DyanmicActivity a) { return a.quaternaryListView; }
    static ArrayList<String> getQuaternaryItems(DyanmicActivity a) { return a.quaternaryItems; }
    static void setQuaternaryItems(DyanmicActivity a, ArrayList<String> v) { a.quaternaryItems = v; }
    static ArrayAdapter<String> getQuaternaryAdapter(DyanmicActivity a) { return a.quaternaryAdapter; }
    static EditText getQuaternaryInput(DyanmicActivity a) { return a.field4DropdownInput; }
    static void setQuaternarySelection(DyanmicActivity a, String v) { a.field4DropdownValue = v; }
    /**
     * Returns the label of whichever list dialog opened last, since every show method rebinds
     * ifscSelectView.
     */
    static TextView getIfscSelectView(DyanmicActivity a) { return a.ifscSelectView; }
    static void reloadFirstOptions(DyanmicActivity a) { a.loadFirstOptions(); }
    static ListView getFirstOptionList(DyanmicActivity a) { return a.firstOptionList; }
    static ArrayList<String> getFirstOptions(DyanmicActivity a) { return a.firstOptions; }
    static void setFirstOptions(DyanmicActivity a, ArrayList<String> v) { a.firstOptions = v; }
    static ArrayAdapter<String> getFirstOptionAdapter(DyanmicActivity a) { return a.firstOptionAdapter; }
    /**
     * Field 5's pair, followed by the field-6, field-7 and field-8 helpers in the same order.
     */
    static EditText getFirstSelectionInput(DyanmicActivity a) { return a.field5DropdownInput; }
    static void setFirstDropdownValue(DyanmicActivity a, String v) { a.field5DropdownValue = v; }
    static void reloadSecondOptions(DyanmicActivity a) { a.loadSecondOptions(); }
    static ListView getSecondOptionList(DyanmicActivity a) { return a.secondOptionList; }
    static ArrayList<String> getSecondOptions(DyanmicActivity a) { return a.secondOptions; }
    static void setSecondOptions(DyanmicActivity a, ArrayList<String> v) { a.secondOptions = v; }
    static ArrayAdapter<String> getSecondOptionAdapter(DyanmicActivity a) { return a.secondOptionAdapter; }
    static EditText getSecondSelectionInput(DyanmicActivity a) { return a.field6DropdownInput; }
    static void setSecondDropdownValue(DyanmicActivity a, String v) { a.field6DropdownValue = v; }
    static void reloadThirdOptions(DyanmicActivity a) { a.loadThirdOptions(); }
    static ListView getThirdOptionList(DyanmicActivity a) { return a.thirdOptionList; }
    static ArrayList<String> getThirdOptions(DyanmicActivity a) { return a.thirdOptions; }
    static void setThirdOptions(DyanmicActivity a, ArrayList<String> v) { a.thirdOptions = v; }
    static ArrayAdapter<String> getThirdOptionAdapter(DyanmicActivity a) { return a.thirdOptionAdapter; }
    static EditText getThirdSelectionInput(DyanmicActivity a) { return a.field7DropdownInput; }
    static void setThirdDropdownValue(DyanmicActivity a, String v) { a.field7DropdownValue = v; }
    static void reloadFourthOptions(DyanmicActivity a) { a.loadFourthOptions(); }
    static ListView getFourthOptionList(DyanmicActivity a) { return a.fourthOptionList; }
    static ArrayList<String> getFourthOptions(DyanmicActivity a) { return a.fourthOptions; }
    static void setFourthOptions(DyanmicActivity a, ArrayList<String> v) { a.fourthOptions = v; }
    static ArrayAdapter<String> getFourthOptionAdapter(DyanmicActivity a) { return a.fourthOptionAdapter; }
    static EditText getFourthSelectionInput(DyanmicActivity a) { return a.field8DropdownInput; }
    static void setFourthDropdownValue(DyanmicActivity a, String v) { a.field8DropdownValue = v; }
    static void reloadCircleNames(DyanmicActivity a) { a.loadCircleNames(); }
    static ListView getBankListView(DyanmicActivity a) { return a.bankList; }
    static ArrayList<String> getBankItems(DyanmicActivity a) { return a.allBanks; }
    static void setBankItems(DyanmicActivity a, ArrayList<String> v) { a.allBanks = v; }
    static ArrayAdapter<String> getBankAdapter(DyanmicActivity a) { return a.bankAdapter2; }
    /**
     * Field 9's pair: circleEditText for the name and field9DropdownValue for the chosen IFSC.
     */
    static EditText getMobileEditText(DyanmicActivity a) { return a.circleEditText; }
    static void setSelectedValue(DyanmicActivity a, String v) { a.field9DropdownValue = v; }
    static EditText getNumberInput(DyanmicActivity a) { return a.numberEditText; }
    static EditText getAmountInput(DyanmicActivity a) { return a.amountEditText; }
    // The pay call's values: the operator id, then fields 1 to 10.
    static String getOptionValue(DyanmicActivity a) { return a.customerId; }
    /**
     * Fields 1 to 4 come from the getSelectedValue methods, 5 to 8 from getFirstInput through
     * getFourthInput, 9 from getInputText and 10 from getFourthSectionValue.
     */
    static String getAccountValue(DyanmicActivity a) { return a.getSelectedValueOne(); }
    static String getFileText(DyanmicActivity a) { return a.getSelectedValueTwo(); }
    static String getCircleValue(DyanmicActivity a) { return a.getSelectedValueThree(); }
    static String getSelectionValue(DyanmicActivity a) { return a.getSelectedValueFour(); }
    static String getField4Value(DyanmicActivity a) { return a.getFirstInput(); }
    static String getFileSelection(DyanmicActivity a) { return a.getSecondInput(); }
    static String getBankValue(DyanmicActivity a) { return a.getThirdInput(); }
    static String getIfscValue(DyanmicActivity a) { return a.getFourthInput(); }
    static String getBranchValue(DyanmicActivity a) { return a.getInputText(); }
    static String getAmountValue(DyanmicActivity a) { return a.getFourthSectionValue(); }
    /**
     * Passes its thirteen values on in order. The bill-fetch overload takes twelve parameters, so
     * the count alone selects the payment overload.
     */
    static void submitRecharge(DyanmicActivity a, String v1, String v2, String v3, String v4, String v5, String v6, String v7, String v8, String v9, String v10, String v11, String v12, String v13) {
        a.sendRechargeRequest(v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13);
    }
    static EditText getMnLabelInput(DyanmicActivity a) { return a.numberEditText; }
    /**
     * Names the watcher uses for the number, amount and customer-number checks. It ignores their
     * boolean results and relies on the error views they set.
     */
    static boolean checkMnLabel(DyanmicActivity a) { return a.validateNumber(); }
    static TextView getMnLabelView(DyanmicActivity a) { return a.errorMobileNumberView; }
    static String getLogPrefix() { return TAG; }
    static boolean checkAmount(DyanmicActivity a) { return a.validateAmount(); }
    /**
     * Gives the watcher the recharge button so it can rewrite the pay label.
     */
    static Button getPayButton(DyanmicActivity a) { return a.submitButton; }
    static TextView getAmountHintView(DyanmicActivity a) { return a.amountErrorView; }
    static EditText getMnNoInput(DyanmicActivity a) { return a.customerEditText; }
    static boolean checkMnNo(DyanmicActivity a) { return a.validateCustomerNumber(); }
    static TextView getMnNoView(DyanmicActivity a) { return a.customerErrorView; }
}
