package unnamed;

/**
 * The user's profile as a header refresh may pass it along (TransactionCallback); the senders pass none.
 */
public class UserProfile {
}
