package unnamed;

/**
 * Callback of the list screens: an adapter row or another screen asks the screen to reload its
 * list.
 */
public interface NotificationListener {

    void onUpdate(String number, String status, String message);
}
