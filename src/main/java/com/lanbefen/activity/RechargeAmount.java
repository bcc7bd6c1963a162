/*
 * Browse-plan screen that shows eight plan fragments as tabs under one toolbar. onCreate points
 * AppConstants.currentContext at this activity and copies the operator, circle and number extras
 * into static AppConstants fields, then builds the pager and links the tabs to it. These statics
 * are process-wide, so they keep the values from an earlier launch when no extras arrive.
 * TabPagerAdapter keeps fragments and titles in two lists that addFragment fills in step, which
 * pairs each tab's fragment with its title by position.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.google.firebase.crash.FirebaseCrash;
import com.lanbefen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.FullPlanFragment;
import unnamed.NirPlanFragment;
import unnamed.OtherPlanFragment;
import unnamed.SmsPlanFragment;
import unnamed.StdPlanFragment;
import unnamed.ThreeGPlanFragment;
import unnamed.TopUpPlanFragment;
import unnamed.TwoGPlanFragment;
import unnamed.UserSession;

public class RechargeAmount extends BaseActivity {

    private static final String TAG = RechargeAmount.class.getSimpleName();

    Context context;

    Bundle savedInstanceState;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;

    private CoordinatorLayout coordinatorLayout;
    TabPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the soft keyboard closed when the plan screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rech);

        context = RechargeAmount.this;

        // A static reference that now points at this activity, replacing whatever context was
        // stored before.
        AppConstants.currentContext = context;

        this.savedInstanceState = savedInstanceState;

        session = new UserSession(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.browse_plan));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {

            Bundle intentBundle = getIntent().getExtras();
            // Without extras the three statics are not cleared. They keep whatever an earlier
            // launch stored.
            if (intentBundle != null) {

                // get returns Object. A value that is not a String throws ClassCastException,
                // which lands in the catch below and also skips the pager and tab setup.
                AppConstants.selectedOperator = (String) intentBundle.get(AppConstants.EXTRA_OPERATOR);

                AppConstants.selectedCircle = (String) intentBundle.get(AppConstants.EXTRA_CIRCLE);

                AppConstants.selectedNumber = (String) intentBundle.get(AppConstants.EXTRA_NUMBER);
            }

            viewPager = findViewById(R.id.viewpager);
            // The adapter is attached before the tabs are linked, so TabLayout builds its tabs
            // from the adapter's page titles.
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception ex) {

            FirebaseCrash.log(TAG);
            // On failure the screen stays open with only the toolbar set up, and the exception
            // goes to Firebase Crash.
            FirebaseCrash.report(ex);
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        // The order of these calls is the tab order: position 0 is top-up and position 7 is other.
        // Moving a line moves its tab.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new TopUpPlanFragment(), getResources().getString(R.string.top_up));
        pagerAdapter.addFragment(new FullPlanFragment(), getResources().getString(R.string.full));
        pagerAdapter.addFragment(new ThreeGPlanFragment(), getResources().getString(R.string.threeg));
        pagerAdapter.addFragment(new TwoGPlanFragment(), getResources().getString(R.string.twog));
        pagerAdapter.addFragment(new SmsPlanFragment(), getResources().getString(R.string.sms));
        pagerAdapter.addFragment(new StdPlanFragment(), getResources().getString(R.string.std));
        pagerAdapter.addFragment(new NirPlanFragment(), getResources().getString(R.string.nir));
        pagerAdapter.addFragment(new OtherPlanFragment(), getResources().getString(R.string.oth));

        viewPager.setAdapter(pagerAdapter);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists only grow together through addFragment, so their sizes stay equal and
         * index i in one matches index i in the other.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for positions 0 to getCount() - 1. Any index outside that range
            // throws IndexOutOfBoundsException from the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Only valid before the adapter is handed to the pager. Nothing here notifies the pager of
         * later additions.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title list at the same index as getItem, so tab i is labelled with the
            // title passed alongside fragment i.
            return titles.get(position);
        }
    }
}
