package com.lanbefen.ipaydmr.activity;

import android.os.Bundle;

import com.lanbefen.R;

import unnamed.BaseActivity;

/**
 * iPay money transfer: opened from the home screen's services grid.
 */
public class MoneyIPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_ipay);
    }
}
