/*
 * Fetches site settings, stores them, and signals the ResponseListener with "SET" once they are in
 * place. fetch adds the stored branch code to the parameters, queues an ApiRequest and routes the
 * reply to onResponse or onErrorResponse through lambdas. onResponse reads eleven required
 * top-level strings into the SessionManager. It also reads up to four optional sections into
 * config objects, which it publishes to static holders. Storing and publishing happen only after
 * the whole body has parsed.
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

public class SettingsFetcher implements Response.ErrorListener, Response.Listener<String> {
    Context context;
    RequestQueue requestQueue;
    ResponseListener callback;
    public static final String TAG = SettingsFetcher.class.getSimpleName();
    private static SettingsFetcher instance;
    private static SessionManager sessionStore;
    private String lastRequest="blank";
    /**
     * These four are rebuilt at the start of every onResponse and published only when the whole
     * body parses.
     */
    private EkoDmrConfig ekoSettings;
    private SpaDmrConfig spaSettings;
    private RblDmrConfig rblSettings;
    private IpayDmrConfig ipaySettings;
    private SettingsFetcher(Context context){
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static SettingsFetcher getInstance(Context context){
        if (instance == null){
            // Only the first call builds the instance and its SessionManager; the Context passed
            // on later calls is ignored.
            instance = new SettingsFetcher(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params){
        // Writes into the caller's map: a branch code other than "00" is added under
        // PARAM_BRANCH_CODE before the request is built, so it also appears in lastRequest.
        if(!sessionStore.getBranchCode().equals("00") && sessionStore.getBranchCode()!=null ){
            params.put(AppConstants.PARAM_BRANCH_CODE, sessionStore.getBranchCode());
        }
        // Each reply is handed to the listener of the call that sent it.
        this.callback = callback;
        // The lambdas restore their captured listener into the shared field before delegating,
        // since both handlers read the field and a later fetch may have replaced it.
        ApiRequest req = new ApiRequest(url, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); });

        if(AppConstants.DEBUG)Log.e(TAG, url.toString() + params.toString());
        // URL plus parameter names only, e.g. "u[a]" for url "u" and {a=1}; crash reports start
        // with it.
        lastRequest = url.toString() + params.keySet().toString();
        // 300000 ms timeout and zero retries: a single attempt of up to five minutes, so the
        // backoff multiplier is unused.
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);
    }

    
    @Override
    public void onErrorResponse(VolleyError error) {
        // A listener that throws also lands in the catch and is then called again with
        // ERROR_GENERIC.
        try {
        // Status-specific messages are used only when the error carries a response body. Failures
        // without one get the generic message.
        if(error.networkResponse != null && error.networkResponse.data != null) {
            int statusCode = 0;
            if (error != null && error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }
            // Example: 500 gives ERROR_SERVER, while 502 falls through to ERROR_GENERIC.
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
        // Every error is reported here, after the listener is told.
        CrashReporter.report(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try{
            // Fresh defaults each time, so a section missing from the body publishes an empty
            // config that replaces the earlier one.
            ekoSettings = new EkoDmrConfig();
            spaSettings = new SpaDmrConfig();
            rblSettings = new RblDmrConfig();
            ipaySettings = new IpayDmrConfig();

            // The literal bodies "null", "" and "[]" skip parsing and reach the listener as ELSE.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")
                    ) {
                JSONObject jsonObject = new JSONObject(response);

                // All eleven keys are required: a missing one throws into the catch before
                // anything is saved, so the stored settings stay as they were.
                String websitename = jsonObject.getString("websitename");
                String supportcontact = jsonObject.getString("supportcontact");
                String supportemail = jsonObject.getString("supportemail");
                String supportaddress = jsonObject.getString("supportaddress");
                String supporthrs = jsonObject.getString("supporthrs");
                String showbackground = jsonObject.getString("showbackground");
                String backgroundimagepath= jsonObject.getString("backgroundimagepath");
                String checkgst= jsonObject.getString("checkgst");
                String forcegst= jsonObject.getString("forcegst");
                String gstfieldsreadonly= jsonObject.getString("gstfieldsreadonly");
                String allowgstskip= jsonObject.getString("allowgstskip");


                // Each section is optional: a missing key, or a JSON null that getString returns
                // as the text "null", leaves the default config. Inside a present section all five
                // keys are required.
                if (jsonObject.has("spaisadmr")) {
                    if (!jsonObject.getString("spaisadmr").equals("null")) {
                        JSONObject spaobj=jsonObject.getJSONObject("spaisadmr");

                        spaSettings.setName(spaobj.getString("name"));
                        spaSettings.setMinAmount(spaobj.getString("minamt"));
                        spaSettings.setMaxAmount(spaobj.getString("maxamt"));
                        spaSettings.setDisplayMessage(spaobj.getString("displaymessage"));
                        spaSettings.setValidationMessage(spaobj.getString("validationmessage"));

                    }
                }

                if (jsonObject.has("ekodmr")) {
                    if(jsonObject.has("ekodmr")){
                        if(!jsonObject.getString("ekodmr").equals("null")) {
                            JSONObject ekoobj = jsonObject.getJSONObject("ekodmr");

                            ekoSettings.setName(ekoobj.getString("name"));
                            ekoSettings.setMinAmount(ekoobj.getString("minamt"));
                            ekoSettings.setMaxAmount(ekoobj.getString("maxamt"));
                            ekoSettings.setDisplayMessage(ekoobj.getString("displaymessage"));
                            ekoSettings.setValidationMessage(ekoobj.getString("validationmessage"));

                        }
                    }
                }
                if (jsonObject.has("rbldmr")) {
                    if (!jsonObject.getString("rbldmr").equals("null")) {
                        JSONObject rblobj=jsonObject.getJSONObject("rbldmr");

                        rblSettings.setName(rblobj.getString("name"));
                        rblSettings.setMinAmount(rblobj.getString("minamt"));
                        rblSettings.setMaxAmount(rblobj.getString("maxamt"));
                        rblSettings.setDisplayMessage(rblobj.getString("displaymessage"));
                        rblSettings.setValidationMessage(rblobj.getString("validationmessage"));

                    }
                }
                if (jsonObject.has("ipaydmr")) {
                    if (!jsonObject.getString("ipaydmr").equals("null")) {
                        JSONObject ipayobj=jsonObject.getJSONObject("ipaydmr");

                        ipaySettings.setName(ipayobj.getString("name"));
                        ipaySettings.setMinAmount(ipayobj.getString("minamt"));
                        ipaySettings.setMaxAmount(ipayobj.getString("maxamt"));
                        ipaySettings.setDisplayMessage(ipayobj.getString("displaymessage"));
                        ipaySettings.setValidationMessage(ipayobj.getString("validationmessage"));

                    }
                }
                // Saving and publishing come after all parsing, so a parsing failure changes
                // neither the session store nor the static configs.
                sessionStore.saveSettings(websitename, supportcontact, supportemail, supportaddress, supporthrs, showbackground, backgroundimagepath, checkgst, forcegst, gstfieldsreadonly, allowgstskip);
                AppData.ekoDmrConfig =ekoSettings;
                SpaDmrStore.spaDmrConfig=spaSettings;
                AppState.rblDmrConfig=rblSettings;
                IpayDmrStore.ipayDmrConfig=ipaySettings;
                // Signals completion only; callers read the data from the stores.
                callback.onResult("SET", "Setting");

            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }

        } catch (Exception e) {
            // The listener is told first, then the raw body is reported.
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.report(new Exception(lastRequest + " " + response));
            if(AppConstants.DEBUG)	Log.e(TAG, e.toString());
        }
        if(AppConstants.DEBUG)Log.e(TAG, "Response  :: " +   response);
    }
}
