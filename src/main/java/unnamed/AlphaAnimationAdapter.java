package unnamed;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.ViewAnimator;
import com.nhaarman.listviewanimations.util.ListViewWrapper;

/**
 * ListViewAnimations' StickyListHeadersAdapterDecorator under the name the screens use.
 */
public class AlphaAnimationAdapter extends StickyListHeadersAdapterDecorator {

    public AlphaAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    public void setListViewAnimator(ListViewWrapper listViewWrapper) {
        setListViewWrapper(listViewWrapper);
    }

    public void setListView(ListViewWrapper listViewWrapper) {
        setListViewWrapper(listViewWrapper);
    }

    public void setAnimator(ListViewWrapper listViewWrapper) {
        setListViewWrapper(listViewWrapper);
    }

    public ViewAnimator getAnimator() {
        return getViewAnimator();
    }
}
