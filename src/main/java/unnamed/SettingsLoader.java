/*
 * Fetches app settings and money-transfer configurations, stores the general fields through
 * SessionManager.saveSettings and publishes four config objects to static holders. sendRequest may
 * add a stored extra parameter, then queues an ApiRequest whose reply goes to onResponse; failures
 * reach only the debug log. onResponse reads eleven required string fields and four optional
 * nested blocks, and it writes nothing until all of them have parsed. Neither handler calls the
 * ResponseListener, so callers see the result only through the stored settings and the static
 * configs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class SettingsLoader implements Response.ErrorListener,
        Response.Listener<String> {

    private static SessionManager prefs;
    RequestQueue requestQueue;
    Context context;
    ResponseListener callback;
    private static SettingsLoader instance = null;
    private String placeholder = "blank";

    public static final String TAG = "ciu";
    /**
     * Rebuilt on every reply, so a block missing from the latest reply leaves its holder with an
     * empty config rather than the previous one.
     */
    private EkoDmrConfig ekoDmrConfig;
    private SpaDmrConfig spaDmrConfig;
    private RblDmrConfig rblDmrConfig;
    private IpayDmrConfig ipayDmrConfig;

    private SettingsLoader(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the loader and the static SessionManager, which sendRequest and
     * onResponse then share.
     */
    public static SettingsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsLoader(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url,
                            Map<String, String> params) {

        // Unless the stored extra value equals "00", it is put under AppConfig.EXTRA_PARAM_KEY
        // into the caller's own map, so the map passed in is changed.
        if (!prefs.getExtraParam().equals("00") && prefs.getExtraParam() != null)
            params.put(AppConfig.EXTRA_PARAM_KEY, prefs.getExtraParam());

        // The lambdas below reassign callback before delegating, so the stored listener always
        // matches the request that replied.
        this.callback = callback;
        ApiRequest apiRequest = new ApiRequest(url,
                params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });
        if (AppConfig.DEBUG)
            Log.e(TAG, url.toString() + params.toString());

        // 300000 ms is five minutes with one attempt; the backoff multiplier is not used.
        int socketTimeout = 300000;// milliseconds, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, 1.0f);
        apiRequest.setRetryPolicy(policy);
        // add it to the RequestQueue
        requestQueue.add(apiRequest);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors go neither to the listener nor to CrashReporter, and no stored setting changes.
        if (AppConfig.DEBUG)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    @Override
    public void onResponse(String response) {
        try {

            // Fresh objects for each reply, so values from earlier replies never mix into the new
            // configs.
            ekoDmrConfig = new EkoDmrConfig();
            spaDmrConfig = new SpaDmrConfig();
            rblDmrConfig = new RblDmrConfig();
            ipayDmrConfig = new IpayDmrConfig();

            // Parsed before the empty checks, so a body of "", "[]" or "null" throws here and is
            // only logged; nothing is saved.
            JSONObject obj = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {

            } else {

                // All eleven keys are required. A missing one throws before saveSettings, so the
                // earlier settings and configs stay in place.
                String websitename = obj.getString("websitename");
                String supportcontact = obj.getString("supportcontact");
                String supportemail = obj.getString("supportemail");
                String supportaddress = obj.getString("supportaddress");
                String supporthrs = obj.getString("supporthrs");
                String showbackground = obj.getString("showbackground");
                String backgroundimagepath = obj.getString("backgroundimagepath");
                String checkgst = obj.getString("checkgst");
                String forcegst = obj.getString("forcegst");
                String gstfieldsreadonly = obj.getString("gstfieldsreadonly");
                String allowgstskip = obj.getString("allowgstskip");

                // A block is read only when its key exists and getString does not return "null",
                // which is what a JSON null gives. A block that is present but lacks any of its
                // five keys throws and stops the whole update.
                if (obj.has("spaisadmr")) {
                    if (!obj.getString("spaisadmr").equals("null")) {
                        JSONObject spaobj = obj.getJSONObject("spaisadmr");
                        spaDmrConfig.setName(spaobj.getString("name"));
                        spaDmrConfig.setMinAmount(spaobj.getString("minamt"));
                        spaDmrConfig.setMaxAmount(spaobj.getString("maxamt"));
                        spaDmrConfig.setDisplayMessage(spaobj.getString("displaymessage"));
                        spaDmrConfig.setValidationMessage(spaobj.getString("validationmessage"));
                    }
                }
                if (obj.has("ekodmr")) {
                    if (obj.has("ekodmr") && !obj.getString("ekodmr").equals("null")) {
                        JSONObject ekoobj = obj.getJSONObject("ekodmr");
                        ekoDmrConfig.setName(ekoobj.getString("name"));
                        ekoDmrConfig.setMinAmount(ekoobj.getString("minamt"));
                        ekoDmrConfig.setMaxAmount(ekoobj.getString("maxamt"));
                        ekoDmrConfig.setDisplayMessage(ekoobj.getString("displaymessage"));
                        ekoDmrConfig.setValidationMessage(ekoobj.getString("validationmessage"));
                    }
                }
                if (obj.has("rbldmr")) {
                    if (!obj.getString("rbldmr").equals("null")) {
                        JSONObject rblobj = obj.getJSONObject("rbldmr");
                        rblDmrConfig.setName(rblobj.getString("name"));
                        rblDmrConfig.setMinAmount(rblobj.getString("minamt"));
                        rblDmrConfig.setMaxAmount(rblobj.getString("maxamt"));
                        rblDmrConfig.setDisplayMessage(rblobj.getString("displaymessage"));
                        rblDmrConfig.setValidationMessage(rblobj.getString("validationmessage"));
                    }
                }
                if (obj.has("ipaydmr")) {
                    if (!obj.getString("ipaydmr").equals("null")) {
                        JSONObject ipayobj = obj.getJSONObject("ipaydmr");
                        ipayDmrConfig.setName(ipayobj.getString("name"));
                        ipayDmrConfig.setMinAmount(ipayobj.getString("minamt"));
                        ipayDmrConfig.setMaxAmount(ipayobj.getString("maxamt"));
                        ipayDmrConfig.setDisplayMessage(ipayobj.getString("displaymessage"));
                        ipayDmrConfig.setValidationMessage(ipayobj.getString("validationmessage"));
                    }
                }
                // Saving and publishing come after all parsing, so a failure in any field leaves
                // both the stored settings and the four configs from the previous reply.
                prefs.saveSettings(websitename, supportcontact, supportemail, supportaddress, supporthrs, showbackground, backgroundimagepath, checkgst, forcegst, gstfieldsreadonly, allowgstskip);
                AppData.ekoDmrConfig = ekoDmrConfig;
                SpaDmrStore.spaDmrConfig = spaDmrConfig;
                AppState.rblDmrConfig = rblDmrConfig;
                IpayDmrStore.ipayDmrConfig = ipayDmrConfig;
            }
        } catch (Exception ex) {
            // Parse failures are logged in debug builds only; there is no crash report and no
            // listener call.
            if (AppConfig.DEBUG)
                Log.e(TAG, ex.toString());
        }
        if (AppConfig.DEBUG)
            Log.e(TAG, "Response  :: " + response);
    }
}
