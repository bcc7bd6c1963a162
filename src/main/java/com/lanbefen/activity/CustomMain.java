/*
 * Runs the main signed-in screen: a toolbar with one or two balances, a navigation drawer with a
 * profile header, a bottom tab bar and a fragment container that opens on the recharge tab. While
 * AppConstants.dashboardPending is set, onCreate builds none of that and calls fetchDashboard
 * instead. On status "OP", onResult clears the flag, sends a settings request and relaunches this
 * activity, so the next onCreate builds the full screen. The instance publishes itself through
 * static AppConstants fields, and onUpdate redraws balances and header from session data. Leaving
 * with back needs two presses within two seconds.
 */
package com.lanbefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.lanbefen.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.DashboardClient;
import unnamed.DeviceIdProvider;
import unnamed.NetworkUtils;
import unnamed.RechargeFragment;
import unnamed.DashboardFragment;
import unnamed.ServicesFragment;
import unnamed.EventTracker;
import unnamed.ResponseListener;
import unnamed.RechargeResponse;
import unnamed.SettingsLoader;
import cn.pedant.SweetAlert.SweetAlertDialog;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import unnamed.CrashReporter;

public class CustomMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,  EventTracker ,ResponseListener{

    /**
     * Passed to CrashReporter.log before each caught exception is reported.
     */
    public static final String logTag = CustomMain.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    private DeviceIdProvider dataStore;

    Context context;
    /**
     * Both listener fields are set to this activity in onCreate. responseListener is the one
     * handed to DashboardClient, which is how the dashboard reply reaches onResult.
     */
    ResponseListener responseListener;
    EventTracker secondaryListener;
    Bundle savedState = null;
    /**
     * Static, so the time of the last back press carries across instances, including the relaunch
     * done by onResult. It starts at 0, so the very first press can only show the exit toast.
     */
    private static long lastBackPressTime;
    private SessionManager session;
    private TextView balanceText;
    private TextView secondBalanceText;
    private TextView headerNameText;
    private TextView headerSubtitleText;
    private View headerView;

    private Toolbar toolbar;
    private NavigationView navigationView;
    private BottomNavigationView bottomNavigationView;
    private ProgressDialog progressDialog;
    /**
     * Set true once onResult swaps in the load-error layout. onBackPressed then skips the drawer
     * lookup and goes straight to the two-press exit check. Cleared again on a successful
     * dashboard load.
     */
    private boolean loadFailed=false;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabling SOFT_INPUT_STATE_ALWAYS_HIDDEN will hide soft keyboard on activity load
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        savedState = savedInstanceState;
        context = this;
        responseListener = this;
        secondaryListener = this;
        // These static fields point at whichever instance ran onCreate last, so other components
        // reach the current activity through AppConstants rather than through a passed reference.
        AppConstants.activityContext = context;
        AppConstants.eventTracker = secondaryListener;

