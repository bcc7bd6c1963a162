package com.lanbefen.activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.config.AppConfig;
import app.core.data.SessionManager;
import app.core.listener.RequestListener;
import app.core.listener.UpdateListener;
import app.core.model.BillerData;

import c.b.k.e_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbefen.R;

import java.util.ArrayList;

/**
 * Builds the payment form from the biller entry chosen by customerId. It shows the number and
 * amount fields plus up to ten extra fields, and each extra field can be a textbox, multiline box,
 * dropdown or file picker. Its search buttons all report to this activity's onClick.
 */
public class DyanmicActivity extends e_2 implements View.OnClickListener, UpdateListener, RequestListener {

    // TAG is used to identify logs and errors from this activity.
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    /**
     * Supplies the balance flag, both balances and the customer number switch read by
     * configureFormFields.
     */
    public SessionManager session;
    // Set from the biller config: when true the bill has to be viewed before paying.
    public boolean billFetchInProgress = false;
    /**
     * Compared with AppConfig.UPPERCASE_SERVICE and with "Electricity"; both comparisons are
     * case-sensitive.
     */
    public String serviceType = "Recharge";
    // Shows the balance on the screen.
    public TextView amountLabel;
    public TextView noteView;
    // Compared with the biller config entries to find the active one.
    public String customerId = "";
    public EditText numberEditText;
    public EditText amountEditText;
    public ArrayAdapter<String> adapter;
    public ArrayAdapter<String> listAdapter;
    public ArrayList<String> bankNames;
    public ListView listView;
    /**
     * Defaults stay in force until a matching enabled biller overwrites them.
     */
    public int minLength = 1;
    public int maxLength = 9;
    public String minAmountError = "invalid ";
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";

    /**
     * State for extra field 1. groupOneActive means shown, amountValid marks the textbox kind,
     * valueOneUsed multiline, valueTwoUsed dropdown, fileOneUsed file, and firstEnabled holds
     * whether it is mandatory.
     */
    public boolean groupOneActive = false;
    public boolean amountValid = false;
    public boolean valueOneUsed = false;
    public boolean valueTwoUsed = false;
    public boolean fileOneUsed = false;
    public String detailErrorMessage = "invalid ";
    public String searchHint = "";
    public boolean firstEnabled = false;

    /**
     * State for field 2. groupTwoActiveFlag means shown, inputThreeUsed marks textbox,
     * inputFourUsed multiline, thirdFieldThreeEnabled dropdown, thirdFieldFourEnabled file; its
     * mandatory flag is groupThreeActive.
     */
    public boolean groupTwoActiveFlag = false;
    public boolean inputThreeUsed = false;
    public boolean inputFourUsed = false;
    public boolean thirdFieldThreeEnabled = false;
    public boolean thirdFieldFourEnabled = false;
    public String invalidPrefixTwo = "invalid ";
    public String hintTwo = "";
    public boolean groupThreeActive = false;

    /**
     * State for field 3. fileValid marks the textbox kind, not a file.
     */
    public boolean field3Shown = false;
    public boolean fileValid = false;
    public boolean field3Multiline = false;
    public boolean field3Dropdown = false;
    public boolean field3File = false;
    public String invalidPrefix = "invalid ";
    public String field3Hint = "";
    public boolean field3Required = false;

    /**
     * State for field 4. firstValidated means shown; firstFieldOne to Four mark textbox,
     * multiline, dropdown and file; firstFieldValidated holds the mandatory flag.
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
     * State for field 5. fileSelected marks the multiline kind and dropdownSelected the file kind.
     */
    public boolean field5Shown = false;
    public boolean field5Textbox = false;
    public boolean fileSelected = false;
    public boolean field5Dropdown = false;
    public boolean dropdownSelected = false;
    public String dropdownError = "invalid ";
    public String hintFirst = "";
    public String imagePath5 = null;
    public boolean field5Required = false;

    /**
     * State for field 6. fifthEnabled means shown, billLoaded marks the file kind, and
     * fifthValidated holds the mandatory flag.
     */
    public boolean fifthEnabled = false;
    public boolean fifthFieldOneEnabled = false;
    public boolean fifthFieldTwoEnabled = false;
    public boolean fifthFieldThreeEnabled = false;
    public boolean billLoaded = false;
    public String fifthErrorMessage = "invalid ";
    public String hintSecond = "";
    public boolean fifthValidated = false;

