package unnamed;

import com.nhaarman.listviewanimations.ArrayAdapter;

/**
 * ListViewAnimations' ArrayAdapter under the name the list adapters extend.
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {
}
