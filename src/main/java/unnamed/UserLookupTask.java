package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that looks up the user a payment goes to. Status "200" hands the listener the whole
 * reply (firstname, lastname, username, outletname); any other statuscode comes with its status
 * message. A failure without an HTTP reply reports the default error.
 */
public class UserLookupTask extends FormClient {
    private static UserLookupTask instance;

    private UserLookupTask(Context context) {
        super(context);
    }

    public static UserLookupTask getInstance(Context context) {
        if (instance == null) {
            instance = new UserLookupTask(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            if (statuscode.equals("200")) {
                callback.onResult(statuscode, response);
            } else {
                callback.onResult(statuscode, jsonObject.getString("status"));
            }
        } else {
            callback.onResult("ELSE", "Server not Responding!");
        }
    }
}
