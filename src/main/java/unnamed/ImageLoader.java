package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows an image from a URL or a file path in a view, through Universal Image Loader.
 */
public class ImageLoader {

    public static void load(ImageView view, String url, ImageLoadingListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.displayImage(url, view, listener);
        }
    }

    public static void loadImage(ImageView view, String url, ImageLoadingListener listener) {
        load(view, url, listener);
    }
}
