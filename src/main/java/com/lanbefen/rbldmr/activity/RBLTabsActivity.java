package com.lanbefen.rbldmr.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CrashReporter;
import unnamed.NetworkUtils;
import unnamed.RecordListFragment;
import unnamed.RecordsClient;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The RBL money-transfer home the OTP screen returns to: the sender's transfer records. They are loaded
 * on open, then shown by RecordListFragment (which lists what is loaded and refreshes it on a swipe).
 */
public class RBLTabsActivity extends BaseActivity implements ResponseListener {

    public static final String TAG = RBLTabsActivity.class.getSimpleName();
    private SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_tabs);
        session = new SessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(session.getSenderName());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        try {
            if (NetworkUtils.instance.isConnected(this)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.USER_ID_KEY, session.getUserId());
                params.put("SessionID", session.getSessionId());
                params.put("RemitterCode", session.getRemitterCode());
                params.put(AppConstants.CHANNEL_KEY, AppConstants.CHANNEL_CODE);
                RecordsClient.getInstance(this).send(this, AppConstants.ENDPOINT_RECORDS, params);
            } else {
                showRecords();
                new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_header_oops))
                        .setContentText(getString(R.string.error_no_internet))
                        .show();
            }
        } catch (Exception ex) {
            CrashReporter.log(TAG);
            CrashReporter.logException(ex);
        }
    }

    private void showRecords() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new RecordListFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onResult(String statusCode, String message) {
        showRecords();
        if (statusCode.equals("ERROR")) {
            new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.dialog_header_oops))
                    .setContentText(message)
                    .show();
        }
    }
}
