package com.lanbefen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.config.AppConfig;
import app.core.listener.ActionListener;
import app.core.listener.DialogListener;
import app.core.session.SessionManager;
import app.core.utils.FieldLists;
import app.core.utils.ImageLoader;

import c.b.k.e_2;

import com.lanbefen.R;

import e.f.b.j.c_2;

import java.util.ArrayList;

/**
 * This screen handles one operator's payment. It takes the operator, id, icon and title from the
 * launch extras, checks all field inputs, and confirms through a dialog before submitting. It also
 * opens image and PDF pickers for attachments per field.
 */
public class DyanmicActivity extends e_2 implements View.OnClickListener, DialogListener, ActionListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView billDateText;
    public TextView billPeriodText;
    public EditText dialogSearchInput;
    public TextView billStatusView;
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
    public TextView amountView;
    public TextView attachmentName;
    public TextView amountLabel;
    public ImageView attachmentImage;
    public TextView inputOperatorView;
    public ImageView iconImageView;
    public Context context;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public ActionListener actionListener;
    public LinearLayout extraInputLayout;
    public DialogListener dialogListener;
    public EditText accountInput;
    public EditText numberEditText;
    public TextView errorMobileNumberView;
    public LinearLayout optionLayout;
    public EditText amountEditText;
    public EditText optionInput;
    public TextView amountErrorView;
    public LinearLayout remarkLayout;
    public TextView noteView;
    public EditText remarkInput;
    public LinearLayout detailLayout;
    public TextView dialogTitleView;
    public EditText detailInput;
    public String detailValue;
    public c.b.k.d_2.a dialogBuilder;
    public TextView fieldLabelView;
    public EditText extraInput;
    public LinearLayout billLayout;
    public LinearLayout inputLayout;
    public ArrayList<String> circleList;
    public LinearLayout amountLayout;
    public ArrayAdapter<String> adapter;
    public Toolbar toolbar;
    public Button submitButton;
    public LinearLayout fetchLayout;
    public EditText customerEditText;
    public TextView customerNameView;
    public TextView customerErrorView;
    public TextView billNumberText;
    public LinearLayout searchLayout;
    public TextView amountText;
    public EditText searchInput;
    public boolean accountValidationMode = false;
    public String serviceType = "Recharge";
    public String operatorName = "";
    public String customerId = "";
    public String iconUrl = "";
    public String defaultPayLabel = "Pay";
    public int minLength = 1;
    public int maxLength = 9;
    public String minAmountError = "invalid ";
    public int minAmount = 1;
    public int maxAmount = 100000;
    public String amountErrorMessage = "invalid ";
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

    @Override
    public void onClick(View view) {
        InputMethodManager inputManager;
        // Each case catches its own errors. This outer catch covers failures outside them, such as
        // reading the view id.
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // every field check has to pass before the confirmation dialog is shown
                        if (validateNumber() && validateCustomerNumber() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateExtraField() && validateAmount()) {
                            h.a.e_2 i = new h.a.e_2(this);
                            i.G(iconImageView.getDrawable());
                            // The amount is shown trimmed and prefixed with the currency symbol,
                            // exactly as it will be submitted.
                            i.P(AppConfig.CURRENCY + amountEditText.getText().toString().trim());
                            i.O(operatorName);
                            i.D(numberEditText.getText().toString().trim());

                            i.I(R.color.red);
                            i.H(getResources().getString(R.string.cancel));
                            i.J(new h.a.f_2() {
                                @Override
                                public void a(View view, Dialog dialogvar) {
                                    dialogvar.dismiss();
                                    // Cancelling clears both the number and the amount, so the
                                    // user has to re-enter them before trying again.
                                    getNumberInput(DyanmicActivity.this).setText("");
                                    getAmountInput(DyanmicActivity.this).setText("");
                                }
                            });

                            i.L(getResources().getString(R.string.Continue));
                            i.M(R.color.green);
                            i.K(new h.a.g_2() {
                                @Override
                                public void a(View view, Dialog dialogvar) {
                                    // The dialog is dismissed first, and the values are read from
                                    // the inputs at the moment Continue is tapped.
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
                            i.a();
                            i.R();

                        }
                        // The keyboard is hidden whether or not validation passed, because this
                        // runs outside the if. Any view in this window works as the token.
                        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);

                        // This keeps the keyboard from reappearing when focus returns to a field.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        c_2.a().c(TAG + "  rechclk()");
                        c_2.a().d(e);
                    }
                    break;
                case R.id.view_bill:
                    try {
                        // The bill fetch runs the same checks as recharge except validateAmount,
                        // so a bill can be fetched before an amount is entered. Because of &&,
                        // checks stop at the first one that fails and later ones do not run.
                        if (validateNumber() && validateCustomerNumber() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateExtraField()) {
                            String numberInput = numberEditText.getText().toString().trim();
                            // The second argument is the id received in EXTRA_ID, not text typed
                            // into any input.
                            String billMobileNumber = customerId;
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
                        // A dropdown dialog opens only when its list is non-null and non-empty;
                        // otherwise the tap does nothing. Dialog method names do not follow field
                        // numbers: field 1 uses showBankDialog, field 5 uses showFirstBankDialog
                        // and field 10 uses showPrimaryListDialog.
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
                        // Request codes follow the field number. Images use 10n and PDFs use 11n
                        // for fields 1 to 9, and field 10 uses 1010 and 1110 by appending "10".
                        // Every code has to stay unique per field and per kind so a returned
                        // result can be told apart.
                        openImagePicker(1010);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.showfield10_file_search:
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Only documents of type application/pdf are offered by the chooser for
                        // this field.
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 1110);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.showfield1_image_search:
                    try {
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
            c_2.a().c(TAG + "  onClk");
            c_2.a().d(e);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate and setContentView so the keyboard stays closed when
        // the first input takes focus on launch.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyanmic);

        try {

            context = this;
            actionListener = this;
            dialogListener = this;

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Each extra replaces its field default when a bundle is present. Bundle.get returns
            // null for a missing key, so a missing title turns defaultPayLabel from "Pay" into
            // null. A value that is not a String fails the cast and lands in the catch below.
            if (bundle != null) {
                serviceType = (String) bundle.get(AppConfig.EXTRA_TYPE);
                customerId = (String) bundle.get(AppConfig.EXTRA_ID);
                iconUrl = (String) bundle.get(AppConfig.EXTRA_ICON);
                operatorName = (String) bundle.get(AppConfig.EXTRA_NAME);
                defaultPayLabel = (String) bundle.get(AppConfig.EXTRA_TITLE);
            }


            // The session must exist before the news and balance lookups below.
            session = new SessionManager(context);

            progressDialog = new ProgressDialog(this);
            // The progress dialog cannot be dismissed with back while a request is running.
            progressDialog.setCancelable(false);
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorprepaid);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(defaultPayLabel);
            U(toolbar);
            N().s(true);

            amountView = findViewById(R.id.marqueetext);
            amountView.setSingleLine(true);
            // The news text may hold HTML markup and is rendered rather than shown raw.
            amountView.setText(Html.fromHtml(session.getNews()));
            // A single-line TextView only runs its marquee while selected, so without this the
            // news would not scroll.
            amountView.setSelected(true);
            amountLabel = findViewById(R.id.balance);
            // The flag is stored as text and only the exact string "true" selects the second
            // wallet; any other value shows the main balance. Double.valueOf reformats the stored
            // balance, so "250" is shown as "250.0" after the currency prefix, and a non-numeric
            // balance throws here and skips the rest of setup.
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

            numberEditText.addTextChangedListener(new FieldWatcher(numberEditText, null));
            amountEditText = findViewById(R.id.input_amount);

            amountErrorView = findViewById(R.id.errorinputAmount);
            noteView = findViewById(R.id.note);
            amountEditText.addTextChangedListener(new FieldWatcher(amountEditText, null));
            customerEditText = findViewById(R.id.mnno);
            setupInputField(customerEditText);

            customerErrorView = findViewById(R.id.errormnno);
            customerEditText.addTextChangedListener(new FieldWatcher(customerEditText, null));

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


            findViewById(R.id.txt).setVisibility(View.GONE);


            // This runs last, after every bill view above has been looked up.
            this.bindBillViews();


        } catch (Exception e) {
            e.printStackTrace();
            c_2.a().c(TAG);
            c_2.a().d(e);

        }
    }

}
