package com.lanbefen.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.SessionManager;

/**
 * About us: opened from the home screen's drawer. Shows the site name from the stored settings
 * and the installed app's version.
 */
public class AboutUsActivity extends BaseActivity {

    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        session = new SessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.about_website_name)).setText(session.getWebsiteName());
        ((TextView) findViewById(R.id.about_version)).setText(AppConstants.VERSION_PREFIX + session.getAppVersion());
    }
}
