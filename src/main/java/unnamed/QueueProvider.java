package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app.
 */
public class QueueProvider {

    private static QueueProvider instance;
    private final RequestQueue requestQueue;

    private QueueProvider(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized QueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new QueueProvider(context);
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
