package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the banner slider library's view (not served). The app only finds it in its
 * layout; it shows nothing.
 */
public class BannerSlider extends FrameLayout {

    public BannerSlider(Context context) {
        super(context);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
