package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of the notifications list: the message and its time, under a sticky header with the day
 * (the timestamp's text before its first space).
 */
public class NotificationAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final List<Notification> items;
    private final LayoutInflater inflater;

    public NotificationAdapter(Context context, List<Notification> items, NotificationListener listener) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.row_notification, parent, false);
        }
        Notification notification = items.get(position);
        ((TextView) convertView.findViewById(R.id.notification_message)).setText(notification.getMessage());
        ((TextView) convertView.findViewById(R.id.notification_time)).setText(notification.getTimestamp());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_notification, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.notification_day)).setText(getDay(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return getDay(position).hashCode();
    }

    private String getDay(int position) {
        String timestamp = items.get(position).getTimestamp();
        return timestamp.contains(" ") ? timestamp.substring(0, timestamp.indexOf(' ')) : timestamp;
    }
}
