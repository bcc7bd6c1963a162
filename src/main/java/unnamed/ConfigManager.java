package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The screens' name for Universal Image Loader's shared loader: set up once per process.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isConfigured() {
        return ImageLoader.getInstance().isInited();
    }

    public boolean isInitialized() {
        return isConfigured();
    }

    public void setConfig(ImageLoaderConfiguration configuration) {
        ImageLoader.getInstance().init(configuration);
    }

    public void init(ImageLoaderConfiguration configuration) {
        setConfig(configuration);
    }
}
