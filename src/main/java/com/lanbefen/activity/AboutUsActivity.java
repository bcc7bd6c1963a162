package com.lanbefen.activity;

import android.os.Bundle;

import com.lanbefen.R;

import unnamed.BaseActivity;

/**
 * About us: opened from the home screen's drawer.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
