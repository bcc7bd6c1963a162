package com.lanbefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbefen.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BillerConfigLoader;
import unnamed.CrashReporter;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Operator list of a service: opened from the home screen's services grid with the service type
 * and its label. Loads the operators of that type from the server, keeps them in the session for
 * the service screen (its plan and offer lookups read them) and opens the screen serving the type
 * with the operator's code, logo and name.
 */
public class OperatorsActivity extends BaseActivity implements ResponseListener {

    private SessionManager session;
    private String serviceType;
    private ListView operatorList;
    private final List<JSONObject> operators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);
        session = new SessionManager(this);
        serviceType = getIntent().getStringExtra(AppConstants.serviceTypeKey);
        String label = getIntent().getStringExtra(AppConstants.operatorKey);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(label == null ? serviceType : label);
        operatorList = findViewById(R.id.operator_list);
        operatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(operators.get(position));
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.USER_ID_KEY, session.getUserId());
        params.put(AppConstants.serviceTypeKey, serviceType);
        ApiClient.getInstance(this).request(this, AppConstants.OPERATORS_URL, params);
    }

    @Override
    public void onResult(String result, String response) {
        if (!result.equals("SUCCESS")) {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray array = new JSONArray(response);
            session.setOperatorsJson(response);
            operators.clear();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                operators.add(array.getJSONObject(i));
                names.add(array.getJSONObject(i).getString("operator"));
            }
            operatorList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /** The screen that serves this service type; null for a type no screen serves. */
    private Class<?> screenFor(String type) {
        if (type.equals(AppConstants.prepaidMobileType)) return PrepaidActivity.class;
        if (type.equals(AppConstants.dthType)) return DthActivity.class;
        if (type.equals(AppConstants.dataCardType)) return PrepaidActivity.class;
        if (type.equals(AppConstants.postpaidMobileType)) return PostpaidActivity.class;
        if (type.equals(AppConstants.broadbandType)) return BroadbandActivity.class;
        if (type.equals(AppConstants.gasType)) return GasActivity.class;
        if (type.equals(AppConstants.waterType)) return WaterBillActivity.class;
        if (type.equals(AppConstants.insuranceType)) return InsuranceActivity.class;
        if (type.equals(AppConstants.electricityType) || type.equals(AppConstants.landlineType)) return UtilitiesActivity.class;
        // Billers with no screen of their own: the configurable payment screen, built from the biller's configuration.
        if (type.equals(AppConstants.creditCardType) || type.equals(AppConstants.travelType) || type.equals(AppConstants.bookingType)) return DyanmicActivity.class;
        return null;
    }

    private void open(JSONObject operator) {
        Class<?> screen = screenFor(serviceType);
        if (screen == null) {
            Toast.makeText(this, getString(R.string.service_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra(AppConstants.EXTRA_RECHARGE_TYPE, serviceType);
        intent.putExtra(AppConstants.EXTRA_OPERATOR_CODE, operator.optString("code"));
        intent.putExtra(AppConstants.EXTRA_LOGO_URL, operator.optString("icon"));
        intent.putExtra(AppConstants.EXTRA_OPERATOR_NAME, operator.optString("operator"));
        if (screen == DyanmicActivity.class) {
            // Its form is built from the billers' configuration, loaded from the server first.
            BillerConfigLoader.getInstance(this).load(new ResponseListener() {
                @Override
                public void onResult(String result, String response) {
                    if (result.equals("BILLERS")) startActivity(intent);
                    else Toast.makeText(OperatorsActivity.this, response, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        startActivity(intent);
    }
}
