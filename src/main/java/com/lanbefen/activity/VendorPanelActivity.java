/*
 * Shows the vendor menu. Its three buttons open user creation, credit/debit and the user list with
 * a slide transition. onCreate stores this activity in the field that onClick casts back to
 * Activity and registers this class as the shared click listener, so it must run first. No session
 * flags are read here, so the credit/debit button is always shown with its layout label.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;

public class VendorPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = VendorPanelActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate, which makes the cast in onClick valid.
     */
    Context activity;

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard stays hidden when the menu opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_vendor);

        activity = VendorPanelActivity.this;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.VENDOR_PANEL_TITLE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The three ids registered here are the same three that onClick switches on.
        findViewById(R.id.add_user).setOnClickListener(this);
        findViewById(R.id.credit_debit).setOnClickListener(this);
        findViewById(R.id.user_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_user:

                try {

                    // The transition call right after the launch replaces the default animation
                    // with the slide.
                    startActivity(new Intent(activity, CreateUserActivity.class));
                    ((Activity) activity).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The tag is logged ahead of the report so the exception is linked to this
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

            case R.id.user_list:

                try {

                    // No USER_TYPE extra is attached, so the list screen gets no user type from
                    // this panel.
                    startActivity(new Intent(activity, UserListActivity.class));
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
