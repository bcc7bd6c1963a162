/*
 * Binds PlanRecord items to row_plan views and narrows them by search text. The list handed to the
 * constructor is the one displayed, and filterItems clears and refills it in place, so the
 * caller's list changes too. A copy taken at construction is what every filter pass reads from.
 * Rows are grouped under headers in blocks of 100 positions, and newView supplies plain row_status
 * views tagged with EmptyHolder.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for plan rows built from PlanRecord items, with text filtering over their fields.
 */
public class PlanListAdapter extends BaseListAdapter<String> implements View.OnClickListener ,AdapterCallback {

    public static final String TAG = "cbd";
    private final Context context;
    /**
     * The caller's own list object, read by getCount and getView and rewritten in place by
     * filterItems.
     */
    private List<PlanRecord> items;
    /**
     * Snapshot of the records present at construction; filtering always draws from it, so records
     * added to the caller's list later are never matched.
     */
    private List<PlanRecord> originalItems;
    private List<PlanRecord> backupItems;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;


    public PlanListAdapter(Context context, List<PlanRecord> items) {

        this.context = context;
        this.items = items;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.originalItems = new ArrayList<PlanRecord>();
        this.originalItems.addAll(items);
        this.backupItems = new ArrayList<PlanRecord>();
        this.backupItems.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();

    }



    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder holder;
        // A holder is built only when a row is first inflated and is then kept in the view's tag,
        // so recycled rows skip the findViewById lookups.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_plan, parent, false);
            holder = new ViewHolder();
            holder.nameText = rowView.findViewById(R.id.text_planname);
            holder.descriptionText = rowView.findViewById(R.id.text_plan_description);
            holder.validityText = rowView.findViewById(R.id.text_validity);
            holder.codeText = rowView.findViewById(R.id.text_code);
            holder.priceText = rowView.findViewById(R.id.text_amount);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // If binding throws, the error is reported and the row is returned with whatever text it
        // already held.
        try {

            if (items.size() > 0 && items != null) {

                 holder.nameText.setText(items.get(position).getName());
                 holder.descriptionText.setText(items.get(position).getDescription());
                 holder.validityText.setText(items.get(position).getValidity());
                 holder.codeText.setText(items.get(position).getCode());
                 holder.priceText.setText(items.get(position).getPrice());
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);

        }


        return rowView;
    }

    @Override
    public View newView(int position, View rowView, ViewGroup parent) {

        if (rowView == null) {
            rowView = LayoutInflater.from(context)
                    .inflate(R.layout.row_status, parent, false);
            rowView.setTag(new EmptyHolder());
        } else {
            EmptyHolder holder = (EmptyHolder) rowView.getTag();
        }

        return rowView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * For example positions 0 to 99 give header 0, and position 250 gives header 2.
     */
    @Override
    public long getHeaderId(int position) {
        // Rows are grouped into sections of 100
        return position / 100;
    }


    @Override
    public void onClick(View v) {
        try {

            int position = (Integer) v.getTag();
            switch (v.getId()) {


            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);

        }
    }

    // Filter Class
    public void filterItems(String charText) {
        try {
            // Both the query and each field are lowercased with the default locale, so matching
            // ignores case. A null query throws here, before clear(), and the list is left
            // untouched.
            charText = charText.toLowerCase(Locale.getDefault());

            items.clear();

            // An empty query restores every record from the snapshot.
            if (charText.length() == 0) {
                items.addAll(originalItems);

            } else {
                // The else-if chain adds a record at most once even when several fields match, and
                // keeps snapshot order; a query of "30" that hits both the name and the validity
                // of one plan still yields one row.
                for (PlanRecord wp : originalItems) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);

                    } else if (wp.getValidity().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);

                    } else if (wp.getPrice().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }else if (wp.getCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }else if (wp.getDescription().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }
                }
            }

            // Without this the list keeps drawing the old rows and count.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);

        }
    }

    // View Holder Class
    static class ViewHolder {
        public TextView nameText;
        public TextView descriptionText;
        public TextView codeText;
        public TextView priceText;
        public TextView validityText;

        private ViewHolder() {
        }
    }

    /**
     * Tag type for the row_status views built by newView; it holds no views.
     */
    static class EmptyHolder {
        // Intentionally blank
        private EmptyHolder() {
        }
    }




}
