package unnamed;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.appearance.ViewAnimator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

/**
 * ListViewAnimations' AlphaInAnimationAdapter under the name the screens use.
 */
public class BaseAnimationAdapter extends AlphaInAnimationAdapter {

    public BaseAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    public ViewAnimator getAnimator() {
        return getViewAnimator();
    }
}
