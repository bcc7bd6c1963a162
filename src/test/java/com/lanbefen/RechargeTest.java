package com.lanbefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.DthActivity;
import com.lanbefen.plan.activity.PlanActivity;
import com.lanbefen.activity.PrepaidActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BillRoutes;
import stubserver.StubServer;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.SessionManager;
import unnamed.StatusFetcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operators of a service, prepaid and DTH recharge, and the plan browser, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private StubServer server;
    private CustomMain home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        home = AppDriver.login();
    }

    @Test
    public void dataCardTileOpensItsOperatorsAndTheRechargeForm() throws Exception {
        Activity operators = AppDriver.operators(home, "3");
        assertTrue(AppDriver.visibleTexts(operators).contains("Jio Fi"));
        Activity screen = AppDriver.pick(operators, "Jio Fi", PrepaidActivity.class);
        AppDriver.type(screen, R.id.input_pn, "9812345678");
        AppDriver.type(screen, R.id.input_a, "349");
        assertEquals("Success|Recharge of 349.00 to 9812345678 successful|", AppDriver.payAndConfirm(screen, R.id.pay));
        assertEquals("JFI 9812345678 349.00 SUCCESS", BillRoutes.lastTxn(server, StubServer.USER_MOBILE));
    }

    private Activity prepaid(String operator) throws Exception {
        return AppDriver.pick(AppDriver.operators(home, "0"), operator, PrepaidActivity.class);
    }

    /** Two requests in flight on one shared client: each reply reaches the listener of its own call. */
    @Test
    public void eachReplyReachesTheCallerThatAskedForIt() throws Exception {
        Map<String, String> replies = new HashMap<>();
        for (String type : new String[]{AppConstants.prepaidMobileType, AppConstants.dthType}) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.USER_ID_KEY, new SessionManager(home).getUserId());
            params.put(AppConstants.serviceTypeKey, type);
            ApiClient.getInstance(home).request((result, response) -> replies.put(type, response), AppConstants.OPERATORS_URL, params);
        }
        for (String message : new String[]{"Please add more DTH operators", ""}) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.PARAM_KEY, AppConstants.APP_KEY);
            params.put(AppConstants.PARAM_CATEGORY, "Complaint");
            params.put(AppConstants.PARAM_MESSAGE, message);
            StatusFetcher.getInstance(home).fetch((result, response) -> replies.put(message, result), AppConstants.FEEDBACK_URL, params);
        }
        assertTrue(AppDriver.waitFor(() -> replies.size() == 4, 15000));
        assertTrue(replies.get(AppConstants.prepaidMobileType).contains("Airtel") && !replies.get(AppConstants.prepaidMobileType).contains("Tata Sky"));
        assertTrue(replies.get(AppConstants.dthType).contains("Tata Sky") && !replies.get(AppConstants.dthType).contains("Airtel"));
        assertEquals("SUCCESS", replies.get("Please add more DTH operators"));
        assertEquals("FAILED", replies.get(""));
    }

    @Test
    public void prepaidRechargeShowsSuccessAndTheNewBalance() throws Exception {
        Activity screen = prepaid("Airtel");
        AppDriver.type(screen, R.id.input_pn, "9812345678");
        AppDriver.type(screen, R.id.input_a, "199");
        assertEquals("Success|Recharge of 199.00 to 9812345678 successful|", AppDriver.payAndConfirm(screen, R.id.pay));
        assertEquals("AT 9812345678 199.00 SUCCESS", BillRoutes.lastTxn(server, StubServer.USER_MOBILE));
        assertEquals("4801.00", server.balanceOf(StubServer.USER_MOBILE));
        assertEquals(AppConstants.CURRENCY_PREFIX + "4801.0", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void amountAboveTheBalanceIsRefusedByTheServer() throws Exception {
        Activity screen = prepaid("Jio");
        AppDriver.type(screen, R.id.input_pn, "9898989898");
        AppDriver.type(screen, R.id.input_a, "6000");
        assertEquals("Failed|Insufficient balance for recharge of 6000.00|", AppDriver.payAndConfirm(screen, R.id.pay));
        assertEquals("JO 9898989898 6000.00 FAILED", BillRoutes.lastTxn(server, StubServer.USER_MOBILE));
        assertEquals("5000.00", server.balanceOf(StubServer.USER_MOBILE));
    }

    @Test
    public void shortNumberIsCaughtByTheFormAndNothingIsSent() throws Exception {
        Activity screen = prepaid("Airtel");
        AppDriver.type(screen, R.id.input_pn, "98123");
        AppDriver.type(screen, R.id.input_a, "199");
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.pay).performClick();
        TextView error = screen.findViewById(R.id.number_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.err_invalid_mobile), error.getText().toString());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("JO 9898989898 239.00 SUCCESS", BillRoutes.lastTxn(server, StubServer.USER_MOBILE));
    }

    /** The phone's contacts: one number, as the address book stores it. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+91 98765-01234"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void numberPickedFromContactsFillsTheForm() throws Exception {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Activity screen = prepaid("Airtel");
        screen.findViewById(R.id.contacts).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        assertEquals("9876501234", ((EditText) screen.findViewById(R.id.input_pn)).getText().toString());
    }

    private Activity dth(String operator) throws Exception {
        return AppDriver.pick(AppDriver.operators(home, "2"), operator, DthActivity.class);
    }

    @Test
    public void dthRechargeDebitsAndRecords() throws Exception {
        Activity screen = dth("Tata Sky");
        AppDriver.type(screen, R.id.input_priNum, "1234567890");
        AppDriver.type(screen, R.id.input_amt, "299");
        assertEquals("Success|Recharge of 299.00 to 1234567890 successful|", AppDriver.payAndConfirm(screen, R.id.btn_submit));
        assertEquals("Tata Sky 1234567890 299.00 SUCCESS", BillRoutes.lastTxn(server, StubServer.USER_MOBILE));
        assertEquals("4701.00", server.balanceOf(StubServer.USER_MOBILE));
        assertEquals(AppConstants.CURRENCY + "4701.0", ((TextView) screen.findViewById(R.id.checkBalance)).getText().toString());
    }

    @Test
    public void dthCustomerInfoShowsTheSubscriberOrHidesThePanel() throws Exception {
        Activity screen = dth("Tata Sky");
        AppDriver.type(screen, R.id.input_priNum, "1234567890");
        screen.findViewById(R.id.mdi_clipboard_account).performClick();
        View panel = screen.findViewById(R.id.gpstatus);
        assertTrue(AppDriver.waitFor(() -> panel.getVisibility() == View.VISIBLE, 15000));
        assertTrue(AppDriver.visibleTexts(screen).containsAll(Arrays.asList("Name : Anita Sharma", "=> Plan Name : Hindi Basic")));
        AppDriver.type(screen, R.id.input_priNum, "1111111111");
        screen.findViewById(R.id.mdi_clipboard_account).performClick();
        assertTrue(AppDriver.waitFor(() -> panel.getVisibility() == View.GONE, 15000));
    }

    /** The plans listed on the browser's current tab page (or its offers list) once the server's reply is in. */
    private static RecyclerView plans(Activity browser, int list) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        assertTrue(AppDriver.waitFor(() -> (found[0] = browser.findViewById(list)) != null
                && found[0].getAdapter() != null && found[0].getChildCount() > 0, 15000));
        return found[0];
    }

    private static String texts(View row) {
        return ((TextView) row.findViewById(R.id.text_amount)).getText() + " " + ((TextView) row.findViewById(R.id.text_plan_description)).getText();
    }

    @Test
    public void planPickedInTheBrowserReturnsItsAmountToTheForm() throws Exception {
        Activity screen = dth("Tata Sky");
        AppDriver.type(screen, R.id.input_priNum, "1234567890");
        screen.findViewById(R.id.mdi_news).performClick();
        Activity browser = AppDriver.follow(screen, PlanActivity.class, 5000);
        RecyclerView list = plans(browser, R.id.services_recycler_list_view);
        assertEquals(AppConstants.CURRENCY + "299 Tata Sky Hindi Basic", texts(list.getChildAt(0)));
        list.getChildAt(1).performClick();
        assertTrue(browser.isFinishing());
        assertEquals("449", ((EditText) screen.findViewById(R.id.input_amt)).getText().toString());

        Activity dishTv = dth("Dish TV");
        AppDriver.type(dishTv, R.id.input_priNum, "1234567890");
        dishTv.findViewById(R.id.mdi_news).performClick();
        assertEquals(AppConstants.CURRENCY + "249 Dish TV Super Family",
                texts(plans(AppDriver.follow(dishTv, PlanActivity.class, 5000), R.id.services_recycler_list_view).getChildAt(0)));
    }

    @Test
    public void mobilePlansComeInTabsByTypeForTheChosenCircle() throws Exception {
        Activity screen = prepaid("Airtel");
        AppDriver.type(screen, R.id.input_pn, "9812345678");
        screen.findViewById(R.id.rech_graph).performClick();
        Activity browser = AppDriver.follow(screen, PlanActivity.class, 5000);
        assertTrue(AppDriver.waitFor(() -> browser.findViewById(R.id.sp_circles) != null, 5000));
        ((Spinner) browser.findViewById(R.id.sp_circles)).setSelection(1);
        RecyclerView list = plans(browser, R.id.services_recycler_list_view);
        ViewPager pager = browser.findViewById(R.id.viewPager);
        assertEquals(Arrays.asList("FULLTT", "TOPUP", "3G/4G"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        assertEquals(AppConstants.CURRENCY + "100 Airtel KA full talktime", texts(list.getChildAt(0)));
        ((Spinner) browser.findViewById(R.id.sp_circles)).setSelection(2);
        assertTrue(AppDriver.waitFor(() -> {
            RecyclerView shown = browser.findViewById(R.id.services_recycler_list_view);
            return shown != null && shown.getChildCount() > 0
                    && texts(shown.getChildAt(0)).equals(AppConstants.CURRENCY + "110 Airtel DL full talktime");
        }, 15000));
    }

    @Test
    public void rOffersAreListedForTheTenDigitNumber() throws Exception {
        Activity screen = prepaid("Jio");
        AppDriver.type(screen, R.id.input_pn, "9898989898");
        screen.findViewById(R.id.rech_with_data).performClick();
        Activity browser = AppDriver.follow(screen, PlanActivity.class, 5000);
        RecyclerView list = plans(browser, R.id.cart_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(AppConstants.CURRENCY + "149 JO special for 9898989898: 1 GB/day", texts(list.getChildAt(0)));
    }
}
