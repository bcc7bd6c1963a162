/*
 * Loads a JSON array of users, including each one's dmr balance, into UserInfo objects and
 * publishes them to AppData.users. The ResponseListener is then signalled with ("USER", "Load"),
 * or with "NOUSER" when the server returns no rows. A single shared instance queues ApiRequests
 * whose lambdas route replies to onResponse or onErrorResponse. Failures reach the listener as
 * "ERROR" with a message chosen by HTTP status and go to CrashReporter with the last request
 * summary.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListFetcher implements Response.ErrorListener, Response.Listener<String> {
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    public static final String TAG = UserListFetcher.class.getSimpleName();
    private static UserListFetcher instance;
    private static SessionManager sessionStore;
    List<UserInfo> users;
    String lastRequest="blank";
    /**
     * Protected, so classes in this package and subclasses can create instances besides the one
     * getInstance keeps.
     */
    protected UserListFetcher(Context context){
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static UserListFetcher getInstance(Context context){
        if (instance == null){
            // Only the first call builds the shared instance; the Context passed on later calls is
            // ignored.
            instance = new UserListFetcher(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params){
        // Each reply is handed to the listener of the call that sent it.
        this.callback = callback;
        // The lambdas restore their captured listener into the shared field before delegating,
        // because the handlers read that field and a later fetch may have replaced it.
        ApiRequest req = new ApiRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });

        if(AppConstants.DEBUG)Log.e(TAG, url.toString() + params.toString());
        // URL plus parameter names only, e.g. "u[a]" for url "u" and {a=1}; crash reports start
        // with it.
        lastRequest = url.toString() + params.keySet().toString();
        // 300000 ms timeout and zero retries give a single attempt of at most five minutes; the
        // backoff multiplier is unused.
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Exceptions thrown by the listener are caught here too, and the listener is then called
        // again with ERROR_GENERIC.
        try {
            // Errors with a response body are mapped by status code. All others reach the listener
            // as a generic error.
            if(error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // Example: 404 gives ERROR_NOT_FOUND, while 502 gives ERROR_GENERIC.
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
                if (AppConstants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        // Every error is reported, after the listener has been told.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try{
            users=new ArrayList<>();
            // The literal bodies "null", "" and "[]", including an empty array, are answered with
            // NOUSER and leave AppData.users unchanged.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // A body that is not a JSON array throws into the catch.
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UserInfo user = new UserInfo();
                    user.setUsername(jsonObject.getString("username"));
                    user.setName(jsonObject.getString("name"));
                    user.setBalance(jsonObject.getString("balance"));
                    // dmrbalance is required along with the other four keys; an element without it
                    // throws and nothing is published.
                    user.setDmrBalance(jsonObject.getString("dmrbalance"));
                    user.setUserId(jsonObject.getString("userid"));
                    users.add(user);
                }

                // Reached only after every element parsed, so a failure midway keeps the previous
                // list in AppData.users.
                AppData.users = users;
                callback.onResult("USER", "Load");

            } else {
                callback.onResult("NOUSER", "No Record Found!");
            }

        } catch (Exception e) {
            // The listener hears ERROR first, then the raw body is reported.
            callback.onResult("ERROR", "Something wrong happening!!");
            if(AppConstants.DEBUG)	Log.e(TAG, e.toString());
            CrashReporter.report(new Exception(lastRequest + " " + response));
        }
        if(AppConstants.DEBUG)Log.e(TAG, "Response  :: " +   response);
    }
}
