package com.lanbefen.sptransfer;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddBeneficiaryFragment;
import unnamed.AlertDialogBuilder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BeneficiaryAddApi;
import unnamed.BeneficiaryListApi;
import unnamed.HistoryListFragment;
import unnamed.BeneficiaryListFragment;
import unnamed.NetworkHelper;
import unnamed.ResponseListener;
import unnamed.UserSession;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Hosts three tabs (beneficiary list, transactions, add beneficiary) and shows the card balance
 * and limit from the session.
 */
public class SPAddBeneAndBeneDataTabsActivity extends BaseActivity implements ResponseListener {

    private static final String TAG = SPAddBeneAndBeneDataTabsActivity.class.getSimpleName();

    Context context;
    Bundle savedState;
    ResponseListener listener;

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    private UserSession session;
    private TextView cardBalance;
    private TextView limitText;
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spaddben_benlist_tabs);

        context = this;
        savedState = savedInstanceState;

        listener = this;

        session = new UserSession(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);

        cardBalance = findViewById(R.id.card);
        // Double.toString always prints a decimal part, so a balance of 1500 shows as 1500.0. The
        // limit below is formatted the same way.
        cardBalance.setText(AppConstants.CARD_BALANCE_LABEL + Double.valueOf(session.getCardBalance()).toString());

        limitText = findViewById(R.id.limit);
        limitText.setText(AppConstants.LIMIT_LABEL + Double.valueOf(session.getLimit()).toString());

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {

            // Both requests start before the pager exists. Their replies come back through
            // onResponse, which rebuilds the pager on success.
            fetchBeneficiaries();

            // The customer number from the session goes out as the data header of the
            // add-beneficiary request.
            sendBeneficiaryData(session.getCustomerNumber());

            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);
            // Tabs are created from the adapter's pages, so setupTabIcons must run after this
            // call.
            tabLayout.setupWithViewPager(viewPager);

            setupTabIcons();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);

        }

    }

    /**
     * Indexes 0 to 2 must match the order of pages added in setupViewPager. getTabAt returns null
     * past the last tab, and setCustomView would then throw.
     */
    private void setupTabIcons() {

        TextView beneficiary = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        beneficiary.setText(getApplicationContext().getResources().getString(R.string.icon_BenList));
        beneficiary.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(0).setCustomView(beneficiary);

        TextView transaction = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        transaction.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        transaction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(transaction);

        TextView add = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        add.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        add.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(2).setCustomView(add);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        BeneficiaryListFragment fragment1 = new BeneficiaryListFragment();
        // Add order fixes the tab order: list, transactions, add.
        adapter.addFragment(fragment1, "Beneficiaries");

        HistoryListFragment fragment2 = new HistoryListFragment();
        adapter.addFragment(fragment2, "Transactions");

        AddBeneficiaryFragment fragment3 = new AddBeneficiaryFragment();
        adapter.addFragment(fragment3, "Add");

        viewPager.setAdapter(adapter);
    }

    /**
     * Sends no request when offline and shows a dialog instead. This call shows no progress dialog
     * of its own.
     */
    public void fetchBeneficiaries() {

        try {

            if (NetworkHelper.instance.isConnected(getApplicationContext())) {

                Map<String, String> headers = new HashMap<>();
                headers.put(AppConstants.KEY_USER_ID, session.getUserId());
                headers.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);

                BeneficiaryListApi.getInstance(getApplicationContext()).execute(listener, AppConstants.BENEFICIARY_LIST_PATH, headers);

            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Shows the shared progress dialog. Any response, from either request, hides it again.
     */
    public void sendBeneficiaryData(String dataString) {

        try {

            if (NetworkHelper.instance.isConnected(getApplicationContext())) {

                progressDialog.setMessage("Please wait Loading.....");
                showProgress();

                Map<String, String> headers = new HashMap<String, String>();
                headers.put(AppConstants.KEY_USER_ID, session.getUserId());
                // The request id is "d" plus the current milliseconds, e.g. "d123456789". Two
                // calls in the same millisecond get the same id.
                headers.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                headers.put(AppConstants.KEY_DATA, dataString);
                headers.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_VALUE);

                BeneficiaryAddApi.getInstance(getApplicationContext()).execute(listener, AppConstants.BENEFICIARY_ADD_PATH, headers);


            } else {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

    }

    @Override
    public void onResult(String type, String message) {

        try {

            hideProgress();

            // A "0" reply sets a new adapter with new fragment instances, which replaces the tabs,
            // so the icons are applied again.
            if (type.equals("0")) {
                setupViewPager(viewPager);
                setupTabIcons();

            } else if (type.equals("ERROR")) {
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .show();
            } else {
                // Any other type shows a generic server message and ignores the text that came
                // back.
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {

            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);

        }
    }

    /**
     * Guarded so that calling it while the dialog is already showing does nothing.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Guarded so that a second response after the dialog is gone does nothing.
     */
    private void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * fragments and titles are parallel lists, and addFragment keeps them the same length.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Returns pages in the order they were added. position must be below the number of added
         * pages.
         */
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

        /**
         * Returns the title stored at the same index as its fragment.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
