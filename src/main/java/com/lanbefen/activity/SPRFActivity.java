/*
 * Shows one day's transaction report filtered by a single status, with a history tab and an
 * optional pending tab. onCreate maps the launch extra to a status. fetchOrders or
 * fetchTransactions then sends the session, today's date as both range ends and that status to a
 * request task, with this activity as the callback. onResult stops the refresh spinner and
 * rebuilds the list for whichever tab historySelected marks, reading the shared PaymentData lists.
 * Tab clicks, pull-to-refresh and onReload all re-run the fetch for the selected tab, and each
 * list rebuild swaps in a new search watcher bound to the new adapter.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AlphaAnimationAdapter;
import unnamed.BaseAnimationAdapter;
import unnamed.ListViewAnimator;
import unnamed.HistoryListAdapter;
import unnamed.AppSettings;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.ObjectResponseListener;
import unnamed.ResultCallback;
import unnamed.HistoryChangeEvent;
import unnamed.DmrHistoryRequestTask;
import unnamed.HistoryRequestTask;
import unnamed.PaymentData;
import unnamed.MessageDialog;
import unnamed.ErrorReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own callback in three roles: click listener for the toolbar and tab views,
 * ObjectResponseListener handed to the list adapters, and ResultCallback handed to the request
 * tasks.
 */
public class SPRFActivity extends AppCompatActivity implements View.OnClickListener,ObjectResponseListener,ResultCallback {

    public static final String TAG = SPRFActivity.class.getSimpleName();
    Context context;
    /**
     * Both fields hold this activity once onCreate runs; they are what gets passed to the request
     * tasks and the adapters.
     */
    ResultCallback stringResponseListener;
    ObjectResponseListener objectResponseListener;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private AppSettings session;
    private EditText searchInput;
    /**
     * Only one watcher is attached to searchInput at a time, because each show method removes the
     * previous one before adding its own.
     */
    private TextWatcher searchWatcher;
    private LinearLayout searchLayout;
    private TextView historyTab,pendingTab;
    private HistoryListAdapter historyAdapter;
    private HistoryListAdapter pendingAdapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Status values sent as the STATUS request parameter; currentStatus always holds one of these
     * four.
     */
    private String successStatus="SUCCESS";
    private String failedStatus="FAILED";
    private String pendingStatus="PENDING";
    private String refundStatus="REFUND";
    /**
     * Holds the launch extra, and stays "0" (successful) when the activity is started without
     * extras.
     */
    private String statusCode="0";
    /**
     * Formatted when the class loads and again in each onCreate, so every request covers the day
     * the screen was opened, even when a refresh happens later.
     */
    private static String currentDate = new SimpleDateFormat(AppConstants.DATE_FORMAT)
            .format(new Date(System.currentTimeMillis()));
    private String currentStatus=successStatus;
    /**
     * True while the history tab is selected; it decides which fetch and which list builder every
     * refresh, reload and result uses.
     */
    private boolean historySelected=true;
    /**
     * Keeps the middle wrapper layer of whichever list was built most recently.
     */
    BaseAnimationAdapter innerAdapter;

