package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a plan or offer lookup (mobile plans, R-offers, DTH plans) and fills RechargeCache with
 * the reply {status, message, records: [{type, name, code, amount, validity, description}]}: typePlans for the
 * mobile plans and offers, services for the DTH plans. Reports (status, message): SUCCESS,
 * FAILED, ELSE (empty reply) or ERROR. Sends as ApiClient does.
 */
public class RequestSender extends ApiClient {
    private static RequestSender instance;

    private RequestSender(Context context) {
        super(context);
    }

    public static RequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new RequestSender(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null || response.statusCode == 404) {
            callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
        } else if (response.statusCode == 500) {
            callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
        } else {
            callback.onResult("ERROR", AppConstants.MSG_UNKNOWN_ERROR);
        }
        CrashReporter.logException(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "No Record Found!");
                return;
            }
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            if (status.equals("SUCCESS")) {
                List<PlanRecord> plans = new ArrayList<>();
                List<ServiceRecord> services = new ArrayList<>();
                JSONArray records = object.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    PlanRecord plan = new PlanRecord();
                    ServiceRecord service = new ServiceRecord();
                    for (PlanRecord p : new PlanRecord[]{plan, service}) {
                        p.setType(record.getString("type"));
                        p.setName(record.optString("name"));
                        p.setCode(record.optString("code"));
                        p.setAmount(record.getString("amount"));
                        p.setValidity(record.optString("validity"));
                        p.setDescription(record.optString("description"));
                    }
                    plans.add(plan);
                    services.add(service);
                }
                RechargeCache.typePlans = plans;
                RechargeCache.services = services;
            }
            callback.onResult(status, object.optString("message"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            CrashReporter.logException(new Exception(lastRequest + " " + response));
        }
    }
}
