package unnamed;

import android.content.Context;

/**
 * After a money transfer: the home screen refreshes its balance labels from the session.
 */
public class BalanceRefresher {

    private static BalanceRefresher instance;
    private final SessionManager session;

    private BalanceRefresher(Context context) {
        session = new SessionManager(context);
    }

    public static BalanceRefresher getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceRefresher(context);
        }
        return instance;
    }

    public void refresh() {
        if (AppConstants.eventTracker != null) {
            AppConstants.eventTracker.refresh(session, null, "1", "2");
        }
    }
}
