/*
 * Shows payment requests from the shared AppData.requestList in a list with sticky headers, and
 * refreshes them from the server through PaymentRequestClient. The fragment registers itself both
 * as the listener for that fetch and as the static AppConstants.paymentCallback, so an onUpdate
 * call from elsewhere triggers loadData. Replies arrive in onResult, which rebuilds the adapter
 * from AppData.requestList and switches the list background between a plain colour and a
 * no-records image. Pull-to-refresh calls loadData as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class StickyListFragment extends BaseFragment implements NotificationListener,ResponseListener {
    View rootView;
    ResponseListener requestCallback;
    NotificationListener adapterCallback;
    /**
     * Set in onCreate and again in onAttach; loadData and onResult use it for network checks,
     * dialogs and adapters.
     */
    Activity activity = null;
    private SessionManager session;
    public static final String TAG = "cdl";
    StickyListHeadersListView listView;
    private SwipeRefreshLayout swipeRefresh;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionManager(activity);
        // Both fields hold this instance. They are passed to the adapter and the network client so
        // that results and updates come back here.
        requestCallback = this;
        adapterCallback = this;
        // The static slot holds one listener at a time, so the most recently created instance of
        // this fragment is the one that receives updates.
        AppConstants.paymentCallback = adapterCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_stick_view,container, false);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);
        listView = rootView.findViewById(R.id.list_preference);
        // The first adapter shows whatever AppData.requestList already holds, until the server
        // reply replaces it in onResult.
        StickyAdapter stickyAdapter = new StickyAdapter(getActivity(), AppData.requestList,adapterCallback);
        listView.setAdapter(stickyAdapter);

        try {
            // Fetches once as soon as the view is built, and again on every swipe.
            loadData();
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });
        } catch (Exception e) {
            // Stops the spinner on failure so the list is not left showing a refresh in progress.
            swipeRefresh.setRefreshing(false);
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }

        return rootView;
    }



    @Override
    public void onUpdate(String rechargeNumber, String rechargeProvider, String message) {
        loadData();
    }


    public void loadData(){
        try {

            // When offline, no request is sent; the spinner is stopped and a warning dialog is
            // shown instead.
            if (NetworkUtils.Companion.isConnected(activity)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.SESSION_ID_KEY, session.getSessionId());
                params.put(AppConstants.REQUEST_TYPE_KEY, AppConstants.REQUEST_TYPE_VALUE);
                // Sends the session id and fixed request type. The reply comes back through
                // onResult on this fragment.
                PaymentRequestClient.getInstance(activity).fetchPaymentRequests(requestCallback, AppConstants.PAYMENT_REQUEST_URL, params);

            } else {
                swipeRefresh.setRefreshing(false);
                new AlertDialogBuilder(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.Alert))
                        .setContentText(getString(R.string.u3)).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseType, String message) {
        try {
            // swipeRefresh is null until onCreateView has run, so a reply that arrives before then
            // skips this step.
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // "REQ" and "ELSE" are handled the same way: the list view is looked up again, its
            // background is set, and a new adapter is bound to the current AppData.requestList.
            if (responseType.equals("REQ")) {

                listView = rootView.findViewById(R.id.list_preference);
                // An empty list shows the no-records image as the background instead of the plain
                // colour.
                if (AppData.requestList.size() > 0) {
                    listView.setBackgroundResource(R.color.windowBackground);
                } else {
                    listView.setBackgroundResource(R.drawable.no_record_founds);
                }
                StickyAdapter stickyAdapter = new StickyAdapter(activity, AppData.requestList,adapterCallback);
                listView.setAdapter(stickyAdapter);

            }else if(responseType.equals("ERROR")){
                new AlertDialogBuilder(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.Alert)).setContentText(message).show();
            }else if(responseType.equals("ELSE")){

                listView = rootView.findViewById(R.id.list_preference);
                if (AppData.requestList.size() > 0) {
                    listView.setBackgroundResource(R.color.windowBackground);
                } else {
                    listView.setBackgroundResource(R.drawable.no_record_founds);
                }
                StickyAdapter stickyAdapter = new StickyAdapter(activity, AppData.requestList,adapterCallback);
                listView.setAdapter(stickyAdapter);

            }else{
                // Any response type other than the three named ones shows a generic error message.
                new AlertDialogBuilder(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.Alert)).setContentText(getString(R.string.Something)).show();
            }
        }catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static callback only if it still points here, so a newer instance's
        // registration is not wiped when an older one is destroyed.
        if (AppConstants.paymentCallback == adapterCallback) {
            AppConstants.paymentCallback = null;
        }
        super.onDestroy();
    }
}
