/*
 * Shows a grid of services for the logged-in user and opens the screen for whichever cell is
 * tapped. getServices builds the cell list from string flags in SessionManager plus cells added
 * without any flag. populateServices hands that list to ServiceGridAdapter and, on a tap, builds
 * the list again and acts on the tapped cell's code. A scrolling notice at the top shows the
 * session's marquee text, and the bell icon opens notifications. onCreate initialises the shared
 * image loader if it is not yet set up.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.activity.JioBookingActivity;
import com.lanbefen.activity.NotificationsActivity;
import com.lanbefen.activity.OperatorsActivity;
import com.lanbefen.activity.PancardActivity;
import com.lanbefen.activity.ScanPayActivity;
import com.lanbefen.ipaydmr.activity.MoneyIPayActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "cdn";
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private View rootView;
    private GridView serviceGrid;
    private ServiceGridAdapter serviceAdapter;
    private SessionManager settings;
    private DeviceIdProvider paymentHelper;
    private TextView marqueeText;
    /**
     * Passed unchanged to ServiceGridAdapter.
     */
    private String operatorType = "OP";

    /**
     * Takes no arguments; the fragment reads everything it shows from the session.
     */
    public static ServicesFragment newInstance() {
        return new ServicesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        settings = new SessionManager(getActivity());
        paymentHelper = new DeviceIdProvider(getActivity());
        // ImageLoader is a process-wide singleton. init runs only the first time, with default
        // settings, and later fragments reuse that setup.
        ImageLoader configManager = ImageLoader.getInstance();
        if(!configManager.isInited()){
            configManager.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        rootView = inflater.inflate(R.layout.fragment_services, container, false);
        marqueeText = rootView.findViewById(R.id.marquee_content);
        // Text of one character or less hides the bar entirely. Longer text is rendered as HTML on
        // one line, and setSelected(true) lets a marquee-ellipsized TextView scroll without focus.
        if(settings.getMarqueeText().length() > 1){
            marqueeText.setText(Html.fromHtml(settings.getMarqueeText()));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        }else{
            marqueeText.setVisibility(View.GONE);
        }
        serviceGrid = rootView.findViewById(R.id.grid_services);
        // Must run after serviceGrid is found, since it sets the adapter and the click listener on
        // that grid.
        populateServices();
        rootView.findViewById(R.id.bell_icon).setOnClickListener(this);
        return rootView;
    }

    /**
     * getServices is called anew for the size checks, for the adapter and for each tap, and every
     * call reads the current settings.
     */
    private void populateServices(){
        try{
            // getServices adds some cells without any flag, so its list is empty only when it
            // threw before its first add. In that case the info area is hidden and the no-services
            // wallpaper is used.
            if (getServices().size() > 0) {
                serviceAdapter = new ServiceGridAdapter(getActivity(),
                        getServices(), operatorType);
                serviceGrid.setAdapter(serviceAdapter);

                serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Looks up the cell by position in a freshly built list, which lines up
                        // with the adapter's list as long as the settings flags are unchanged.
                        // From here the choice goes by the cell's code, not by the position.
                        String code = getServices().get(position).getCode();
                        // Codes 0 to 10, 17 and 18 open OperatorsActivity with a service type and
                        // an operator extra. Codes 11, 13, 19 and 54 open their own activities,
                        // and 12, 14, 15 and 16 only show a service error toast. Any other code,
                        // such as 1001, does nothing.
                        if (code.equals("0")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.prepaidMobileType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.prepaidMobileOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("1")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.postpaidMobileType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.postpaidMobileOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("2")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.dthType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.dthOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("3")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.dataCardType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.dataCardOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("4")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.landlineType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.landlineOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("5")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.electricityType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.electricityOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("6")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.gasType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.gasOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("7")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.waterType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.waterOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("8")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.insuranceType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.insuranceOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("9")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.broadbandType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.broadbandOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("10")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.travelType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.travelOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("11")) {
                            Intent intent = new Intent(getActivity(), PancardActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("12")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("13")) {
                            Intent intent = new Intent(getActivity(), JioBookingActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("14")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("15")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("16")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                        } else if (code.equals("17")) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.creditCardType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.creditCardOperator);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("18")) {
                            // Booking puts bookingType under both extras instead of a separate
                            // operator constant.
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.serviceTypeKey, AppConstants.bookingType);
                            intent.putExtra(AppConstants.operatorKey, AppConstants.bookingType);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("19")) {
                            Intent intent = new Intent(getActivity(), ScanPayActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        } else if (code.equals("54")) {
                            Intent intent = new Intent(getActivity(), MoneyIPayActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_from_right,
                                    R.anim.exit_to_left);
                        }
                    }
                });
            } else {
                rootView.findViewById(R.id.services_info).setVisibility(View.GONE);
            }
            // Picks the dashboard wallpaper or the no-services wallpaper by the same size test as
            // above.
            if(getServices().size() > 0){
                rootView.findViewById(R.id.coordinator).setBackgroundResource(R.drawable.dashboard_wallpaper);
            }else{
                rootView.findViewById(R.id.coordinator).setBackgroundResource(R.drawable.wallpaper_no_services);
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.report(e);
        }
    }

    /**
     * Each call builds a new list, and the order of the adds is the grid order. A flag counts as
     * on only when its string equals "true". If a flag is null the equals call throws, and the
     * catch returns the cells added so far.
     */
    public List<MenuCell> getServices(){
        List<MenuCell> services = new ArrayList<>();
        try{
            // The first number and the last string of each cell carry the same value, such as 0
            // and "0", and the click handler compares getCode() against these strings.
            if (settings.isMobileRechargeEnabled().equals("true")) {
                services.add(new MenuCell(0, R.drawable.mobile_recharge,
                        AppConstants.prepaidMobileType, "0"));
                services.add(new MenuCell(1, R.drawable.postpaid,
                        AppConstants.postpaidMobileType, "1"));
            }

            if (settings.isDthEnabled().equals("true")) {
                services.add(new MenuCell(2, R.drawable.prepaid,
                        AppConstants.dthType, "2"));
            }

            // Flags and cells pair as written here: for example, the data-card flag adds the
            // electricity cell with code 5, and the water flag adds the landline cell with code 4.
            if (settings.isDataCardEnabled().equals("true")) {
                services.add(new MenuCell(5, R.drawable.electricity,
                        AppConstants.electricityType, "5"));
            }

            if (settings.isLandlineEnabled().equals("true")) {
                services.add(new MenuCell(8, R.drawable.insurance,
                        AppConstants.insuranceType, "8"));
            }

            if (settings.isGasEnabled().equals("true")) {
                services.add(new MenuCell(6, R.drawable.gas,
                        AppConstants.gasType, "6"));
            }

            if (settings.isBroadbandEnabled().equals("true")) {
                services.add(new MenuCell(9, R.drawable.landline_bill,
                        AppConstants.broadbandType, "9"));
            }

            if (settings.isWaterEnabled().equals("true")) {
                services.add(new MenuCell(4, R.drawable.landline,
                        AppConstants.landlineType, "4"));
            }

            if (settings.isInsuranceEnabled().equals("true")) {
                services.add(new MenuCell(3, R.drawable.dth,
                        AppConstants.dataCardType, "3"));
            }

            // This one flag adds two cells, codes 7 and 10.
            if (settings.isTravelEnabled().equals("true")) {
                services.add(new MenuCell(7, R.drawable.water,
                        AppConstants.waterType, "7"));
                services.add(new MenuCell(10, R.drawable.travel,
                        AppConstants.travelType, "10"));
            }

            if (settings.isJioEnabled().equals("true")) {
                services.add(new MenuCell(13, R.drawable.jio_icon,
                        AppConstants.jioType, "13"));
            }

            // Added with no flag; tapping it only shows the service error toast.
            services.add(new MenuCell(14, R.drawable.pincode,
                    AppConstants.unusedType, "14"));

            if (settings.isPancardEnabled().equals("true")) {
                services.add(new MenuCell(11, R.drawable.pancard,
                        AppConstants.pancardType, "11"));
            }

            if (settings.isDmrEnabled().equals("true")) {
                // The label comes from the IpayDmrStore config name rather than an AppConstants
                // value; code 54 opens MoneyIPayActivity.
                services.add(new MenuCell(54, R.drawable.money,
                        IpayDmrStore.ipayDmrConfig.getName(), "54"));
            }

            // Codes 15, 17, 18 and 19 are added with no flag. 15 shows the error toast, 17 and 18
            // open OperatorsActivity, and 19 opens ScanPayActivity.
            services.add(new MenuCell(15, R.drawable.eid,
                    AppConstants.reserveType, "15"));
            services.add(new MenuCell(17, R.drawable.credit_card,
                    AppConstants.creditCardType, "17"));
            services.add(new MenuCell(18, R.drawable.booking,
                    AppConstants.bookingType, "18"));
            services.add(new MenuCell(19, R.drawable.scan_pay,
                    AppConstants.scanPayType, "19"));

            if (settings.isComplaintEnabled().equals("true")) {
                // The complaint flag adds code 12, whose tap only shows the service error toast.
                services.add(new MenuCell(12, R.drawable.blank_icon,
                        AppConstants.blankType, "12"));
            }
            // Three identical 1001 cells always end the list. The click handler has no branch for
            // 1001, so tapping them does nothing.
            services.add(new MenuCell(1001, R.drawable.wallpaper,
                    "", "1001"));
            services.add(new MenuCell(1001, R.drawable.wallpaper,
                    "", "1001"));
            services.add(new MenuCell(1001, R.drawable.wallpaper,
                    "", "1001"));
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.report(e);
        }

        return services;
    }

    /**
     * Only the bell icon is registered with this listener; it opens NotificationsActivity with an
     * enter-from-top animation.
     */
    @Override
    public void onClick(View view) {
        try{
            if (view.getId() == R.id.bell_icon) {
                try{
                    startActivity(new Intent(getActivity(), NotificationsActivity.class));
                    getActivity().overridePendingTransition(R.anim.enter_from_top,
                            R.anim.exit_to_left);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.report(e);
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
}
