package com.lanbefen.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbefen.R;
import com.lanbefen.clare.MoneyIconTextTabsActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.RemitTransferRequest;
import unnamed.RemitterDetailsLoader;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The OTP the remitter got for a beneficiary: activates it (extra "false" = "false") or confirms
 * its deletion ("true"). Then reloads the beneficiaries and returns to the tabs host.
 */
public class IPayOTPActivity extends BaseActivity implements ResponseListener {

    private SessionManager session;
    private ProgressDialog progressDialog;
    private EditText otpInput;
    private String beneficiaryId;
    private boolean deleting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_otp);
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        beneficiaryId = getIntent().getStringExtra("beneficiary_id");
        deleting = "true".equals(getIntent().getStringExtra("false"));
        otpInput = findViewById(R.id.otp_input);
        findViewById(R.id.btn_verify_otp).setOnClickListener(v -> verifyOtp());
    }

    private void verifyOtp() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            otpInput.setError(getString(R.string.err_msg_otp));
            return;
        }
        if (!NetworkUtils.checker.isConnected(this)) {
            new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.dialog_oops))
                    .setContentText(getString(R.string.error_network_timeout)).show();
            return;
        }
        progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_USER_ID, session.getUserId());
        params.put("remitter_id", session.getRemitterId());
        params.put("beneficiary_id", beneficiaryId);
        params.put("otp", otp);
        RemitTransferRequest.getInstance(this).sendRequest(this, deleting
                ? AppConstants.DELETE_BENEFICIARY_VALIDATE_URL : AppConstants.ACTIVATE_BENEFICIARY_URL, params);
    }

    @Override
    public void onResult(String result, String message) {
        if (result.equals("SEND")) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
            params.put("mobile", session.getMobile());
            params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
            RemitterDetailsLoader.getInstance(this).sendRequest(this, AppConstants.REMITTER_URL, params);
            return;
        }
        progressDialog.dismiss();
        if (result.equals("TXN")) {
            startActivity(new Intent(this, MoneyIconTextTabsActivity.class));
            finish();
        } else {
            new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.dialog_oops)).setContentText(message).show();
        }
    }
}
