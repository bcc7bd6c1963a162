package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the billers' form configuration from the server into BillerData.operators and the dropdown
 * options into AppData's ten field lists (kept as the same list objects, so every name reads the new
 * data), then reports ("BILLERS", "true"), or ("ERROR", message). Reply:
 * {billers: [{operatorcode, ...}], options: [{field: 1..10, operator, name, value}]}.
 */
public class BillerConfigLoader implements Response.ErrorListener, Response.Listener<String> {
    private static BillerConfigLoader instance;
    Context context;
    ResponseListener callback;

    private BillerConfigLoader(Context context) {
        this.context = context;
    }

    public static BillerConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BillerConfigLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load(ResponseListener callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, new SessionManager(context).getToken());
        QueueProvider.getInstance(context).getRequestQueue().add(new ApiRequest(AppConstants.BILLER_CONFIG_URL, params, response -> { this.callback = callback; onResponse(response); },
                error -> { this.callback = callback; onErrorResponse(error); }));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult("ERROR", AppConstants.ERROR_GENERIC);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            JSONArray billers = reply.getJSONArray("billers");
            BillerData.operators.clear();
            for (int i = 0; i < billers.length(); i++) {
                BillerData.operators.add(new BillerConfig(billers.getJSONObject(i)));
            }
            List<List<BillerOption>> lists = java.util.Arrays.asList(AppData.fieldOneOptions, AppData.fieldTwoOptions,
                    AppData.fieldThreeOptions, AppData.fieldFourOptions, AppData.fieldFiveOptions, AppData.fieldSixOptions,
                    AppData.fieldSevenOptions, AppData.fieldEightOptions, AppData.fieldNineOptions, AppData.fieldTenOptions);
            for (List<BillerOption> list : lists) {
                list.clear();
            }
            JSONArray options = reply.getJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                JSONObject o = options.getJSONObject(i);
                lists.get(o.getInt("field") - 1).add(new BillerOption(o.getString("operator"), o.getString("name"), o.getString("value")));
            }
            callback.onResult("BILLERS", "true");
        } catch (Exception e) {
            CrashReporter.report(new Exception("BillerConfigLoader " + response));
            callback.onResult("ERROR", "Something wrong happening!!");
        }
    }
}
