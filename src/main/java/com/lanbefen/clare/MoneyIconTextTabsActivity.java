/*
 * Hosts three pages in a ViewPager tied to a TabLayout: adding a beneficiary, the beneficiary list
 * and the transfer history. onCreate records this activity in AppConstants.currentContext, fills
 * the pager through TabsPagerAdapter, links the tabs to it, and then gives each tab a custom
 * icon-and-text view. As a ResponseListener, onResult shows a network warning for any reply type
 * other than OP.
 */
package com.lanbefen.clare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddBeneficiaryFragment;
import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BeneficiaryListFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.ResponseListener;
import unnamed.HistoryListFragment;
import unnamed.UserSession;

public class MoneyIconTextTabsActivity extends BaseActivity implements
        ResponseListener {
    private static final String TAG = MoneyIconTextTabsActivity.class
            .getSimpleName();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    Context context;
    Bundle savedState;
    ResponseListener responseListener;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private UserSession sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_icon_text_tabs);
        this.context = this;
        // Stores this activity in a static field of AppConstants, so code elsewhere that reads
        // currentContext gets this screen.
        AppConstants.currentContext = context;
        this.savedState = savedInstanceState;
        responseListener = this;
        sessionManager = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.imps));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            viewPager = findViewById(R.id.viewpager);
            // The order matters: the adapter must be set before setupWithViewPager creates one tab
            // per page, and setupTabs must come last because it reaches tabs 0 to 2. Any failure
            // is reported and the tabs are left as they are.
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabs();
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupTabs() {

        // Each tab uses its own inflated custom_tab view as a TextView. The drawable is passed in
        // the second slot of setCompoundDrawablesWithIntrinsicBounds, which places the icon above
        // the text.
        View addTab = (TextView)LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) addTab).setText(getApplicationContext().getResources().getString(R.string.add_ben));
        ((TextView) addTab).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        // Index 0 matches the first fragment added in setupViewPager, so the add-beneficiary label
        // sits on the add page.
        tabLayout.getTabAt(0).setCustomView(addTab);

        View beneficiaryTab = (TextView)LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) beneficiaryTab).setText(getApplicationContext().getResources().getString(R.string.Beneficiaries));
        ((TextView) beneficiaryTab).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(1).setCustomView(beneficiaryTab);

        View transactionTab = (TextView)LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) transactionTab).setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        ((TextView) transactionTab).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(2).setCustomView(transactionTab);
    }

    private void setupViewPager(ViewPager viewPager) {


        com.lanbefen.clare.MoneyIconTextTabsActivity.TabsPagerAdapter adapter =
                new com.lanbefen.clare.MoneyIconTextTabsActivity.TabsPagerAdapter(getSupportFragmentManager());
        // The order of these calls sets the page positions 0, 1 and 2, which setupTabs assumes.
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");
        adapter.addFragment(new BeneficiaryListFragment(), "Beneficiary");
        adapter.addFragment(new HistoryListFragment(), "Transaction");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so one index gives both the page and its
     * title.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * All three pages are added before the adapter is attached in setupViewPager, so getCount
         * already returns 3 when the pager first reads it.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    /**
     * Every type except OP shows the network-connection warning, whatever msg holds.
     */
    @Override
    public void onResult(String type, String msg) {

        try {
            hideProgress();
            if (!type.equals("OP")) {
                new AlertDialogBuilder(context,
                        3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Dismisses only when the dialog is showing, so calling it with no dialog open does nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
