package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the iPay remitter (id, verified flag, name and mobile) and its beneficiaries into
 * SessionManager and IpayDmrStore, and reports "TXN"; any other statuscode passes through.
 */
public class RemitterDetailsLoader implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = RemitterDetailsLoader.class.getSimpleName();
    private static RemitterDetailsLoader instance;
    private static SessionManager prefs;
    private String lastRequest = "blank";
    RequestQueue queue;
    ResponseListener listener;

    private RemitterDetailsLoader(Context context) {
        queue = QueueProvider.getInstance(context).getQueue();
    }

    public static RemitterDetailsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterDetailsLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jResponse = new JSONObject(response);
            String statusCode = jResponse.getString("statuscode");
            String statusMsg = jResponse.getString("status");
            if (statusCode.equals("TXN")) {
                JSONObject data = new JSONObject(jResponse.getString("data"));
                JSONObject remitter = new JSONObject(data.getString("remitter"));
                prefs.setRemitterId(remitter.getString("id"));
                prefs.setRemitterVerified(remitter.getString("is_verified"));
                prefs.setRemitter(remitter.getString("name"), remitter.getString("mobile"));
                JSONArray list = new JSONArray(data.getString("beneficiary"));
                List<Beneficiary> beneficiaries = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject b = list.getJSONObject(i);
                    beneficiaries.add(new Beneficiary(b.getString("id"), b.getString("name"), b.getString("account"),
                            b.getString("ifsc"), b.getString("bank"), b.getString("status")));
                }
                IpayDmrStore.beneficiaries.clear();
                IpayDmrStore.beneficiaries.addAll(beneficiaries);
                listener.onResult("TXN", statusMsg);
            } else {
                listener.onResult(statusCode, statusMsg);
            }
        } catch (Exception e) {
            listener.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest + " " + response));
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            String message;
            if (response.statusCode == 404) {
                message = AppConstants.MSG_NOT_FOUND;
            } else if (response.statusCode == 500) {
                message = AppConstants.MSG_SERVER_ERROR;
            } else if (response.statusCode == 503) {
                message = AppConstants.MSG_SERVICE_UNAVAILABLE;
            } else if (response.statusCode == 504) {
                message = AppConstants.MSG_GATEWAY_TIMEOUT;
            } else {
                message = AppConstants.MSG_DEFAULT;
            }
            listener.onResult("ERROR", message);
        }
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    public void sendRequest(ResponseListener listener, String url, final Map<String, String> params) {
        this.listener = listener;
        ApiRequest stringRequest = new ApiRequest(url, params, this, this);
        lastRequest = url + params.toString();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        queue.add(stringRequest);
    }
}
