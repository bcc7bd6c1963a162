package com.lanbefen.activity;

import unnamed.AppConstants;

/**
 * Main-wallet account fills between two dates: DMRAccountFillsActivity's screen asking for the
 * main wallet's report type under its own title.
 */
public class AccountFillsActivity extends DMRAccountFillsActivity {

    @Override
    protected String fillsTitle() {
        return AppConstants.ACCOUNT_FILLS;
    }

    @Override
    protected String fillsType() {
        return AppConstants.ACCOUNT_FILLS_TYPE;
    }
}
