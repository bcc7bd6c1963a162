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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbefen.R;
import com.lanbefen.appsession.SessionManager;
import com.lanbefen.listener.ActionListener;
import com.lanbefen.listener.DialogListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This screen holds one number field, an amount field, a customer-number field and up to ten
 * dynamic fields. Each dynamic field has textbox, multiline, dropdown and file variants, and
 * per-field flags pick which one is in use. On failure, each validate method shows an error, calls
 * focusView on the failing input where there is one, and returns false.
 */
public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, DialogListener, ActionListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public SessionManager session;

    public Context context;
    public ActionListener actionListener;
    public DialogListener dialogListener;

    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public Button submitButton;
    public boolean billFetchInProgress = false;

    public String rechargeType = "Recharge";
    public String operatorName = "";
    public String operatorCode = "";
    public String iconUrl = "";
    public String defaultPayLabel = "Pay";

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

    public EditText numberEditText;
    public TextView errorMobileNumberView;
    /**
     * These are the inclusive bounds on the trimmed length of numberEditText that validateNumber
     * enforces, and numberErrorMessage is shown when they fail.
     */
    public int minLength = 1;
    public int maxLength = 9;
    public String numberErrorMessage = "invalid ";

    public EditText amountEditText;
    public TextView amountErrorView;
    public TextView amountInfoView;
    /**
     * These are the inclusive bounds that validateAmount applies to the parsed amount. They are
     * ints, and the entered value may have decimals.
     */
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";

    public EditText customerEditText;
    public TextView customerErrorView;

    public AlertDialog.Builder alertBuilder;
    public EditText alertEditText;
    public TextView alertTextView;

    // Dynamic field 1
    public boolean groupOneActive = false;
    /**
     * For field 1, inputOneUsed selects the textbox, inputTwoUsed the multiline box, valueOneUsed
     * the dropdown and valueTwoUsed the file picker (imagePath1). firstEnabled marks the field as
     * required. Fields 2 to 10 use plainly named flags of the same shape.
     */
    public boolean inputOneUsed = false;
    public boolean inputTwoUsed = false;
    public boolean valueOneUsed = false;
    public boolean valueTwoUsed = false;
    public boolean firstEnabled = false;
    public String detailErrorMessage = "invalid ";
    public LinearLayout field1TextboxLayout;
    public EditText field1TextboxInput;
    public LinearLayout field1MultilineLayout;
    public EditText field1MultilineInput;
    public LinearLayout field1DropdownLayout;
    public EditText field1DropdownInput;
    public String field1DropdownValue;
    public String field1Value = "";
    public ArrayList<String> field1DropdownItems;
    public ListView field1DropdownListView;
    public ArrayAdapter<String> field1DropdownAdapter;
    public LinearLayout field1FileLayout;
    public TextView field1FileLabel;
    public ImageView field1FileIcon;
    public String imagePath1 = null;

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
    public String field2DropdownValue;
    public String field2Value = "";
    public ArrayList<String> field2DropdownItems;
    public ListView field2DropdownListView;
    public ArrayAdapter<String> field2DropdownAdapter;
    public LinearLayout field2FileLayout;
    public TextView field2FileLabel;
    public ImageView field2FileIcon;
    public String imagePath2 = null;

    // Dynamic field 3
    public boolean field3Active = false;
    public boolean field3TextboxUsed = false;
    public boolean field3MultilineUsed = false;
    public boolean field3DropdownUsed = false;
    public boolean field3FileUsed = false;
    public boolean field3Required = false;
    public String field3ErrorMessage = "invalid ";
    public LinearLayout field3TextboxLayout;
    public EditText field3TextboxInput;
    public LinearLayout field3MultilineLayout;
    public EditText field3MultilineInput;
    public LinearLayout field3DropdownLayout;
    public EditText field3DropdownInput;
    public String field3DropdownValue;
    public String field3Value = "";
    public ArrayList<String> field3DropdownItems;
    public ListView field3DropdownListView;
    public ArrayAdapter<String> field3DropdownAdapter;
    public LinearLayout field3FileLayout;
    public TextView field3FileLabel;
    public ImageView field3FileIcon;
    public String imagePath3 = null;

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
    public String field4DropdownValue;
    public String field4Value = "";
    public ArrayList<String> field4DropdownItems;
    public ListView field4DropdownListView;
    public ArrayAdapter<String> field4DropdownAdapter;
    public LinearLayout field4FileLayout;
    public TextView field4FileLabel;
    public ImageView field4FileIcon;
    public String imagePath4 = null;

    // Dynamic field 5
    public boolean field5Active = false;
    public boolean field5TextboxUsed = false;
    public boolean field5MultilineUsed = false;
    public boolean field5DropdownUsed = false;
    public boolean field5FileUsed = false;
    public boolean field5Required = false;
    public String field5ErrorMessage = "invalid ";
    public LinearLayout field5TextboxLayout;
    public EditText field5TextboxInput;
    public LinearLayout field5MultilineLayout;
    public EditText field5MultilineInput;
    public LinearLayout field5DropdownLayout;
    public EditText field5DropdownInput;
    public String field5DropdownValue;
    public String field5Value = "";
    public ArrayList<String> field5DropdownItems;
    public ListView field5DropdownListView;
    public ArrayAdapter<String> field5DropdownAdapter;
    public LinearLayout field5FileLayout;
    public TextView field5FileLabel;
    public ImageView field5FileIcon;
    public String imagePath5 = null;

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
    public String field6DropdownValue;
    public String field6Value = "";
    public ArrayList<String> field6DropdownItems;
    public ListView field6DropdownListView;
    public ArrayAdapter<String> field6DropdownAdapter;
    public LinearLayout field6FileLayout;
    public TextView field6FileLabel;
    public ImageView field6FileIcon;
    public String imagePath6 = null;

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
    public String field7DropdownValue;
    public String field7Value = "";
    public ArrayList<String> field7DropdownItems;
    public ListView field7DropdownListView;
    public ArrayAdapter<String> field7DropdownAdapter;
    public LinearLayout field7FileLayout;
    public TextView field7FileLabel;
    public ImageView field7FileIcon;
    public String imagePath7 = null;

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
    public String field8DropdownValue;
    public String field8Value = "";
    public ArrayList<String> field8DropdownItems;
    public ListView field8DropdownListView;
    public ArrayAdapter<String> field8DropdownAdapter;
    public LinearLayout field8FileLayout;
    public TextView field8FileLabel;
    public ImageView field8FileIcon;
    public String imagePath8 = null;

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
    public String field9DropdownValue;
    public String field9Value = "";
    public ArrayList<String> field9DropdownItems;
    public ListView field9DropdownListView;
    public ArrayAdapter<String> field9DropdownAdapter;
    public LinearLayout field9FileLayout;
    public TextView field9FileLabel;
    public ImageView field9FileIcon;
    public String imagePath9 = null;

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
    public String field10DropdownValue;
    public String field10Value = "";
    public ArrayList<String> field10DropdownItems;
    public ListView field10DropdownListView;
    public ArrayAdapter<String> field10DropdownAdapter;
    public LinearLayout field10FileLayout;
    public TextView field10FileLabel;
    public ImageView field10FileIcon;
    public String imagePath10 = null;

    // Reads the whole file and returns its content as Base64 without line breaks, or "" on failure.
    public static String encodeFileToBase64(String path) {
        String base64String;
        try {
            File f = new File(path);
            // The file length is narrowed to int, and the buffer gets 100 spare bytes beyond it.
            // Only the len1 bytes that the single read reports are encoded, so the spare bytes
            // never reach the output.
            int size1 = (int) f.length();
            byte[] bytes = new byte[size1 + 100];

            try (FileInputStream inputStream = new FileInputStream(f)) {
                int len1 = inputStream.read(bytes);
                // Only bytes 0 to len1 of the buffer are encoded. A missing or unreadable file
                // throws an IOException, which the catch below turns into an empty string.
                base64String = Base64.encodeToString(bytes, 0, len1, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
            base64String = "";
        }
        return base64String;
    }

    public final void showProgressDialog() {
        // The isShowing check keeps repeated calls from showing the dialog twice. progressDialog
        // must be assigned before the first call.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final boolean validateAmount() {
        boolean isValid = true;
        try {
            if (this.amountEditText.getText().toString().trim().length() > 0) {
                double i = Double.parseDouble(this.amountEditText.getText().toString().trim());

                // The amount is parsed as a double and compared with the int bounds, both ends
                // inclusive. With the defaults of 1 and 100000, "0.5" and "100000.5" are rejected,
                // while "1" and "100000" pass.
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
                // An empty or all-blank amount is always an error. Range checks apply only to
                // non-empty text.
                this.amountErrorView.setText(this.amountErrorMessage);
                this.amountErrorView.setVisibility(View.VISIBLE);
                focusView(amountEditText);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Failures are logged to Crashlytics with the method tag before the method falls
            // through to return isValid.
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return isValid;
    }

    public final boolean validateCustomerNumber() {

        boolean _valid = false;


        try {
            // The customer number is checked only when the session flag is the string "true" and
            // the recharge type is "Electricity". In every other case the field is cleared and the
            // check passes.
            if (session.getCustomerNumberEnabled().equals("true") && rechargeType.equals("Electricity")) {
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
                // Clearing the field here means a value typed earlier is not kept when the check
                // does not apply.
                this.customerEditText.setText("");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VN");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return _valid;

    }


    public final boolean validateNumber() {

        boolean _valid = false;

        try {
            // Both limits are inclusive and apply to the trimmed length. With the defaults of 1
            // and 9, lengths from 1 through 9 pass.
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

                // Focus returns to the number field on success as well as on failure.
                focusView(numberEditText);
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);

            // Unlike the other validators, an exception here counts as a pass. It is logged to
            // Crashlytics, and the number is then accepted.
            _valid = true;
        }

        return _valid;

    }

    public final boolean validateOperator() {

        try {

            // Both a null and an empty operator code count as "no operator selected".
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
        // If an exception is thrown while the dialog is being built, the operator counts as
        // invalid.
        return false;
    }

    // Checks that the first dynamic field, when shown and required, has a value in its active input type.
    public final boolean validateDetails() {

        boolean isTrue = false;
        try {
            // With the group inactive or the field not required, no input is inspected and the
            // method returns true.
            if (groupOneActive) {
                if (firstEnabled) {
                    // Only the first set flag is checked, in this order: textbox, multiline,
                    // dropdown, file. If more than one flag is set, the later inputs are never
                    // checked.
                    if (inputOneUsed) {
                        if (field1TextboxInput.getText().toString().trim().length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    } else if (inputTwoUsed) {

                        if (field1MultilineInput.getText().toString().trim().length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    } else if (valueOneUsed) {
                        if (field1DropdownInput.getText().toString().trim().length() < 1) {
                            SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText(context.getResources().getString(R.string.oops));
                            alert.setContentText(detailErrorMessage);
                            alert.show();
                            return false;
                        }
                    } else if (valueTwoUsed) {
                        // The file variant is checked through imagePath1, which starts as null.
                        // Until a path is assigned, this call throws, and the catch below returns
                        // false without showing the dialog.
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
        // This is reached only through the catch, so any exception here fails validation.
        return isTrue;
    }

}
