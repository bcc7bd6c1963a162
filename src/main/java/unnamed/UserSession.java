package unnamed;

import android.content.Context;

/**
 * The dealer panels' name for {@link SessionManager}.
 */
public class UserSession extends SessionManager {

    public UserSession(Context context) {
        super(context);
    }
}
