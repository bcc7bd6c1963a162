/*
 * Loads commission settings as a three-level tree of provider types, providers and slabs,
 * publishes the tree to AppData.providerTypes and reports through a ResponseListener. sendRequest
 * clears AppData.providers, then queues an ApiRequest whose reply reaches onResponse and whose
 * failure reaches onErrorResponse on the shared instance. onResponse wraps the bare array body in
 * an object and walks each type's "data" providers. When "isslab" is true it also walks each
 * provider's "slab" entries. Success reports "COMM" with the text "null"; an empty body, an HTTP
 * error or a parse failure reports "ERROR", and the last two also go to CrashReporter.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionListLoader implements Response.ErrorListener,
        Response.Listener<String> {

    private static SessionManager prefs;
    RequestQueue requestQueue;
    Context context;
    ResponseListener callback;
    /**
     * Working lists for parsing. providers and slabs are replaced for each type and each provider,
     * so after a reply they hold only the last ones parsed.
     */
    List<Provider> providers;
    List<ProviderType> providerTypes;
    List<CommissionSlab> slabs;

    private static CommissionListLoader instance = null;
    /**
     * URL plus parameter key set of the latest sendRequest, used in crash reports; it reads
     * "blank" before the first request.
     */
    private String lastRequestInfo = "blank";

    public static final String TAG = "ciy";

    private CommissionListLoader(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the loader and the static SessionManager; the Context from that
     * call is the one kept.
     */
    public static CommissionListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CommissionListLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url,
                            Map<String, String> params) {

        // Cleared before every request; onResponse fills AppData.providerTypes, not this field.
        AppData.providers = null;
        // The lambdas below reassign callback before delegating, so each reply reaches the
        // listener of the call that sent it even after a later call has replaced the field.
        this.callback = callback;
        ApiRequest apiRequest = new ApiRequest(url,
                params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConfig.DEBUG)
            Log.e(TAG, url.toString() + params.toString());
        lastRequestInfo = url.toString() + params.keySet().toString();
        // 300000 ms is five minutes, and zero retries means one attempt, so the 1.0 multiplier has
        // no effect.
        int socketTimeout = 300000;// milliseconds, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, 1.0f);
        apiRequest.setRetryPolicy(policy);
        // add it to the RequestQueue
        requestQueue.add(apiRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            NetworkResponse networkResponse = error.networkResponse;
            // When error.networkResponse or its data is null, the listener hears the default error;
            // the crash report still runs.
            if (networkResponse != null && networkResponse.data != null) {
                // 404, 500, 503 and 504 map to their own AppConfig messages; any other code, such
                // as 502, gets ERROR_DEFAULT.
                switch (networkResponse != null ? networkResponse.statusCode : 0) {
                    case 404:
                        callback.isFetched("ERROR", AppConfig.ERROR_NOT_FOUND);
                        break;
                    case 500:
                        callback.isFetched("ERROR", AppConfig.ERROR_SERVER);
                        break;
                    case 503:
                        callback.isFetched("ERROR", AppConfig.ERROR_SERVICE_UNAVAILABLE);
                        break;
                    case 504:
                        callback.isFetched("ERROR", AppConfig.ERROR_GATEWAY_TIMEOUT);
                        break;
                    default:
                        callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
                        break;
                }
                if (AppConfig.DEBUG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
            }
        } catch (Exception ex) {
            // Also reached when a listener call in the try throws, which makes the listener hear a
            // second, default error.
            ex.printStackTrace();
            callback.isFetched("ERROR", AppConfig.ERROR_DEFAULT);
        }
        // Runs on every error path, after the listener, with the last URL and param names.
        CrashReporter.report(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            providerTypes = new ArrayList<ProviderType>();
            providers = new ArrayList<Provider>();
            slabs = new ArrayList<CommissionSlab>();

            // Here an empty body is reported as "ERROR", not "ELSE", and AppData.providerTypes
            // keeps its earlier tree.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.isFetched("ERROR", "Server not Responding!");
            } else {
                // the response is a bare array; wrap it so it can be read as an object
                StringBuffer str = new StringBuffer("{\"listview\":" + response + "}");
                str.toString();
                JSONObject obj = new JSONObject(str.toString());

                JSONArray arr = obj.getJSONArray("listview");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    ProviderType providerType = new ProviderType();
                    providerType.setProviderType(jsonObject.getString("providertype"));
                    providerType.setIcon(jsonObject.getString("icon"));
                    // providerscount is taken as sent and is not compared with the length of the
                    // "data" array.
                    providerType.setProvidersCount(jsonObject.getInt("providerscount"));
                    // A new list for each type, so every ProviderType holds only its own
                    // providers.
                    providers = new ArrayList<Provider>();

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject2 = array.getJSONObject(j);
                        Provider provider = new Provider();
                        provider.setProviderName(jsonObject2.getString("providername"));
                        provider.setProviderCode(jsonObject2.getInt("providercode"));
                        provider.setPercent(jsonObject2.getBoolean("ispercent"));
                        provider.setCommission(jsonObject2.getString("commission"));
                        provider.setSlab(jsonObject2.getBoolean("isslab"));
                        provider.setSlabCount(jsonObject2.getInt("slabcount"));
                        // A new list for each provider, so slabs never leak from one provider to
                        // the next.
                        slabs = new ArrayList<CommissionSlab>();

                        // Slabs are read only when isslab is true; slabcount is stored as sent and
                        // not checked against the array.
                        if (jsonObject2.getBoolean("isslab")) {
                            JSONArray jsonArray = jsonObject2.getJSONArray("slab");
                            for (int k = 0; k < jsonArray.length(); k++) {

                                JSONObject slabJsonObj = jsonArray.getJSONObject(k);
                                CommissionSlab slab = new CommissionSlab();
                                slab.setMin(Integer.valueOf(slabJsonObj.getInt("min")));
                                slab.setMax(Integer.valueOf(slabJsonObj.getInt("max")));
                                slab.setPercent(Boolean.valueOf(slabJsonObj.getBoolean("ispercent")));
                                slab.setCommission(slabJsonObj.getString("commission"));
                                slabs.add(slab);
                                // Called inside the loop with the same list, so a provider with
                                // isslab false or an empty "slab" array never has setSlabs called.
                                provider.setSlabs(slabs);
                            }
                        }

                        providers.add(provider);
                        // By the same pattern, a type whose "data" array is empty never has
                        // setProviders called.
                        providerType.setProviders(providers);
                    }
                    providerTypes.add(providerType);
                }
                // Published only after every type has parsed, so a failure anywhere leaves the
                // earlier tree in place.
                AppData.providerTypes = providerTypes;
                callback.isFetched("COMM", "null");
            }

        } catch (Exception ex) {
            // Any missing key or wrong type in the nested objects ends up here; the crash report
            // includes the raw body.
            callback.isFetched("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequestInfo + " " + response));
            if (AppConfig.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConfig.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
