package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Registers an iPay remitter (step 1). On "TXN" (OTP sent) it stores the new remitter's id and
 * is_verified, then reports "TXN"; any other statuscode passes through.
 */
public class RemitterRegisterRequest extends PlainStatusRequest {

    private static RemitterRegisterRequest instance;
    private static SessionManager prefs;

    private RemitterRegisterRequest(Context context) {
        super(context);
    }

    public static RemitterRegisterRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterRegisterRequest(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    void read(String statusCode, JSONObject reply) throws Exception {
        if (statusCode.equals("TXN")) {
            JSONObject remitter = new JSONObject(new JSONObject(reply.getString("data")).getString("remitter"));
            prefs.setRemitterId(remitter.getString("id"));
            prefs.setRemitterVerified(remitter.getString("is_verified"));
        }
    }
}
