package unnamed;

import android.view.View;
import android.view.ViewGroup;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * StickyListHeadersAdapter as the list adapters implement it: the header view is built by newView.
 */
public interface AdapterCallback extends StickyListHeadersAdapter {

    View newView(int position, View convertView, ViewGroup parent);

    @Override
    default View getHeaderView(int position, View convertView, ViewGroup parent) {
        return newView(position, convertView, parent);
    }
}
