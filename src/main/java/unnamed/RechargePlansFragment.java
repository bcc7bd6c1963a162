/*
 * Lets the user pick an operator and a circle from spinners filled from JSON stored in the
 * session, then fetches plans once both are picked and shows one tab per plan type. onCreateView
 * loads the operators (all of them, or only the one named by the arguments) and the circles into
 * RechargeCache and the spinners. Selection listeners map each spinner title to the operator's
 * simple value or the circle's code and call requestPlansOnceBothPicked. That builds the URL from
 * the session's template, and requestData sends it with this fragment as listener. onResult hides
 * the progress dialog and, on success, orders the cached plan types and builds
 * PlanTypeListFragment tabs in the ViewPager.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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

import org.json.JSONArray;
import org.json.JSONObject;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class RechargePlansFragment extends Fragment implements ResponseListener {

    private static final String TAG = "cgl";
    private View rootView;
    private SessionManager session;
    /**
     * Points to this fragment from onCreate on, and is handed to RequestSender so replies come
     * back to onResult.
     */
    ResponseListener callback;
    /**
     * Non-cancelable so the user cannot dismiss it while a plans request is out; onResult hides it
     * for every outcome.
     */
    private ProgressDialog pd;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private Spinner circleSpinner;
    private Spinner operatorSpinner;
    private List<CircleItem> circleList;
    ArrayList<SpinnerItem> circleItems;
    ArrayList<SpinnerItem> operatorItems;

    List<OperatorItem> operatorDetails;

    /**
     * Static and public, so every instance shares them; onCreateView overwrites both with the
     * operator code and name from its arguments, so from then on they hold values, not these
     * initial strings.
     */
    public static String opcodeKey = "OPCODE";
    public static String opnameKey = "OPNAME";

    /**
     * These hold the chosen circle code and operator simple value, or the placeholder text when
     * nothing real is chosen; the isXSelected checks compare them with the default fields.
     */
    private String selectedCircle ="Select Circle";
    private String selectedOperator ="Select Operator";
    private String defaultCircle ="Select Circle";
    private String defaultOperator ="Select Operator";
    /**
     * Set only in onResult and read by buildTabFragments, which must run after it is assigned.
     */
    ArrayList<String> typeNames;

    TabPagerAdapter pagerAdapter;

    /**
     * Sets no arguments, so a caller must add the operator code and name arguments before the view
     * is created, or onCreateView's setup fails inside its catch.
     */
    public static RechargePlansFragment newInstance() {
        RechargePlansFragment fragment = new RechargePlansFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        callback = this;
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_select_plan, container, false);

        try {

            // A missing argument yields null, so the length() check below throws and the catch
            // skips wiring both spinners.
            opcodeKey = getArguments().getString(AppConstants.KEY_OPERATOR_CODE);
            opnameKey = getArguments().getString(AppConstants.KEY_OPERATOR_NAME);

            viewPager = rootView.findViewById(R.id.viewPager);
            tabLayout = rootView.findViewById(R.id.tabs);

            operatorSpinner = rootView.findViewById(R.id.sp_operators);
            // With both values present only that operator is offered; otherwise the full list with
            // a placeholder is loaded.
            if(opcodeKey.length()>0 && opnameKey.length()>0){
                loadOperatorsByCode(opcodeKey);
            }else {
                loadOperators();
            }

           // A Spinner also reports its initial selection, so when loadOperatorsByCode leaves a
           // single matching operator at position 0, that operator is picked without any user
           // action.
           operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
              try {
                // Reset first so choosing the placeholder, or a title that no cached operator has,
                // clears any earlier choice and blocks the request.
                selectedOperator=defaultOperator;
                // operatorItems is null when no operators JSON was stored, which makes this line
                // throw into the catch.
                String selectedOperatorStr = operatorItems.get(position).getTitle();
                if(RechargeCache.operators != null && RechargeCache.operators.size()>0){
                 for (int i = 0; i < RechargeCache.operators.size(); i++) {
                   // No break: if two operators share a name, the last one's simple value wins.
                   if(RechargeCache.operators.get(i).getName().equals(selectedOperatorStr)){
                   selectedOperator = RechargeCache.operators.get(i).getSimple();
                   }
                }
              }
                requestPlansOnceBothPicked();
              } catch (Exception e) {
                 e.printStackTrace();
                  CrashReporter.logException(e);
              }
             }

             @Override
             public void onNothingSelected(AdapterView<?> adapterView) {

             }
            });

          circleSpinner = rootView.findViewById(R.id.sp_circles);

          loadCircles();

          circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
              try {
                // Same reset as for operators; the title is then mapped to the matching circle's
                // code.
                selectedCircle=defaultCircle;
                // Position indexes circleItems directly because loadCircles puts the placeholder
                // at 0 and circle i at i+1.
                String selectedCircleStr = circleItems.get(position).getTitle();
                if(RechargeCache.circles != null && RechargeCache.circles.size()>0){
                  for (int i = 0; i < RechargeCache.circles.size(); i++) {
                    if(RechargeCache.circles.get(i).getName().equals(selectedCircleStr)){
                    selectedCircle = RechargeCache.circles.get(i).getCode();
                    }
                  }
                }

                /* Get Tab Data & Update */
                requestPlansOnceBothPicked();

              } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logException(e);
              }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
          });

        } catch (Exception e){
          e.printStackTrace();
          CrashReporter.log(TAG);
          CrashReporter.logException(e);
        }

        return rootView;
    }

    private boolean isOperatorSelected(){
        try{
            return !selectedOperator.equals(defaultOperator);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private boolean isCircleSelected(){
        try{
            return !selectedCircle.equals(defaultCircle);
        } catch (Exception e){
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

    private void loadCircles(){
        try{
            // Without stored circles JSON or an attached activity nothing is built: the spinner
            // keeps no adapter, circleItems stays null and RechargeCache.circles is untouched.
            if (getActivity() != null && session.getCirclesJson() != null && session.getCirclesJson().length()>0) {

                circleList = new ArrayList<>();
                circleItems = new ArrayList<>();
                circleItems.add(0, new SpinnerItem(defaultCircle,R.drawable.ic_arrow_down));

                JSONArray jsonArray = new JSONArray(session.getCirclesJson());
                // Ids start at 1 to match spinner positions; for example, two circles give items
                // [placeholder, A, B] with ids "1" and "2".
                int index = 1;
                for (int i=0; i < jsonArray.length(); i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);

                    CircleItem circle = new CircleItem();
                    circle.setId(""+index);
                    // getString throws if a key is missing, which aborts the whole load into the
                    // catch before the cache or the spinner is updated.
                    circle.setName(obj.getString("title"));
                    circle.setCode(obj.getString("code"));

                    circleList.add(circle);
                    circleItems.add(index,new SpinnerItem(obj.getString("title"), R.drawable.circle_black));
                    index += 1;
                }

                // Replacing the cache lets the circle spinner's listener map titles to codes.
                RechargeCache.circles = circleList;
                CircleAdapter adapter = new CircleAdapter(getActivity(), R.id.spinner_text,
                        circleItems, 14, getResources().getColor(R.color.black), Gravity.TOP);
                circleSpinner.setAdapter(adapter);
            }
        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    private void loadOperators(){
        try{
            if (getActivity() != null && session.getOperatorsJson() != null && session.getOperatorsJson().length()>0) {

                operatorDetails = new ArrayList<>();
                operatorItems = new ArrayList<>();
                operatorItems.add(0,new SpinnerItem(defaultOperator, R.drawable.ic_arrow_down));

                JSONArray operatorsArray = new JSONArray(session.getOperatorsJson());

                // Counts every operator, hidden or not, so ids follow JSON order rather than
                // spinner positions. With A (simple "ab"), B (simple "x") and C (simple "cd") the
                // ids are 1, 2 and 3, but the spinner is [placeholder, A, C]. The listener
                // therefore matches by name.
                int index = 1;
                for (int i = 0; i < operatorsArray.length(); i++) {

                  JSONObject obj = operatorsArray.getJSONObject(i);

                  OperatorItem item = new OperatorItem();
                  item.setId("" + index);
                  item.setName(obj.getString("operator"));
                  item.setCode(obj.getString("code"));
                  item.setSimple(obj.getString("simple"));
                  item.setRoffer(obj.getString("roffer"));

                  // Every operator is cached, including those the spinner hides.
                  operatorDetails.add(item);

                  // skipped operators leave no gap in the spinner list
                  if(obj.getString("simple").length()>1){
                    operatorItems.add(new SpinnerItem(obj.getString("operator"), R.drawable.ic_globe));
                  }
                  index += 1;
                }

                RechargeCache.operators = operatorDetails;
                CircleAdapter operatorAdapter = new CircleAdapter(getActivity(), R.id.spinner_text,
                        operatorItems, 14, getResources().getColor(R.color.black), Gravity.TOP);
                operatorSpinner.setAdapter(operatorAdapter);
            }
        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /**
     * Lists only operators whose code equals code and whose simple value is longer than one
     * character. Each is inserted at the front, so with several matches the last one in the JSON
     * comes first. No placeholder is added when something matches, so the spinner's initial
     * selection already chooses an operator.
     */
    private void loadOperatorsByCode(String code){

        try{
            if (getActivity() != null && session.getOperatorsJson() != null && session.getOperatorsJson().length()>0) {

                operatorDetails = new ArrayList<>();
                operatorItems = new ArrayList<>();

                JSONArray operatorsArray = new JSONArray(session.getOperatorsJson());

                for (int i = 0; i < operatorsArray.length(); i++) {

                    JSONObject obj = operatorsArray.getJSONObject(i);

                    OperatorItem item = new OperatorItem();
                    item.setName(obj.getString("operator"));
                    item.setCode(obj.getString("code"));
                    item.setSimple(obj.getString("simple"));
                    item.setRoffer(obj.getString("roffer"));

                    operatorDetails.add(item);

                    if(obj.getString("simple").length()>1 && obj.getString("code").equals(code)){
                        operatorItems.add(0, new SpinnerItem(obj.getString("operator"), R.drawable.ic_globe));
                    }
                }
                // With no match only the placeholder remains and no operator can be chosen, so
                // plans are never requested.
                if(operatorItems.size() == 0){
                    operatorItems.add(0, new SpinnerItem(defaultOperator,R.drawable.ic_arrow_down));
                }

                RechargeCache.operators = operatorDetails;
                CircleAdapter operatorAdapter = new CircleAdapter(getActivity(), R.id.spinner_text,
                        operatorItems, 14, getResources().getColor(R.color.black), Gravity.TOP);
                operatorSpinner.setAdapter(operatorAdapter);
            }
        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /** Requests the plans of the picked operator and circle, once both are picked. */
    private void requestPlansOnceBothPicked() {
        if(isOperatorSelected() && isCircleSelected()){

            // replaceAll treats each placeholder as a regular expression and each value as a
            // replacement pattern, so values must not contain $ or backslashes. Spaces are encoded
            // last, so substituted values are covered too: a circle code "A B" becomes "A%20B".
            String url = AppConstants.BASE_URL+
                    session.getPlansUrl().replaceAll(AppConstants.PARAM_USER, session.getUserId())
                            .replaceAll(AppConstants.PARAM_CIRCLE, selectedCircle)
                            .replaceAll(AppConstants.PARAM_OPERATOR, selectedOperator)
                            .replaceAll(" ","%20");
            requestData(url);
        }
    }

    /**
     * Sends a request with no parameters through RequestSender, with this fragment as listener;
     * when offline it shows a warning dialog and leaves the progress dialog hidden.
     */
    private void requestData(String url) {

        try {
            if(NetworkUtils.instance.isConnected(getActivity())){

                pd.setMessage(AppConstants.MSG_LOADING);
                showProgress();

                HashMap<String, String> params = new HashMap<>();
                RequestSender.getInstance(getActivity()).request(callback, url, params);

            } else{
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE);
                builder.setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.no_internet))
                        .show();
            }

        } catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, String message) {

        try{

            // Hidden before any branching, so the dialog also closes when an exception is thrown
            // further down.
            hideProgress();

            // On success the message goes unused; the tab names come from RechargeCache.typePlans.
            if (result.equals("SUCCESS")) {

                typeNames = new ArrayList<>();

                if(RechargeCache.typePlans != null && RechargeCache.typePlans.size()>0){
                    for (int i = 0; i < RechargeCache.typePlans.size(); i++) {
                        typeNames.add(RechargeCache.typePlans.get(i).getType());
                    }
                }

                // The HashSet removes duplicates but loses the cache order, which the fixed
                // sequence below restores for known types.
                HashSet<String> hs = new HashSet<>();
                hs.addAll(typeNames);
                typeNames.clear();
                typeNames.addAll(hs);

                ArrayList<String> backupTypeNames = new ArrayList<>();

                // Known types that are present move to the front in this order, and the remaining
                // types follow in set order; for example, cached types [SMS, TOPUP, SMS, DATA]
                // give tabs [TOPUP, SMS, DATA].
                ArrayList<String> sequence = new ArrayList<>(Arrays.asList(
                        "FULLTT","TOPUP","3G/4G","RATE CUTTER","SMS","Romaing","COMBO","FRC"));

                for (int i = 0; i <sequence.size(); i++) {
                    String type = sequence.get(i);
                    if (typeNames.contains(type)) {
                        backupTypeNames.add(type);
                        typeNames.remove(type);
                    }
                }
                backupTypeNames.addAll(typeNames);
                typeNames=backupTypeNames;

                // Built after typeNames is final, one tab fragment per name; an empty cache gives
                // a pager with no tabs.
                List<Fragment> fragments = buildTabFragments();
                // The child fragment manager owns the tab fragments because they live inside this
                // fragment.
                pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments, typeNames);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);

            }
            else if (result.equals("FAILED")) {
                // Only FAILED shows an error-type dialog; ERROR and any other result, such as
                // ELSE, show a warning with the message.
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), SweetAlertDialog.ERROR_TYPE);
                builder.setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
            else if (result.equals("ERROR")) {
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE);
                builder.setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
            else {
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), SweetAlertDialog.WARNING_TYPE);
                builder.setTitleText(getString(R.string.oops)).setContentText(message).show();
            }

        } catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress(){
        // The guards stop the dialog from being shown twice when requests overlap, or dismissed
        // when it is not showing.
        if(!pd.isShowing()){
            pd.show();
        }
    }

    private void hideProgress(){
        if(pd.isShowing()){
            pd.dismiss();
        }
    }

    /**
     * On an exception the fragments built so far are returned, so the pager may get fewer
     * fragments than typeNames has titles.
     */
    private List<Fragment> buildTabFragments() {
        List<Fragment> fragments = new ArrayList<>();

        try {

            for (int i = 0; i < typeNames.size(); i++) {
                Bundle args = new Bundle();
                // "type" is the value PlanTypeListFragment filters the cached plans by; "position"
                // is the tab index.
                args.putInt("position", i);
                args.putString("type", typeNames.get(i));
                fragments.add(
                        instantiate(getActivity(), PlanTypeListFragment.class.getName(), args));
            }

        } catch (Exception e){
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
        return fragments;
    }

}
