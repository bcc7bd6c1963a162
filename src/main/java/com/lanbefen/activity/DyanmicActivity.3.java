package com.lanbefen.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import c.b.k.e_2;

import com.lanbefen.R;

import app.core.config.AppData;
import app.core.listener.RequestListener;
import app.core.listener.ResultListener;
import e.f.b.j.c_2;
import java.util.ArrayList;

/**
 * Screen with a primary input and up to four extra fields. Each field's flags choose whether its
 * value comes from a text box, a multiline box, a list pick or an upload value.
 */
public class DyanmicActivity extends e_2 implements View.OnClickListener, RequestListener, ResultListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView headerTextView;
    public EditText fieldFourTextboxInput;
    public EditText fieldFourMultilineInput;
    public String fieldFourSelection;
    public Context context;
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
     * Holds the builder of the most recently opened list dialog.
     */
    public c.b.k.d_2.a dialogBuilder;
    public EditText searchField;
    public LinearLayout fieldThreeTextboxLayout;
    public ArrayList<String> optionItems;
    public LinearLayout primaryDropdownLayout;
    public TextView ifscSelectView;
    public EditText fieldThreeTextboxInput;
    public ListView optionListView;
    public ArrayAdapter<String> optionAdapter;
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
    public Toolbar toolbar;
    public Button submitButton;
    public ImageView fieldThreeUploadIcon;
    public String fieldOneSelection;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public boolean inProgress = false;
    public String serviceName = "Recharge";
    public int minLength = 1;
    public int maxLength = 9;
    public String fieldOneInvalidMessage = "invalid ";
    /**
     * Each field group has an Active flag that gates reading and type flags that pick the source.
     * The getters test the type flags in the order textbox, multiline, dropdown, upload, so the
     * first one set decides.
     */
    public boolean fieldOneActive = false;
    public boolean fieldOneIsTextbox = false;
    public boolean fieldOneIsMultiline = false;
    public boolean fieldOneIsDropdown = false;
    public boolean fieldOneIsUpload = false;
    /**
     * Upload values start as null, so an active upload field with nothing attached reads as null,
     * not as an empty string.
     */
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
        String selectedValueOne = "";
        try {
            // An inactive field always reads as "", whatever its inputs contain.
            if(fieldOneActive){
                if(fieldOneIsTextbox){
                    // Text inputs are trimmed, so a box holding only spaces reads as "".
                    selectedValueOne = fieldOneTextboxInput.getText().toString().trim();
                }else if(fieldOneIsMultiline){
                    selectedValueOne = fieldOneMultilineInput.getText().toString().trim();
                }else if(fieldOneIsDropdown){
                    // fieldOneSelection has no initializer, so this is null until something
                    // assigns it.
                    selectedValueOne = fieldOneSelection;
                }else if(fieldOneIsUpload){
                    // Without an upload value this returns null. Callers must handle null as well
                    // as "".
                    selectedValueOne = fieldOneUpload;
                }
            }
        } catch (Exception e) {
            // On any exception the method still returns, giving "" unless a value was assigned
            // before the throw.
            e.printStackTrace();
            c_2.a().c(TAG + " VDO");
            c_2.a().d(e);
        }
        return selectedValueOne;
    }

    // Shows a searchable list; picking an entry fills the input and the selection label.
    public void showPrimaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            // This must run before the adapter is created, because the adapter wraps whatever list
            // primaryItems refers to at that moment.
            loadMatchingItems2();

            // ifscSelectView and searchField are shared by all four list dialogs. Each opening
            // rebinds them to its own view, so a tap writes into the label of whichever dialog was
            // opened last.
            ifscSelectView = view.findViewById(R.id.ifsc_select);
            primaryListView = view.findViewById(R.id.banklist);
            primaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, primaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(primaryHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        // An empty query restores the full list behind a fresh adapter, so
                        // clearing the search box undoes all earlier filtering.
                        DyanmicActivity.reloadPrimaryItems(DyanmicActivity.this);
                        DyanmicActivity.getPrimaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getPrimaryItems(DyanmicActivity.this)));
                    } else {
                        // Reloading before filtering means every keystroke filters the complete
                        // list, not the result of the last keystroke. Deleting characters
                        // therefore widens the matches again.
                        DyanmicActivity.reloadPrimaryItems(DyanmicActivity.this);
                        ArrayList<String> newValues = new ArrayList<String>(DyanmicActivity.getPrimaryItems(DyanmicActivity.this).size());
                        // The filtered copy is sized to the full list, so it never has to grow
                        // while matches are added.
                        for (int j = 0; j < DyanmicActivity.getPrimaryItems(DyanmicActivity.this).size(); j++) {
                            String item = (String) DyanmicActivity.getPrimaryItems(DyanmicActivity.this).get(j);
                            // Matching is a case-insensitive substring test. For items "Alpha",
                            // "Beta" and "Gamma", the query "A" keeps all three and "al" keeps
                            // only "Alpha".
                            if (item.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                newValues.add(item);
                            }
                        }
                        //clear Array list
                        DyanmicActivity.getPrimaryItems(DyanmicActivity.this).clear();
                        // primaryItems now holds the filtered list, and the new adapter is built
                        // over that same list. So the position passed to the click handler indexes
                        // the rows the user actually sees.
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
                    // With no options loaded, or no name matching the tapped row, a tap changes
                    // nothing.
                    if (AppData.primaryOptions != null && AppData.primaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.primaryOptions.size(); i++) {
                            // The tapped row is matched to an option by name, not by position,
                            // because filtering shifts positions. The first option with an equal
                            // name wins, so duplicate names always resolve to the earliest one.
                            if (AppData.primaryOptions.get(i).getName().equals(DyanmicActivity.getPrimaryItems(DyanmicActivity.this).get(position))) {
                                // The input shows the option's name, while the stored selection
                                // and the label both get its value.
                                DyanmicActivity.getPrimaryInput(DyanmicActivity.this).setText(AppData.primaryOptions.get(i).getName());
                                DyanmicActivity.setPrimarySelection(DyanmicActivity.this, AppData.primaryOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.primaryOptions.get(i).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            c.b.k.d_2.a builder = new c.b.k.d_2.a(context);
            builder.t(view);
            // Both button handlers are empty. The choice is applied the moment a row is tapped, so
            // neither button changes the selection.
            builder.p("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.j("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // The builder is kept, not the shown dialog. Each list dialog overwrites this field.
            dialogBuilder = builder;
            builder.a().show();
        }catch (Exception e){
            // A failure while building or showing the dialog is only logged. The caller gets no
            // error, and the screen stays as it was.
            e.printStackTrace();
            c_2.a().c(TAG);
            c_2.a().d(e);
        }
    }

    // Returns the value of field two according to its input type.
    public final String getSelectedValueTwo() {
        String selectedValueTwo = "";
        try {
            // Same rules as field one: inactive gives "", the first set type flag picks the
            // source, and selection or upload can be null.
            if(fieldTwoActive){
                if(fieldTwoIsTextbox){
                    selectedValueTwo = fieldTwoTextboxInput.getText().toString().trim();
                }else if(fieldTwoIsMultiline){
                    selectedValueTwo = fieldTwoMultilineInput.getText().toString().trim();
                }else if(fieldTwoIsDropdown){
                    // fieldTwoSelection has no initializer, so this is null until something
                    // assigns it.
                    selectedValueTwo = fieldTwoSelection;
                }else if(fieldTwoIsUpload){
                    selectedValueTwo = fieldTwoUpload;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            c_2.a().c(TAG + " VDO");
            c_2.a().d(e);
        }
        return selectedValueTwo;
    }

    /**
     * Same flow as showPrimaryListDialog, over secondaryItems and AppData.secondaryOptions.
     * Opening it rebinds the shared ifscSelectView and searchField.
     */
    public void showSecondaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadMatchingItems3();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            secondaryListView = view.findViewById(R.id.banklist);
            secondaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, secondaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(secondaryHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadSecondaryItems(DyanmicActivity.this);
                        DyanmicActivity.getSecondaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getSecondaryItems(DyanmicActivity.this)));
                    } else {
                        // Reload first so each keystroke filters the full secondary list, not the
                        // last filtered result.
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
                        // Keeping the filtered list in secondaryItems lets tapped positions index
                        // the rows shown.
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
                    if (AppData.secondaryOptions != null && AppData.secondaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.secondaryOptions.size(); i++) {
                            // Matched by name because filtering shifts positions. The first equal
                            // name wins.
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
            c.b.k.d_2.a builder = new c.b.k.d_2.a(context);
            builder.t(view);
            // Empty handlers: the choice is already applied when a row is tapped.
            builder.p("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.j("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.a().show();
        }catch (Exception e){
            // Failures are only logged; the caller sees no error.
            e.printStackTrace();
            c_2.a().c(TAG);
            c_2.a().d(e);
        }
    }

    // Returns the value of field three according to its input type.
    public final String getSelectedValueThree() {
        String selectedValueThree="";
        try {
            // Same rules as field one: inactive gives "", and the first set type flag picks the
            // source.
            if(fieldThreeActive){
                if(fieldThreeIsTextbox){
                    selectedValueThree = fieldThreeTextboxInput.getText().toString().trim();
                }else if(fieldThreeIsMultiline){
                    selectedValueThree = fieldThreeMultilineInput.getText().toString().trim();
                }else if(fieldThreeIsDropdown){
                    // fieldThreeSelection has no initializer, so this is null until something
                    // assigns it.
                    selectedValueThree = fieldThreeSelection;
                }else if(fieldThreeIsUpload){
                    selectedValueThree = fieldThreeUpload;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            c_2.a().c(TAG + " VDO");
            c_2.a().d(e);
        }
        return selectedValueThree;
    }

    /**
     * Same flow as showPrimaryListDialog, over tertiaryItems and AppData.tertiaryOptions. Opening
     * it rebinds the shared ifscSelectView and searchField.
     */
    public void showTertiaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadMatchingItems4();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            tertiaryListView = view.findViewById(R.id.banklist);
            tertiaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, tertiaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(tertiaryHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadTertiaryItems(DyanmicActivity.this);
                        DyanmicActivity.getTertiaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getTertiaryItems(DyanmicActivity.this)));
                    } else {
                        // Reload first so each keystroke filters the full tertiary list, not the
                        // last filtered result.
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
                        // Keeping the filtered list in tertiaryItems lets tapped positions index
                        // the rows shown.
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
                    if (AppData.tertiaryOptions != null && AppData.tertiaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.tertiaryOptions.size(); i++) {
                            // Matched by name because filtering shifts positions. The first equal
                            // name wins.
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
            c.b.k.d_2.a builder = new c.b.k.d_2.a(context);
            builder.t(view);
            // Empty handlers: the choice is already applied when a row is tapped.
            builder.p("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.j("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.a().show();
        }catch (Exception e){
            // Failures are only logged; the caller sees no error.
            e.printStackTrace();
            c_2.a().c(TAG);
            c_2.a().d(e);
        }
    }

    // Returns the value of field four according to its input type.
    public final String getSelectedValueFour() {
        String selectedValueFour = "";
        try {
            // Same rules as field one: inactive gives "", and the first set type flag picks the
            // source.
            if(fieldFourActive){
                if(fieldFourIsTextbox){
                    selectedValueFour = fieldFourTextboxInput.getText().toString().trim();
                }else if(fieldFourIsMultiline){
                    selectedValueFour = fieldFourMultilineInput.getText().toString().trim();
                }else if(fieldFourIsDropdown){
                    // fieldFourSelection has no initializer, so this is null until something
                    // assigns it.
                    selectedValueFour = fieldFourSelection;
                }else if(fieldFourIsUpload){
                    selectedValueFour = fieldFourUpload;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            c_2.a().c(TAG + " VDO");
            c_2.a().d(e);
        }
        return selectedValueFour;
    }

    /**
     * Same flow as showPrimaryListDialog, over quaternaryItems and AppData.quaternaryOptions.
     * Opening it rebinds the shared ifscSelectView and searchField.
     */
    public void showQuaternaryListDialog(Context context) {
        try{
            View view = View.inflate(context, R.layout.abc_unit, null);
            loadMatchingItems5();

            ifscSelectView = view.findViewById(R.id.ifsc_select);
            quaternaryListView = view.findViewById(R.id.banklist);
            quaternaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, quaternaryItems);
            searchField = view.findViewById(R.id.search_field);
            searchField.setHint(quaternaryHint);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 0) {
                        DyanmicActivity.reloadQuaternaryItems(DyanmicActivity.this);
                        DyanmicActivity.getQuaternaryListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getQuaternaryItems(DyanmicActivity.this)));
                    } else {
                        // Reload first so each keystroke filters the full quaternary list, not the
                        // last filtered result.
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
                        // Keeping the filtered list in quaternaryItems lets tapped positions index
                        // the rows shown.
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
                    if (AppData.quaternaryOptions != null && AppData.quaternaryOptions.size() > 0) {
                        for (int i = 0; i < AppData.quaternaryOptions.size(); i++) {
                            // Matched by name because filtering shifts positions. The first equal
                            // name wins.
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
            c.b.k.d_2.a builder = new c.b.k.d_2.a(context);
            builder.t(view);
            // Empty handlers: the choice is already applied when a row is tapped.
            builder.p("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.j("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialogBuilder = builder;
            builder.a().show();
        }catch (Exception e){
            // Failures are only logged; the caller sees no error.
            e.printStackTrace();
            c_2.a().c(TAG);
            c_2.a().d(e);
        }
    }
}