    /**
     * State for field 7. detailsValid marks the textbox kind, and seventhFieldValidated holds the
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
     * State for field 8. eighthValidated means shown, and eighthFieldValidated holds the mandatory
     * flag.
     */
    public boolean eighthValidated = false;
    public boolean eighthFieldOneEnabled = false;
    public boolean eighthFieldTwoEnabled = false;
    public boolean eighthFieldThreeEnabled = false;
    public boolean eighthFieldFourEnabled = false;
    public String eighthErrorMessage = "invalid ";
    public String hintFourth = "";
    public boolean eighthFieldValidated = false;

    /**
     * For field 9, hasInputFlag means the field is shown.
     */
    public boolean hasInputFlag = false;
    public boolean ninthFieldOneEnabled = false;
    public boolean ninthFieldTwoEnabled = false;

    public LinearLayout field1TextboxLayout;
    public EditText field1TextboxInput;
    public LinearLayout field1MultilineLayout;
    public EditText field1MultilineInput;
    public LinearLayout field1DropdownLayout;
    public EditText field1DropdownInput;
    public LinearLayout field1FileLayout;
    public TextView field1FileLabel;
    public ImageView field1FileIcon;
    public LinearLayout field2TextboxLayout;
    public EditText field2TextboxInput;
    public LinearLayout field2MultilineLayout;
    public EditText field2MultilineInput;
    public LinearLayout field2DropdownLayout;
    public EditText accountInput;
    public LinearLayout field2FileLayout;
    public TextView field2FileLabel;
    public ImageView field2FileIcon;
    public LinearLayout field3TextboxLayout;
    public EditText field3TextboxInput;
    public LinearLayout field3MultilineLayout;
    public EditText field3MultilineInput;
    public LinearLayout field3DropdownLayout;
    public EditText field3DropdownInput;
    public LinearLayout field3FileLayout;
    public TextView field3FileLabel;
    public ImageView field3FileIcon;
    public LinearLayout field4TextboxLayout;
    public EditText field4TextboxInput;
    public LinearLayout field4MultilineLayout;
    public EditText field4MultilineInput;
    public LinearLayout field4DropdownLayout;
    public EditText field4DropdownInput;
    public LinearLayout field4FileLayout;
    public TextView field4FileLabel;
    public ImageView field4FileIcon;
    public LinearLayout field5TextboxLayout;
    public EditText field5TextboxInput;
    public LinearLayout field5MultilineLayout;
    public EditText field5MultilineInput;
    public LinearLayout field5DropdownLayout;
    public EditText field5DropdownInput;
    public LinearLayout field5FileLayout;
    public TextView field5FileLabel;
    public ImageView field5FileIcon;
    public LinearLayout field6TextboxLayout;
    public EditText field6TextboxInput;
    public LinearLayout field6MultilineLayout;
    public EditText field6MultilineInput;
    public LinearLayout field6DropdownLayout;
    public EditText field6DropdownInput;
    public LinearLayout field6FileLayout;
    public TextView field6FileLabel;
    public ImageView field6FileIcon;
    public LinearLayout field7TextboxLayout;
    public EditText field7TextboxInput;
    public LinearLayout field7MultilineLayout;
    public EditText field7MultilineInput;
    public LinearLayout field7DropdownLayout;
    public EditText field7DropdownInput;
    public LinearLayout field7FileLayout;
    public TextView field7FileLabel;
    public ImageView field7FileIcon;
    public LinearLayout field8TextboxLayout;
    public EditText field8TextboxInput;
    public LinearLayout field8MultilineLayout;
    public EditText field8MultilineInput;
    public LinearLayout field8DropdownLayout;
    public EditText field8DropdownInput;
    public LinearLayout field8FileLayout;
    public TextView field8FileLabel;
    public ImageView field8FileIcon;
    public LinearLayout field9TextboxLayout;
    public EditText field9TextboxInput;
    public LinearLayout field9MultilineLayout;
    public EditText field9MultilineInput;
    public LinearLayout field9DropdownLayout;
    public EditText circleEditText;
    public LinearLayout field9FileLayout;
    public TextView field9FileLabel;
    public ImageView field9FileIcon;
    public LinearLayout field10TextboxLayout;
    public EditText field10TextboxInput;
    public LinearLayout field10MultilineLayout;
    public EditText field10MultilineInput;
    public LinearLayout field10DropdownLayout;
    public EditText field10DropdownInput;
    public LinearLayout field10FileLayout;
    public ImageView field10FileIcon;
    public TextView field10FileLabel;

