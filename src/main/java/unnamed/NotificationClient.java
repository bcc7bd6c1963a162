/*
 * Sends a form request to a caller-given URL through the shared Volley queue and turns the reply,
 * a JSON array, into Notification items. The lambdas built in fetchNotifications put that call's
 * callback back into the shared field before delegating to onResponse or onErrorResponse. Failures
 * reach the callback as "ERROR" and go to CrashReporter together with the latest request's URL and
 * parameter keys.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that loads notifications into AppData.notifications. It reports through the
 * callback of the fetchNotifications call that each reply answers.
 */
public class NotificationClient implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = "cjr";
    private static NotificationClient instance;
    Context context;
    List<Notification> notifications;
    RequestQueue requestQueue;
    /**
     * Read by both handlers. Each lambda sets it just before delegating, so it names the caller
     * whose reply is being handled.
     */
    ResponseListener callback;
    private static SessionManager sessionStore;
    private String lastRequestInfo = "blank";

    private NotificationClient(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static NotificationClient getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationClient(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }


    /**
     * Returns at once; the result arrives through callback.onResult. Each reply goes to
     * the callback of the call that sent it.
     */
    public void fetchNotifications(ResponseListener callback, String url,Map<String, String> map) {
        this.callback = callback;
        // Example: if fetch A and then fetch B are made before A's reply arrives, A's lambda
        // restores A's callback, so B's caller is not told about A's result.
        FormRequest request = new FormRequest(url, map, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + map.toString());
        }
        // only for logging if crashes
        lastRequestInfo   = url.toString() + map.keySet().toString();
        // A 300,000 ms timeout with zero retries and a backoff multiplier of 1: a request is sent
        // once and given up after five minutes.
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0,
                1f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            int status = 0;
            // Only a reply with a body is mapped by status: 404, 500, 503 and 504 each have a
            // message, and other codes such as 400 get ERROR_DEFAULT.
            if (response != null && response.data != null) {
                status = response.statusCode;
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
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
            }
        } catch (Exception e){
            // If anything above throws, the callback included, the caller gets a second
            // ERROR_DEFAULT.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A fresh list per reply keeps notifications from an earlier reply out of the new
            // result.
            notifications = new ArrayList<>();
            // An empty-looking reply reports the same "ND"/"Load" as a filled one, so callers can
            // tell "no notifications" apart only by the size of AppData.notifications.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                AppData.notifications = notifications;
                callback.onResult("ND", "Load");
            } else {
                JSONArray notificationsArray = new JSONArray(response);
                for (int i = 0; i < notificationsArray.length(); i++) {
                    JSONObject nObject = notificationsArray.getJSONObject(i);
                    Notification notification = new Notification();
                    // id, message and timestamp are required on every object. A missing one sends
                    // the reply to the catch, and AppData.notifications keeps its earlier list.
                    notification.setId(nObject.getString("id"));
                    notification.setMessage(nObject.getString("message"));
                    notification.setTimestamp(nObject.getString("timestamp"));
                    notifications.add(notification);
                }
                AppData.notifications = notifications;
                callback.onResult("ND", "Load");
            }
        } catch (Exception e) {
            callback.onResult("ERROR",
                    "Something wrong happening!!");
            // The raw reply goes into the crash report next to the request info.
            CrashReporter.logException(new Exception(lastRequestInfo + " " + response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }
    }
}
