package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the iPay remitter (id, verified flag, name and mobile) and its beneficiaries into
 * SessionManager and IpayDmrStore, and reports "TXN"; any other statuscode passes through.
 */
public class RemitterDetailsLoader extends PlainStatusRequest {

    private static RemitterDetailsLoader instance;
    private static SessionManager prefs;

    private RemitterDetailsLoader(Context context) {
        super(context);
    }

    public static RemitterDetailsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterDetailsLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    void read(String statusCode, JSONObject reply) throws Exception {
        if (statusCode.equals("TXN")) {
            JSONObject data = new JSONObject(reply.getString("data"));
            JSONObject remitter = new JSONObject(data.getString("remitter"));
            prefs.setRemitterId(remitter.getString("id"));
            prefs.setRemitterVerified(remitter.getString("is_verified"));
            prefs.setRemitter(remitter.getString("name"), remitter.getString("mobile"));
            IpayDmrStore.beneficiaries.clear();
            IpayDmrStore.beneficiaries.addAll(Beneficiary.listOf(new JSONArray(data.getString("beneficiary"))));
        }
    }
}
