/*
 * Shows the dealer menu: three buttons that each open another screen with a slide transition.
 * onCreate must run before any tap, because it stores this activity in the field that onClick
 * casts back to Activity and registers this class as the one click listener for all three buttons.
 * Two string flags from UserSession decide whether the credit/debit button is shown, relabelled or
 * hidden. A failed navigation is printed and reported to Firebase Crash, and the panel stays open.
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

public class DealerPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = DealerPanelActivity.class.getSimpleName();

    /**
     * Holds this same activity once onCreate runs, which is why the casts to Activity in onClick
     * succeed.
     */
    Context activity;

    UserSession session;

    private Toolbar toolbar;
    private TextView creditDebitLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the panel opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_dealer);

        activity = DealerPanelActivity.this;

        session = new UserSession(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.DEALER_PANEL_TITLE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        creditDebitLabel = findViewById(R.id.credit_debit);

        // The flags are compared as exact strings. Credit "true" with debit "false" shows the
        // credit-only label. Credit "true" with any other debit value keeps the label the layout
        // gives it. Any credit value other than "true" hides the button.
        if (session.getCreditAllowed().equals("true")) {
            if (session.getDebitAllowed().equals("false")) {
                creditDebitLabel.setText(getString(R.string.credit));
            }
        } else {
            creditDebitLabel.setVisibility(View.GONE);
        }

        // One listener serves every button, and onClick tells them apart by view id.
        findViewById(R.id.add_user).setOnClickListener(this);
        // This listener stays registered when the button is GONE, but a gone view takes no taps,
        // so the case only fires when credit is allowed.
        findViewById(R.id.credit_debit).setOnClickListener(this);
        findViewById(R.id.user_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_user:

                try {

                    // The transition is applied right after startActivity so it replaces the
                    // default animation for this launch.
                    startActivity(new Intent(activity, CreateUserActivity.class));
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The tag is logged first, so the report that follows carries the screen it
                    // came from.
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

            case R.id.user_list:

                try {

                    Intent intent = new Intent(activity, UserListActivity.class);
                    // UserListActivity learns which users to list from the USER_TYPE extra, and
                    // this panel always asks for "Vendor".
                    intent.putExtra(AppConstants.USER_TYPE, "Vendor");

                    startActivity(intent);
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(ex);
                }
                break;
        }
    }
}
