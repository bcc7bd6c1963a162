package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

/**
 * The SP and Clare money-transfer requests: PlainStatusRequest's, except that any failed request, with or
 * without an answer, reports ("ERROR", AppConstants.ERROR_DEFAULT).
 */
public class StatusRequest extends PlainStatusRequest {

    StatusRequest(Context context) {
        super(context);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }
}
