/*
 * Shows a menu with four buttons. Each opens user creation, credit/debit or a filtered user list,
 * with a slide transition. onCreate stores this activity in the field that onClick casts back to
 * Activity and registers this class as the one listener for every button, so it must run before
 * any tap. The credit/debit button is kept, relabelled or hidden from two string flags in
 * UserSession. Each navigation failure is printed and reported to Firebase Crash rather than
 * ending the activity.
 */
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

public class MDealerPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = MDealerPanelActivity.class.getSimpleName();

    /**
     * Assigned to this activity in onCreate, and later cast to Activity to set the screen
     * transition.
     */
    Context activity;

    UserSession session;

    private Toolbar toolbar;
    private TextView creditDebitLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard is kept hidden when this menu appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_mdealer);

        activity = MDealerPanelActivity.this;

        session = new UserSession(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MDEALER_PANEL_TITLE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        creditDebitLabel = findViewById(R.id.credit_debit);

        // Exact string checks: credit "true" with debit "false" turns the label into the
        // credit-only text, and credit "true" with any other debit value leaves the layout's text.
        // Anything but "true" for credit removes the button with GONE, so it takes no space and no
        // taps.
        if (session.getCreditAllowed().equals("true")) {
            if (session.getDebitAllowed().equals("false")) {
                creditDebitLabel.setText(getString(R.string.credit));
            }
        } else {
            creditDebitLabel.setVisibility(View.GONE);
        }

        // Each id registered here needs a matching case in onClick, or its tap does nothing.
        findViewById(R.id.add_user).setOnClickListener(this);
        findViewById(R.id.credit_debit).setOnClickListener(this);
        findViewById(R.id.distributor_list).setOnClickListener(this);
        findViewById(R.id.retailer_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_user:

                try {

                    // Opens user creation. The following call swaps in a right-to-left slide for
                    // this launch.
                    startActivity(new Intent(activity, CreateUserActivity.class));
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The tag is logged before the report, so the exception is tied to this
                    // screen.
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

            case R.id.distributor_list:

                try {

                    Intent intent = new Intent(activity, UserListActivity.class);
                    // The distributor button opens the shared list screen with USER_TYPE "Dealer".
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
                    // The retailer button reuses the same list screen with USER_TYPE "Vendor", so
                    // only the extra differs between the two list buttons.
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
