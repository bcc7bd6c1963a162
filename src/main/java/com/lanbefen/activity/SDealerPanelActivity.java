package com.lanbefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.UserSession;

/**
 * Panel with five buttons: add user, credit/debit, and three user lists. The lists share one list
 * screen and differ only in USER_TYPE.
 */
public class SDealerPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SDealerPanelActivity.class.getSimpleName();

    Context activity;

    UserSession session;

    private Toolbar toolbar;
    private TextView creditDebitLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_sdealer);

        // Kept as a Context but cast back to Activity in onClick for transitions, so it must
        // always hold this activity.
        activity = SDealerPanelActivity.this;

        session = new UserSession(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.SDEALER_PANEL_TITLE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        creditDebitLabel = findViewById(R.id.credit_debit);

        // Exact, case-sensitive string flags. Credit "true" with debit "false" shows a credit-only
        // label. Credit "true" with any other debit value keeps the layout text. Any other credit
        // value hides the button.
        if (session.getCreditAllowed().equals("true")) {
            if (session.getDebitAllowed().equals("false")) {
                creditDebitLabel.setText(getString(R.string.credit));
            }
        } else {
            creditDebitLabel.setVisibility(View.GONE);
        }

        findViewById(R.id.add_user).setOnClickListener(this);
        findViewById(R.id.credit_debit).setOnClickListener(this);
        findViewById(R.id.master_list).setOnClickListener(this);
        findViewById(R.id.distributor_list).setOnClickListener(this);
        findViewById(R.id.retailer_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_user:

                try {

                    // Every panel starts the create-user screen the same way, with no extras
                    // attached.
                    startActivity(new Intent(activity, CreateUserActivity.class));
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(ex);
                }
                break;

            case R.id.credit_debit:

                try {

                    startActivity(new Intent(activity, CreditAndDebitActivity.class));
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(ex);
                }
                break;

            case R.id.master_list:

                try {

                    // USER_TYPE values used by this panel: "MDealer" here, "Dealer" and "Vendor"
                    // below. The string is passed to the list screen as is.
                    Intent intent = new Intent(activity, UserListActivity.class);
                    intent.putExtra(AppConstants.USER_TYPE, "MDealer");

                    startActivity(intent);
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(ex);
                }
                break;

            case R.id.distributor_list:

                try {

                    Intent intent = new Intent(activity, UserListActivity.class);
                    intent.putExtra(AppConstants.USER_TYPE, "Dealer");

                    startActivity(intent);
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(ex);
                }
                break;

            case R.id.retailer_list:

                try {

                    Intent intent = new Intent(activity, UserListActivity.class);
                    intent.putExtra(AppConstants.USER_TYPE, "Vendor");

                    startActivity(intent);
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(ex);
                }
        }
    }
}
