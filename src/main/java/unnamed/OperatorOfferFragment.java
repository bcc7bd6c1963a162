/*
 * Shows recharge offers for one mobile number and one operator chosen from a spinner. onCreateView
 * fills the spinner from the offer-operator JSON held by SessionManager and caches every parsed
 * entry in RechargeCache.operators. A spinner selection, or typing a number of exactly 10
 * characters, turns the displayed operator name back into a code, builds the offer URL and sends
 * it through RequestSender with this fragment as listener. The reply arrives in onResult, which
 * dismisses the progress dialog and then either builds the offer list from RechargeCache.typePlans
 * or shows an alert.
 */
package unnamed;

import com.lanbefen.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OperatorOfferFragment extends BaseFragment implements ResponseListener {
    /**
     * Static, so every instance shares it; onCreateView overwrites it from the arguments, and a
     * non-empty code together with a non-empty name narrows the spinner to that operator.
     */
    public static String operatorCode = "OPCODE";
    public static String operatorName = "OPNAME";
    List<OperatorItem> offers;
    ArrayList<SpinnerItem> operators;
    private PlanAdapter offerAdapter;
    ResponseListener callback;
    /**
     * Number passed in the arguments; when it has exactly 10 characters it is written into the
     * input field and the field is locked.
     */
    public static String presetNumber = "";

    /**
     * Operator code resolved from the spinner; it stays equal to defaultOperator until a spinner
     * name matches a RechargeCache.operators entry, which is what isOperatorSelected tests.
     */
    private String selectedOperator = "Select Operator";
    private String defaultOperator = "Select Operator";
    private Spinner operatorSpinner;
    private ProgressDialog progressDialog;
    private View rootView;
    private SessionManager preferences;
    private EditText numberInput;
    private static final String TAG = "cgk";

    public static OperatorOfferFragment newInstance() {
        OperatorOfferFragment fragment = new OperatorOfferFragment();
        return fragment;
    }

    public OperatorOfferFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while the screen opens; onCreateView and the number
        // watcher set the same mode again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        preferences = new SessionManager(getActivity());
        // The fragment is its own ResponseListener, so replies to fetchOffers come back to
        // onResult.
        callback = this;

        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog stays up until onResult calls hideProgress.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_action_operator, container, false);
        try {
            // A missing bundle or a null value for any key throws inside this try, which logs it
            // and returns the layout with the spinner listener and number field left unset.
            operatorCode = getArguments().getString(AppConstants.KEY_OPERATOR_CODE);
            operatorName = getArguments().getString(AppConstants.KEY_OPERATOR_NAME);
            presetNumber = getArguments().getString(AppConstants.KEY_MOBILE_NUMBER);
            operatorSpinner = rootView.findViewById(R.id.spn_operator);

            //Setting Operator Selection

            if (operatorCode.length() > 0 && operatorName.length() > 0) {
                // Both operator values present: the spinner holds only that operator, so a
                // selection at index 0 resolves straight to its code; otherwise the full list
                // starts with the placeholder.
                loadOperatorsForCode(operatorCode);
            } else {
                loadOperators();
            }

            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Resetting first means an unmatched name, such as the placeholder at
                        // index 0, leaves no operator selected and skips the request.
                        selectedOperator = defaultOperator;
                        String selectedOperatorEn = operators.get(i).getName();
                        if (RechargeCache.operators != null && RechargeCache.operators.size() > 0) {
                            // The scan never stops early, so if two cached entries share a name,
                            // the code of the last one wins.
                            for (int y = 0; y < RechargeCache.operators.size(); y++) {
                                if (RechargeCache.operators.get(y).getName().equals(selectedOperatorEn)) {
                                    selectedOperator = RechargeCache.operators.get(y).getCode();
                                }
                            }
                        }

                        // The request fires only when the trimmed number has exactly 10
                        // characters; choosing an operator before the number is complete does
                        // nothing here, and the text watcher sends the request later.
                        if (numberInput.getText().toString().trim().length() == 10 && isOperatorSelected()) {
                            String planCall = "";
                            // replaceAll treats each placeholder as a regular expression and each
                            // inserted value as a replacement pattern; spaces left afterwards are
                            // encoded as %20. The code, not the display name, goes into the URL.
                            planCall = AppConstants.URL_PREFIX + preferences.getOfferUrl().replaceAll(AppConstants.TOKEN_PLACEHOLDER, preferences.getAuthToken()).replaceAll(AppConstants.NUMBER_PLACEHOLDER, numberInput.getText().toString().trim()).replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator).replaceAll(" ", "%20");
                            fetchOffers(planCall);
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
            numberInput = rootView.findViewById(R.id.prepaid_mno);

            // The preset number is set before the watcher is added below, so filling it in sends
            // no request; the spinner listener sends it once an operator is selected.
            if (presetNumber.length() == 10) {
                numberInput.setClickable(false);
                numberInput.setFocusable(false);
                numberInput.setText("" + presetNumber);
                // Moves the cursor to the end of the filled-in number.
                numberInput.setSelection(numberInput.length());
                numberInput.setEnabled(false);
            }
            numberInput.addTextChangedListener(new PhoneNumberWatcher(numberInput));


        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return rootView;
    }

    /**
     * True once a spinner selection has resolved to a cached code; the catch only covers a null
     * selectedOperator.
     */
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
     * Full list: the placeholder sits at index 0, and each operator whose roffer value is longer
     * than one character follows in JSON order. Without an activity or with an empty JSON string
     * nothing changes and the spinner gets no adapter.
     */
    private void loadOperators() {
        try {
            if (getActivity() != null && preferences.getOfferOperatorsJson() != null && preferences.getOfferOperatorsJson().length() > 0) {
                offers = new ArrayList<>();
                operators = new ArrayList<>();
                JSONObject object;
                operators.add(0, new SpinnerItem(defaultOperator, R.drawable.bg_spinner_circle_button));
                JSONArray array = new JSONArray(preferences.getOfferOperatorsJson());

                int c = 1;
                for (int i = 0; i < array.length(); i++) {

                    object = array.getJSONObject(i);

                    OperatorItem offerItem = new OperatorItem();
                    // c runs one ahead of i, so the third entry gets id "3".
                    offerItem.setId("" + c);
                    // getString throws when a key is missing, which aborts the whole load in the
                    // catch below and leaves RechargeCache.operators unchanged.
                    offerItem.setName(object.getString("operator"));
                    offerItem.setCode(object.getString("code"));
                    offerItem.setSimple(object.getString("simple"));
                    offerItem.setRoffer(object.getString("roffer"));
                    offers.add(offerItem);

                    // Entries whose roffer has length 0 or 1 are still cached for name lookup but
                    // are not offered in the spinner.
                    if (object.getString("roffer").length() > 1) {
                        operators.add(new SpinnerItem(object.getString("operator"), R.drawable.bg_spinner_circle_button_highlight));
                    }

                    c++;
                }

                // The spinner listener maps names to codes through this cache, so it is filled
                // before the adapter that triggers selections is set.
                RechargeCache.operators = offers;
                CircleAdapter operatorSpinnerArrayAdapter = new CircleAdapter(getActivity(), R.id.spinner_text, operators, 14, getResources().getColor(R.color.secondaryLightTextColor), 48);
                operatorSpinner.setAdapter(operatorSpinnerArrayAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }


    /**
     * Needs a connection; the request carries an empty form map because the URL already holds
     * token, number and operator, and the reply goes to onResult of this fragment.
     */
    private void fetchOffers(String url) {
        try {
            if (NetworkUtils.checker.isConnected(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                HashMap<String, String> postMap = new HashMap<>();

                RequestSender.getInstance(getActivity()).sendRequest(callback, url, postMap);
            } else {
                // Offline: only a warning appears, and the progress dialog is never opened.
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
            // Dismissed before branching, so every response code clears the dialog that
            // fetchOffers opened.
            hideProgress();
            // A null responseCode throws here and is only logged. FAILED shows an error-type
            // alert; ERROR and any other code show a warning-type alert with the server message.
            if (responseCode.equals("SUCCESS")) {
                setupOfferList();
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
        // Skips show when the dialog is already visible, so a second request does not stack
        // dialogs.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds the list from RechargeCache.typePlans as it stands when the success reply arrives;
     * the reply text itself is not read here. The touch listener's click callbacks do nothing.
     */
    public void setupOfferList() {
        try {
            RecyclerView offerList = rootView.findViewById(R.id.cart_list);
            offerAdapter = new PlanAdapter(getActivity(), RechargeCache.typePlans, "");
            // Tells RecyclerView that adapter changes do not alter the list's own size, so it need
            // not re-measure.
            offerList.setHasFixedSize(true);
            offerList.setLayoutManager(new LinearLayoutManager(getActivity()));

            offerList.setItemAnimator(new DefaultItemAnimator());
            offerList.setAdapter(offerAdapter);

            offerList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), offerList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only entries whose code equals the given code and whose roffer is longer than one character
     * enter the spinner, each inserted at index 0, so among duplicate matches the last in JSON
     * order comes first. offers still caches every entry, without ids.
     */
    private void loadOperatorsForCode(String code) {
        try {
            if (getActivity() != null && preferences.getOfferOperatorsJson() != null && preferences.getOfferOperatorsJson().length() > 0) {
                offers = new ArrayList<>();
                operators = new ArrayList<>();
                JSONObject object;
                JSONArray array = new JSONArray(preferences.getOfferOperatorsJson());

                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    OperatorItem offerItem = new OperatorItem();
                    offerItem.setName(object.getString("operator"));
                    offerItem.setCode(object.getString("code"));
                    offerItem.setSimple(object.getString("simple"));
                    offerItem.setRoffer(object.getString("roffer"));
                    offers.add(offerItem);

                    if (object.getString("roffer").length() > 1) {
                        if (object.getString("code").equals(code))
                            operators.add(0, new SpinnerItem(object.getString("operator"), R.drawable.bg_spinner_circle_button_highlight));
                    }
                }


                // No match leaves just the placeholder, which resolves to no operator and so never
                // sends a request.
                if (operators.size() == 0) {
                    operators.add(0, new SpinnerItem(defaultOperator, R.drawable.bg_spinner_circle_button));
                }

                RechargeCache.operators = offers;
                CircleAdapter operatorSpinnerArrayAdapter = new CircleAdapter(getActivity(), R.id.spinner_text, operators, 14, getResources().getColor(R.color.secondaryLightTextColor), 48);
                operatorSpinner.setAdapter(operatorSpinnerArrayAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    /**
     * Sends the offer request once the number field reaches 10 characters with an operator chosen,
     * then hides the keyboard.
     */
    class PhoneNumberWatcher implements TextWatcher {

        private View inputView;

        private PhoneNumberWatcher(View view) {
            inputView = view;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            //check which textview got updated
            if (inputView.getId() == R.id.prepaid_mno) {
                try {
                    // Any length other than 10 is ignored, so an 11th character neither sends a
                    // request nor hides the keyboard; every edit that lands on exactly 10 sends a
                    // fresh request.
                    if (!numberInput.getText().toString().trim().isEmpty() && numberInput.getText().toString().trim().length() == 10) {

                        if (isOperatorSelected()) {
                            String planCall = AppConstants.URL_PREFIX + preferences.getOfferUrl().replaceAll(AppConstants.TOKEN_PLACEHOLDER, preferences.getAuthToken()).replaceAll(AppConstants.NUMBER_PLACEHOLDER, numberInput.getText().toString().trim()).replaceAll(AppConstants.OPERATOR_PLACEHOLDER, selectedOperator).replaceAll(" ", "%20");
                            fetchOffers(planCall);
                        }

                        // The keyboard is hidden even without a selected operator; a failure here
                        // is swallowed so the soft-input mode below is still set.
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.log(TAG + "  input_pn");
                    CrashReporter.logException(e);
                }
            }
        }
    }
}
