package unnamed;

/**
 * The history screens' callback from their list adapter: load the list again.
 */
public interface ObjectResponseListener {

    void onReload(HistoryChangeEvent event);
}
