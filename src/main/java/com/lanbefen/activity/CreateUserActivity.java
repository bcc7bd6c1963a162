package com.lanbefen.activity;

import android.os.Bundle;

import com.lanbefen.R;

import unnamed.BaseActivity;

/**
 * Create user: opened from the dashboard menu and the dealer panels.
 */
public class CreateUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
    }
}
