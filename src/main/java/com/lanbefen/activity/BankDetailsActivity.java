package com.lanbefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.BankAccount;
import unnamed.BankAccountLoader;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Bank details: opened from the dashboard menu. Lists the company's bank accounts that
 * BankAccountLoader loads ("BANK"), one entry per account.
 */
public class BankDetailsActivity extends BaseActivity implements ResponseListener {

    public static final String TAG = BankDetailsActivity.class.getSimpleName();

    Context context;
    private SessionManager session;
    private ListView bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        context = this;
        session = new SessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.BANK_DETAILS);
        setSupportActionBar(toolbar);
        bankList = findViewById(R.id.bank_list);

        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.userIdKey, session.getUserId());
        params.put(AppConstants.typeKey, AppConstants.typeValue);
        BankAccountLoader.getInstance(getApplicationContext()).sendRequest(this, AppConstants.bankListUrl, params);
    }

    @Override
    public void onResult(String result, String response) {
        try {
            if (result.equals("BANK")) {
                List<String> lines = new ArrayList<>();
                for (BankAccount account : AppData.banks) {
                    lines.add(account.getName() + "\n" + account.getAccountName() + "\n" + account.getAccountNumber()
                            + "\n" + account.getBranchName() + "\nIFSC " + account.getIfsc());
                }
                bankList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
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
}
