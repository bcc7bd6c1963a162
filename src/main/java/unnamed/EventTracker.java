package unnamed;

/**
 * Told when a request changed the session (balance, profile): the home screen refreshes its labels.
 */
public interface EventTracker {

    void onUpdate(SessionManager session, RechargeResponse response, String requestType, String status);

    default void trackEvent(SessionManager session, RechargeResponse response, String requestType, String status) {
        onUpdate(session, response, requestType, status);
    }

    default void track(SessionManager session, RechargeResponse response, String requestType, String status) {
        onUpdate(session, response, requestType, status);
    }

    default void refresh(SessionManager session, RechargeResponse response, String requestType, String status) {
        onUpdate(session, response, requestType, status);
    }
}
