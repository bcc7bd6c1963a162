package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The dashboard menu grid: one icon and title per MenuCell.
 * The filter argument is taken as callers pass it; the grid shows every item.
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuCell> items;

    public MenuAdapter(Context context, List<MenuCell> items, String filter) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_menu_item, parent, false);
        }
        MenuCell item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.grid_item_icon)).setImageResource(item.getImage());
        ((TextView) convertView.findViewById(R.id.grid_item_title)).setText(item.getTitle());
        return convertView;
    }
}
