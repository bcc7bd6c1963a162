package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * The shared half of the singleton report and list clients (ReportRequest, HistoryRequestTask,
 * LoginApi ...): sends one form POST (five-minute timeout, no retry), answers the callback of
 * that call and reports a failure as ("ERROR", the message for its HTTP status). Each subclass
 * reads the reply in handle(); a reply it cannot read reports ("ERROR", "Something wrong happening!!").
 */
public abstract class FormClient implements Response.ErrorListener, Response.Listener<String> {

    private final RequestQueue requestQueue;
    protected ResponseListener callback;
    protected String lastRequestInfo = "blank";

    protected FormClient(Context context) {
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        FormRequest request = new FormRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG) {
            Log.e(getClass().getSimpleName(), url + params.toString());
        }
        lastRequestInfo = url + params.keySet();
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1f));
        requestQueue.add(request);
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
            handle(response);
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
        }
    }

    /** Reads one reply and reports it through callback; throwing reports a reply it cannot read. */
    protected abstract void handle(String response) throws Exception;
}
