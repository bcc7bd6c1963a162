package unnamed;

import android.content.Context;

/**
 * The report and payment screens' name for {@link SessionManager}.
 */
public class AppSettings extends SessionManager {

    public AppSettings(Context context) {
        super(context);
    }
}
