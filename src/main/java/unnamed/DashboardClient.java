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
 * Singleton that sends the home screen's dashboard request. The answer {statuscode, status} is
 * reported as onResult(statuscode, status); "OP" means the dashboard is ready.
 */
public class DashboardClient implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = "DashboardClient";
    private static DashboardClient instance;
    RequestQueue requestQueue;
    ResponseListener callback;
    private String lastRequestInfo = "blank";

    private DashboardClient(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static DashboardClient getInstance(Context context) {
        if (instance == null) {
            instance = new DashboardClient(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params.toString());
        }
        lastRequestInfo = url + params.keySet().toString();
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            callback.onResult(object.getString("statuscode"), object.getString("status"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }
}
