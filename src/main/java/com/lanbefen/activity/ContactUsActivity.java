package com.lanbefen.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;

import unnamed.BaseActivity;
import unnamed.SessionManager;

/**
 * Contact us: opened from the home screen's drawer. Shows the support phone, email, address and
 * hours from the stored settings.
 */
public class ContactUsActivity extends BaseActivity {

    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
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

        ((TextView) findViewById(R.id.contact_phone)).setText("Phone: " + session.getSupportContact());
        ((TextView) findViewById(R.id.contact_email)).setText("Email: " + session.getSupportEmail());
        ((TextView) findViewById(R.id.contact_address)).setText("Address: " + session.getSupportAddress());
        ((TextView) findViewById(R.id.contact_hours)).setText("Hours: " + session.getSupportHours());
    }
}
