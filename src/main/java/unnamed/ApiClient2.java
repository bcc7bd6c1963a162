package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Loads a money-transfer history (a JSON array of HistoryRecord) into AppData.dmrHistoryList and
 * reports "HISTORY"; an empty answer reports "ERROR" with "No Record Found!".
 */
public class ApiClient2 implements Response.ErrorListener, Response.Listener<String> {

    private static ApiClient2 instance;
    private final RequestQueue requestQueue;
    private ResponseListener callback;
    private String lastRequestInfo = "blank";

    private ApiClient2(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, this, this);
        lastRequestInfo = url + params.keySet();
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1f));
        requestQueue.add(request);
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        int status = response == null ? 0 : response.statusCode;
        if (status == 404) {
            callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
        } else if (status == 500) {
            callback.onResult("ERROR", AppConstants.ERROR_SERVER);
        } else if (status == 503) {
            callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
        } else if (status == 504) {
            callback.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
        } else {
            callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            AppData.dmrHistoryList = HistoryRecord.fromJson(response);
            if (AppData.dmrHistoryList.isEmpty()) {
                callback.onResult("ERROR", "No Record Found!");
            } else {
                callback.onResult("HISTORY", "Load");
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }
}
