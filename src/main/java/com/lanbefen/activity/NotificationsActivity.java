/*
 * Shows the user's notifications in a sticky-header list, reloads them on a swipe and clears them
 * with a button. Every entry point first checks that the session id is non-null and not "0" and
 * that the login status is not "logout"; otherwise it shows a session-expired toast.
 * loadNotifications and clearNotifications both pass this activity as listener, so both replies
 * arrive in onResult, which tells them apart by type. "ND" builds the list from the shared
 * AppData.notifications, and "SUCCESS" triggers a reload. The swipe spinner turns on before each
 * request and off when a reply arrives or no connection is found.
 */
package com.lanbefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import com.lanbefen.R;

import unnamed.AlphaAnimationAdapter;
import unnamed.BaseAnimationAdapter;
import unnamed.ListViewAnimator;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.NotificationListener;
import unnamed.ResponseListener;
import unnamed.NotificationAdapter;
import unnamed.TransactionStatusLoader;
import unnamed.NotificationClient;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Registers itself as click, item and response listener, so button taps, adapter callbacks and
 * network replies all come back to this instance.
 */
public class NotificationsActivity extends BaseActivity implements View.OnClickListener, NotificationListener, ResponseListener {

    private static final String TAG = NotificationsActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any instance reaches onCreate.
        DebugConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private SessionManager session;
    private NotificationAdapter listAdapter;
    private NotificationListener itemListener;
    private ResponseListener listener;

    /**
     * Rebuilt on every showList call; holds the middle layer of the animation wrapper chain.
     */
    BaseAnimationAdapter adapter;
    Context context;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout_2);
        context = this;
        listener = this;
        itemListener = this;

        session = new SessionManager(getApplicationContext());
        refreshLayout = findViewById(R.id.notificationLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.progressColor);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.TITLE_NOTIFICATIONS);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first load happens only when the session is valid. The refresh listener below
        // repeats the same check on every swipe.
        try{
            if(session.getSessionId() != null && !session.getSessionId().equals("0") && !session.getLoginStatus().equals("logout")) {
                loadNotifications();
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
            }

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if(session.getSessionId() != null && !session.getSessionId().equals("0") && !session.getLoginStatus().equals("logout")) {
                        loadNotifications();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }

        findViewById(R.id.clear_notifications).setOnClickListener(this);
    }

    @Override
    public void onUpdate(String mobileNo, String statusId, String message){
        try{
            if(session.getSessionId() != null && !session.getSessionId().equals("0") && !session.getLoginStatus().equals("logout")) {
                loadNotifications();
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        try{
            switch(v.getId()) {
                case R.id.clear_notifications:
                    if(session.getSessionId() != null && !session.getSessionId().equals("0") && !session.getLoginStatus().equals("logout")) {
                        clearNotifications();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Turns the spinner on and requests the list with the session id and app key. Without a
     * connection, it turns the spinner off and shows a warning, so the spinner is not left running
     * with no request in flight.
     */
    private void loadNotifications(){
        try {
            if (NetworkUtils.instance.isConnected(getApplicationContext())) {
                refreshLayout.setRefreshing(true);

                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                queryParams.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);

                NotificationClient.getInstance(getApplicationContext()).fetchNotifications(listener, AppConstants.URL_NOTIFICATIONS, queryParams);
            } else {
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(getString(R.string.error_message)).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the clear request with the session id, an empty notification id and the app key
     * through TransactionStatusLoader. Its "SUCCESS" reply makes onResult load the list again.
     */
    private void clearNotifications(){
        try {
            if (NetworkUtils.instance.isConnected(getApplicationContext())) {
                refreshLayout.setRefreshing(true);

                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                queryParams.put(AppConstants.PARAM_NOTIFICATION_ID, "");
                queryParams.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);

                TransactionStatusLoader.getInstance(getApplicationContext()).sendRequest(listener, AppConstants.URL_CLEAR_NOTIFICATIONS, queryParams);
            } else {
                refreshLayout.setRefreshing(false);
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title))
                        .setContentText(getString(R.string.error_message)).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String type, String message){
        try{
            refreshLayout.setRefreshing(false);
            if (type.equals("ND")) {
                showList();
            }else if(type.equals("SUCCESS")){
                if(session.getSessionId() != null && !session.getSessionId().equals("0") && !session.getLoginStatus().equals("logout")) {
                    loadNotifications();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
                }
            }else{
                new AlertDialogBuilder(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_title)).setContentText(message).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads AppData.notifications and builds a fresh adapter chain each time: NotificationAdapter
     * is wrapped by BaseAnimationAdapter, which is wrapped by AlphaAnimationAdapter, and only the
     * outer one is set on the list. An empty list gets the default drawable as background, a
     * non-empty one the follow color.
     */
    public void showList(){
        try{
            StickyListHeadersListView list = findViewById(R.id.notificationview);
            if(AppData.notifications.size() > 0){
                list.setBackgroundResource(R.color.follow_bg_color);
            }else{
                list.setBackgroundResource(R.drawable.holo_default_bg);
            }
            listAdapter = new NotificationAdapter(this, AppData.notifications, itemListener);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            adapter = new BaseAnimationAdapter(listAdapter);
            AlphaAnimationAdapter animationAdapter = new AlphaAnimationAdapter(adapter);
            // The list wrapper is attached to the outer adapter only, and the inner one's animator
            // is read through it on the next lines.
            animationAdapter.setListViewWrapper(new ListViewAnimator(list));

            // Java assert statements run only when assertions are enabled; without them, a null
            // animator fails on the next line and is caught below.
            assert adapter.getViewAnimator() != null;
            adapter.getViewAnimator().setAnimationDurationMillis(500);

            assert animationAdapter.getViewAnimator() != null;
            // Both animation layers use the same 500 ms duration.
            animationAdapter.getViewAnimator().setAnimationDurationMillis(500);

            list.setAdapter(animationAdapter);
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }
}
