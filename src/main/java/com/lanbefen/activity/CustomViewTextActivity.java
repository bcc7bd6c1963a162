/*
 * Main screen after login: it shows the user's name and number in a header, then either loads the
 * first data from the server or builds a three-tab pager. While AppConstants.initialLoadPending is
 * set, onCreate sends the dashboard and wallet requests through DashboardClient with this activity
 * as the listener. The first "OP" reply to onResult clears the flag and restarts the activity with
 * the same intent, so the new instance builds the tabs. Any other reply shows a network alert and
 * reveals the floating button, which retries fetchWallet. The back button must be pressed twice
 * within two seconds to leave.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.NetworkHelper;
import unnamed.ServicesFragment;
import unnamed.DashboardFragment;
import unnamed.DashboardFragment;
import unnamed.DashboardFragment;
import unnamed.DashboardFragment;
import unnamed.RechargeFragment;
import unnamed.EventTracker;
import unnamed.ResponseListener;
import unnamed.RechargeResponse;
import unnamed.DashboardClient;
import unnamed.SessionManager;
import unnamed.AlertDialogBuilder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.BaseActivity;
import unnamed.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class CustomViewTextActivity extends BaseActivity implements EventTracker,ResponseListener {
    private static final String TAG = CustomViewTextActivity.class.getSimpleName();
    Context context;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance, including the one created by the restart in
     * onResult. Starting at 0 means the first press always fails the two-second test and only
     * shows the snackbar.
     */
    private static long lastBackPressTime = 0;
    private UserSession session;
    private TextView nameText;
    private TextView numberText;
    private FloatingActionButton fab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    Bundle savedInstanceStateTemp;
    ResponseListener mResponseListener;
    EventTracker appListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even if a text field would take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        context = this;
        // Publishes this activity in static AppConstants fields, so code that holds
        // AppConstants.currentContext or AppConstants.eventTracker reaches this instance.
        AppConstants.currentContext = context;
        savedInstanceStateTemp = savedInstanceState;
        mResponseListener = this;
        appListener = this;
        AppConstants.eventTracker = appListener;
        session = new UserSession(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        fab = findViewById(R.id.fab);
        nameText = findViewById(R.id.name);
        // The header shows the stored first and last name joined by one space, and the number line
        // shows the stored username.
        nameText.setText(session.getFirstName() +" "+session.getLastName());
        numberText = findViewById(R.id.no);
        numberText.setText(session.getUsername());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        try{

            // While the flag is set, viewPager and tabLayout stay null in this instance. The tabs
            // only appear after onResult clears the flag and restarts the screen.
            if(AppConstants.initialLoadPending) {
                fetchDashboard();
                fetchWallet();
            } else {

                viewPager = findViewById(R.id.viewpager);
                setupViewPager(viewPager);

                tabLayout = findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        } catch (Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }


        // The button retries only the wallet request. onResult makes the button visible after a
        // failed reply and hides it after the first successful one.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchWallet();

            }
        });
    }

    // update the name and number shown in the header
    @Override
    public void onUpdate(final SessionManager updatedSession, final RechargeResponse profile, final String header, final String subheader){
        // A non-null updatedSession replaces the header text; a null one makes the header fall
        // back to the session read in onCreate.
        if(updatedSession != null){
            nameText.setText(updatedSession.getFirstName() + " " +updatedSession.getLastName());
            numberText.setText(updatedSession.getUsername());
        } else {
            nameText.setText(session.getFirstName() + " " +session.getLastName());
            numberText.setText(session.getUsername());
        }
    }

    /**
     * Needs tabLayout already bound to a pager with at least three pages, since getTabAt(2) must
     * return a tab. Each tab gets its own inflated custom_tab TextView with a string label and an
     * icon drawn above the text.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_home));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_white, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.icon_recharge));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_flash_on_white, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.icon_more));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_more_horiz_white, 0, 0);

        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * Holds fragments and titles in two parallel lists that addFragment fills in the same order,
     * so position i gives both the page and its title. getCount follows the fragment list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Adds Home, then Recharge, then one "More" page. Every branch of the user-type check adds the
     * same DashboardFragment, so the pager always has three pages, which setupTabIcons relies on.
     * A null user type throws here, and the catch in onCreate reports it.
     */
    private void setupViewPager(ViewPager viewPager){
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ServicesFragment(), "Home");
        adapter.addFragment(new RechargeFragment(), "Recharge");
        if(session.getUserType().equals("Dealer")){
            adapter.addFragment(new DashboardFragment(), "More");
        }else if(session.getUserType().equals("MDealer")){
            adapter.addFragment(new DashboardFragment(), "More");
        }else if(session.getUserType().equals("SDealer")){
            adapter.addFragment(new DashboardFragment(), "More");
        }else{
            adapter.addFragment(new DashboardFragment(), "More");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Exits only when the previous press was less than 2000 ms ago. For example, a press at
        // 10000 ms shows the snackbar; a press at 11500 passes because 12000 > 11500, while a
        // press at 12500 shows the snackbar again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        // Updated on every press, so each snackbar press starts a new two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Shows the non-cancelable progress dialog before sending the session id and source to
     * WALLET_URL. The dialog stays up until onResult hides it. Without a network, only the warning
     * dialog appears and no request is sent.
     */
    public void fetchWallet() {
        try {
            if (NetworkHelper.instance.isNetworkAvailable(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                DashboardClient.getInstance(getApplicationContext()).sendRequest(mResponseListener, AppConstants.WALLET_URL, params);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Same request shape as fetchWallet, but sent to DASHBOARD_URL with no progress dialog. Its
     * reply also arrives in onResult.
     */
    public void fetchDashboard(){
        try {

            if (NetworkHelper.instance.isNetworkAvailable(getApplicationContext())) {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params1.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);
                DashboardClient.getInstance(getApplicationContext()).sendRequest(mResponseListener, AppConstants.DASHBOARD_URL, params1);
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }
        catch (Exception e)
        {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }


    @Override
    public void onResult(String handleType, String message) {
        try{
            // The dialog is hidden first on every reply, whether it succeeded or not.
            hideProgress();
            // Only "OP" counts as success. Any other value shows the warning, swaps in the
            // no_internet background and shows the retry button. A null handleType throws and is
            // reported by the catch.
            if(handleType.equals("OP")){
                // The first reply clears the flag before restarting with the same intent, so the
                // new instance takes the tab-building branch of onCreate; a later one finds it cleared.
                if (AppConstants.initialLoadPending) {
                    AppConstants.initialLoadPending = false;
                    fab.setVisibility(View.GONE);
                    startActivity(getIntent());
                    finish();
                }
            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
                coordinatorLayout.setBackgroundResource(R.drawable.no_internet);
                fab.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice, so overlapping
     * requests share one dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call after every reply. With two requests in flight, the first reply already
     * dismisses the dialog, and the second finds it closed.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
