package com.lanbefen.activity;

import android.os.Bundle;

import com.lanbefen.R;

import unnamed.BaseActivity;

/**
 * Contact us: opened from the home screen's drawer.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
