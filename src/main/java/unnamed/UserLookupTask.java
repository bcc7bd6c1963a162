package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that looks up the user a payment goes to. Status "200" hands the listener the whole
 * reply (firstname, lastname, username, outletname); any other statuscode comes with its status
 * message.
 */
public class UserLookupTask implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = UserLookupTask.class.getSimpleName();
    private static UserLookupTask instance;
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    private String lastRequest = "blank";

    private UserLookupTask(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static UserLookupTask getInstance(Context context) {
        if (instance == null) {
            instance = new UserLookupTask(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        ApiRequest req = new ApiRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url + params.toString());
        lastRequest = url + params.toString();
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.ERROR_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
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
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
