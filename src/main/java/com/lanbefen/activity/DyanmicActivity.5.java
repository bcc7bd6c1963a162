package com.lanbefen.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import c.b.k.e_2;

import com.lanbefen.R;

import app.core.data.AppData;
import app.core.listener.RequestListener;
import app.core.listener.ResultListener;
import e.f.b.j.c_2;
import java.util.ArrayList;

/**
 * Form screen with up to ten input slots. A slot can hold typed text, a name picked from an option
 * list filtered by customerId, or an encoded image or file picked through onActivityResult.
 */
public class DyanmicActivity extends e_2 implements View.OnClickListener, RequestListener, ResultListener {
    public static final String TAG = DyanmicActivity.class.getSimpleName();

    public TextView field8FileLabel;
    public ImageView field8FileIcon;
    public TextView amountText;
    public TextView field1FileLabel;
    public ImageView field1FileIcon;
    public ArrayList<String> bankNamesC;
    public EditText editField1;
    public LinearLayout containerLayout;
    public TextView field6FileLabel;
    public EditText editField2;
    public ImageView actionImageView;
    public String specialCode;
    public EditText editField3;
    public Context activityContext;
    public ArrayList<String> filteredList5;
    public ListView listOne;
    public EditText editField4;
    public TextView field4FileLabel;
    public String targetOperator;
    public ImageView field4FileIcon;
    public ArrayList<String> allBanks;
    public ListView bankList;
    public ArrayList<String> filteredList3;
    public ArrayAdapter<String> bankAdapter2;
    public TextView field9FileLabel;
    public ImageView customerIcon;
    public TextView field2FileLabel;
    public ImageView field2FileIcon;
    public ArrayList<String> filteredList8;
    public LinearLayout bankSectionF;
    public TextView field7FileLabel;
    public ImageView field7FileIcon;
    public String fifthCode;
    public c.b.k.d_2.a bankDialog;
    public EditText searchField;
    public LinearLayout actionLayout;
    public ArrayList<String> bankNames;
    public LinearLayout bankSectionH;
    public TextView ifscSelectView;
    public ListView bankListB;
    public ArrayAdapter<String> listAdapter;
    public EditText editField5;
    public LinearLayout bankListLayout;
    public EditText editField6;
    public TextView field5FileLabel;
    public ImageView field5FileIcon;
    public ArrayList<String> filteredList2;
    public ArrayList<String> circleList;
    public ArrayAdapter<String> adapterThree;
    public TextView field10FileLabel;
    public ImageView detailIcon;
    public Toolbar toolbar;
    public TextView field3FileLabel;
    public Button submitButton;
    public ImageView field3FileIcon;
    public ArrayList<String> bankNamesA;
    public TextView bankTitleText;
    public boolean billFetchInProgress = false;
    public String rechargeLabel = "Recharge", customerId = "", amountErrorMessage = "invalid ";
    public String imagePath1 = null;
    public boolean firstEnabled = false;
    public String imagePath2 = null;
    public boolean secondEnabled = false;
    public String imagePath3 = null;
    public boolean thirdEnabled = false, fourthEnabled = false, fourthFieldOneEnabled = false;
    public String hintFirst = "";
    public String fourthFieldFour = null;
    public String fifthHint = "";
    public String imagePath5 = null;
    public boolean fifthEnabled = false, fifthFieldOneEnabled = false, fifthFieldTwoEnabled = false, fifthFieldThreeEnabled = false;
    public String fifthFieldFour = null;
    public String imagePath7 = null;
    public boolean seventhEnabled = false;
    public String eighthFieldFour = null;
    public boolean hasInputFlag = false, ninthFieldOneEnabled = false, ninthFieldTwoEnabled = false, ninthFieldThreeEnabled = false, ninthFieldFourEnabled = false;
    public String pendingPin = "";
    public String imagePath9 = null;
    public String imagePath10 = null;

