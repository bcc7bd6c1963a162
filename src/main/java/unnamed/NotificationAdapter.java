package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the notifications list: the message and its time, under a sticky header with the day
 * (the timestamp's text before its first space).
 */
public class NotificationAdapter extends FilterListAdapter<Notification> {

    public NotificationAdapter(Context context, List<Notification> items, NotificationListener listener) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
        }
        Notification notification = getItem(position);
        ((TextView) convertView.findViewById(R.id.notification_message)).setText(notification.getMessage());
        ((TextView) convertView.findViewById(R.id.notification_time)).setText(notification.getTimestamp());
        return convertView;
    }

    @Override
    protected String headerOf(Notification notification) {
        String timestamp = notification.getTimestamp();
        return timestamp.contains(" ") ? timestamp.substring(0, timestamp.indexOf(' ')) : timestamp;
    }

    /** The list is not filtered; a non-empty filter text keeps no row. */
    @Override
    protected boolean matches(Notification notification, String text) {
        return false;
    }
}
