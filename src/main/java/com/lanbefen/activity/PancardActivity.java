package com.lanbefen.activity;

import android.os.Bundle;

import com.lanbefen.R;

import unnamed.BaseActivity;

/**
 * PAN card application: opened from the home screen's services grid.
 */
public class PancardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard);
    }
}
