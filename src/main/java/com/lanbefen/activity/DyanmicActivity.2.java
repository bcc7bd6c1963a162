package com.lanbefen.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import c.b.k.e_2;

import com.lanbefen.R;

import app.core.config.AppData;
import app.core.listener.ItemListener;
import app.core.listener.ResultListener;
import app.core.model.BankItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen whose form is built from nine configurable sections plus a searchable bank chooser. Each
 * section is driven by its flags below. A section with none of its mode flags set passes
 * validation and yields an empty value.
 */
public class DyanmicActivity extends e_2 implements View.OnClickListener, ItemListener, ResultListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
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
    /**
     * The search filter builds its adapters from this field. showBankDialog inflates its view from
     * its own parameter instead, so both must refer to a usable context.
     */
    public Context context;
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
    public c.b.k.d_2.a bankDialog;
    public EditText ninthTextInput;
    public EditText searchField;
    public LinearLayout formLayout;
    public ArrayList<String> optionNames;
    public LinearLayout extraLayout;
    public TextView ifscSelectView;
    public EditText secondTextInput;
    public EditText ninthMultilineInput;
    public EditText secondMultilineInput;
    public EditText ninthListInput;
    /**
     * This is the list-mode value that getNinthValue returns. Validation checks the list input's
     * text instead, so the two can disagree if only one of them is updated.
     */
    public String ninthListValue;
    public EditText secondListInput;
    public EditText seventhTextInput;
    public EditText seventhMultilineInput;
    public ArrayAdapter<String> optionAdapter;
    public EditText seventhListInput;
    public Toolbar toolbar;
    public TextView labelText;
    public EditText fifthTextInput;
    public ArrayList<String> bankNames;
    public TextView titleText;
    public ListView bankListView;
    public EditText fifthMultilineInput;
    public String rechargeTitle = "Recharge";
    public String searchHint = "";
    public boolean formLoaded = false;

    // Each section: enabled, input type (text, multiline, list, picker), error message, picked value, required
    public boolean firstEnabled = false;
    public boolean firstTextMode = false;
    public boolean firstMultilineMode = false;
    public boolean firstListMode = false;
    public boolean firstPickerMode = false;
    /**
     * This is the message used when the section fails validation and nothing has replaced it.
     */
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
     * Passes when the section is disabled or not required. Otherwise only the first mode flag that
     * is set gets checked, in the order text, multiline, list, picker. A section with several
     * flags set is judged by the earliest one.
     */
    public final boolean validateNinthSection() {
        try {
            if (ninthEnabled && ninthRequired) {
                if (ninthTextMode) {
                    // Input is trimmed first, so whitespace-only input counts as empty. For
                    // example, "   " trims to "" with length 0 and fails.
                    if (ninthTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(ninthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (ninthMultilineMode) {
                    if (ninthMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(ninthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (ninthListMode) {
                    if (ninthListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(ninthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (ninthPickerMode && ninthPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(ninthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the first section's inputs and
     * firstErrorMessage.
     */
    public final boolean validateFirstSection() {
        try {
            if (firstEnabled && firstRequired) {
                if (firstTextMode) {
                    if (firstTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(firstErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (firstMultilineMode) {
                    if (firstMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(firstErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (firstListMode) {
                    if (firstListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(firstErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (firstPickerMode && firstPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(firstErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the second section's inputs and
     * secondErrorMessage.
     */
    public final boolean validateSecondSection() {
        try {
            if (secondEnabled && secondRequired) {
                if (secondTextMode) {
                    if (secondTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(secondErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (this.secondMultilineMode) {
                    if (secondMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(secondErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (secondListMode) {
                    if (secondListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(secondErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (secondPickerMode && secondPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(secondErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the third section's inputs and
     * thirdErrorMessage.
     */
    public final boolean validateThirdSection() {
        try {
            if (thirdEnabled && thirdRequired) {
                if (thirdTextMode) {
                    if (thirdTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(thirdErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (thirdMultilineMode) {
                    if (thirdMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(thirdErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (thirdListMode) {
                    if (thirdListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(thirdErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (thirdPickerMode && thirdPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(thirdErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the fourth section's inputs and
     * fourthErrorMessage. fourthSelection plays no part in the check.
     */
    public final boolean validateFourthSection() {
        try {
            if (fourthEnabled && fourthRequired) {
                if (fourthTextMode) {
                    if (fourthTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(fourthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fourthMultilineMode) {
                    if (fourthMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(fourthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fourthListMode) {
                    if (fourthListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(fourthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fourthPickerMode && fourthPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(fourthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the fifth section's inputs and
     * fifthErrorMessage.
     */
    public final boolean validateFifthSection() {
        try {
            if (fifthEnabled && fifthRequired) {
                if (fifthTextMode) {
                    if (fifthTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(fifthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fifthMultilineMode) {
                    if (fifthMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(fifthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fifthListMode) {
                    if (fifthListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(fifthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (fifthPickerMode && fifthPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(fifthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the sixth section's inputs and
     * sixthErrorMessage.
     */
    public final boolean validateSixthSection() {
        try {
            if (sixthEnabled && sixthRequired) {
                if (sixthTextMode) {
                    if (sixthTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(sixthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (sixthMultilineMode) {
                    if (sixthMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(sixthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (sixthListMode) {
                    if (sixthListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(sixthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (sixthPickerMode && sixthPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(sixthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the seventh section's inputs and
     * seventhErrorMessage.
     */
    public final boolean validateSeventhSection() {
        try {
            if (seventhEnabled && seventhRequired) {
                if (seventhTextMode) {
                    if (seventhTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(seventhErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (seventhMultilineMode) {
                    if (seventhMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(seventhErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (seventhListMode) {
                    if (seventhListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(seventhErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (seventhPickerMode && seventhPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(seventhErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Same rules as validateNinthSection, applied to the eighth section's inputs and
     * eighthErrorMessage.
     */
    public final boolean validateEighthSection() {
        try {
            if (eighthEnabled && eighthRequired) {
                if (eighthTextMode) {
                    if (eighthTextInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(eighthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (eighthMultilineMode) {
                    if (eighthMultilineInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(eighthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (eighthListMode) {
                    if (eighthListInput.getText().toString().trim().length() < 1) {
                        s.c_2 sdd = new s.c_2(context, 3);
                        sdd.p(context.getResources().getString(R.string.oops));
                        sdd.n(eighthErrorMessage);
                        sdd.show();
                        return false;
                    }
                } else if (eighthPickerMode && eighthPickedValue.length() < 1) {
                    s.c_2 sdd = new s.c_2(context, 3);
                    sdd.p(context.getResources().getString(R.string.oops));
                    sdd.n(eighthErrorMessage);
                    sdd.show();
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return false;
        }
    }

    /**
     * Modes are checked in the order text, multiline, list, picker, and the first one set decides
     * the result. Text and multiline give the trimmed input, list gives ninthListValue, and picker
     * gives ninthPickedValue. A disabled section, or one with no mode set, gives "".
     */
    public final String getNinthValue() {
        String value = "";
        try {
            if (ninthEnabled) {
                if (ninthTextMode) {
                    return ninthTextInput.getText().toString().trim();
                }
                if (ninthMultilineMode) {
                    return ninthMultilineInput.getText().toString().trim();
                }
                if (ninthListMode) {
                    return ninthListValue;
                }
                if (ninthPickerMode) {
                    // The picked value is returned as it is, without trimming, so it is null if
                    // nothing was ever picked.
                    value = ninthPickedValue;
                }
            }
            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG + " VDO");
            e.f.b.j.c_2.a().d(ex);
            return "";
        }
    }

    /**
     * Builds and shows the bank chooser. Tapping a row applies the bank's name and code straight
     * away. Both button handlers are empty, so the row click is the only place a choice is
     * applied.
     */
    public void showBankDialog(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_unit, null);
            // Must run before the adapter below is created, because that adapter is built over
            // bankNames as it stands here.
            loadBankNames();
            ifscSelectView = (TextView) view.findViewById(R.id.ifsc_select);
            bankListView = (ListView) view.findViewById(R.id.banklist);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
            (searchField = (EditText) view.findViewById(R.id.search_field)).setHint(searchHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {}

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    ListView view;
                    ArrayAdapter adapter;
                    // Every change calls resetBankNames first, so each query filters the full name
                    // list rather than the previous result. Deleting characters therefore widens
                    // the list again, and an empty query shows everything.
                    if (sequence.length() == 0) {
                        DyanmicActivity.resetBankNames(DyanmicActivity.this);
                        view = DyanmicActivity.accessBankListView(DyanmicActivity.this);
                        DyanmicActivity activity;
                        // The adapter comes from the context field, not the context passed to
                        // showBankDialog.
                        adapter = new ArrayAdapter<>((activity = DyanmicActivity.this).context,
                                android.R.layout.simple_list_item_1, DyanmicActivity.accessBankNames(activity));
                    } else {
                        DyanmicActivity.resetBankNames(DyanmicActivity.this);
                        // Sized to the full list, the largest a filtered result can be.
                        ArrayList list = new ArrayList<>(DyanmicActivity.accessBankNames(DyanmicActivity.this).size());
                        // Matching is a case-insensitive substring search. For example, typing
                        // "Nat" keeps every name that contains "nat" in any case, wherever it
                        // appears in the name.
                        String query = sequence.toString().toLowerCase();
                        for (int index = 0; index < DyanmicActivity.accessBankNames(DyanmicActivity.this).size(); index++) {
                            String name = (String) DyanmicActivity.accessBankNames(DyanmicActivity.this).get(index);
                            if (name.toLowerCase().contains(query)) {
                                list.add(name);
                            }
                        }
                        // The filtered copy is complete before bankNames is cleared, so clearing
                        // cannot empty the list that replaces it.
                        DyanmicActivity.accessBankNames(DyanmicActivity.this).clear();
                        DyanmicActivity.assignBankNames(DyanmicActivity.this, list);
                        view = DyanmicActivity.accessBankListView(DyanmicActivity.this);
                        DyanmicActivity activity;
                        adapter = new ArrayAdapter<>((activity = DyanmicActivity.this).context,
                                android.R.layout.simple_list_item_1, DyanmicActivity.accessBankNames(activity));
                    }
                    // A fresh adapter is set on every change. The notify call that follows goes to
                    // bankAdapter, the adapter created when the dialog was built.
                    view.setAdapter(adapter);
                    DyanmicActivity.accessBankAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The position refers to the list currently shown, which may be filtered, so
                    // the bank is found by matching its name in AppData.bankItems rather than by
                    // index. With duplicate names, the first match wins.
                    List<BankItem> items = AppData.bankItems;
                    // With a null or empty bank list, or with no matching name, the click changes
                    // nothing.
                    if (items != null && items.size() > 0) {
                        for (int index = 0; index < AppData.bankItems.size(); index++) {
                            if (AppData.bankItems.get(index).getName().equals(DyanmicActivity.accessBankNames(DyanmicActivity.this).get(position))) {
                                DyanmicActivity.accessSelectedBankInput(DyanmicActivity.this).setText(AppData.bankItems.get(index).getName());
                                // The code is both stored and displayed, so the stored value and
                                // the visible one always come from the same item.
                                DyanmicActivity.setSelectedCode(DyanmicActivity.this, AppData.bankItems.get(index).getCode());
                                DyanmicActivity.accessCodeView(DyanmicActivity.this).setText(AppData.bankItems.get(index).getCode());
                                return;
                            }
                        }
                        return;
                    }
                }
            });
            c.b.k.d_2.a builder = new c.b.k.d_2.a(context);
            builder.t(view);
            builder.p("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            builder.j("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            // Keeps the builder, not the object it produces. Anything using bankDialog later works
            // with the builder.
            bankDialog = builder;
            builder.a().show();
        } catch (Exception ex) {
            ex.printStackTrace();
            e.f.b.j.c_2.a().c(TAG);
            e.f.b.j.c_2.a().d(ex);
        }
    }
}
