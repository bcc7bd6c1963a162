/*
 * Sets up a screen with a back-navigating toolbar and two swipeable tabs, the first hosting
 * PaymentFragment and the second StickyListFragment. onCreate inflates the layout and configures
 * the toolbar, then builds the pager adapter, links the TabLayout to the pager and finally swaps
 * each tab's default label for a custom icon-and-text view. setupTabs must run after
 * setupWithViewPager, because the tabs it fetches by index are created from the adapter's pages.
 * Any exception during the pager and tab setup is logged to CrashReporter rather than rethrown, so
 * the activity still opens.
 */
package com.lanbefen.activity;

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

import com.lanbefen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionManager;
import unnamed.StickyListFragment;
import unnamed.PaymentFragment;
import unnamed.BaseFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;

public class PaymentRequestActivity extends BaseActivity {

    private final static String TAG = com.lanbefen.activity.PaymentRequestActivity.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    Context context;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private SessionManager session;
    Bundle savedState;
    private Toolbar toolbar;

    static {
        // Runs once when the class is loaded, before any instance is created, so DebugConfig is
        // enabled before onCreate runs.
        DebugConfig.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays closed when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        context = com.lanbefen.activity.PaymentRequestActivity.this;
        savedState = savedInstanceState;

        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.payment_request_k));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_w));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);
            setupTabs();
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists in which index i of each belongs to the
     * same page. addFragment is the only method that adds to them, so both lists always grow
     * together and stay the same length. getPageTitle supplies the default tab labels that
     * setupWithViewPager uses before setupTabs replaces them with custom views.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<BaseFragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(BaseFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * Tabs are fetched by fixed index, so this needs the adapter to hold at least two pages; with
     * fewer, getTabAt returns null, setCustomView throws and onCreate's catch logs the failure.
     */
    private void setupTabs() {
        TextView tabRCH = (TextView) LayoutInflater.from(this).inflate(R.layout.tab, null);
        tabRCH.setText(getApplicationContext().getResources().getString(R.string.payment_request_title_tab_k));
        tabRCH.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_money, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabRCH);

        TextView tabAEPS = (TextView) LayoutInflater.from(this).inflate(R.layout.tab, null);
        tabAEPS.setText(getApplicationContext().getResources().getString(R.string.payment_request_reports_tab_k));
        tabAEPS.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pr_report, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabAEPS);
    }

    /**
     * The order of addFragment calls fixes the tab order: PaymentFragment is page 0 and
     * StickyListFragment page 1, matching the labels and icons that setupTabs assigns by index.
     */
    private void setupViewPager(ViewPager viewPager) {
        com.lanbefen.activity.PaymentRequestActivity.TabPagerAdapter adapter = new com.lanbefen.activity.PaymentRequestActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PaymentFragment(), "Payment Request");
        adapter.addFragment(new StickyListFragment(), "All Payment Request");
        viewPager.setAdapter(adapter);
    }
}