    /**
     * Views are read and changed here, so this must run on the UI thread after the layout is set.
     * session, amountLabel, numberEditText, amountEditText and noteView must already be assigned.
     * A null among them throws, and the catch below swallows it.
     */
    public final void configureFormFields() {
        try {
            // Displays the balance, picking its source by the session flag.
            amountLabel.setText(session.getBalanceFlag().equals("true") ? (AppConfig.BALANCE_LABEL + Double.valueOf(session.getMainBalance()).toString()) : (AppConfig.BALANCE_LABEL + Double.valueOf(session.getWalletBalance()).toString()));

            // Check if the biller config is available and not empty
            if (BillerData.operators != null && BillerData.operators.size() > 0) {
                // The loop does not stop at the first hit. Every enabled entry whose code equals
                // customerId is applied in turn, so if two match, the later one's settings win.
                // Each pass also repeats the view lookups and the text clearing below.
                for (int i = 0; i < BillerData.operators.size(); i++) {
                    // Both tests are exact and case-sensitive: the code must equal customerId, and
                    // the enabled value must be the string "true". If the list is null or empty,
                    // or nothing matches, only the balance text and the customer number row
                    // change, and all defaults stay in place.
                    if ((BillerData.operators.get(i).getOperatorCode().equals(customerId)) && BillerData.operators.get(i).getIsEnabled().equals("true")) {
                        // If matching biller found, set the hint for the customer number field
                        numberEditText.setHint(BillerData.operators.get(i).getNumberLabel());
                        // The length bounds are only stored here. Nothing in this method applies
                        // them to the view; they stay 1 and 9 when no biller matches.
                        minLength = BillerData.operators.get(i).getNumberMinLength();
                        maxLength = BillerData.operators.get(i).getNumberMaxLength();

                        // Any value other than "ALPHANUMERIC" or "NUMERIC" leaves the number
                        // field's input type as it was. The extra fields below fall back to plain
                        // text in that case instead.
                        if (BillerData.operators.get(i).getNumberInputType().equals("ALPHANUMERIC")) {
                            numberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else if (BillerData.operators.get(i).getNumberInputType().equals("NUMERIC")) {
                            numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        if (serviceType.equals(AppConfig.UPPERCASE_SERVICE)) {
                            // setInputType replaces the whole value rather than adding to it, so
                            // this drops the text or number class chosen just above. Only the
                            // number field and field 1 get this override; fields 2 to 10 do not.
                            numberEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        }

                        // Amount Validation
                        amountEditText.setHint(BillerData.operators.get(i).getAmountLabel());
                        // The amount bounds are stored only. Their defaults, 1 and 100000, remain
                        // when no biller matches.
                        minAmount = BillerData.operators.get(i).getAmountMin();
                        maxAmount = BillerData.operators.get(i).getAmountMax();

                        // If the biller has a fixed amount, prefill and lock the field
                        if (BillerData.operators.get(i).getIsFixedAmount().equals("true")) {
                            // The fixed amount goes in before the field is locked. The locking
                            // steps only stop editing and focus; the value set here stays readable
                            // through getText.
                            amountEditText.setText(BillerData.operators.get(i).getFixedAmount());
                            amountEditText.setFocusable(false);  // Lock the amount field if it's predefined by the operator
                            amountEditText.setEnabled(false);
                            amountEditText.setCursorVisible(false);
                            // With a null key listener the field ignores typed keys, even if it
                            // somehow regains focus.
                            amountEditText.setKeyListener(null);
                            amountEditText.setBackgroundColor(Color.TRANSPARENT);
                        }


                        // Show the note provided by the biller as a hint
                        noteView.setHint((BillerData.operators.get(i).getNoteLabel()));

                        //  Textbox 1
                        field1TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield1_1_textbox);
                        field1TextboxInput = findViewById(R.id.showfield1_textbox);
                        // Cleared on every call, so applying a biller wipes whatever was typed or
                        // picked in this field before.
                        field1TextboxInput.setText("");
                        TextView errorField1TextboxView = (TextView) findViewById(R.id.error_showfield1_textbox);
                        // Multiline 1
                        field1MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield1_1_textboxmultiline);
                        field1MultilineInput = findViewById(R.id.showfield1_textboxmultiline);
                        field1MultilineInput.setText("");
                        TextView errorField1MultilineView = (TextView) findViewById(R.id.error_showfield1_textboxmultiline);
                        // Dropdown 1
                        field1DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield1_1_dropdown);
                        field1DropdownInput = findViewById(R.id.showfield1_dropdown);
                        field1DropdownInput.setText("");
                        // The search button's id is how onClick tells which field's dropdown was
                        // tapped.
                        findViewById(R.id.showfield1_dropdown_search).setOnClickListener(this);

                        // File 1
                        field1FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield1_1_file);
                        field1FileLabel = findViewById(R.id.showfield1_file);
                        field1FileLabel.setText("");
                        // The image and file search buttons both report to onClick for field 1.
                        findViewById(R.id.showfield1_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield1_file_search).setOnClickListener(this);
                        field1FileIcon = findViewById(R.id.field1_file);


                        // The field is shown only when its show value is exactly "true" and its
                        // type is one of textbox, textboxmultiline, dropdown or file. Any other
                        // type, even with the show value "true", drops into the else branch and
                        // hides the field.
                        if (BillerData.operators.get(i).getShowField1().equals("true") && BillerData.operators.get(i).getField1Type().equals("textbox")) {
                            groupOneActive = true;
                            amountValid = true;
                            // Each show branch makes only its own layout visible and never hides
                            // the other three kinds. Those keep whatever visibility they already
                            // had; only the else branch hides all four.
                            field1TextboxLayout.setVisibility(View.VISIBLE);
                            field1TextboxInput.setHint(BillerData.operators.get(i).getField1Label());
                            if (BillerData.operators.get(i).getField1InputType().equals("ALPHANUMERIC")) {
                                field1TextboxInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if (BillerData.operators.get(i).getField1InputType().equals("NUMERIC")) {
                                field1TextboxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                // Unlike the number field, an unknown input type here falls back
                                // to plain text.
                                field1TextboxInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            }
                            if (serviceType.equals(AppConfig.UPPERCASE_SERVICE)) {
                                field1TextboxInput.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                            }
                            // The mandatory flag is only taken when the field is shown.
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
                            // The label is kept in searchHint as well as set as the hint, and both
                            // happen before the options load.
                            searchHint = BillerData.operators.get(i).getField1Label();
                            field1DropdownInput.setHint(searchHint);
                            loadField1Options();
                            firstEnabled = BillerData.operators.get(i).isField1Mandatory();
                        } else if (BillerData.operators.get(i).getShowField1().equals("true") && BillerData.operators.get(i).getField1Type().equals("file")) {
                            groupOneActive = true;
                            fileOneUsed = true;
                            field1FileLayout.setVisibility(View.VISIBLE);
                            field1FileLabel.setHint(BillerData.operators.get(i).getField1Label());
                            // The file icon starts hidden whenever a file field is shown; nothing
                            // in this method makes it visible.
                            field1FileIcon.setVisibility(View.GONE);
                            firstEnabled = BillerData.operators.get(i).isField1Mandatory();
                        } else {
                            // The hidden branch resets the shown flag and the four kind flags. It
                            // does not assign the mandatory flag, which keeps whatever it held
                            // before.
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
                        field2TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield2_2_textbox);
                        field2TextboxInput = findViewById(R.id.showfield2_textbox);
                        field2TextboxInput.setText("");
                        TextView errorField2TextboxView = (TextView) findViewById(R.id.error_showfield2_textbox);
                        // Multiline 2
                        field2MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield2_2_textboxmultiline);
                        field2MultilineInput = findViewById(R.id.showfield2_textboxmultiline);
                        field2MultilineInput.setText("");
                        TextView errorField2MultilineView = (TextView) findViewById(R.id.error_showfield2_textboxmultiline);
                        // Dropdown 2
                        field2DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield2_2_dropdown);
                        accountInput = findViewById(R.id.showfield2_dropdown);
                        accountInput.setText("");
                        findViewById(R.id.showfield2_dropdown_search).setOnClickListener(this);

                        // File 2
                        field2FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield2_2_file);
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
                            // Field 2's mandatory flag lands in groupThreeActive.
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
                        field3TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield3_3_textbox);
                        field3TextboxInput = findViewById(R.id.showfield3_textbox);
                        field3TextboxInput.setText("");
                        TextView errorField3TextboxView = (TextView) findViewById(R.id.error_showfield3_textbox);
                        // Multiline 3
                        field3MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield3_3_textboxmultiline);
                        field3MultilineInput = findViewById(R.id.showfield3_textboxmultiline);
                        field3MultilineInput.setText("");
                        TextView errorField3MultilineView = (TextView) findViewById(R.id.error_showfield3_textboxmultiline);
                        // Dropdown 3
                        field3DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield3_3_dropdown);
                        field3DropdownInput = findViewById(R.id.showfield3_dropdown);
                        field3DropdownInput.setText("");
                        findViewById(R.id.showfield3_dropdown_search).setOnClickListener(this);

                        // File 3
                        field3FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield3_3_file);
                        field3FileLabel = findViewById(R.id.showfield3_file);
                        field3FileLabel.setText("");
                        findViewById(R.id.showfield3_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield3_file_search).setOnClickListener(this);
                        field3FileIcon = findViewById(R.id.field3_file);

                        if (BillerData.operators.get(i).getShowField3().equals("true") && BillerData.operators.get(i).getField3Type().equals("textbox")) {
                            field3Shown = true;
                            // fileValid marks field 3 as a textbox.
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
                        field4TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield4_4_textbox);
                        field4TextboxInput = findViewById(R.id.showfield4_textbox);
                        field4TextboxInput.setText("");
                        TextView errorField4TextboxView = (TextView) findViewById(R.id.error_showfield4_textbox);
                        // Multiline 4
                        field4MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield4_4_textboxmultiline);
                        field4MultilineInput = findViewById(R.id.showfield4_textboxmultiline);
                        field4MultilineInput.setText("");
                        TextView errorField4MultilineView = (TextView) findViewById(R.id.error_showfield4_textboxmultiline);
                        // Dropdown 4
                        field4DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield4_4_dropdown);
                        field4DropdownInput = findViewById(R.id.showfield4_dropdown);
                        field4DropdownInput.setText("");
                        findViewById(R.id.showfield4_dropdown_search).setOnClickListener(this);

                        // File 4
                        field4FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield4_4_file);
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
                            // firstFieldValidated holds field 4's mandatory flag.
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
                        field5TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield5_5_textbox);
                        field5TextboxInput = findViewById(R.id.showfield5_textbox);
                        field5TextboxInput.setText("");
                        TextView errorField5TextboxView = (TextView) findViewById(R.id.error_showfield5_textbox);
                        // Multiline 5
                        field5MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield5_5_textboxmultiline);
                        field5MultilineInput = findViewById(R.id.showfield5_textboxmultiline);
                        field5MultilineInput.setText("");
                        TextView errorField5MultilineView = (TextView) findViewById(R.id.error_showfield5_textboxmultiline);
                        // Dropdown 5
                        field5DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield5_5_dropdown);
                        field5DropdownInput = findViewById(R.id.showfield5_dropdown);
                        field5DropdownInput.setText("");
                        findViewById(R.id.showfield5_dropdown_search).setOnClickListener(this);

                        // File 5
                        field5FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield5_5_file);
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
                            // fileSelected marks field 5 as multiline.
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
                            // dropdownSelected marks field 5 as a file field.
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
                        field6TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield6_6_textbox);
                        field6TextboxInput = findViewById(R.id.showfield6_textbox);
                        field6TextboxInput.setText("");
                        TextView errorField6TextboxView = (TextView) findViewById(R.id.error_showfield6_textbox);
                        // Multiline 6
                        field6MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield6_6_textboxmultiline);
                        field6MultilineInput = findViewById(R.id.showfield6_textboxmultiline);
                        field6MultilineInput.setText("");
                        TextView errorField6MultilineView = (TextView) findViewById(R.id.error_showfield6_textboxmultiline);
                        // Dropdown 6
                        field6DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield6_6_dropdown);
                        field6DropdownInput = findViewById(R.id.showfield6_dropdown);
                        field6DropdownInput.setText("");
                        findViewById(R.id.showfield6_dropdown_search).setOnClickListener(this);

                        // File 6
                        field6FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield6_6_file);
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
                            // billLoaded marks field 6 as a file field.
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
                        field7TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield7_7_textbox);
                        field7TextboxInput = findViewById(R.id.showfield7_textbox);
                        field7TextboxInput.setText("");
                        TextView errorField7TextboxView = (TextView) findViewById(R.id.error_showfield7_textbox);
                        // Multiline 7
                        field7MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield7_7_textboxmultiline);
                        field7MultilineInput = findViewById(R.id.showfield7_textboxmultiline);
                        field7MultilineInput.setText("");
                        TextView errorField7MultilineView = (TextView) findViewById(R.id.error_showfield7_textboxmultiline);
                        // Dropdown 7
                        field7DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield7_7_dropdown);
                        field7DropdownInput = findViewById(R.id.showfield7_dropdown);
                        field7DropdownInput.setText("");
                        findViewById(R.id.showfield7_dropdown_search).setOnClickListener(this);

                        // File 7
                        field7FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield7_7_file);
                        field7FileLabel = findViewById(R.id.showfield7_file);
                        field7FileLabel.setText("");
                        findViewById(R.id.showfield7_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield7_file_search).setOnClickListener(this);
                        field7FileIcon = findViewById(R.id.field7_file);


                        if (BillerData.operators.get(i).getShowField7().equals("true") && BillerData.operators.get(i).getField7Type().equals("textbox")) {
                            field7Shown = true;
                            // detailsValid marks field 7 as a textbox.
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
                        field8TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield8_8_textbox);
                        field8TextboxInput = findViewById(R.id.showfield8_textbox);
                        field8TextboxInput.setText("");
                        TextView errorField8TextboxView = (TextView) findViewById(R.id.error_showfield8_textbox);
                        // Multiline 8
                        field8MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield8_8_textboxmultiline);
                        field8MultilineInput = findViewById(R.id.showfield8_textboxmultiline);
                        field8MultilineInput.setText("");
                        TextView errorField8MultilineView = (TextView) findViewById(R.id.error_showfield8_textboxmultiline);
                        // Dropdown 8
                        field8DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield8_8_dropdown);
                        field8DropdownInput = findViewById(R.id.showfield8_dropdown);
                        field8DropdownInput.setText("");
                        findViewById(R.id.showfield8_dropdown_search).setOnClickListener(this);
                        // File Layout 8
                        field8FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield8_8_file);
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
                            // Field 8's dropdown options come from loadOperatorNames.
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
                        field9TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield9_9_textbox);
                        field9TextboxInput = findViewById(R.id.showfield9_textbox);
                        field9TextboxInput.setText("");
                        TextView errorField9TextboxView = (TextView) findViewById(R.id.error_showfield9_textbox);
                        // Multiline 9
                        field9MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield9_9_textboxmultiline);
                        field9MultilineInput = findViewById(R.id.showfield9_textboxmultiline);
                        field9MultilineInput.setText("");
                        TextView errorField9MultilineView = (TextView) findViewById(R.id.error_showfield9_textboxmultiline);
                        // Dropdown 9
                        field9DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield9_9_dropdown);
                        circleEditText = findViewById(R.id.showfield9_dropdown);
                        circleEditText.setText("");
                        findViewById(R.id.showfield9_dropdown_search).setOnClickListener(this);
                        // File Layout 9
                        field9FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield9_9_file);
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
                            // pendingPin holds field 9's dropdown label, which is also used as its
                            // hint.
                            pendingPin = BillerData.operators.get(i).getField9Label();
                            circleEditText.setHint(pendingPin);
                            // Field 9's dropdown options come from loadCircleNames.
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
                        field10TextboxLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield10_10_textbox);
                        field10TextboxInput = findViewById(R.id.showfield10_textbox);
                        field10TextboxInput.setText("");
                        TextView errorField10TextboxView = (TextView) findViewById(R.id.error_showfield10_textbox);
                        // Multiline 10
                        field10MultilineLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield10_10_textboxmultiline);
                        field10MultilineInput = findViewById(R.id.showfield10_textboxmultiline);
                        field10MultilineInput.setText("");
                        TextView errorField10MultilineView = (TextView) findViewById(R.id.error_showfield10_textboxmultiline);
                        // Dropdown 10
                        field10DropdownLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield10_10_dropdown);
                        field10DropdownInput = findViewById(R.id.showfield10_dropdown);
                        field10DropdownInput.setText("");
                        findViewById(R.id.showfield10_dropdown_search).setOnClickListener(this);
                        // File Layout 10
                        field10FileLayout = (LinearLayout) findViewById(com.lanbefen.R.id.showfield10_10_file);
                        field10FileLabel = findViewById(R.id.showfield10_file);
                        field10FileLabel.setText("");
                        findViewById(R.id.showfield10_image_search).setOnClickListener(this);
                        findViewById(R.id.showfield10_file_search).setOnClickListener(this);
                        field10FileIcon = findViewById(R.id.field10_file);

                        if (BillerData.operators.get(i).getShowField10().equals("true") && BillerData.operators.get(i).getField10Type().equals("textbox")) {
                            // fourthValidated means field 10 is shown.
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
                            // hintFive holds field 10's dropdown label.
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

                        // minAmountError carries the number label, not the amount label. A label
                        // such as "Consumer Number" gives "invalid Consumer Number". A null label
                        // gives "invalid null" under Java string concatenation.
                        minAmountError = "invalid " + BillerData.operators.get(i).getNumberLabel();
                        amountErrorMessage = "invalid " + BillerData.operators.get(i).getAmountLabel();
                        // Error texts map to fields as follows: detailErrorMessage to field 1,
                        // invalidPrefixTwo to 2, invalidPrefix to 3, customerErrorMessage to 4,
                        // dropdownError to 5, fifthErrorMessage to 6, circleErrorMessage to 7,
                        // eighthErrorMessage to 8, ninthErrorMessage to 9 and fourthErrorMessage
                        // to 10. They are built even for fields that are hidden.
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
                            // In bill mode, the amount input, its error label and the recharge
                            // button are hidden together.
                            findViewById(R.id.Amt).setVisibility(View.GONE);
                            findViewById(R.id.errorinputAmount).setVisibility(View.GONE);
                            findViewById(R.id.recharge).setVisibility(View.GONE);
                        } else {
                            // Hide the view_bill section and show the amount input and recharge button
                            findViewById(R.id.view_bill).setVisibility(View.GONE);
                            // This branch shows the amount input and recharge button again, but
                            // leaves the amount error label as it is.
                            findViewById(R.id.Amt).setVisibility(View.VISIBLE);
                            findViewById(R.id.recharge).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Show the customer number input field only if it is enabled in the session
            // and the current service type is Electricity
            if (session.getShowCustomerNumber().equals("true") && serviceType.equals("Electricity")) {
                // "Electricity" is compared as a literal, case-sensitively. This row runs whether
                // or not a biller matched, but it is skipped if anything above threw.
                findViewById(R.id.show_cust_no).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.show_cust_no).setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            // Everything after the balance line sits in this one try, so an exception partway
            // through leaves the form half configured. Fields before the failing step keep their
            // new state, and later fields, error texts and the bill section keep what they had
            // before the call.
            exception.printStackTrace();
            // The breadcrumb is TAG with "UI" appended and no separator, so it reads
            // "DyanmicActivityUI".
            FirebaseCrashlytics.getInstance().log(TAG + "UI");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }
}
