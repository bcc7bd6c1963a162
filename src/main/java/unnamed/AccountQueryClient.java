/*
 * Turns an account-query reply into an AccountInfo stored in AppState, and copies the session id,
 * name, limit and gender into SessionManager. A caller gets the single instance with getInstance
 * and then calls send with a listener. The request's listeners route the reply back into
 * onResponse or onErrorResponse on this object. Only a reply whose ResponseCode is "0" reaches the
 * listener, as onResult("QR0", message). Other codes, parse failures and network errors give the
 * caller no result, and failures go to CrashReporter.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class AccountQueryClient implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = "chz";
    Context context;
    RequestQueue queue;
    ResponseListener callback;
    private String lastRequest = "blank";
    private AccountInfo account;
    private static AccountQueryClient instance;
    private static SessionManager session;

    private AccountQueryClient (Context context) {
        this.context = context;
        queue = QueueProvider.getInstance(context).getQueue();
    }

    /**
     * Builds the instance and its SessionManager on the first call only; the Context passed then
     * is kept, and contexts passed later are ignored.
     */
    public static AccountQueryClient getInstance (Context context) {
        if (instance == null) {
            instance = new AccountQueryClient(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void send (ResponseListener callback, String urlPart, Map<String, String> params) {
        this.callback = callback;
        // Each lambda puts back the listener captured for this request before dispatching, so a
        // reply reaches the caller of its own send even if a later send overwrote the shared
        // field.
        ApiRequest request = new ApiRequest(urlPart, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConstants.DEBUG)
        	Log.e(TAG, urlPart.toString() + params.toString());
        // Kept so a failure report can name the endpoint and param names of the latest request.
        lastRequest = urlPart.toString() + params.keySet().toString();
        // A 300000 ms (five-minute) timeout with zero retries, so the request is sent once and the
        // 1.0 backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Reports the endpoint, the parameter names and Volley's error text; the listener is not
        // called, so the caller gets no result.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String object) {
        try {
            account = new AccountInfo();
            // Parsing comes before the emptiness check, so a body that is not a JSON object, such
            // as "" or "[]", throws here and lands in the catch block.
            JSONObject reader = new JSONObject(object);

            if (!object.equals("null") && !object.equals("") && !object.equals("[]")) {
                // getString throws when a key is missing, so every field read below is required;
                // one absent key abandons the reply before AppState or the session is touched.
                String responseCode = reader.getString("ResponseCode");
                String sessionId = reader.getString("SessionID");
                String responseMessage = reader.getString("ResponseMessage");

                if (responseCode.equals("0")) {
                    String name = reader.getString("Name");
                    String limit = reader.getString("AvailLimit");
                    String gender = reader.getString("Gender");

                    account.setTransactionRefNo(reader.getString("TransactionRefNo"));
                    account.setQueryRefNo(reader.getString("QueryRefNo"));
                    account.setProductCode(reader.getString("ProductCode"));
                    account.setName(reader.getString("Name"));
                    account.setFirstName(reader.getString("FirstName"));
                    account.setMiddleName(reader.getString("MiddleName"));
                    account.setLastName(reader.getString("LastName"));
                    account.setGender(reader.getString("Gender"));
                    account.setMobile(reader.getString("Mobile"));
                    account.setEmail(reader.getString("Email"));
                    account.setAddress1(reader.getString("Address1"));
                    account.setAddress2(reader.getString("Address2"));
                    account.setMotherMaidenName(reader.getString("MotherMaidenName"));
                    account.setCity(reader.getString("City"));
                    account.setState(reader.getString("State"));
                    account.setPinCode(reader.getString("PinCode"));
                    account.setDateOfBirth(reader.getString("DateOfBirth"));
                    account.setTransactionStatus(reader.getString("TransactionStatus"));
                    account.setAvailLimit(reader.getString("AvailLimit"));

                    // Shared state is written only after every field has parsed, so AppState never
                    // receives a half-filled AccountInfo.
                    AppState.accountInfo = account;
                    session.setSessionId(sessionId);
                    session.setNameAndLimit(name, limit);
                    session.setGender(gender);

                    // Only this path calls the listener; any ResponseCode other than "0" falls
                    // through with no result.
                    callback.onResult("QR0", responseMessage);
                }
            }
        } catch (Exception ex) {
            // Only the exception's class name goes with the endpoint, not the response body.
            CrashReporter.report(new Exception(lastRequest + " " + ex.getClass().getName()));
            if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConstants.DEBUG)
            Log.e(TAG, "Response  :: " + object);
    }
}
