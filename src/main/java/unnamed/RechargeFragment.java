/*
 * Dashboard screen showing the user's profile, balance, wallet and a horizontal list of recent
 * transactions, first filled from session values. On view creation and on the refresh taps,
 * loadTransactions re-sends the stored login through LoginClient. Every network reply comes back
 * to onResult, which branches on its status string: LAST fills the list from
 * AppData.lastTransactions, SUCCESS refreshes profile text and requests a login OTP, LOGINOTP and
 * FAILED leave for other screens, and the rest show a warning. When the device is offline, each
 * request is skipped and a warning dialog is shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bannerslider.views.BannerSlider;

import com.lanbefen.activity.LoginActivity;
import com.lanbefen.activity.OTPActivity;
import com.lanbefen.activity.SPRFActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class RechargeFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private static final String TAG = "cdj";
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static RechargeFragment newInstance() {
        RechargeFragment fragment = new RechargeFragment();
        return fragment;
    }

    /**
     * Holds this fragment; it is the callback handed to every network client, so all replies
     * arrive in onResult.
     */
    ResponseListener listener;
    /**
     * Copied from AppConstants in onCreate and may be null, which onResult checks before use.
     */
    EventTracker tracker;
    private SessionManager session;
    private DeviceIdProvider dataStore;
    private View rootView;
    private BannerSlider bannerSlider;
    private TextView nameText;
    private TextView mobileText;
    private TextView emailText;
    private TextView pincodeText;
    private TextView balanceText;
    private TextView lastRechargeText;
    private TextView walletText;
    private RecyclerView transactionList;
    private TransactionAdapter adapter;
    private TextView marqueeText;
    /**
     * Filter codes sent as EXTRA_FILTER to SPRFActivity. The All and Success icons both send "0".
     */
    private String filterAll = "0";
    private String filterSuccess = "0";
    private String filterPending ="2";
    private String filterFailed = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen is shown; onCreateView sets it again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        dataStore = new DeviceIdProvider(getActivity());
        listener = this;
        tracker = AppConstants.eventTracker;
        // Initializes the shared ConfigManager with defaults only if nothing has initialized it
        // yet.
        ConfigManager cm = ConfigManager.getInstance();
        if (!cm.isInitialized()) {
            cm.init(ConfigFactory.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_dash, container, false);
        marqueeText = rootView.findViewById(R.id.banner);
        // The marquee first takes the full parent size; the posted task below then pins it to its
        // measured size.
        marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // News longer than one character is shown as scrolling HTML text. An empty or
        // one-character value hides the banner. setSelected(true) is what starts marquee scrolling
        // on a single-line TextView.
        if (session.getNews().length()>1) {
            marqueeText.setText(Html.fromHtml(session.getNews()));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }
        // Fix the marquee to its measured size once it has been laid out
        marqueeText.post(new Runnable() {
            @Override
            public void run() {
                // post runs after layout, so getWidth and getHeight return real sizes here. A
                // banner hidden above measures 0 by 0.
                marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(marqueeText.getWidth(), marqueeText.getHeight()));
            }
        });

        bannerSlider = rootView.findViewById(R.id.banner_slider);

        nameText = rootView.findViewById(R.id.userName);
        mobileText = rootView.findViewById(R.id.userMobile);
        emailText = rootView.findViewById(R.id.userEmail);
        pincodeText = rootView.findViewById(R.id.userPincode);

        // Initial values from the session; the SUCCESS branch of onResult writes them again.
        nameText.setText(session.getName());
        mobileText.setText(session.getMobile());
        emailText.setText(session.getEmail());
        pincodeText.setText(session.getPincode());

        balanceText = rootView.findViewById(R.id.dashBalance);
        lastRechargeText = rootView.findViewById(R.id.lastRecharge);
        walletText = rootView.findViewById(R.id.dashWallet);
        balanceText.setText(session.getBalance());
        lastRechargeText.setText(session.getLastRecharge());
        walletText.setText(session.getWallet());

        transactionList = rootView.findViewById(R.id.transactionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal list; onResult sets a new horizontal layout manager each time it fills the
        // adapter.
        transactionList.setLayoutManager(layoutManager);



        try {
            // Called only after every view above is bound, because the reply handled in onResult
            // writes to these views.
            loadTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView.findViewById(R.id.iconAll).setOnClickListener(this);
        rootView.findViewById(R.id.iconPending).setOnClickListener(this);
        rootView.findViewById(R.id.iconFailed).setOnClickListener(this);
        rootView.findViewById(R.id.iconSuccess).setOnClickListener(this);
        rootView.findViewById(R.id.viewDash).setOnClickListener(this);
        rootView.findViewById(R.id.dashBalanceRefresh).setOnClickListener(this);
        rootView.findViewById(R.id.mobileImageIcon).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        try {
            // Dispatches taps by view id. Ids registered above without a case here fall to default
            // and do nothing.
            switch (view.getId()) {
                // Each filter case opens the same SPRFActivity and differs only in the filter code
                // sent.
                case R.id.iconAll:
                    try {
                        Intent intent = new Intent(getActivity(), SPRFActivity.class);
                        intent.putExtra(AppConstants.EXTRA_FILTER, filterAll);
                        getActivity().startActivity(intent);
                        // Called right after startActivity so the slide animation applies to that
                        // transition.
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.iconPending:
                    try {
                        Intent intent = new Intent(getActivity(), SPRFActivity.class);
                        intent.putExtra(AppConstants.EXTRA_FILTER, filterPending);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.iconFailed:
                    try {
                        Intent intent = new Intent(getActivity(), SPRFActivity.class);
                        intent.putExtra(AppConstants.EXTRA_FILTER, filterFailed);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.iconSuccess:
                    try {
                        Intent intent = new Intent(getActivity(), SPRFActivity.class);
                        intent.putExtra(AppConstants.EXTRA_FILTER, filterSuccess);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.viewDash:
                    try {
                        loadTransactions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.dashBalanceRefresh:
                    try {
                        // Sends two separate requests. Each reply reaches onResult on its own, and
                        // each hides the loading bar when it arrives.
                        requestBalance();

                        loadTransactions();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Reached from the SUCCESS branch of onResult. It sends the user id and client type to
     * OTP_URL, and the reply returns to onResult.
     */
    private void requestLoginOtp() {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_USER_ID, session.getUserId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_TYPE);
                LoginApi.getInstance(getActivity()).sendRequest(listener, AppConstants.OTP_URL, params);
            } else {
                // Offline: no request is sent and only a warning dialog appears.
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_header)).setContentText(getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Sends only the client type to BALANCE_URL through SettingsLoader; the reply is handled in
     * onResult.
     */
    private void requestBalance() {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_TYPE);
                SettingsLoader.getInstance(getActivity()).sendRequest(listener, AppConstants.BALANCE_URL, params);
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_header)).setContentText(getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Despite the list it feeds, this sends the stored username, password, token and device
     * details to LOGIN_URL through LoginClient. The username and password go both as arguments and
     * inside params.
     */
    private void loadTransactions() {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {
                // The loading bar is shown only when a request is actually sent; onResult hides it
                // for any status.
                rootView.findViewById(R.id.vpBar).setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USERNAME, session.getUsername());
                params.put(AppConstants.PARAM_PASSWORD, session.getPassword());
                params.put(AppConstants.PARAM_TOKEN, session.getToken());
                params.put(AppConstants.PARAM_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.PARAM_DEVICE_NAME, session.getDeviceName());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_TYPE);
                LoginClient.getInstance(getActivity()).sendLogin(listener, session.getUsername(), session.getPassword(), true, AppConstants.LOGIN_URL, params);
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_header)).setContentText(getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Single handler for the login, balance and OTP replies. It branches only on the status
     * string, and response is used only as message text.
     */
    @Override
    public void onResult(String status, String response) {
        try {
            // Hidden first, so an error status also clears the loading bar. A null status throws
            // on the next line and is caught below, after the bar has been hidden.
            rootView.findViewById(R.id.vpBar).setVisibility(View.GONE);
            if (status.equals("LAST")) {
                // Each LAST reply replaces the adapter, with a new list and layout manager,
                // instead of updating the existing one.
                adapter = new TransactionAdapter(AppData.lastTransactions);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                transactionList.setLayoutManager(layoutManager);
                transactionList.setAdapter(adapter);
            } else if (status.equals("SUCCESS")) {
                // Re-reads news and profile fields from the session. Unlike onCreateView, this
                // branch does not check the news length before showing it.
                marqueeText.setText(Html.fromHtml(session.getNews()));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
                if (tracker != null) {
                    tracker.track(session, null, "1" , "2");
                }
                nameText.setText(session.getName());
                mobileText.setText(session.getMobile());
                emailText.setText(session.getEmail());
                pincodeText.setText(session.getPincode());
                // Chains straight into the OTP request, whose reply comes back through this same
                // method.
                requestLoginOtp();
            } else if (status.equals("LOGINOTP")) {
                // finish() follows startActivity so that Back does not return to this dashboard.
                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            } else if (status.equals("899")) {
                // this status needs no handling here
            } else if (status.equals("FAILED")) {
                // FAILED sends the user back to the login screen and closes this one.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            } else if (status.equals("ERROR")) {
                // ERROR and any unmatched status both show the reply text in a warning dialog.
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_header)).setContentText(response).show();
            } else {
                new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.error_header)).setContentText(response).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inner, non-static class so that binding can read the fragment's session for the image URL
     * domain.
     */
    public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
        private List<RecentTransaction> items;
        public TransactionAdapter(List<RecentTransaction> items) {
            this.items = items;
        }

        @Override
        public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_transaction_list, parent, false);
            return new TransactionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TransactionViewHolder holder, int position) {
            try {
                // Bound rows share the same fields in every branch; the branches differ only in
                // spinner visibility and status color.
                if (items.size() > 0 && items != null) {
                    if (items.get(position).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Goes through Double, so an amount of 10 is shown as 10.0. A value Double
                        // cannot parse throws, is caught by the outer catch, and leaves the row
                        // partly bound.
                        holder.amountText.setText(Double.valueOf(items.get(position).getAmount()).toString());
                        holder.titleText.setText(items.get(position).getTitle());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                        holder.detailText.setText(items.get(position).getOperator());
                        // Operator icon URL: prefix, then the session domain, then the operator,
                        // then the suffix, joined with no separators.
                        String baseImageUrl = AppConstants.IMAGE_URL_PREFIX + session.getDomain() + items.get(position).getOperator() + AppConstants.IMAGE_URL_SUFFIX;
                        ImageLoader.loadImage(holder.iconView, baseImageUrl, null);
                        try {
                            // A NO_DATE value is shown as-is. Any other value is parsed and
                            // reformatted, and if parsing fails the raw date text is shown
                            // instead.
                            if (!items.get(position).getDate().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtils.parse(items.get(position).getDate());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(items.get(position).getDate());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.dateText.setText(items.get(position).getDate());
                            CrashReporter.logException(e);
                        }
                    } else if (items.get(position).getStatus().equals(AppConstants.STATUS_PENDING)) {
                        // Only pending rows show the progress spinner.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.amountText.setText(Double.valueOf(items.get(position).getAmount()).toString());
                        holder.titleText.setText(items.get(position).getTitle());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                        holder.detailText.setText(items.get(position).getOperator());
                        String baseImageUrl = AppConstants.IMAGE_URL_PREFIX + session.getDomain() + items.get(position).getOperator() + AppConstants.IMAGE_URL_SUFFIX;
                        ImageLoader.loadImage(holder.iconView, baseImageUrl, null);
                        try {
                            if (!items.get(position).getDate().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtils.parse(items.get(position).getDate());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(items.get(position).getDate());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.dateText.setText(items.get(position).getDate());
                            CrashReporter.logException(e);
                        }
                    } else if (items.get(position).getStatus().equals(AppConstants.STATUS_REFUND)) {
                        // Refund rows follow the same steps as success rows, with their own status
                        // color.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.titleText.setText(items.get(position).getTitle());
                        holder.amountText.setText(Double.valueOf(items.get(position).getAmount()).toString());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REFUND));
                        holder.detailText.setText(items.get(position).getOperator());
                        String baseImageUrl = AppConstants.IMAGE_URL_PREFIX + session.getDomain() + items.get(position).getOperator() + AppConstants.IMAGE_URL_SUFFIX;
                        ImageLoader.loadImage(holder.iconView, baseImageUrl, null);
                        try {
                            if (!items.get(position).getDate().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtils.parse(items.get(position).getDate());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(items.get(position).getDate());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.dateText.setText(items.get(position).getDate());
                            CrashReporter.logException(e);
                        }
                    } else if (items.get(position).getStatus().equals(AppConstants.STATUS_FAILED)) {
                        // Failed rows likewise differ only in the status color.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.titleText.setText(items.get(position).getTitle());
                        holder.amountText.setText(Double.valueOf(items.get(position).getAmount()).toString());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        holder.detailText.setText(items.get(position).getOperator());
                        String baseImageUrl = AppConstants.IMAGE_URL_PREFIX + session.getDomain() + items.get(position).getOperator() + AppConstants.IMAGE_URL_SUFFIX;
                        ImageLoader.loadImage(holder.iconView, baseImageUrl, null);
                        try {
                            if (!items.get(position).getDate().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtils.parse(items.get(position).getDate());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(items.get(position).getDate());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.dateText.setText(items.get(position).getDate());
                            CrashReporter.logException(e);
                        }
                    } else {
                        // Any status not matched above gets black status text and no spinner.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(items.get(position).getAmount()).toString());
                        holder.titleText.setText(items.get(position).getTitle());
                        holder.statusText.setText(items.get(position).getStatus());
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.detailText.setText(items.get(position).getOperator());

                        String baseImageUrl = AppConstants.IMAGE_URL_PREFIX + session.getDomain() + items.get(position).getOperator() + AppConstants.IMAGE_URL_SUFFIX;
                        ImageLoader.loadImage(holder.iconView, baseImageUrl, null);
                        try {
                            if (!items.get(position).getDate().equals(AppConstants.NO_DATE)) {
                                Date date = DateUtils.parse(items.get(position).getDate());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(items.get(position).getDate());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.dateText.setText(items.get(position).getDate());
                            CrashReporter.logException(e);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logException(e);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches each subview of a dash_transaction_list row, so binding does no lookups.
         */
        public class TransactionViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public TextView titleText;
            public TextView amountText;
            public TextView statusText;
            public ImageView iconView;
            public TextView detailText;
            public TextView dateText;

            public TransactionViewHolder(View view) {
                super(view);
                progressBar = view.findViewById(R.id.txnProgress);
                titleText = view.findViewById(R.id.recyclerTitle);
                amountText = view.findViewById(R.id.recyclerAmount);
                statusText = view.findViewById(R.id.recyclerStatus);
                iconView = view.findViewById(R.id.recyclerImage);
                detailText = view.findViewById(R.id.recyclerDetail);
                dateText = view.findViewById(R.id.recyclerTime);
            }
        }
    }
}
