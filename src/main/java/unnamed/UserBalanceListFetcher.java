/*
 * Loads a JSON array of users, turns each element into a UserInfo, publishes the list to
 * AppData.users and signals the ResponseListener with ("USER", "Load"). A single shared instance
 * queues ApiRequests whose lambdas route the reply to onResponse or onErrorResponse. Failures
 * reach the listener as "ERROR" with a message chosen by HTTP status and are sent to CrashReporter
 * with the last request summary.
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

public class UserBalanceListFetcher implements Response.ErrorListener, Response.Listener<String> {
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    public static final String TAG = UserBalanceListFetcher.class.getSimpleName();
    private static UserBalanceListFetcher instance;
    private static SessionManager sessionStore;
    /**
     * Rebuilt on each response and handed to AppData.users only after every element has parsed.
     */
    List<UserInfo> users;
    private String lastRequest="blank";
    private UserBalanceListFetcher(Context context){
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static UserBalanceListFetcher getInstance(Context context){
        if (instance == null){
            // Only the first call builds the instance; the Context passed on later calls is
            // ignored.
            instance = new UserBalanceListFetcher(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params){
        // Each reply is handed to the listener of the call that sent it.
        this.callback = callback;
        // The lambdas restore their captured listener into the shared field before delegating,
        // since both handlers read the field and a later fetch may have replaced it.
        ApiRequest req = new ApiRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });

        if(AppConstants.DEBUG)Log.e(TAG, url.toString() + params.toString());
        // URL plus parameter names, no values, e.g. "u[a]" for url "u" and {a=1}; prefixes crash
        // reports.
        lastRequest = url.toString() + params.keySet().toString();
        // 5 * 60 * 1000 = 300000 ms timeout and zero retries: one attempt of up to five minutes,
        // with no backoff.
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    
    @Override
    public void onErrorResponse(VolleyError error) {
        // The catch also covers a throwing listener, which is then called again with
        // ERROR_GENERIC.
        try {
        // Errors with a response body are mapped by status code. All others get the generic error.
        if(error.networkResponse != null && error.networkResponse.data != null) {
            int statusCode = 0;
            if (error != null && error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }
            // Example: 503 gives ERROR_UNAVAILABLE; 502 falls through to ERROR_GENERIC.
            if (statusCode == 404) {
                callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
            } else if (statusCode == 500) {
                callback.onResult("ERROR", AppConstants.ERROR_SERVER);
            } else if (statusCode == 503) {
                callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
            } else if (statusCode == 504) {
                callback.onResult("ERROR", AppConstants.ERROR_GATEWAY_TIMEOUT);
            }else {
                callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
            }
            if (AppConstants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
        } else {
            callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        }catch (Exception e){
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        // Reported on every path, after the listener.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try{
            users=new ArrayList<>();
            // An empty array "[]" lands here too: the listener hears "Server not Responding!" and
            // AppData.users keeps its previous list.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")
                    ) {

                // A body that is not a JSON array, such as an object, throws into the catch.
                JSONArray jsonArray = new JSONArray(response);



                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UserInfo user = new UserInfo();
                    // Every element needs all four keys; values are read as strings, so a numeric
                    // balance 12.5 is stored as "12.5".
                    user.setUsername(jsonObject.getString("username"));
                    user.setName(jsonObject.getString("name"));
                    user.setBalance(jsonObject.getString("balance"));
                    user.setUserId(jsonObject.getString("userid"));
                    users.add(user);
                }

                // Reached only when every element parsed; a failure midway leaves the earlier list
                // published.
                AppData.users = users;
                callback.onResult("USER", "Load");

            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            // The listener hears ERROR first, then the raw body is reported.
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest + " " + response));
            if(AppConstants.DEBUG)	Log.e(TAG, e.toString());
        }
        if(AppConstants.DEBUG)Log.e(TAG, "Response  :: " +   response);
    }
}
