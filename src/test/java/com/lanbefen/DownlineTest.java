package com.lanbefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbefen.activity.AccountFillsActivity;
import com.lanbefen.activity.CreateUserActivity;
import com.lanbefen.activity.CreditAndDebitActivity;
import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.DealerPanelActivity;
import com.lanbefen.activity.MDealerPanelActivity;
import com.lanbefen.activity.PaymentRequestActivity;
import com.lanbefen.activity.SDealerPanelActivity;
import com.lanbefen.activity.UserListActivity;
import com.lanbefen.activity.UserPaymentRequestActivity;
import com.lanbefen.activity.VendorPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import stubserver.UserRoutes;
import unnamed.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Down-line users and payment requests: create, list, credit/debit, request, approve/reject, panels. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    private static final String DEALER = UserRoutes.DEALER_MOBILE;
    private StubServer server;
    private CustomMain dealerHome;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** Logs the distributor in and opens a screen by its cell on the Dashboard tab. */
    private Activity asDealer(String code, Class<? extends Activity> screen) throws Exception {
        dealerHome = AppDriver.login(DEALER, UserRoutes.DEALER_PASSWORD);
        return AppDriver.cell(dealerHome, code, screen);
    }

    /** The distributor signs out, the retailer logs in: the texts of its account fills of today once this one shows. */
    private String retailersFills(String fill) throws Exception {
        AppDriver.signOut(dealerHome);
        Activity fills = AppDriver.cell(AppDriver.login(), "16", AccountFillsActivity.class);
        assertTrue(AppDriver.waitFor(() -> shown(fills).contains(fill), 10000));
        return shown(fills);
    }

    /** Clicks and returns the text of the alert the answer brings (a progress dialog may follow it). */
    private static String clickForDialog(View button) throws InterruptedException {
        int before = ShadowDialog.getShownDialogs().size();
        button.performClick();
        String[] text = new String[1];
        assertTrue(AppDriver.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog dialog : shown.subList(before, shown.size())) {
                if (dialog instanceof SweetAlertDialog) {
                    text[0] = ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
                }
            }
            return text[0] != null;
        }, 10000));
        return text[0];
    }

    private static void select(Activity screen, int spinner, int position) throws InterruptedException {
        Spinner s = screen.findViewById(spinner);
        assertTrue(AppDriver.waitFor(() -> s.getCount() > position, 10000));
        s.setSelection(position);
        AppDriver.waitFor(() -> false, 200);
    }

    private static String shown(Activity screen) {
        return String.join("|", AppDriver.visibleTexts(screen));
    }

    /** The visible views with this id, in layout order. */
    private static List<View> visible(View view, int id, List<View> into) {
        if (view.isShown() && view.getId() == id) into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visible(((ViewGroup) view).getChildAt(i), id, into);
        }
        return into;
    }

    private static void fillUser(Activity screen, String name, String mobile) {
        AppDriver.type(screen, R.id.nameInput, name);
        AppDriver.type(screen, R.id.mobileInput, mobile);
        AppDriver.type(screen, R.id.emailInput, "new.user@example.com");
        AppDriver.type(screen, R.id.passwordInput, "4444");
    }

    @Test
    public void distributorCreatesARetailer() throws Exception {
        Activity screen = asDealer("1", CreateUserActivity.class);
        fillUser(screen, "Meena Iyer", "9000000111");
        assertEquals("User Meena Iyer created", clickForDialog(screen.findViewById(R.id.btnCreateUser)));
        assertEquals(AppConstants.USER_TYPE_VENDOR + " " + DEALER, UserRoutes.userOf(server, "9000000111"));
    }

    @Test
    public void createUserRefusesATakenMobileAndCatchesAMissingField() throws Exception {
        Activity screen = asDealer("1", CreateUserActivity.class);
        fillUser(screen, "Meena Iyer", StubServer.USER_MOBILE);
        assertEquals("Mobile number already registered", clickForDialog(screen.findViewById(R.id.btnCreateUser)));

        fillUser(screen, "", "9000000112");
        screen.findViewById(R.id.btnCreateUser).performClick();
        AppDriver.waitFor(() -> false, 500);
        assertEquals(screen.getString(R.string.err_msg_name), ((TextInputLayout) screen.findViewById(R.id.nameLayout)).getError());
        assertNull(UserRoutes.userOf(server, "9000000112"));
    }

    @Test
    public void retailerListShowsMyRetailersAndSearchFindsOne() throws Exception {
        Activity screen = asDealer("5", UserListActivity.class);
        assertTrue(AppDriver.waitFor(() -> shown(screen).contains("Ravi Kumar") && shown(screen).contains("Asha Verma"), 10000));
        AppDriver.type(screen, R.id.input_userSearch, "asha");
        screen.findViewById(R.id.btnSearchUser).performClick();
        assertTrue(AppDriver.waitFor(() -> !shown(screen).contains("Ravi Kumar") && shown(screen).contains("Asha Verma"), 10000));
    }

    /** Fills the credit/debit form and returns the answer's text. */
    private static String transfer(Activity screen, String amount) throws InterruptedException {
        AppDriver.type(screen, R.id.input_number, StubServer.USER_MOBILE);
        select(screen, R.id.selectSpinner, 1);
        AppDriver.type(screen, R.id.input_amount, amount);
        AppDriver.type(screen, R.id.input_remark, "Float");
        return clickForDialog(screen.findViewById(R.id.btnTransfer));
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for both fills
    public void creditAndDebitMoveBalanceBetweenWallets() throws Exception {
        Activity screen = asDealer("2", CreditAndDebitActivity.class);
        assertEquals("Credited 500.00 to Ravi Kumar", transfer(screen, "500"));
        assertEquals("19500.00", server.balanceOf(DEALER));
        assertEquals("5500.00", server.balanceOf(StubServer.USER_MOBILE));
        assertTrue(AppDriver.waitFor(() -> shown(screen).contains("19500.0"), 10000));

        screen.findViewById(R.id.radioAEPS).performClick();
        assertEquals("Debited 200.00 from Ravi Kumar", transfer(screen, "200"));
        assertEquals("19700.00", server.balanceOf(DEALER));
        assertEquals("5300.00", server.balanceOf(StubServer.USER_MOBILE));
        String fills = retailersFills("Fund from " + DEALER);
        assertTrue(fills, fills.contains("500.0") && fills.contains("Fund to " + DEALER) && fills.contains("200.0"));
    }

    @Test
    public void creditAboveMyBalanceIsRefused() throws Exception {
        Activity screen = asDealer("2", CreditAndDebitActivity.class);
        assertEquals("Insufficient balance", transfer(screen, "20000.01"));
        assertEquals("20000.00", server.balanceOf(DEALER));
        assertEquals("5000.00", server.balanceOf(StubServer.USER_MOBILE));
    }

    @Test
    public void raisedPaymentRequestShowsAsPending() throws Exception {
        Activity screen = AppDriver.cell(AppDriver.login(), "18", PaymentRequestActivity.class);
        select(screen, R.id.mode_spinner, 2);
        select(screen, R.id.bank_spinner, 1);
        AppDriver.type(screen, R.id.amount_input, "750");
        AppDriver.type(screen, R.id.remark_input, "Deposit");
        assertTrue(clickForDialog(screen.findViewById(R.id.make_payment)).endsWith("of 750.00 submitted"));
        // NEFT (mode 2) into the first bank account, pending
        String request = UserRoutes.lastRequestOf(StubServer.USER_MOBILE);
        assertTrue(request, request.endsWith(" 750.00 2 1 PENDING"));
        // my requests (the second tab) reload with it on top
        assertTrue(AppDriver.waitFor(() -> shown(screen).matches(".*750\\.00\\|NEFT\\|State Bank of India / Deposit\\|[^|]+\\|PENDING.*"), 10000));
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for every row of the list
    public void dealerApprovesOneRequestAndRejectsAnother() throws Exception {
        Activity screen = asDealer("19", UserPaymentRequestActivity.class);
        assertTrue(AppDriver.waitFor(() -> visible(screen.getWindow().getDecorView(), R.id.approve_button, new ArrayList<>()).size() == 2, 10000));
        // newest first: request 1002 (300.00)
        assertTrue(clickForDialog(visible(screen.getWindow().getDecorView(), R.id.approve_button, new ArrayList<>()).get(0)).contains("approved"));
        assertEquals("APPROVED", UserRoutes.statusOf("1002"));
        assertEquals("5300.00", server.balanceOf(StubServer.USER_MOBILE));
        assertEquals("19700.00", server.balanceOf(DEALER));
        assertTrue(AppDriver.waitFor(() -> shown(screen).contains("APPROVED")
                && visible(screen.getWindow().getDecorView(), R.id.reject_button, new ArrayList<>()).size() == 1, 10000));

        assertTrue(clickForDialog(visible(screen.getWindow().getDecorView(), R.id.reject_button, new ArrayList<>()).get(0)).contains("rejected"));
        assertEquals("REJECTED", UserRoutes.statusOf("1001"));
        assertEquals("5300.00", server.balanceOf(StubServer.USER_MOBILE));
        assertTrue(AppDriver.waitFor(() -> shown(screen).contains("REJECTED"), 10000));
        assertTrue(retailersFills("Fund from " + DEALER).contains("300.0"));
    }

    @Test
    public void eachPanelOpensCreateUserCreditDebitAndUserLists() throws Exception {
        AppDriver.login(DEALER, UserRoutes.DEALER_PASSWORD);
        Object[][] panels = {
                {DealerPanelActivity.class, new int[]{R.id.add_user, R.id.credit_debit, R.id.user_list}},
                {MDealerPanelActivity.class, new int[]{R.id.add_user, R.id.credit_debit, R.id.distributor_list, R.id.retailer_list}},
                {SDealerPanelActivity.class, new int[]{R.id.add_user, R.id.credit_debit, R.id.master_list, R.id.distributor_list, R.id.retailer_list}},
                {VendorPanelActivity.class, new int[]{R.id.add_user, R.id.credit_debit, R.id.user_list}}};
        for (Object[] panel : panels) {
            Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) panel[0]));
            List<String> opened = new ArrayList<>();
            for (int button : (int[]) panel[1]) {
                screen.findViewById(button).performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                opened.add(next.getComponent().getClassName() + ":" + next.getStringExtra(AppConstants.USER_TYPE));
                assertFalse(AppDriver.start(next).isFinishing());
            }
            String lists = opened.subList(2, opened.size()).toString();
            assertEquals(panel[0] + " " + opened, "com.lanbefen.activity.CreateUserActivity:null", opened.get(0));
            assertEquals("com.lanbefen.activity.CreditAndDebitActivity:null", opened.get(1));
            assertTrue(lists, lists.matches("\\[(com.lanbefen.activity.UserListActivity:(MDealer|Dealer|Vendor|null)(, )?)+\\]"));
        }
    }
}
