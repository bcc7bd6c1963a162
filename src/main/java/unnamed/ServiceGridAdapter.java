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
 * The services grid: one icon and service name per MenuItem2.
 * The operator type argument is taken as callers pass it; the grid shows every service.
 */
public class ServiceGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuItem2> services;

    public ServiceGridAdapter(Context context, List<MenuItem2> services, String operatorType) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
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
        MenuItem2 service = services.get(position);
        ((ImageView) convertView.findViewById(R.id.grid_item_icon)).setImageResource(service.getImage());
        ((TextView) convertView.findViewById(R.id.grid_item_title)).setText(service.getTitle());
        return convertView;
    }
}
