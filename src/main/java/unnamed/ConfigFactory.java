package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The screens' name for Universal Image Loader's default configuration.
 */
public class ConfigFactory {

    public static ImageLoaderConfiguration create(Context context) {
        return ImageLoaderConfiguration.createDefault(context);
    }

    public static ImageLoaderConfiguration createDefault(Context context) {
        return create(context);
    }
}
