package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * An RBL money-transfer request. The answer is {ResponseCode, SessionID, ResponseMessage}; the session id is
 * stored, and the listener hears the request's tag with "0" (success) or "1" (refused) and the message, or
 * "ERROR" when the answer can't be read or the request fails.
 */
public class RblRequest extends FormClient {

    private final String tag;
    private final SessionManager session;

    RblRequest(Context context, String tag) {
        super(context);
        this.tag = tag;
        session = new SessionManager(context);
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        JSONObject reader = new JSONObject(response);
        String responseCode = reader.getString("ResponseCode");
        session.setSessionId(reader.getString("SessionID"));
        callback.onResult(tag + (responseCode.equals("0") ? "0" : "1"), reader.getString("ResponseMessage"));
    }
}
