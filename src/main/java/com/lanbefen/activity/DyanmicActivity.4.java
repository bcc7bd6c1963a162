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

import app.common.config.AppData;
import app.common.listener.RequestListener;
import app.common.listener.ResultListener;
import c.b.k.e_2;
import com.lanbefen.R;

import java.util.ArrayList;

/**
 * Screen with up to four configurable input fields. Each field is read as a text box, a multiline
 * box, a dropdown picked from a searchable dialog, or a file path. The four fields follow the same
 * code shape and differ only in which members and option lists they use.
 */
public class DyanmicActivity extends e_2
        implements View.OnClickListener,
        RequestListener,
        ResultListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView operatorText;
    public TextView amountText;
    public String secondDropdownValue;
    public LinearLayout containerLayout;
    public ArrayList<String> secondOptions;
    public EditText numberInput;
    public ListView secondOptionList;
    public LinearLayout headerLayout;
    public ArrayAdapter<String> secondOptionAdapter;
    /**
     * The search watchers use this to build replacement adapters. The dialogs themselves are
     * inflated with the context passed to each show method.
     */
    public Context context;
    public EditText thirdTextInput;
    public EditText thirdMultilineInput;
    public String thirdDropdownValue;
    public ArrayList<String> thirdOptions;
    public EditText firstTextInput;
    public ListView thirdOptionList;
    public TextView balanceText;
    public LinearLayout contentLayout;
    public ArrayAdapter<String> thirdOptionAdapter;
    public TextView noteText;
    public EditText firstMultilineInput;
    public LinearLayout inputLayout;
    public EditText amountInput;
    public String firstDropdownValue;
    public c.b.k.d_2.a dialogBuilder;
    public EditText searchField;
    public LinearLayout optionsLayout;
    public ArrayList<String> firstOptions;
    public LinearLayout fileLayout;
    /**
     * All four picker dialogs share this and overwrite it each time one opens, so a row tap always
     * writes to the label of the most recently opened dialog.
     */
    public TextView ifscSelectView;
    public EditText accountInput;
    public ListView firstOptionList;
    public LinearLayout extraLayout;
    public ArrayAdapter<String> firstOptionAdapter;
    public EditText customerInput;
    public LinearLayout detailsLayout;
    public TextView fileNameText;
    public EditText referenceInput;
    public ImageView previewImage;
    public String operatorName;
    public EditText fourthTextInput;
    public ListView optionListView;
    public EditText fourthMultilineInput;
    public ArrayAdapter<String> optionAdapter;
    public LinearLayout footerLayout;
    public TextView errorText;
    public String fourthDropdownValue;
    public ImageView operatorImage;
    public ArrayList<String> fourthOptions;
    public EditText secondTextInput;
    public ListView fourthOptionList;
    public TextView titleText;
    public ArrayAdapter<String> fourthOptionAdapter;
    public TextView subtitleText;
    public EditText secondMultilineInput;
    public String serviceType = "Recharge";
    public int minAmount = 1;
    public int maxAmount = 100000;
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
    /**
     * Each field has an enabled flag plus one flag per input type. If more than one type flag is
     * set, the getters take the first of textbox, multiline, dropdown, file, in that order.
     */
    public boolean firstEnabled = false;
    public boolean firstTextboxEnabled = false;
    public boolean firstMultilineEnabled = false;
    public boolean firstDropdownEnabled = false;
    public boolean firstFileEnabled = false;
    public String firstHint = "";
    public String firstFilePath = null;
    public boolean inputValidated = false;
    public boolean secondEnabled = false;
    public boolean secondTextboxEnabled = false;
    public boolean secondMultilineEnabled = false;
    public boolean secondDropdownEnabled = false;
    public boolean secondFileEnabled = false;
    public String secondHint = "";
    public String secondFilePath = null;
    public boolean thirdEnabled = false;
    public boolean thirdTextboxEnabled = false;
    public boolean thirdMultilineEnabled = false;
    public boolean thirdDropdownEnabled = false;
    public boolean thirdFileEnabled = false;
    public String thirdHint = "";
    public String thirdFilePath = null;
    public boolean fourthEnabled = false;
    public boolean fourthTextboxEnabled = false;
    public boolean fourthMultilineEnabled = false;
    public boolean fourthDropdownEnabled = false;
    public boolean fourthFileEnabled = false;
    public String fourthHint = "";
    public String fourthFilePath = null;

    // Returns the first dynamic field's value, read according to its input type.
    public final String getFirstInput() {
        // The result stays empty when the field is disabled or no type flag is set. Only text
        // input is trimmed. Dropdown and file values come back as stored and are null until one is
        // set, so callers can get null as well as an empty string.
        String value = "";
        try {
            if (this.firstEnabled) {
                if (DyanmicActivity.this.firstTextboxEnabled) {
                    value = DyanmicActivity.this.firstTextInput.getText().toString().trim();
                } else if (DyanmicActivity.this.firstMultilineEnabled) {
                    value = DyanmicActivity.this.firstMultilineInput.getText().toString().trim();
                } else if (DyanmicActivity.this.firstDropdownEnabled) {
                    value = DyanmicActivity.this.firstDropdownValue;
                } else if (this.firstFileEnabled) {
                    value = this.firstFilePath;
                }
            }

            return value;
        } catch (Exception exception) {
            // Any failure while reading, such as a text view that was never bound, yields ""
            // instead of propagating. The getters report with a " VDO" suffix on the tag; the
            // dialog methods report with the bare tag.
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG + " VDO");
            e.f.b.j.c_2.a().d(exception);
            return "";
        }
    }

    /**
     * Opens a searchable list of the first field's options. Tapping a row stores the matching
     * option's value as the field's dropdown value and shows it in the picker's label.
     */
    public void showFirstBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            // Options are loaded before the adapter is built, so the adapter wraps the freshly
            // loaded list.
            this.loadFirstOptions();
            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.firstOptionList = view.findViewById(R.id.banklist);
            // This wraps the list as it stands now. The search watcher later sets its own adapters
            // on the list view.
            this.firstOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.firstOptions);
            this.searchField = view.findViewById(R.id.search_field);
            // The field's hint doubles as the search prompt, so an unset hint leaves the prompt
            // blank.
            this.searchField.setHint(this.firstHint);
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
                    // Every change reloads the full option list before filtering, so deleting
                    // characters widens the results again. An empty query shows the whole list.
                    if(text.length() == 0) {
                        DyanmicActivity.reloadFirstOptions(DyanmicActivity.this);
                        listView = DyanmicActivity.getFirstOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFirstOptions(DyanmicActivity.this));
                    }
                    else {
                        DyanmicActivity.reloadFirstOptions(DyanmicActivity.this);
                        // Sized to the full list, the most the filter can keep.
                        ArrayList matches = new ArrayList<>(DyanmicActivity.getFirstOptions(DyanmicActivity.this).size());
                        int index;
                        for(index = 0; index < DyanmicActivity.getFirstOptions(DyanmicActivity.this).size(); ++index) {
                            String item = (String) DyanmicActivity.getFirstOptions(DyanmicActivity.this).get(index);
                            // This is a case-insensitive substring match. With "North" and "South"
                            // loaded, typing "TH" keeps both and typing "no" keeps only "North".
                            if(item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }
                        }

                        // The filtered list replaces the options, so from here on row positions
                        // index the filtered list, not the full one.
                        DyanmicActivity.getFirstOptions(DyanmicActivity.this).clear();
                        DyanmicActivity.setFirstOptions(DyanmicActivity.this, matches);
                        listView = DyanmicActivity.getFirstOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFirstOptions(DyanmicActivity.this));
                    }

                    // A new adapter is set on every keystroke.
                    listView.setAdapter(adapter);
                    DyanmicActivity.getFirstOptionAdapter(DyanmicActivity.this).notifyDataSetChanged();
                }
            });
            this.firstOptionList.setAdapter(this.firstOptionAdapter);

            this.firstOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the possibly filtered display list, so the name at that
                    // position is looked up in the full option data to recover its value. With a
                    // null or empty option set the tap does nothing.
                    if (AppData.firstFieldOptions != null && AppData.firstFieldOptions.size() > 0) {
                        for (int i = 0; i < AppData.firstFieldOptions.size(); i++) {
                            // Names are compared exactly and case-sensitively. If two options
                            // share a name, the first one in the option data wins.
                            if (AppData.firstFieldOptions.get(i).getName().equals(DyanmicActivity.getFirstOptions(DyanmicActivity.this).get(position))) {
                                // The visible name goes into the selection input, while the
                                // option's value is stored and also shown in the picker's label.
                                DyanmicActivity.getFirstSelectionInput(DyanmicActivity.this).setText(AppData.firstFieldOptions.get(i).getName());
                                DyanmicActivity.setFirstDropdownValue(DyanmicActivity.this, AppData.firstFieldOptions.get(i).getValue());
                                DyanmicActivity.getIfscSelectView(DyanmicActivity.this).setText(AppData.firstFieldOptions.get(i).getValue());
                                // Stops at the first match. A name with no match leaves the
                                // previous selection unchanged.
                                return;
                            }
                        }
                    }
                }
            });

            c.b.k.d_2.a builder = new c.b.k.d_2.a(dialogContext);
            builder.t(view);
            // The choice is stored when a row is tapped, so these buttons run no code of their
            // own.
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

            // Only the builder of the most recently opened picker is kept.
            this.dialogBuilder = builder;
            builder.a().show();
        }
        catch (Exception exception) {
            // A failure while building the dialog is reported with the bare tag, and the method
            // returns without rethrowing.
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG);
            e.f.b.j.c_2.a().d(exception);
        }
    }

    // Returns the second dynamic field's value, read according to its input type.
    public final String getSecondInput() {
        // Same rules as the first getter: empty when disabled or untyped, only text trimmed, and
        // dropdown or file values possibly null.
        String value = "";
        try {
            if (this.secondEnabled) {
                if (DyanmicActivity.this.secondTextboxEnabled) {
                    value = DyanmicActivity.this.secondTextInput.getText().toString().trim();
                } else if(DyanmicActivity.this.secondMultilineEnabled) {
                    value = DyanmicActivity.this.secondMultilineInput.getText().toString().trim();
                }else if(DyanmicActivity.this.secondDropdownEnabled) {
                    value = this.secondDropdownValue;
                }
                else if(DyanmicActivity.this.secondFileEnabled) {
                    value = this.secondFilePath;
                }
            }

            return value;
        }
        catch(Exception exception) {
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG + " VDO");
            e.f.b.j.c_2.a().d(exception);
            return "";
        }
    }

    /**
     * Same flow as the first picker, using the second field's options and hint. It repoints the
     * shared search field and label, so taps land in whichever picker opened last.
     */
    public void showSecondBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            this.loadSecondOptions();
            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.secondOptionList = view.findViewById(R.id.banklist);
            this.secondOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.secondOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.secondHint);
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
                    // Each change reloads the full list before filtering, as in the first picker.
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
                            // Case-insensitive substring match against the typed text.
                            if(item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }
                        }

                        // From here on, positions refer to the filtered list.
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
                    // Looks up the tapped name in the second field's option data. The first exact
                    // name match supplies the stored value. A null or empty option set ignores the
                    // tap.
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

            c.b.k.d_2.a builder = new c.b.k.d_2.a(dialogContext);
            builder.t(view);
            // The selection is already stored by the row tap.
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
            this.dialogBuilder = builder;
            builder.a().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG);
            e.f.b.j.c_2.a().d(exception);
        }
    }

    // Returns the third dynamic field's value, read according to its input type.
    public final String getThirdInput() {
        // Same rules as the first getter: empty when disabled or untyped, only text trimmed, and
        // dropdown or file values possibly null.
        String value = "";
        try {
            if (this.thirdEnabled) {
                if (this.thirdTextboxEnabled) {
                    value = this.thirdTextInput.getText().toString().trim();
                } else if (this.thirdMultilineEnabled) {
                    value = this.thirdMultilineInput.getText().toString().trim();
                } else if (this.thirdDropdownEnabled) {
                    value = this.thirdDropdownValue;
                } else if (this.thirdFileEnabled) {
                    value = this.thirdFilePath;
                }
            }

            return value;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG + " VDO");
            e.f.b.j.c_2.a().d(exception);
            return "";
        }
    }

    /**
     * Same flow as the first picker, using the third field's options and hint, and repointing the
     * shared search field and label.
     */
    public void showThirdBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            this.loadThirdOptions();
            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.thirdOptionList = view.findViewById(R.id.banklist);
            this.thirdOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.thirdOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.thirdHint);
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
                    // Reloads the full list before each filter pass, so a shorter query widens the
                    // results.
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
                            // Case-insensitive substring match against the typed text.
                            if(item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }
                        }

                        // From here on, positions refer to the filtered list.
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
                    // Looks up the tapped name in the third field's option data. The first exact
                    // name match wins, and a null or empty option set ignores the tap.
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

            c.b.k.d_2.a builder = new c.b.k.d_2.a(dialogContext);
            builder.t(view);
            // The selection is already stored by the row tap.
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
            this.dialogBuilder = builder;
            builder.a().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG);
            e.f.b.j.c_2.a().d(exception);
        }
    }

    // Returns the fourth dynamic field's value, read according to its input type.
    public final String getFourthInput() {
        // Same rules as the first getter: empty when disabled or untyped, only text trimmed, and
        // dropdown or file values possibly null.
        String value = "";
        try {
            if (this.fourthEnabled) {
                if (this.fourthTextboxEnabled) {
                    value = DyanmicActivity.this.fourthTextInput.getText().toString().trim();
                } else if(this.fourthMultilineEnabled) {
                    value = DyanmicActivity.this.fourthMultilineInput.getText().toString().trim();
                } else if(this.fourthDropdownEnabled) {
                    value = DyanmicActivity.this.fourthDropdownValue;
                } else if(this.fourthFileEnabled) {
                    value = this.fourthFilePath;
                }
            }

            return value;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG + " VDO");
            e.f.b.j.c_2.a().d(exception);
            return "";
        }
    }

    /**
     * Same flow as the first picker, using the fourth field's options and hint, and repointing the
     * shared search field and label.
     */
    public void showFourthBankDialog(Context dialogContext) {
        try {
            View view = View.inflate(dialogContext, R.layout.abc_unit, null);
            this.loadFourthOptions();

            this.ifscSelectView = view.findViewById(R.id.ifsc_select);
            this.fourthOptionList = view.findViewById(R.id.banklist);
            this.fourthOptionAdapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, this.fourthOptions);
            this.searchField = view.findViewById(R.id.search_field);
            this.searchField.setHint(this.fourthHint);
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
                    // Reloads the full list before each filter pass, so a shorter query widens the
                    // results.
                    if (text.length() == 0) {
                        DyanmicActivity.reloadFourthOptions(DyanmicActivity.this);
                        listView = DyanmicActivity.getFourthOptionList(DyanmicActivity.this);
                        adapter = new ArrayAdapter<>(DyanmicActivity.this.context, android.R.layout.simple_list_item_1, DyanmicActivity.getFourthOptions(DyanmicActivity.this));
                    } else {
                        DyanmicActivity.reloadFourthOptions(DyanmicActivity.this);
                        ArrayList matches = new ArrayList<>(DyanmicActivity.getFourthOptions(DyanmicActivity.this).size());
                        int index = 0;
                        // Same case-insensitive substring filter as the other pickers, written as
                        // a while loop.
                        while (index < DyanmicActivity.getFourthOptions(DyanmicActivity.this).size()) {
                            String item = (String) DyanmicActivity.getFourthOptions(DyanmicActivity.this).get(index);
                            if (item.toLowerCase().contains(text.toString().toLowerCase())) {
                                matches.add(item);
                            }

                            ++index;
                        }

                        // From here on, positions refer to the filtered list.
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
                    // Looks up the tapped name in the fourth field's option data. The first exact
                    // name match wins, and a null or empty option set ignores the tap.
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

            c.b.k.d_2.a builder = new c.b.k.d_2.a(dialogContext);
            builder.t(view);
            // The selection is already stored by the row tap.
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
            this.dialogBuilder = builder;
            builder.a().show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            e.f.b.j.c_2.a().c(DyanmicActivity.TAG);
            e.f.b.j.c_2.a().d(exception);
        }
    }

}
