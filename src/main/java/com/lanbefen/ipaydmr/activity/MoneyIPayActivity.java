package com.lanbefen.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lanbefen.R;
import com.lanbefen.clare.MoneyIconTextTabsActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.RemitterDetailsLoader;
import unnamed.RemitterVerifyRequest;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransactionHistoryLoader;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * iPay money transfer: opened from the home screen's services grid. Looks the remitter up by
 * the logged-in user's mobile: a verified remitter goes to the tabs host (its beneficiaries and transfers loaded
 * first), an unknown or unverified one to the registration.
 */
public class MoneyIPayActivity extends BaseActivity implements ResponseListener {

    private SessionManager session;
    private ProgressDialog progressDialog;
    private EditText mobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_ipay);
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        mobileInput = findViewById(R.id.remitter_mobile);
        // The screens behind this one work on the logged-in user's remitter: the entry shows it.
        mobileInput.setText(session.getMobile());
        mobileInput.setEnabled(false);
        findViewById(R.id.btn_remitter_continue).setOnClickListener(v -> findRemitter());
    }

    private void findRemitter() {
        String mobile = session.getMobile();
        if (mobile.length() < 10) {
            mobileInput.setError(getString(R.string.err_msg_mobile_low));
            return;
        }
        if (!NetworkUtils.checker.isConnected(this)) {
            new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.dialog_oops))
                    .setContentText(getString(R.string.error_network_timeout)).show();
            return;
        }
        progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
        progressDialog.show();
        RemitterVerifyRequest.getInstance(this).sendRequest(this, AppConstants.REMITTER_URL, params(mobile));
    }

    private Map<String, String> params(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
        params.put("mobile", mobile);
        params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
        return params;
    }

    @Override
    public void onResult(String result, String message) {
        if (result.equals("TXN0") && session.getRemStatus().equals("1")) {
            RemitterDetailsLoader.getInstance(this).sendRequest(this, AppConstants.REMITTER_URL,
                    params(session.getMobile()));
            return;
        }
        if (result.equals("TXN")) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
            params.put("remitter_id", session.getRemitterId());
            params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
            TransactionHistoryLoader.getInstance(this).sendRequest(this, AppConstants.TRANSACTION_HISTORY_URL, params);
            return;
        }
        progressDialog.dismiss();
        if (result.equals("IPAYH0") || result.equals("IPAYH1")) {
            startActivity(new Intent(this, MoneyIconTextTabsActivity.class));
            finish();
        } else if (result.equals("TXN0") || result.equals("RNF")) {
            startActivity(new Intent(this, IPayCreateSenderActivity.class));
            finish();
        } else {
            new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.dialog_oops)).setContentText(message).show();
        }
    }
}
