package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter of the plan browser: each row shows an item's label in the text view
 * textViewId of R.layout.spinner_row, with its drawable on the left. A text size, colour or
 * gravity of 0 keeps the layout's own.
 */
public class CircleAdapter extends ArrayAdapter<SpinnerItem> {
    private final int textViewId;
    private final int textSize;
    private final int textColor;
    private final int gravity;

    public CircleAdapter(Context context, int textViewId, ArrayList<SpinnerItem> items, int textSize, int textColor, int gravity) {
        super(context, R.layout.spinner_row, textViewId, items);
        this.textViewId = textViewId;
        this.textSize = textSize;
        this.textColor = textColor;
        this.gravity = gravity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return style(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent), position);
    }

    private View style(View row, int position) {
        TextView text = row.findViewById(textViewId);
        text.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getDrawable(), 0, 0, 0);
        if (textSize != 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (textColor != 0) {
            text.setTextColor(textColor);
        }
        if (gravity != 0) {
            text.setGravity(gravity);
        }
        return row;
    }
}
