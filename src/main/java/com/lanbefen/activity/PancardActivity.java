package com.lanbefen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ConfirmDialog;
import unnamed.CrashReporter;
import unnamed.ErrorMessages;
import unnamed.NetworkUtils;
import unnamed.RechargeRequester;
import unnamed.RechargeResponse;
import unnamed.RechargeResponseListener;
import unnamed.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * PAN card application, opened from the home screen's services grid: the applicant's mobile number
 * is sent with the PAN operator code and fee of the login reply as a booking through the recharge
 * endpoint; the reply's balance and message are shown.
 */
public class PancardActivity extends BaseActivity implements View.OnClickListener, RechargeResponseListener {

    private static final String TAG = PancardActivity.class.getSimpleName();
    private Context context;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private TextView balanceText;
    private EditText mobileInput;
    private TextView mobileError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard);
        context = this;
        session = new SessionManager(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.PANCARD_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView infoText = findViewById(R.id.info_text);
        infoText.setText(Html.fromHtml(session.getMarqueeText()));
        infoText.setSelected(true);
        balanceText = findViewById(R.id.balance_text);
        balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(session.getBalance()).toString());
        ((TextView) findViewById(R.id.amount_text)).setText(AppConstants.CURRENCY_PREFIX + session.getPancardAmount());
        mobileInput = findViewById(R.id.mobile_input);
        mobileError = findViewById(R.id.mobile_error);
        findViewById(R.id.apply_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apply_button && validateMobile()) {
            final String mobile = mobileInput.getText().toString().trim();
            new ConfirmDialog.Builder(this)
                    .setTitle(AppConstants.CURRENCY_PREFIX + session.getPancardAmount())
                    .setMessage(AppConstants.PANCARD_OPERATOR)
                    .setDescription(mobile)
                    .setNegativeButtonText(getString(R.string.cancel))
                    .setNegativeListener(new ConfirmDialog.NegativeListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButtonText(getString(R.string.confirm))
                    .setPositiveButtonColor(R.color.green)
                    .setPositiveListener(new ConfirmDialog.PositiveListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();
                            submitApplication(mobile);
                        }
                    }).build().show();
        }
    }

    /** The applicant's mobile number: ten characters or more. */
    private boolean validateMobile() {
        if (mobileInput.getText().toString().trim().length() < 10) {
            mobileError.setText(getString(R.string.error_valid_mobile));
            mobileError.setVisibility(View.VISIBLE);
            mobileInput.requestFocus();
            return false;
        }
        mobileError.setVisibility(View.GONE);
        return true;
    }

    private void submitApplication(String mobile) {
        if (!NetworkUtils.connectivity.isConnected(context)) {
            new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.no_internet)).show();
            return;
        }
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
        params.put(AppConstants.PARAM_MOBILE, mobile);
        params.put(AppConstants.PARAM_OPERATOR, session.getPancardOperatorCode());
        params.put(AppConstants.PARAM_AMOUNT, session.getPancardAmount());
        params.put(AppConstants.PARAM_CHANNEL, AppConstants.CHANNEL_VALUE);
        RechargeRequester.getInstance(context).request(this, AppConstants.RECHARGE_URL, params);
    }

    @Override
    public void onRechargeResponse(String result, String message, RechargeResponse response) {
        try {
            progressDialog.dismiss();
            if (result.equals("RECHARGE") && response != null) {
                String status = response.getStatus();
                if (status.equals("SUCCESS") || status.equals("PENDING") || status.equals("FAILED")) {
                    session.setBalance(response.getBalance());
                    balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(session.getBalance()).toString());
                }
                new AlertDialogBuilder(context, status.equals("FAILED") ? 1 : 2)
                        .setTitleText(ErrorMessages.getTitle(context, status))
                        .setContentText(response.getMessage()).show();
                mobileInput.setText("");
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }
}
