package unnamed;

/**
 * Callback of the app's server clients: result is the status code (or "ERROR"/"ELSE") and
 * response the message or the raw reply.
 */
public interface ResponseListener {

    void onResult(String result, String response);

    default void isFetched(String result, String response) {
        onResult(result, response);
    }
}
