/*
 * Builds a dashboard screen whose grid of menu tiles depends on the logged-in user's type and on
 * feature flags read from SessionManager, and opens a different activity for each tile. onCreate
 * prepares the session and the shared ConfigManager. onCreateView inflates the layout, shows the
 * news ticker and calls setupMenuGrid, which asks getMenuItems for the tiles and dispatches taps
 * by each tile's code string. getMenuItems also writes the header text as a side effect, so
 * headerText must be bound before it runs. A separate previousDate view opens ReportActivity
 * through onClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanbefen.activity.AccountFillsActivity;
import com.lanbefen.activity.BankDetailsActivity;
import com.lanbefen.activity.CommActivity;
import com.lanbefen.activity.CreateUserActivity;
import com.lanbefen.activity.CreditAndDebitActivity;
import com.lanbefen.activity.DMRAccountFillsActivity;
import com.lanbefen.activity.DMRHistoryActivity;
import com.lanbefen.activity.DownActivity;
import com.lanbefen.activity.HistoryActivity;
import com.lanbefen.activity.PaymentRequestActivity;
import com.lanbefen.activity.ReportActivity;
import com.lanbefen.activity.UserListActivity;
import com.lanbefen.activity.UserPaymentRequestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the previousDate view; grid taps use the anonymous
 * listener set in setupMenuGrid.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private DeviceIdProvider menuHelper;
    private static final String TAG = "cdk";

    private SessionManager session;

    private String filter = "";

    private GridView menuGrid;
    private RecyclerView recyclerView;
    private TextView marqueeText;
    private TextView headerText;
    /**
     * Set by setupMenuGrid only when getMenuItems returns at least one tile; stays null otherwise.
     */
    private MenuAdapter menuAdapter;
    /**
     * Takes no arguments; everything the screen shows is read from the session when the fragment
     * is created.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    static {
        // Runs once when the class is loaded, before any instance exists, so AppCompat can load
        // vector drawables referenced from resources when the menu icons are inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on the host window; getActivity() is non-null here
        // because onCreate runs after the fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // The session must exist before onCreateView, since getMenuItems and the logout tile both
        // read and write it.
        session = new SessionManager(getActivity());
        menuHelper = new DeviceIdProvider(getActivity());

        // ConfigManager is a shared singleton, so it is initialised with defaults only when no
        // earlier caller has done so; creating this fragment again leaves an existing
        // configuration untouched.
        ConfigManager m = ConfigManager.getInstance();
        if (!m.isInitialized()) {
            m.init(ConfigFactory.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Repeated here because the view can be recreated, for example from the back stack,
        // without onCreate running again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_marchantheader, container, false);

        marqueeText = rootView.findViewById(R.id.marqueeText) ;
        // The session's news text is parsed as HTML, so any markup in it renders as styled text
        // rather than raw tags.
        marqueeText.setText(Html.fromHtml(session.getNewsText()));
        marqueeText.setSingleLine(true);
        // A marquee scrolls only while its view is selected, and it needs single-line mode to do
        // so.
        marqueeText.setSelected(true);

        // This must be found before setupMenuGrid runs, because getMenuItems calls setText on it;
        // if it were still null the call would throw, the catch in setupMenuGrid would swallow the
        // error, and the grid would get no adapter.
        headerText = rootView.findViewById(R.id.headerText);
        menuGrid = rootView.findViewById(R.id.menuGrid);
        recyclerView = rootView.findViewById(R.id.recycle_view);

        setupMenuGrid();
        // Routes taps on the previousDate view to onClick below.
        rootView.findViewById(R.id.previousDate).setOnClickListener(this);
        return rootView;
    }


    /**
     * Gives the grid an adapter and a tap listener when there are tiles; otherwise hides
     * textView1. Errors are logged rather than rethrown, so a failure leaves the screen showing
     * without a working menu.
     */
    private void setupMenuGrid() {

        try {

            // getMenuItems rebuilds the list from the session on every call, and calls it again
            // here and on each tap. Each call also writes headerText again.
            if (getMenuItems().size() > 0) {
                menuAdapter = new MenuAdapter(getActivity(), getMenuItems(), filter);
                menuGrid.setAdapter(menuAdapter);
                menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // The tapped position is looked up in a freshly built list, which matches
                        // the adapter's list only while the session flags and user type are
                        // unchanged since setup. Example: an SDealer whose credit/debit flag is
                        // "true" has code "1" at position 0 and code "2" at position 1, so tapping
                        // position 1 opens CreditAndDebitActivity.
                        String subMenuItemsName = getMenuItems().get(position).getCode();

                        // Codes are compared as strings; a code with no matching branch makes the
                        // tap do nothing.
                        if (subMenuItemsName.equals("1")) {

                            Intent createuserIntent = new Intent(getActivity(), CreateUserActivity.class);
                            startActivity(createuserIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("2")) {

                            Intent creditFundIntent = new Intent(getActivity(), CreditAndDebitActivity.class);
                            startActivity(creditFundIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("3")) {

                            Intent userListIntent = new Intent(getActivity(), UserListActivity.class);
                            // Codes "3", "4" and "5" all open UserListActivity and differ only in
                            // the USER_TYPE extra, which is "MDealer", "Dealer" or "Vendor".
                            userListIntent.putExtra(AppConstants.USER_TYPE, "MDealer");
                            startActivity(userListIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("4")) {

                            Intent dealerUserListIntent = new Intent(getActivity(), UserListActivity.class);
                            dealerUserListIntent.putExtra(AppConstants.USER_TYPE, "Dealer");
                            startActivity(dealerUserListIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("5")) {

                            Intent vendorUserIntent = new Intent(getActivity(), UserListActivity.class);
                            vendorUserIntent.putExtra(AppConstants.USER_TYPE, "Vendor");
                            startActivity(vendorUserIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("11")) {

                            Intent rechargeReportIntent = new Intent(getActivity(), HistoryActivity.class);
                            startActivity(rechargeReportIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("12")) {

                            Intent dmtReportIntent = new Intent(getActivity(), DMRHistoryActivity.class);
                            startActivity(dmtReportIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("13")) {

                            Intent commTreeIntent = new Intent(getActivity(), DownActivity.class);
                            startActivity(commTreeIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("14")) {

                            Intent reportIntent = new Intent(getActivity(), CommActivity.class);
                            startActivity(reportIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("15")) {

                            Intent logoutIntent = new Intent(getActivity(), BankDetailsActivity.class);
                            startActivity(logoutIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("16")) {

                            Intent rechargeTransactionIntent = new Intent(getActivity(), AccountFillsActivity.class);
                            startActivity(rechargeTransactionIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("17")) {

                            Intent dmtTransactionIntent = new Intent(getActivity(), DMRAccountFillsActivity.class);
                            startActivity(dmtTransactionIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("18")) {

                            Intent requestIntent = new Intent(getActivity(), PaymentRequestActivity.class);
                            startActivity(requestIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        } else if (subMenuItemsName.equals("19")) {

                            Intent levelRequestIntent = new Intent(getActivity(), UserPaymentRequestActivity.class);
                            startActivity(levelRequestIntent);
                            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (subMenuItemsName.equals("20")) {
                            // Logout starts no activity: it writes the logout values into the
                            // session and finishes the host activity, without the slide transition
                            // used by the other tiles.
                            session.setLoginState(AppConstants.LOGOUT_FLAG, AppConstants.LOGOUT_VALUE, AppConstants.LOGOUT_VALUE);
                            getActivity().finish();
                        }

                    }
                });
            } else {
                // This branch runs when the user type matches no case in getMenuItems; the grid is
                // then left without an adapter.
                rootView.findViewById(R.id.textView1).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception during setup is printed and also sent to CrashReporter under this
            // fragment's tag.
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }

    /**
     * Returns the tiles in display order for five recognised user types; any other type returns an
     * empty list. The SDealer, MDealer, Dealer and Vendor branches also set or hide headerText;
     * API Member leaves it as it is. Flags count as on only when they equal "true" exactly, and
     * every session getter used here must return non-null or equals() throws. Example: a Vendor
     * with DMR status "true" and payment-request status "false" gets codes 11, 12, 14, 15, 16, 17
     * and 20, which is seven tiles.
     */
    public List<MenuCell> getMenuItems() {
        List<MenuCell> menuItems = new ArrayList<MenuCell>();


        // API Member gets reports, bank details, account fills, the optional DMR and
        // payment-request tiles, and logout, but no user-management or commission tiles.
        if(session.getUserType().equals("API Member")) {
            menuItems.add(new MenuCell(0, R.drawable.reports, AppConstants.RECHARGE_REPORT, "11"));//Recharge Report
           if(session.getDmrStatus().equals("true")) {
               menuItems.add(new MenuCell(0, R.drawable.dmtreport, AppConstants.DMT_REPORT, "12")); //DMT Report
           }
            menuItems.add(new MenuCell(0, R.drawable.bank_icon, AppConstants.BANK_DETAILS, "15"));
            menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.ACCOUNT_FILLS, "16"));
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.DMR_ACCOUNT_FILLS, "17"));//DMR Account fills
            }
            if(session.getPaymentRequestStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.request, AppConstants.PAYMENT_REQUEST, "18"));//Request
            }
            menuItems.add(new MenuCell(0, R.drawable.logout, AppConstants.LOGOUT, "20"));
        }else if(session.getUserType().equals("SDealer")) {

            headerText.setText(AppConstants.SDEALER_HEADER);
            menuItems.add(new MenuCell(0, R.drawable.createuser, AppConstants.CREATE_USER, "1"));//Create User
            // The credit tile appears only when the credit/debit flag is on; the debit flag
            // chooses only its title. Both titles carry code "2", so they open the same activity.
            if(session.getCreditDebitStatus().equals("true")) {
                if(session.getDebitStatus().equals("true")) {
                    menuItems.add(new MenuCell(1, R.drawable.creditfund, AppConstants.CREDIT_DEBIT_TITLE, "2"));
                }else{
                    menuItems.add(new MenuCell(1, R.drawable.creditfund, AppConstants.CREDIT_TITLE, "2"));
                }
            }
                menuItems.add(new MenuCell(0, R.drawable.down, AppConstants.COMMISSION_REPORT, "14"));



            menuItems.add(new MenuCell(2, R.drawable.userlist, AppConstants.MDEALER_LIST, "3"));
            menuItems.add(new MenuCell(3, R.drawable.userlist, AppConstants.DEALER_LIST, "4"));
            menuItems.add(new MenuCell(4, R.drawable.userlist, AppConstants.VENDOR_LIST, "5"));
            menuItems.add(new MenuCell(0, R.drawable.reports, AppConstants.RECHARGE_REPORT, "11"));//Recharge Report
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.dmtreport, AppConstants.DMT_REPORT, "12")); //DMT Report
            }
            // Inside this branch the user type is already SDealer, so the condition holds and the
            // commission tree tile "13" is added. The same holds in the MDealer and Dealer
            // branches.
            if(session.getUserType().equals("SDealer")||session.getUserType().equals("MDealer")||session.getUserType().equals("Dealer")) {
                menuItems.add(new MenuCell(0, R.drawable.commission, AppConstants.COMM_TREE, "13")); //Comm Tree
            }
            menuItems.add(new MenuCell(0, R.drawable.bank_icon, AppConstants.BANK_DETAILS, "15"));
            menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.ACCOUNT_FILLS, "16"));
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.DMR_ACCOUNT_FILLS, "17"));//DMR Account fills
            }
            if(session.getPaymentRequestStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.request, AppConstants.PAYMENT_REQUEST, "18"));//Request
            }

            // The user payment request tile needs both the user-request flag and one of the three
            // dealer types.
            if(session.getUserRequestStatus().equals("true")) {
                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                    menuItems.add(new MenuCell(0, R.drawable.levels, AppConstants.USER_PAYMENT_REQUEST, "19"));//Request
                }
            }

            // Logout is added last in every branch, so it is always the final grid position.
            menuItems.add(new MenuCell(0, R.drawable.logout, AppConstants.LOGOUT, "20"));

        }else if(session.getUserType().equals("MDealer")) {
           // MDealer gets the same tiles as SDealer except the MDealer list (code "3"), and the
           // same tiles appear in a different order.
           headerText.setText(AppConstants.MDEALER_HEADER);
            menuItems.add(new MenuCell(0, R.drawable.createuser, AppConstants.CREATE_USER, "1"));//Create User
            if(session.getCreditDebitStatus().equals("true")) {
                if(session.getDebitStatus().equals("true")) {
                    menuItems.add(new MenuCell(1, R.drawable.creditfund, AppConstants.CREDIT_DEBIT_TITLE, "2"));
                }else{
                    menuItems.add(new MenuCell(1, R.drawable.creditfund, AppConstants.CREDIT_TITLE, "2"));
                }
            }

            menuItems.add(new MenuCell(3, R.drawable.userlist, AppConstants.DEALER_LIST, "4"));
            menuItems.add(new MenuCell(4, R.drawable.userlist, AppConstants.VENDOR_LIST, "5"));
            menuItems.add(new MenuCell(0, R.drawable.down, AppConstants.COMMISSION_REPORT, "14"));
            menuItems.add(new MenuCell(0, R.drawable.bank_icon, AppConstants.BANK_DETAILS, "15"));
            menuItems.add(new MenuCell(0, R.drawable.reports, AppConstants.RECHARGE_REPORT, "11"));//Recharge Report
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.dmtreport, AppConstants.DMT_REPORT, "12")); //DMT Report
            }
            if(session.getUserType().equals("SDealer")||session.getUserType().equals("MDealer")||session.getUserType().equals("Dealer")) {
                menuItems.add(new MenuCell(0, R.drawable.commission, AppConstants.COMM_TREE, "13")); //Comm Tree
            }
            menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.ACCOUNT_FILLS, "16"));

            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.DMR_ACCOUNT_FILLS, "17"));//DMR Account fills
            }
            if(session.getPaymentRequestStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.request, AppConstants.PAYMENT_REQUEST, "18"));//Request
            }

            if(session.getUserRequestStatus().equals("true")) {
                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                    menuItems.add(new MenuCell(0, R.drawable.levels, AppConstants.USER_PAYMENT_REQUEST, "19"));//Request
                }
            }

            menuItems.add(new MenuCell(0, R.drawable.logout, AppConstants.LOGOUT, "20"));

        }else if(session.getUserType().equals("Dealer")) {

            // Dealer can list only vendors (code "5"), and has no MDealer or Dealer lists.
            headerText.setText(AppConstants.DEALER_HEADER);

            menuItems.add(new MenuCell(0, R.drawable.createuser, AppConstants.CREATE_USER, "1"));//Create User
            if(session.getCreditDebitStatus().equals("true")) {
                if(session.getDebitStatus().equals("true")) {
                    menuItems.add(new MenuCell(1, R.drawable.creditfund, AppConstants.CREDIT_DEBIT_TITLE, "2"));
                }else{
                    menuItems.add(new MenuCell(1, R.drawable.creditfund, AppConstants.CREDIT_TITLE, "2"));
                }
            }
            menuItems.add(new MenuCell(4, R.drawable.userlist, AppConstants.VENDOR_LIST, "5"));
            menuItems.add(new MenuCell(0, R.drawable.reports, AppConstants.RECHARGE_REPORT, "11"));//Recharge Report
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.dmtreport, AppConstants.DMT_REPORT, "12")); //DMT Report
            }
            if(session.getUserType().equals("SDealer")||session.getUserType().equals("MDealer")||session.getUserType().equals("Dealer")) {
                menuItems.add(new MenuCell(0, R.drawable.commission, AppConstants.COMM_TREE, "13")); //Comm Tree
            }
            menuItems.add(new MenuCell(0, R.drawable.down, AppConstants.COMMISSION_REPORT, "14"));
            menuItems.add(new MenuCell(0, R.drawable.bank_icon, AppConstants.BANK_DETAILS, "15"));
            menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.ACCOUNT_FILLS, "16"));
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.DMR_ACCOUNT_FILLS, "17"));//DMR Account fills
            }
            if(session.getPaymentRequestStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.request, AppConstants.PAYMENT_REQUEST, "18"));//Request
            }

            if(session.getUserRequestStatus().equals("true")) {
                if (session.getUserType().equals("SDealer") || session.getUserType().equals("MDealer") || session.getUserType().equals("Dealer")) {
                    menuItems.add(new MenuCell(0, R.drawable.levels, AppConstants.USER_PAYMENT_REQUEST, "19"));//Request
                }
            }

            menuItems.add(new MenuCell(0, R.drawable.logout, AppConstants.LOGOUT, "20"));

        }else if(session.getUserType().equals("Vendor")) {

            // Vendor clears the header and hides it, and gets no create-user, credit or
            // commission-tree tiles.
            headerText.setText("");
            headerText.setVisibility(View.GONE);
            menuItems.add(new MenuCell(0, R.drawable.reports, AppConstants.RECHARGE_REPORT, "11"));//Recharge Report
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.dmtreport, AppConstants.DMT_REPORT, "12")); //DMT Report
            }
            menuItems.add(new MenuCell(0, R.drawable.down, AppConstants.COMMISSION_REPORT, "14"));
            menuItems.add(new MenuCell(0, R.drawable.bank_icon, AppConstants.BANK_DETAILS, "15"));
            menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.ACCOUNT_FILLS, "16"));
            if(session.getDmrStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.accountfills, AppConstants.DMR_ACCOUNT_FILLS, "17"));//DMR Account fills
            }
            if(session.getPaymentRequestStatus().equals("true")) {
                menuItems.add(new MenuCell(0, R.drawable.request, AppConstants.PAYMENT_REQUEST, "18"));//Request
            }
            menuItems.add(new MenuCell(0, R.drawable.logout, AppConstants.LOGOUT, "20"));

        }

        return menuItems;
    }
    /**
     * Only the previousDate view is handled; taps on any other view fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {


                case R.id.previousDate:
                    // The inner catch logs failures to start ReportActivity; the outer catch
                    // covers anything else thrown while handling the tap.
                    try {

                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.log(TAG);
                        CrashReporter.logException(e);
                    }
                    break;



            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
    }



    @Override
    public void onAttach(Context context) {
        // Adds nothing beyond the default lifecycle behaviour; the same applies to onDestroy
        // below.
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