    static {
        // Runs in a static block so vector drawables from resources are enabled before any
        // instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the search bar stays collapsed until toolbarGo is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settlement_report_filter);
        context= SPRFActivity.this;
        stringResponseListener = this;
        objectResponseListener = this;
        session=new AppSettings(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.report_successful));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.color1, R.color.color2,
                R.color.color3);

        // The search toggle and the cancel button both route to onClick below.
        findViewById(R.id.toolbarGo).setOnClickListener(this);

        findViewById(R.id.toolbarCancel).setOnClickListener(this);

        searchLayout = findViewById(R.id.search_layout);
        searchInput = findViewById(R.id.search_input);

        historyTab = findViewById(R.id.historyTitle);
        pendingTab = findViewById(R.id.pendingTitle);
        // The setting is compared to the literal string "true", and any other value hides the tab
        // selector. Both branches start with an empty history list, but dmrHistoryList is reset
        // only when the pending tab is shown.
        if (session.getPendingTabEnabled().equals("true")){
            findViewById(R.id.tabSelector).setVisibility(View.VISIBLE);
            historyTab.setTextColor(Color.BLACK);
            PaymentData.historyList = new ArrayList<>();
            PaymentData.dmrHistoryList = new ArrayList<>();
        }else{
            findViewById(R.id.tabSelector).setVisibility(View.GONE);
            PaymentData.historyList = new ArrayList<>();
        }

        findViewById(R.id.historyTab).setOnClickListener(this);
        findViewById(R.id.pendingTab).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        // The extra maps "0" to successful, "1" to failed, "2" to pending and "3" to refund; null
        // or any other value falls back to successful. For example, "2" sets the pending title and
        // sends status PENDING. A non-String extra throws on the cast, which is logged, and then
        // no first fetch is made.
        try {
            currentDate = new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis()));
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
                statusCode = (String) bundle.get(AppConstants.EXTRA_FILTER);
            }
            if(statusCode!=null && statusCode.equals("0")){
                toolbar.setTitle(getResources().getString(R.string.report_successful));
                currentStatus=successStatus;
                fetchOrders(currentStatus);
            }else if(statusCode!=null && statusCode.equals("1")){
                toolbar.setTitle(getResources().getString(R.string.report_failed));
                currentStatus=failedStatus;
                fetchOrders(currentStatus);
            }else if(statusCode!=null && statusCode.equals("2")){
                toolbar.setTitle(getResources().getString(R.string.report_pending));
                currentStatus=pendingStatus;
                fetchOrders(currentStatus);
            }else if(statusCode!=null && statusCode.equals("3")){
                toolbar.setTitle(getResources().getString(R.string.report_refund));
                currentStatus=refundStatus;
                fetchOrders(currentStatus);
            }else{
                toolbar.setTitle(getResources().getString(R.string.report_successful));
                currentStatus=successStatus;
                fetchOrders(currentStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

        try{
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh re-requests the selected tab's data for the status chosen
                    // at launch.
                    if(historySelected){
                        fetchOrders(currentStatus);
                    }else{
                        fetchTransactions(currentStatus);
                    }
                }
            });
        }catch (Exception e){
            ErrorReporter.log(TAG);
            ErrorReporter.logException(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                // toolbarGo only reveals the search bar; the filtering itself happens in the
                // watcher as the text changes.
                case R.id.toolbarGo:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.toolbarCancel:
                    searchLayout.setVisibility(View.GONE);
                    // A failure to hide the keyboard is swallowed, and the soft input mode is then
                    // forced to hidden regardless.
                    try{
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    }catch (Exception e){

                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text triggers the watcher the last show method registered, so
                    // its adapter filter receives an empty string.
                    searchInput.setText("");
                    break;
                // Switching tabs keeps currentStatus and re-fetches, and the list on screen is
                // replaced only when onResult arrives.
                case R.id.historyTab:
                    historySelected=true;
                    historyTab.setTextColor(Color.BLACK);
                    pendingTab.setTextColor(Color.parseColor("#50000000"));
                    fetchOrders(currentStatus);
                    break;
                case R.id.pendingTab:
                    historySelected=false;
                    pendingTab.setTextColor(Color.BLACK);
                    historyTab.setTextColor(Color.parseColor("#50000000"));
                    fetchTransactions(currentStatus);
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

    }

    /**
     * The adapters are given this activity as their ObjectResponseListener. The event argument is
     * ignored, and the selected tab is simply fetched again.
     */
    @Override
    public void onReload(HistoryChangeEvent cardData) {
        if(historySelected){
            fetchOrders(currentStatus);
        }else{
            fetchTransactions(currentStatus);
        }
    }

    /**
     * Requests the history list for one status over the single day in currentDate, with an empty
     * filter. The spinner is turned on here and off in onResult. Without a network it is turned
     * off at once and a warning dialog is shown instead, and no request is sent.
     */
    private void fetchOrders(String status) {
        try{
            if (NetworkUtils.instance.isNetworkAvailable(getApplicationContext())) {
                swipeRefresh.setRefreshing(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.FROM_DATE, currentDate);
                params.put(AppConstants.TO_DATE, currentDate);
                params.put(AppConstants.FILTER, "");
                params.put(AppConstants.STATUS, status);
                params.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                HistoryRequestTask historyRequestTask = HistoryRequestTask.getInstance(getApplicationContext());
                historyRequestTask.request(stringResponseListener, AppConstants.HISTORY_URL, params);
            } else {
                swipeRefresh.setRefreshing(false);
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(getString(R.string.check_internet_status));
                dialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

    }

    /**
     * Same parameters as fetchOrders, but sent through DmrHistoryRequestTask to PENDING_URL; it
     * backs the pending tab.
     */
    private void fetchTransactions(String status) {
        try{
            if (NetworkUtils.instance.isNetworkAvailable(getApplicationContext())) {
                swipeRefresh.setRefreshing(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.FROM_DATE, currentDate);
                params.put(AppConstants.TO_DATE, currentDate);
                params.put(AppConstants.FILTER, "");
                params.put(AppConstants.STATUS, status);
                params.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                DmrHistoryRequestTask apiClient = DmrHistoryRequestTask.getInstance(getApplicationContext());
                apiClient.request(stringResponseListener, AppConstants.PENDING_URL, params);
            } else {
                swipeRefresh.setRefreshing(false);
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(getString(R.string.check_internet_status));
                dialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

    }

    /**
     * The spinner is stopped first in every case. "HISTORY" rebuilds the selected tab's list, and
     * "ELSE" does the same after showing the response text in a toast. "ERROR" shows the response
     * in a dialog, and any other status shows a generic error message.
     */
    @Override
    public void onResult(String status, String response) {
        try{
            swipeRefresh.setRefreshing(false);
            if (status.equals("HISTORY")) {
                if(historySelected){
                    showHistoryList();
                }else{
                    showPendingList();
                }
            } else if (status.equals("ELSE")) {
                Toast.makeText(context,response,Toast.LENGTH_LONG).show();
                if(historySelected){
                    showHistoryList();
                }else{
                    showPendingList();
                }
            }else if (status.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText(response);
                dialog.show();
            } else {
                MessageDialog dialog = new MessageDialog(context,SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.info)).setContentText( getString(R.string.error_occurred));
                dialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

    }

    /**
     * Rebuilds the list view from PaymentData.historyList as it stands at call time. The search
     * button is shown only when the list has items: an empty list hides it and sets the
     * transparent background. The adapter gets currentDate as both range ends, an empty filter and
     * currentStatus.
     */
    public void showHistoryList(){
        try{
            StickyListHeadersListView lv = findViewById(R.id.list);
            if (PaymentData.historyList.size()>0){
                lv.setBackgroundResource(R.color.white);
                findViewById(R.id.toolbarGo).setVisibility(View.VISIBLE);
            }else{
                lv.setBackgroundResource(R.drawable.ic_transparent);
                findViewById(R.id.toolbarGo).setVisibility(View.GONE);
            }
            historyAdapter = new HistoryListAdapter(context, PaymentData.historyList,objectResponseListener,currentDate,currentDate,"",currentStatus);


            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            // Detaching the previous watcher first keeps one active filter; otherwise typing would
            // also filter adapters that are no longer on screen.
            if (searchWatcher != null) {
                searchInput.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                // The query is lower-cased with the default locale before it reaches the adapter's
                // filter.
                @Override
                public void afterTextChanged(Editable s) {
                    // Call back the Adapter with current character to Filter
                    historyAdapter.filter(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }
            };
            searchInput.addTextChangedListener(searchWatcher);

            // historyAdapter is wrapped twice, first in BaseAnimationAdapter and then in
            // AlphaAnimationAdapter. The outer layer gets the list view wrapper and is set on the
            // list, and both layers get the same 500 millisecond initial delay.
            innerAdapter = new BaseAnimationAdapter(historyAdapter);
            AlphaAnimationAdapter animatedAdapter = new AlphaAnimationAdapter(
                    innerAdapter);
            animatedAdapter.setListViewWrapper(new ListViewAnimator(lv));

            assert innerAdapter.getViewAnimator() != null;
            innerAdapter.getViewAnimator().setInitialDelayMillis(500);
            assert animatedAdapter.getViewAnimator() != null;
            animatedAdapter.getViewAnimator().setInitialDelayMillis(500);

            lv.setAdapter(animatedAdapter);
        }catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

    }
    /**
     * Mirror of showHistoryList for PaymentData.dmrHistoryList and pendingAdapter. It shares
     * searchWatcher and innerAdapter with showHistoryList, so whichever method ran last owns the
     * search box.
     */
    public void showPendingList(){
        try{
            StickyListHeadersListView lv = findViewById(R.id.list);
            if (PaymentData.dmrHistoryList.size()>0){
                lv.setBackgroundResource(R.color.white);
                findViewById(R.id.toolbarGo).setVisibility(View.VISIBLE);
            }else{
                lv.setBackgroundResource(R.drawable.ic_transparent);
                findViewById(R.id.toolbarGo).setVisibility(View.GONE);
            }
            pendingAdapter = new HistoryListAdapter(context, PaymentData.dmrHistoryList,objectResponseListener,currentDate,currentDate,"",currentStatus);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            // Same swap as in showHistoryList, so a watcher left by the history list is detached
            // here.
            if (searchWatcher != null) {
                searchInput.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Call back the Adapter with current character to Filter
                    pendingAdapter.filter(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                }
            };
            searchInput.addTextChangedListener(searchWatcher);

            innerAdapter = new BaseAnimationAdapter(pendingAdapter);
            AlphaAnimationAdapter animatedAdapter = new AlphaAnimationAdapter(
                    innerAdapter);
            animatedAdapter.setListViewWrapper(new ListViewAnimator(lv));

            assert innerAdapter.getViewAnimator() != null;
            innerAdapter.getViewAnimator().setInitialDelayMillis(500);
            assert animatedAdapter.getViewAnimator() != null;
            animatedAdapter.getViewAnimator().setInitialDelayMillis(500);

            lv.setAdapter(animatedAdapter);
        }catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e);
        }

    }

    /**
     * Finishes directly, and the toolbar's navigation icon routes here as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