        session = new SessionManager(getApplicationContext());
        dataStore = new DeviceIdProvider(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the loading dialog stays up until hideProgress is called from
        // onResult.
        progressDialog.setCancelable(false);


        // initialize and set the toolbar

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.activity_dashboard));

        setSupportActionBar(toolbar);


        // Everything from here to the end of onCreate shares one catch. An exception anywhere is
        // logged and reported, and the remaining setup steps are skipped instead of the activity
        // crashing.
        try {
            // show the session balance
            balanceText = findViewById(R.id.balance);
            secondBalanceText = findViewById(R.id.secondBalance);
            // isSecondBalanceEnabled returns a string, so only the exact text "true" selects the
            // two-balance layout. In that layout both lines get their labels and 16sp text;
            // otherwise the second line is hidden and the unlabelled primary balance is shown at
            // 18sp. Double.valueOf(...).toString() prints the amount in Java double form, so a
            // balance of 250 appears as 250.0 after the currency symbol.
            if(session.isSecondBalanceEnabled().equals("true")) {
                balanceText.setText(AppConstants.primaryBalanceLabel+AppConstants.currencySymbol + Double.valueOf(session.getBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                secondBalanceText.setVisibility(View.VISIBLE);
                secondBalanceText.setText(AppConstants.secondBalanceLabel+AppConstants.currencySymbol + Double.valueOf(session.getSecondBalance()).toString());
                secondBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }else {
                secondBalanceText.setVisibility(View.GONE);
                balanceText.setText(AppConstants.currencySymbol + Double.valueOf(session.getBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }


            // Load the dashboard first if it is still pending
            if (AppConstants.dashboardPending) {
                // With the dashboard still pending, nothing else is built here: no drawer, no tabs
                // and no fragment. The full screen appears only after onResult clears the flag and
                // relaunches the activity.
                fetchDashboard();
            } else {
                // Setup the navigation drawer

                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                // syncState makes the toolbar's drawer icon match whether the drawer is currently
                // open or closed.
                toggle.syncState();

                navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);

                // inflate the drawer menu
                navigationView.getMenu().clear();

                // The menu is cleared just before this, so the inflate replaces any items already
                // in the drawer instead of adding a second copy.
                navigationView.inflateMenu(R.menu.activity_nav_drawer);

                // Index 0 is the first header view of the NavigationView. Its name and subtitle
                // fields are filled from the session here and again in onUpdate.
                headerView = navigationView.getHeaderView(0);

                headerNameText = headerView.findViewById(R.id.textview_name);
                headerNameText.setText(session.getFirstName() + " " + session.getLastName());
                headerSubtitleText = headerView.findViewById(R.id.textview_subtitle);

                headerSubtitleText.setText(session.getMobile());

                headerView.findViewById(R.id.imageview_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the KYC and profile flags must equal the string "true" to open
                        // ProfileActivity. Any other value sends the user to MainProfileActivity.
                        // The drawer menu's profile item applies the same rule.
                        if(session.isKycDone().equals("true")&&session.isProfileDone().equals("true")) {
                            startActivity(new Intent(context, ProfileActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            startActivity(new Intent(context, MainProfileActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                        // The drawer is closed after the new activity is started, so it is already
                        // shut when the user comes back.
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(Gravity.START);

                    }
                });

                // initialize and set bottom navigation view
                bottomNavigationView = findViewById(R.id.bottom_navigation);
                // Each of the three tab flags is true while tapping that tab would load its
                // fragment. A successful swap sets its own flag false and the other two true, then
                // returns true so the tab shows as selected. Tapping the tab whose fragment is
                // already loaded reaches break and returns false, so no new fragment is created.
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(MenuItem item) {
                                // Example: after services is tapped, the flags are tab1 true, tab2
                                // false, tab3 true. A second tap on services does nothing, while
                                // recharge or dashboard each replace the container and flip the
                                // flags around themselves.
                                switch (item.getItemId()) {
                                    case R.id.action_recharge:
                                        if (tab1Selected) {
                                            RechargeFragment fragment = RechargeFragment.newInstance();
                                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.container, fragment);
                                            fragmentTransaction.commit();
                                            tab1Selected = false;
                                            tab2Selected = true;
                                            tab3Selected = true;
                                            return true;
                                        }
                                        break;
                                    case R.id.action_services:
                                        if (tab2Selected) {
                                            ServicesFragment fragment = ServicesFragment.newInstance();
                                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.container, fragment);
                                            fragmentTransaction.commit();
                                            tab2Selected = false;
                                            tab1Selected = true;
                                            tab3Selected = true;
                                            return true;
                                        }
                                        break;

                                    case R.id.action_dashboard:
                                        if (tab3Selected) {
                                            DashboardFragment fragment = DashboardFragment.newInstance();
                                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.container, fragment);
                                            fragmentTransaction.commit();
                                            tab1Selected = true;
                                            tab2Selected = true;
                                            tab3Selected = false;
                                            return true;
                                        }
                                        break;
                                }
                                return false;
                            }
                        });

                // finally, kick off the User Interface with the recharge tab
                RechargeFragment fragment = RechargeFragment.newInstance();
                // The recharge fragment is shown on start while all three flags are still true, so
                // the first tap on the recharge tab replaces it with a fresh RechargeFragment.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            }

        }catch(Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
           e.printStackTrace();
       }

    }

    // tab transaction tracers
    private boolean tab1Selected = true;
    /**
     * Field initializers run when the instance is constructed. These flags are therefore already
     * true when onCreate installs the bottom navigation listener, even though they are declared
     * below it.
     */
    private boolean tab2Selected = true;
    private boolean tab3Selected = true;

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        try {
            // A press within 2000 ms of the previous one leaves through super.onBackPressed;
            // otherwise the exit toast is shown. The timestamp is refreshed in both cases. With
            // the last press at 10,000 ms, a press at 11,500 exits, but one at 12,500 only shows
            // the toast and starts a new window.
            if (!loadFailed) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // An open drawer consumes the press without touching the timestamp, so closing the
                // drawer never counts toward the two-press exit.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                        super.onBackPressed();
                    } else {
                        Toast.makeText(context, getString(R.string.exit_confirmation), Toast.LENGTH_LONG).show();
                    }
                    lastBackPressTime = System.currentTimeMillis();

                }
            } else {
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(context, getString(R.string.exit_confirmation), Toast.LENGTH_LONG).show();
                }
                lastBackPressTime = System.currentTimeMillis();
            }
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            // Handle navigation view item clicks
            int id = item.getItemId();
            // The drawer's recharge item swaps the fragment and retitles the toolbar directly. It
            // does not touch the bottom tab flags, which keep reflecting the last tab tapped.
            if (id == R.id.nav_recharge) {
                toolbar.setTitle(getResources().getString(R.string.activity_recharge));
                RechargeFragment fragment = RechargeFragment.newInstance();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            } else if (id == R.id.nav_profile) {
                if(session.isKycDone().equals("true")&&session.isProfileDone().equals("true")) {
                    startActivity(new Intent(context, ProfileActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    startActivity(new Intent(context, MainProfileActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }else if(id==R.id.nav_verification){
                    startActivity(new Intent(context, KycActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if(id==R.id.nav_changepassword){
                startActivity(new Intent(context, ChangePasswordActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if(id==R.id.nav_contactus){
                startActivity(new Intent(context, ContactUsActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if(id==R.id.nav_aboutus){
                startActivity(new Intent(context, AboutUsActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if(id==R.id.nav_feedback){
                startActivity(new Intent(context, FeedbackActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else if (id == R.id.nav_signout) {
                // Sign-out clears the stored session with the preference constants and finishes
                // this activity; no other screen is started here.
                session.clearSession(AppConstants.PREF_NAME, AppConstants.PREF_DEFAULT, AppConstants.PREF_DEFAULT);
                ((Activity)context).finish();
            }

            // Every handled item, and any unmatched id, closes the drawer and returns true so the
            // item shows as selected. An exception returns false instead.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onUpdate(SessionManager sessionManager, RechargeResponse response, String requestType, String status) {
        try {
            if (sessionManager != null) {
                if(sessionManager.isSecondBalanceEnabled().equals("true")) {
                    balanceText.setText(AppConstants.primaryBalanceLabel+AppConstants.currencySymbol + Double.valueOf(sessionManager.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                    secondBalanceText.setVisibility(View.VISIBLE);
                    secondBalanceText.setText(AppConstants.secondBalanceLabel + AppConstants.currencySymbol + Double.valueOf(sessionManager.getSecondBalance()).toString());
                    secondBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }else {
                    secondBalanceText.setVisibility(View.GONE);
                    balanceText.setText(AppConstants.currencySymbol + Double.valueOf(sessionManager.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                }

                // headerView is set only when onCreate built the drawer. In that case the header
                // text views are looked up again from it before being filled.
                if (headerView != null) {
                    headerNameText = headerView.findViewById(R.id.textview_name);
                    headerNameText.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
                    headerSubtitleText = headerView.findViewById(R.id.textview_subtitle);
                    headerSubtitleText.setText(sessionManager.getMobile());
                } else {
                    headerNameText.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
                    headerSubtitleText.setText(sessionManager.getMobile());
                }
            } else {
                if(session.isSecondBalanceEnabled().equals("true")) {
                    balanceText.setText(AppConstants.primaryBalanceLabel  +AppConstants.currencySymbol + Double.valueOf(session.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    secondBalanceText.setVisibility(View.VISIBLE);
                    secondBalanceText.setText(AppConstants.secondBalanceLabel+AppConstants.currencySymbol + Double.valueOf(session.getSecondBalance()).toString());
                    secondBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }else {
                    secondBalanceText.setVisibility(View.GONE);
                    balanceText.setText(AppConstants.currencySymbol + Double.valueOf(session.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                }

                if (headerView != null) {
                    headerNameText = headerView.findViewById(R.id.textview_name);
                    headerNameText.setText(session.getFirstName() + " " + session.getLastName());
                    headerSubtitleText = headerView.findViewById(R.id.textview_subtitle);
                    headerSubtitleText.setText(session.getMobile());
                } else {
                    headerNameText.setText(session.getFirstName() + " " + session.getLastName());
                    headerSubtitleText.setText(session.getMobile());
                }
            }
            // Initializes the shared ImageLoader with its default configuration only if nothing
            // has initialized it yet, so a configuration set elsewhere is kept.
            ImageLoader configManager=ImageLoader.getInstance();
            if(!configManager.isInited())
                configManager.init(ImageLoaderConfiguration.createDefault(this));
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }

    }

    /**
     * Requests settings with only the client type, passing null where fetchDashboard passes this
     * activity as listener. When offline, it shows the connection warning instead of sending.
     */
    private void submitRequest(){
        try {
            if (NetworkUtils.networkChecker.isOnline(context)) {
                Map<String, String> deviceInfo = new HashMap<>();

                deviceInfo.put(AppConstants.CLIENT_TYPE_KEY,AppConstants.CLIENT_TYPE_VALUE);

                SettingsLoader.getInstance(context).sendRequest(null,AppConstants.SETTINGS_REQUEST, deviceInfo);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(getString(R.string.error_check_internet_connection))
                        .show();
            }
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }
    /**
     * Sends the user id and client type to DashboardClient with this activity as listener, and
     * keeps the blocking progress dialog up until onResult hides it. When offline only a warning
     * appears, dashboardPending stays set, and this instance never builds its drawer, tabs or
     * fragment.
     */
    public void fetchDashboard(){
        try {
            if (NetworkUtils.networkChecker.isOnline(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                //Show Progress bar
                showProgress();
                Map<String, String> loginData = new HashMap<>();
                loginData.put(AppConstants.USER_ID_KEY, session.getUserId());
                loginData.put(AppConstants.CLIENT_TYPE_KEY, AppConstants.CLIENT_TYPE_VALUE);

                DashboardClient.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.DASHBOARD_REQUEST, loginData);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(getString(R.string.error_check_internet_connection))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }
    }
    @Override
    public void onResult(String status,String message) {
        try {
            //Hide progress bar
            hideProgress();
            // Only the exact status "OP" counts as success. The pending flag is cleared before
            // startActivity so the relaunched instance takes the full-setup branch of onCreate,
            // and finish then removes this bare instance.
            if (status.equals("OP")) {
                submitRequest();
                loadFailed = false;
                AppConstants.dashboardPending = false;
                startActivity(this.getIntent());
                finish();
            } else {
                // Any other status replaces the whole layout with the load-error screen and shows
                // the generic connection warning; the message argument is not displayed.
                setContentView(R.layout.activity_load_error);
                loadFailed = true;
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.dialog_error_title))
                        .setContentText(getString(R.string.error_check_internet_connection))
                        .show();
            }
        }catch (Exception e){
            CrashReporter.log(logTag);
            CrashReporter.report(e);
            e.printStackTrace();
        }

    }
    private void showProgress() {
        // Checked first so show is not called on a dialog that is already visible.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        // Checked first so a dialog that is not showing is left alone.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
