package unnamed;

import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * ListViewAnimations' StickyListHeadersListViewWrapper under the name the screens use.
 */
public class ListViewAnimator extends StickyListHeadersListViewWrapper {

    public ListViewAnimator(StickyListHeadersListView listView) {
        super(listView);
    }
}