    /**
     * Returns the ninth slot's value according to which of its modes is on. The checks run in this
     * order and the first enabled mode wins, so if two are enabled the earlier one is used.
     * Returns "" when hasInputFlag is false or no mode is set, and also "" after any exception.
     */
    public final String getInputText() {
        String inputValue = "";
        try {
            if (hasInputFlag) {
                if (ninthFieldOneEnabled) {
                    return editField3.getText().toString().trim();
                } else if (ninthFieldTwoEnabled) {
                    return editField4.getText().toString().trim();
                } else if (ninthFieldThreeEnabled) {
                    // Returned untrimmed and possibly null, unlike the two edit-text modes above.
                    return targetOperator;
                } else if (ninthFieldFourEnabled) {
                    // Stays null until a 109 or 119 result has been handled, so this path can
                    // return null.
                    inputValue = imagePath9;
                }
            }
            return inputValue;
        } catch (Exception e) {
            e.printStackTrace();
            c_2.a().c(TAG + " VDO");
            c_2.a().d(e);
            return "";
        }
    }

    public void showBankDialog2(Context context) {
        /*
        Method is used set the layout of dialog which show list of banks
        Argument: context
        */
        try {
            View dialogView = View.inflate(context, R.layout.abc_unit, null);
            loadCircleNames();
            ifscSelectView = (TextView) dialogView.findViewById(R.id.ifsc_select);
            bankList = (ListView) dialogView.findViewById(R.id.banklist);
            bankAdapter2 = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, allBanks);
            searchField = (EditText) dialogView.findViewById(R.id.search_field);
            searchField.setHint(pendingPin);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty query shows every item again. Otherwise both sides are lowercased
                    // and items containing the query anywhere are kept; for example, "ank" keeps
                    // "First Bank".
                    if (s.length() == 0) {
                        DyanmicActivity.reloadCircleNames(DyanmicActivity.this);
                        DyanmicActivity.getBankListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(activityContext, android.R.layout.simple_list_item_1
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
                        // The current list is cleared in place and the filtered copy is installed
                        // as the new backing list. The ListView gets a fresh adapter over it on
                        // every keystroke.
                        DyanmicActivity.getBankItems(DyanmicActivity.this).clear();
                        DyanmicActivity.setBankItems(DyanmicActivity.this, newList);
                        DyanmicActivity.getBankListView(DyanmicActivity.this).setAdapter(new ArrayAdapter<String>(activityContext, android.R.layout.simple_list_item_1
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

                    // Nothing is filled in when bankOptions is null or empty, or when no name
                    // matches.
                    if (AppData.bankOptions != null && AppData.bankOptions.size() > 0) {
                        for (int i = 0; i < AppData.bankOptions.size(); i++) {
                            // position indexes the list behind getBankItems, which after a search
                            // is the filtered one. The tap is resolved by name against
                            // AppData.bankOptions, and the first exact, case-sensitive match wins.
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
            c.b.k.d_2.a builder = new c.b.k.d_2.a(context);
            builder.t(dialogView);

            // Both buttons have empty handlers; the choice is already applied in onItemClick when
            // a row is tapped.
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
            // bankDialog keeps the builder, not the dialog that is shown.
            bankDialog = builder;
            builder.a().show();
        } catch (Exception ex) {
            ex.printStackTrace();
            c_2.a().c(TAG);
            c_2.a().d(ex);
        }
    }

    /**
     * Rebuilds bankNamesA from scratch with the names of fieldOneOptions entries whose customer id
     * equals customerId, kept in source order. It ends empty when the options are null or empty or
     * none match. An entry with a null customer id throws, since equals is called on it.
     */
    public final void loadMatchingItems1() {
        bankNamesA = new ArrayList<>();
        if (AppData.fieldOneOptions != null && AppData.fieldOneOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldOneOptions.size(); i++) {
                if (AppData.fieldOneOptions.get(i).getCustomerId().equals(customerId)) {
                    // i1 always equals the list size, so add(i1, ...) appends.
                    bankNamesA.add(i1, AppData.fieldOneOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter as loadMatchingItems1, over fieldTenOptions into filteredList2. The method
     * numbers do not follow the option-field numbers.
     */
    public final void loadMatchingItems2() {
        filteredList2 = new ArrayList<>();
        if (AppData.fieldTenOptions != null && AppData.fieldTenOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldTenOptions.size(); i++) {
                if (AppData.fieldTenOptions.get(i).getCustomerId().equals(customerId)) {
                    filteredList2.add(i1, AppData.fieldTenOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter, over fieldTwoOptions into filteredList3.
     */
    public final void loadMatchingItems3() {
        filteredList3 = new ArrayList<>();
        if (AppData.fieldTwoOptions != null && AppData.fieldTwoOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldTwoOptions.size(); i++) {
                if (AppData.fieldTwoOptions.get(i).getCustomerId().equals(customerId)) {

                    filteredList3.add(i1, AppData.fieldTwoOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter, over fieldThreeOptions into circleList.
     */
    public final void loadMatchingItems4() {
        circleList = new ArrayList<>();
        if (AppData.fieldThreeOptions != null && AppData.fieldThreeOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldThreeOptions.size(); i++) {
                if (AppData.fieldThreeOptions.get(i).getCustomerId().equals(customerId)) {
                    circleList.add(i1, AppData.fieldThreeOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter, over fieldFourOptions into filteredList5.
     */
    public final void loadMatchingItems5() {
        filteredList5 = new ArrayList<>();
        if (AppData.fieldFourOptions != null && AppData.fieldFourOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldFourOptions.size(); i++) {
                if (AppData.fieldFourOptions.get(i).getCustomerId().equals(customerId)) {
                    filteredList5.add(i1, AppData.fieldFourOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter, over fieldFiveOptions into bankNames.
     */
    public final void loadMatchingItems6() {
        bankNames = new ArrayList<>();
        if (AppData.fieldFiveOptions != null && AppData.fieldFiveOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldFiveOptions.size(); i++) {
                if (AppData.fieldFiveOptions.get(i).getCustomerId().equals(customerId)) {
                    bankNames.add(i1, AppData.fieldFiveOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter, over fieldSixOptions into bankNamesC.
     */
    public final void loadMatchingItems7() {
        bankNamesC = new ArrayList<>();
        if (AppData.fieldSixOptions != null && AppData.fieldSixOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldSixOptions.size(); i++) {
                if (AppData.fieldSixOptions.get(i).getCustomerId().equals(customerId)) {
                    bankNamesC.add(i1, AppData.fieldSixOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    /**
     * Same filter, over fieldSevenOptions into filteredList8.
     */
    public final void loadMatchingItems8() {
        filteredList8 = new ArrayList<>();
        if (AppData.fieldSevenOptions != null && AppData.fieldSevenOptions.size() > 0) {
            int i1 = 0;
            for (int i = 0; i < AppData.fieldSevenOptions.size(); i++) {
                if (AppData.fieldSevenOptions.get(i).getCustomerId().equals(customerId)) {
                    filteredList8.add(i1, AppData.fieldSevenOptions.get(i).getName());
                    i1++;
                }
            }
        }
    }

    // Request codes 101..1010 deliver a picked image, 111..1110 a picked file.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are dropped, so a cancelled pick leaves the slot's earlier
        // name, preview and value unchanged.
        if (resultCode == RESULT_OK) {

            Uri selectedImage = intent.getData();
            super.onActivityResult(requestCode, resultCode, intent);
            // Slot n uses request code 100+n for an image and 110+n for a file, so slot 3 answers
            // to 103 and 113. Slot 10 does not follow the sum: its codes are the digits "10" and
            // "11" followed by "10", giving 1010 and 1110.
            if (requestCode == 101) {
                try{
                    String fileName = getFileName(selectedImage);
                    // The label is set before encoding. A failure further down therefore leaves
                    // the new file name showing while the stored value is still the earlier one.
                    field1FileLabel.setText(fileName);
                    field1FileIcon.setImageURI(selectedImage);
                    // The bitmap is read back from the view after setImageURI rather than decoded
                    // from the URI. If the drawable is not a BitmapDrawable, the cast throws, the
                    // catch below takes it, and imagePath1 keeps its earlier value.
                    Drawable drawable = field1FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath1 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }
            } else if (requestCode == 111) {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                } else {
                    try{
                        String fileName = getFileName(selectedImage);
                        field1FileLabel.setText(fileName);
                        // File picks store the encoding of the URI's path string and show no
                        // preview. The toast repeats the chosen file name.
                        imagePath1 = encodeFileToBase64(selectedImage.getPath());
                        Toast.makeText(this, field1FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        c_2.a().d(e);
                    }

                }
            }
            // Each slot is tested in its own if chain, and a request code matches at most one
            // branch across all of them.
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
                    c_2.a().d(e);
                }
            } else if (requestCode == 112) {
                try{
                    String fileName = getFileName(selectedImage);
                    field2FileLabel.setText(fileName);
                    imagePath2 = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field2FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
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
                    c_2.a().d(e);
                }

            } else if (requestCode == 113) {
                try{
                    String fileName = getFileName(selectedImage);
                    field3FileLabel.setText(fileName);
                    imagePath3 = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field3FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
            if (requestCode == 104) {
                try{
                    String fileName = getFileName(selectedImage);
                    field4FileLabel.setText(fileName);
                    field4FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field4FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Slot 4 stores into fourthFieldFour rather than an imagePathN field. Slots 6
                    // and 8 do the same with fifthFieldFour and eighthFieldFour.
                    fourthFieldFour = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            } else if (requestCode == 114) {
                try{
                    String fileName = getFileName(selectedImage);
                    field4FileLabel.setText(fileName);
                    fourthFieldFour = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field4FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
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
                    c_2.a().d(e);
                }

            } else if (requestCode == 115) {
                try{
                    String fileName = getFileName(selectedImage);
                    field5FileLabel.setText(fileName);
                    imagePath5 = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field5FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
            if (requestCode == 106) {
                try{
                    String fileName = getFileName(selectedImage);
                    field6FileLabel.setText(fileName);
                    // Slot 6 previews in actionImageView, slot 9 in customerIcon and slot 10 in
                    // detailIcon, not in fieldNFileIcon views.
                    actionImageView.setImageURI(selectedImage);
                    Drawable drawable = actionImageView.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    fifthFieldFour = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }
            } else if (requestCode == 116) {
                try{
                    String fileName = getFileName(selectedImage);
                    field6FileLabel.setText(fileName);
                    fifthFieldFour = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field6FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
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
                    c_2.a().d(e);
                }

            } else if (requestCode == 117) {
                try{
                    String fileName = getFileName(selectedImage);
                    field7FileLabel.setText(fileName);

                    imagePath7 = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field7FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
            if (requestCode == 108) {
                try{
                    String fileName = getFileName(selectedImage);
                    field8FileLabel.setText(fileName);
                    field8FileIcon.setImageURI(selectedImage);
                    Drawable drawable = field8FileIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    eighthFieldFour = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            } else if (requestCode == 118) {
                try{
                    String fileName = getFileName(selectedImage);
                    field8FileLabel.setText(fileName);
                    eighthFieldFour = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field8FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
            if (requestCode == 109) {
                try{
                    String fileName = getFileName(selectedImage);
                    field9FileLabel.setText(fileName);
                    customerIcon.setImageURI(selectedImage);
                    Drawable drawable = customerIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath9 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            } else if (requestCode == 119) {
                try{
                    String fileName = getFileName(selectedImage);
                    field9FileLabel.setText(fileName);
                    imagePath9 = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field9FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
            if (requestCode == 1010) {
                try{
                    String fileName = getFileName(selectedImage);
                    field10FileLabel.setText(fileName);
                    detailIcon.setImageURI(selectedImage);
                    Drawable drawable = detailIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    imagePath10 = encodeBitmapToBase64(bitmap);
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            } else if (requestCode == 1110) {
                try{
                    String fileName = getFileName(selectedImage);
                    field10FileLabel.setText(fileName);
                    imagePath10 = encodeFileToBase64(selectedImage.getPath());
                    Toast.makeText(this, field10FileLabel.getText().toString().trim(), Toast.LENGTH_LONG).show();
                }catch(Exception e){
                    e.printStackTrace();
                    c_2.a().d(e);
                }

            }
        }
    }
}
