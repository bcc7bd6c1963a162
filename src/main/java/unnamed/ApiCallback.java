/*
 * Callback contract that receives a response string together with a status and a message.
 */
package unnamed;

public interface ApiCallback {
    void onResponse(String response, String status, String message);
}
