package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

/**
 * Singleton that sends the home screen's dashboard request: StatusLoader's request, the answer
 * {statuscode, status} reported as onResult(statuscode, status); "OP" means the dashboard is ready.
 * Any failed request, with or without an answer, reports ("ERROR", AppConstants.ERROR_DEFAULT).
 */
public class DashboardClient extends StatusLoader {

    private static DashboardClient instance;

    private DashboardClient(Context context) {
        super(context);
    }

    public static DashboardClient getInstance(Context context) {
        if (instance == null) {
            instance = new DashboardClient(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }
}
