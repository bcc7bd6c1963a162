/*
 * Lets the user pick an operator and shows its recharge plans in tabs, one page per plan type.
 * onCreateView fills the spinner from the plan-operator JSON in SessionManager and caches every
 * parsed entry in RechargeCache.rates. A spinner selection turns the displayed name back into a
 * code, builds the plan URL and sends it through RequestSender with this fragment as listener. On
 * SUCCESS, onResult reads the types from RechargeCache.services, orders them and places one
 * PlanListFragment per type in a TabPagerAdapter; other codes show an alert.
 */
package unnamed;

import com.lanbefen.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OperatorTabFragment extends BaseFragment implements ResponseListener {
    /**
     * Static, so shared by every instance and overwritten from the arguments in each onCreateView.
     */
    public static String operatorCode = "OPCODE";
    public static String operatorName = "OPNAME";
    TabPagerAdapter pagerAdapter;
    List<RateItem> plans;
    ArrayList<SpinnerItem> operators;
    ResponseListener callback;    
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Resolved operator code; equal to defaultOperator until a spinner name matches a
     * RechargeCache.rates entry.
     */
    private String selectedOperator = "Select Operator";
    private String defaultOperator = "Select Operator";
    private Spinner operatorSpinner;
    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Tab titles, rebuilt on each successful reply; createPageFragments reads this field, so it
     * must hold the final order before that call.
     */
    ArrayList<String> planTypes;
    private SessionManager preferences;
    private static final String TAG = "cgj";

    public static OperatorTabFragment newInstance() {
        OperatorTabFragment fragment = new OperatorTabFragment();
        return fragment;
    }

    public OperatorTabFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        preferences = new SessionManager(getActivity());
        // Replies to fetchPlans come back to this fragment's onResult.
        callback = this;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_action_tab_operator, container, false);
        try {
            // A missing bundle or null value throws inside this try, which logs it and leaves the
            // spinner without a listener.
            operatorCode = getArguments().getString(AppConstants.KEY_OPERATOR_CODE);
            operatorName = getArguments().getString(AppConstants.KEY_OPERATOR_NAME);

            viewPager = rootView.findViewById(R.id.pager);
            tabLayout = rootView.findViewById(R.id.slidingTabs);
            operatorSpinner = rootView.findViewById(R.id.spn_operator);

            //Setting Operator Selection

            if (operatorCode.length() > 0 && operatorName.length() > 0) {
                // Both values present: the spinner shows only that operator; otherwise the full
                // list, led by the placeholder.
                loadPlansForCode(operatorCode);
            } else {
                loadPlans();
            }

            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Reset so an unmatched name, such as the placeholder, leaves no operator
                        // selected and sends nothing.
                        selectedOperator = defaultOperator;
                        String selectedOperatorEn = operators.get(i).getName();
                        if (RechargeCache.rates != null && RechargeCache.rates.size() > 0) {
                            // The scan never stops early, so among cached entries sharing a name
                            // the last code wins.
                            for (int y = 0; y < RechargeCache.rates.size(); y++) {
                                if (RechargeCache.rates.get(y).getName().equals(selectedOperatorEn)) {
                                    selectedOperator = RechargeCache.rates.get(y).getCode();
                                }
                            }
                        }

                        // No number is involved here, so the request goes out as soon as a code is
                        // resolved. Only token and operator placeholders are replaced, both
                        // through regex-based replaceAll, and spaces become %20.
                        if (isOperatorSelected()) {
                            String planCall = "";
                            planCall = AppConstants.URL_PREFIX + preferences.getPlanUrl().replaceAll(AppConstants.TOKEN_PLACEHOLDER, preferences.getAuthToken()).replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator).replaceAll(" ", "%20");
                            fetchPlans(planCall);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.logException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return rootView;
    }

    private boolean isOperatorSelected() {
        try {
            return !selectedOperator.equals(defaultOperator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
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
     * Only entries whose code equals the given code and whose plan value is longer than one
     * character enter the spinner, each inserted at index 0; plans still caches every entry,
     * without ids.
     */
    private void loadPlansForCode(String code) {
        try {
            if (getActivity() != null && preferences.getPlanOperatorsJson() != null && preferences.getPlanOperatorsJson().length() > 0) {
                plans = new ArrayList<>();
                operators = new ArrayList<>();
                JSONObject object;
                JSONArray array = new JSONArray(preferences.getPlanOperatorsJson());

                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    RateItem planItem = new RateItem();
                    planItem.setName(object.getString("operator"));
                    planItem.setCode(object.getString("code"));
                    // The JSON's custinfo and plan values are kept in the simple and roffer fields
                    // of RateItem.
                    planItem.setSimple(object.getString("custinfo"));
                    planItem.setRoffer(object.getString("plan"));
                    plans.add(planItem);

                    if (object.getString("plan").length() > 1) {
                        if (object.getString("code").equals(code))
                            operators.add(0, new SpinnerItem(object.getString("operator"), R.drawable.bg_spinner_circle_button_highlight));
                    }
                }


                // No match leaves just the placeholder, which resolves to no operator and never
                // sends a request.
                if (operators.size() == 0) {
                    operators.add(0, new SpinnerItem(defaultOperator, R.drawable.bg_spinner_circle_button));
                }

                // The spinner listener maps names to codes through this cache, so it is filled
                // before the adapter is set.
                RechargeCache.rates = plans;
                CircleAdapter operatorSpinnerArrayAdapter = new CircleAdapter(getActivity(), R.id.spinner_text, operators, 14, getResources().getColor(R.color.secondaryLightTextColor), 48);
                operatorSpinner.setAdapter(operatorSpinnerArrayAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /**
     * Full list: the placeholder first, then each operator whose plan value is longer than one
     * character, in JSON order. A missing key makes getString throw and aborts the whole load,
     * leaving the cache unchanged.
     */
    private void loadPlans() {
        try {
            if (getActivity() != null && preferences.getPlanOperatorsJson() != null && preferences.getPlanOperatorsJson().length() > 0) {
                plans = new ArrayList<>();
                operators = new ArrayList<>();
                JSONObject object;
                operators.add(0, new SpinnerItem(defaultOperator, R.drawable.bg_spinner_circle_button));
                JSONArray array = new JSONArray(preferences.getPlanOperatorsJson());

                int c = 1;
                for (int i = 0; i < array.length(); i++) {

                    object = array.getJSONObject(i);

                    RateItem planItem = new RateItem();
                    // c runs one ahead of i, so ids count from "1".
                    planItem.setId("" + c);
                    planItem.setName(object.getString("operator"));
                    planItem.setCode(object.getString("code"));
                    planItem.setSimple(object.getString("custinfo"));
                    planItem.setRoffer(object.getString("plan"));
                    plans.add(planItem);

                    if (object.getString("plan").length() > 1) {
                        operators.add(new SpinnerItem(object.getString("operator"), R.drawable.bg_spinner_circle_button_highlight));
                    }

                    c++;
                }

                RechargeCache.rates = plans;
                CircleAdapter operatorSpinnerArrayAdapter = new CircleAdapter(getActivity(), R.id.spinner_text, operators, 14, getResources().getColor(R.color.secondaryLightTextColor), 48);
                operatorSpinner.setAdapter(operatorSpinnerArrayAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }


    /**
     * Needs a connection; otherwise only a warning appears and no dialog is opened. The empty form
     * map is sent because the URL already carries token and operator.
     */
    private void fetchPlans(String url) {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                HashMap<String, String> postMap = new HashMap<>();

                RequestSender.getInstance(getActivity()).sendRequest(callback, url, postMap);
            } else {
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE);
                alertDialog.setTitleText(getActivity().getResources().getString(R.string.error_title));
                alertDialog.setContentText(getActivity().getResources().getString(R.string.error_internet_message));
                alertDialog.show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseCode, String message) {
        try {
            // Dismissed first, so every response code clears the dialog opened by fetchPlans.
            hideProgress();
            if (responseCode.equals("SUCCESS")) {
                // Types come from RechargeCache.services, not from the reply message; a null or
                // empty cache gives zero tabs.
                planTypes = new ArrayList<>();
                //Lets create tab pages
                if (RechargeCache.services != null && RechargeCache.services.size() > 0) {
                    for (int x = 0; x < RechargeCache.services.size(); x++) {
                        planTypes.add(RechargeCache.services.get(x).getType());
                    }
                }

                // Duplicates are removed through a HashSet, whose iteration order is unspecified,
                // so tabs after the pinned ones come in no fixed order.
                Set<String> hs = new HashSet<>(planTypes);
                planTypes.clear();
                planTypes.addAll(hs);

                ArrayList<String> sortTypes = new ArrayList<>();

                // Pinned types move to the front in this order when present. Example: service
                // types Topup, Plan, Data, Plan become the set {Topup, Plan, Data}; Plan moves to
                // sortTypes, Add-On Pack is absent, and Topup and Data follow in set order.
                ArrayList<String> topTypes = new ArrayList<>(Arrays.asList("Plan", "Add-On Pack"));
                String topType = "";
                for (int t = 0; t < topTypes.size(); t++) {
                    topType = topTypes.get(t);
                    if (planTypes.contains(topType)) {
                        sortTypes.add(topType);
                        planTypes.remove(topType);
                    }
                }

                sortTypes.addAll(planTypes);
                planTypes = sortTypes;
                // Created after planTypes is final, so page index x matches title x.
                List<BaseFragment> fragments = createPageFragments();

                // The child fragment manager is used because the pages live inside this fragment.
                pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments, planTypes);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else if (responseCode.equals("FAILED")) {
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(getActivity(), SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getString(R.string.error_title));
                alertDialog.setContentText(message);
                alertDialog.show();
            } else if (responseCode.equals("ERROR")) {
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE);
                alertDialog.setTitleText(getString(R.string.error_title));
                alertDialog.setContentText(message);
                alertDialog.show();
            } else {
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE);
                alertDialog.setTitleText(getString(R.string.error_title));
                alertDialog.setContentText(message);
                alertDialog.show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Each page receives its index as position and its title as type, created through
     * Fragment.instantiate so the bundle is attached as its arguments. If one instantiation
     * throws, the pages built so far are returned.
     */
    private List<BaseFragment> createPageFragments() {
        final List<BaseFragment> fragments = new ArrayList<>();
        try {

            for (int x = 0; x < planTypes.size(); x++) {
                Bundle arg = new Bundle();
                arg.putInt("position", x); // pagerLayout's number
                arg.putString("type", planTypes.get(x)); // pager layout name
                BaseFragment f = (BaseFragment) BaseFragment.instantiate(getActivity(), PlanListFragment.class.getName(), arg);
                fragments.add(f);
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
        return fragments;
    }
}
