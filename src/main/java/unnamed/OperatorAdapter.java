package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter of operators: each row shows the operator's icon and name.
 */
public class OperatorAdapter extends ArrayAdapter<OperatorItem> {

    public OperatorAdapter(Context context, int textViewResourceId, ArrayList<OperatorItem> operators) {
        super(context, R.layout.row_operator, textViewResourceId, operators);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    private View bind(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_operator, parent, false);
        OperatorItem operator = getItem(position);
        ((TextView) row.findViewById(R.id.txt)).setText(operator.getName());
        ImageLoader.load((ImageView) row.findViewById(R.id.icon), operator.getIcon(), null);
        return row;
    }
}
