package com.lanbefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanbefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.BaseActivity;
import unnamed.CommissionListLoader;
import unnamed.CommissionSlab;
import unnamed.CrashReporter;
import unnamed.Provider;
import unnamed.ProviderType;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Commission report: opened from the dashboard menu. Loads the provider types with their providers
 * and slabs (CommissionListLoader, "COMM") and shows the providers of the type chosen in the
 * spinner, each with its flat commission or its slabs.
 */
public class CommActivity extends BaseActivity implements ResponseListener {

    public static final String TAG = CommActivity.class.getSimpleName();

    Context context;
    private SessionManager session;
    private Spinner typeSpinner;
    private ListView commissionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm);
        context = this;
        session = new SessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.COMMISSION_REPORT);
        setSupportActionBar(toolbar);

        typeSpinner = findViewById(R.id.provider_type_spinner);
        commissionList = findViewById(R.id.commission_list);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showProviders(AppData.providerTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.USER_ID_KEY, session.getUserId());
        params.put(AppConstants.CLIENT_TYPE_KEY, AppConstants.CLIENT_TYPE_VALUE);
        CommissionListLoader.getInstance(getApplicationContext()).sendRequest(this, AppConstants.COMMISSION_URL, params);
    }

    @Override
    public void onResult(String result, String response) {
        try {
            if (result.equals("COMM")) {
                List<String> types = new ArrayList<>();
                for (ProviderType providerType : AppData.providerTypes) {
                    types.add(providerType.getProviderType());
                }
                typeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, types));
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(response)
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * One line per provider: its flat commission, or one line per slab after its name.
     */
    private void showProviders(ProviderType providerType) {
        List<String> lines = new ArrayList<>();
        for (Provider provider : providerType.getProviders()) {
            if (provider.isSlab()) {
                lines.add(provider.getProviderName());
                for (CommissionSlab slab : provider.getSlabs()) {
                    lines.add("  " + slab.getMin() + " - " + slab.getMax() + ": " + slab.getCommission()
                            + (slab.getPercent() ? " %" : " Rs"));
                }
            } else {
                lines.add(provider.getProviderName() + ": " + provider.getCommission()
                        + (provider.isPercent() ? " %" : " Rs"));
            }
        }
        commissionList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
    }
}
