package unnamed;

/**
 * Told after a money transfer that the balance may have changed: the screen showing it refreshes its header.
 */
public interface TransactionCallback {

    void refresh(UserSession session, UserProfile profile, String header, String subheader);

    default void onRefresh(UserSession session, UserProfile profile, String header, String subheader) {
        refresh(session, profile, header, subheader);
    }
}
