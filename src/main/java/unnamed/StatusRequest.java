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
 * A money-transfer request whose answer is {statuscode, status}: the listener hears both as they are, or
 * "ERROR" when the answer can't be read or the request fails. Each subclass is one request of a screen.
 */
public class StatusRequest implements Response.ErrorListener, Response.Listener<String> {

    private final String tag;
    RequestQueue requestQueue;
    ResponseListener callback;
    private String lastRequestInfo = "blank";

    StatusRequest(Context context, String tag) {
        this.tag = tag;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    void post(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(tag, url + params.keySet().toString());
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
            JSONObject reader = new JSONObject(response);
            String statuscode = reader.getString("statuscode");
            read(statuscode, reader);
            callback.onResult(statuscode, reader.getString("status"));
        } catch (Exception ex) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }

    /** What a request keeps from its answer before the listener hears it; nothing by default. */
    void read(String statuscode, JSONObject reader) throws Exception {
    }
}
