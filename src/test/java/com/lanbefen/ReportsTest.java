package com.lanbefen;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanbefen.activity.AccountFillsActivity;
import com.lanbefen.activity.BankDetailsActivity;
import com.lanbefen.activity.CommActivity;
import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.DMRAccountFillsActivity;
import com.lanbefen.activity.DMRHistoryActivity;
import com.lanbefen.activity.DownActivity;
import com.lanbefen.activity.HistoryActivity;
import com.lanbefen.activity.ReportActivity;
import com.lanbefen.activity.SPRFActivity;
import com.lanbefen.activity.TransactionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.ReportRoutes;
import stubserver.StubServer;
import stubserver.UserRoutes;
import unnamed.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reports: each screen asks the stub for the rows of its range and filters and shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReportsTest {

    private static final String TODAY = new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date());
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** A screen that nothing in the app starts. */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static boolean shows(Activity screen, String text) {
        return String.join("|", AppDriver.visibleTexts(screen)).contains(text);
    }

    private static boolean waitShows(Activity screen, String text) throws InterruptedException {
        return AppDriver.waitFor(() -> shows(screen, text), 10000);
    }

    private static void setDates(Activity screen, int from, int to, String fromDate, String toDate) {
        AppDriver.type(screen, from, fromDate);
        AppDriver.type(screen, to, toDate);
    }

    @Test
    public void rechargeHistoryForRangeSearchAndEmptyRange() throws Exception {
        CustomMain home = AppDriver.login();
        AppDriver.recharge(home, "Airtel", "9700000001", "50");
        AppDriver.recharge(home, "Jio", "9700000002", "60");
        Activity screen = AppDriver.cell(home, "11", HistoryActivity.class);
        assertTrue(waitShows(screen, "9700000001") && shows(screen, "9700000002"));
        assertFalse(shows(screen, "9812345678"));

        AppDriver.type(screen, R.id.searchInput, "9700000002");
        screen.findViewById(R.id.historySubmit).performClick();
        assertTrue(AppDriver.waitFor(() -> !shows(screen, "9700000001"), 10000));
        assertTrue(shows(screen, "9700000002"));

        AppDriver.type(screen, R.id.searchInput, "");
        setDates(screen, R.id.startDate, R.id.endDate, "01-01-2024", "01-01-2024");
        screen.findViewById(R.id.historySubmit).performClick();
        assertTrue(waitShows(screen, "9812345678") && shows(screen, "9898989898"));

        setDates(screen, R.id.startDate, R.id.endDate, "01-02-2020", "29-02-2020");
        screen.findViewById(R.id.historySubmit).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.alertText().equals("No Record Found!"), 10000));
    }

    @Test
    public void summaryReportWithDetailSection() throws Exception {
        CustomMain home = AppDriver.login(ReportRoutes.VENDOR_MOBILE, ReportRoutes.PASSWORD);
        AppDriver.recharge(home, "Airtel", "9700000003", "51");
        // the Dashboard tab's Report heading opens the summary
        AppDriver.tab(home, R.id.action_dashboard, R.id.menuGrid);
        home.findViewById(R.id.previousDate).performClick();
        Activity screen = AppDriver.follow(home, ReportActivity.class, 15000);
        assertTrue(waitShows(screen, "Recharge " + TODAY + " to " + TODAY));
        assertTrue(shows(screen, "SUCCESS: 2") && shows(screen, "SUCCESS amount: 200.00"));
        assertTrue(shows(screen, "PENDING amount: 299.00"));
        assertTrue(waitShows(screen, "SUCCESS amount: 1000.00") && shows(screen, "FAILED amount: 500.00"));
        assertTrue(shows(screen, "REFUND: 1") && shows(screen, "REFUND amount: 300.00"));
    }

    @Test
    public void transactionsSearchedOnTheServer() throws Exception {
        AppDriver.login(ReportRoutes.VENDOR_MOBILE, ReportRoutes.PASSWORD);
        Activity screen = open(TransactionActivity.class);
        AppDriver.type(screen, R.id.search_trans, "9822200001");
        screen.findViewById(R.id.search_btn1).performClick();
        assertTrue(waitShows(screen, "1000.00") && shows(screen, "2000.00") && shows(screen, "500.00"));
        assertFalse(shows(screen, "9811100001"));

        AppDriver.type(screen, R.id.search_trans, "9811100002");
        screen.findViewById(R.id.search_btn1).performClick();
        assertTrue(AppDriver.waitFor(() -> shows(screen, "9811100002") && !shows(screen, "2000.00"), 10000));
    }

    @Test
    public void transactionSearchRefusesEmptyTextAndSaysWhenNothingMatches() throws Exception {
        AppDriver.login(ReportRoutes.VENDOR_MOBILE, ReportRoutes.PASSWORD);
        Activity screen = open(TransactionActivity.class);
        screen.findViewById(R.id.search_btn1).performClick();
        assertEquals(screen.getString(R.string.enter_trans_search), AppDriver.alertText());
        AppDriver.type(screen, R.id.search_trans, "5555500000");
        screen.findViewById(R.id.search_btn1).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.alertText().equals("No transaction found!"), 10000));
    }

    /** Opens today's transactions from the home screen's status tile. */
    private static Activity todayFromTile(CustomMain home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        return AppDriver.follow(home, SPRFActivity.class, 10000);
    }

    @Test
    public void todaysTransactionsByStatusTileAndRefresh() throws Exception {
        CustomMain home = AppDriver.login(ReportRoutes.VENDOR_MOBILE, ReportRoutes.PASSWORD);
        Activity success = todayFromTile(home, R.id.iconSuccess);
        assertTrue(waitShows(success, "9811100001"));
        assertFalse(shows(success, "9811100002") || shows(success, "9811100003"));
        Activity pending = todayFromTile(home, R.id.iconPending);
        assertTrue(waitShows(pending, "9811100002"));
        assertFalse(shows(pending, "9811100001") || shows(pending, "9811100003"));
        Activity failed = todayFromTile(home, R.id.iconFailed);
        assertTrue(waitShows(failed, "9811100003"));
        assertFalse(shows(failed, "9811100001") || shows(failed, "9811100002"));

        AppDriver.recharge(home, "Jio", "9700000004", "99999");
        AppDriver.pullToRefresh(failed.findViewById(R.id.swipeRefresh));
        assertTrue(waitShows(failed, "9700000004") && shows(failed, "9811100003"));
    }

    @Test
    public void dmrHistoryByRangeNumberAndStatus() throws Exception {
        CustomMain home = AppDriver.login(ReportRoutes.VENDOR_MOBILE, ReportRoutes.PASSWORD);
        Activity screen = AppDriver.cell(home, "12", DMRHistoryActivity.class);
        assertTrue(waitShows(screen, "1000.00") && shows(screen, "500.00"));
        assertFalse(shows(screen, "2000.00"));

        setDates(screen, R.id.filter_from_date, R.id.filter_to_date, "01-01-2024", TODAY);
        AppDriver.type(screen, R.id.filter_number, "9822200001");
        ((Spinner) screen.findViewById(R.id.filter_status)).setSelection(1);
        AppDriver.waitFor(() -> false, 200);
        screen.findViewById(R.id.apply_filter).performClick();
        assertTrue(AppDriver.waitFor(() -> shows(screen, "2000.00") && !shows(screen, "500.00"), 10000));
        assertTrue(shows(screen, "1000.00"));
    }

    private static int rows(Activity screen) {
        StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.account_fills_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void accountFillsByRangeWithPagingToTheLastPage() throws Exception {
        CustomMain home = AppDriver.login(ReportRoutes.VENDOR_MOBILE, ReportRoutes.PASSWORD);
        Activity fills = AppDriver.cell(home, "16", AccountFillsActivity.class);
        setDates(fills, R.id.from_date, R.id.to_date, "01-01-2024", "31-01-2024");
        fills.findViewById(R.id.action_refresh).performClick();
        assertTrue(AppDriver.waitFor(() -> rows(fills) == AppConstants.MIN_PAYMENT_COUNT, 10000));
        StickyListHeadersListView list = (StickyListHeadersListView) fills.findViewById(R.id.account_fills_list);
        list.setSelection(rows(fills) - 1);
        assertTrue(AppDriver.waitFor(() -> rows(fills) == 60, 10000));
        list.setSelection(59);
        assertTrue(waitShows(fills, "Fund from " + UserRoutes.DEALER_MOBILE + " #1"));
        // the search covers the paged-in rows, and clearing it brings all of them back
        fills.findViewById(R.id.action_search).performClick();
        AppDriver.type(fills, R.id.search_text, "110.00");
        assertEquals(1, rows(fills));
        AppDriver.type(fills, R.id.search_text, "");
        assertEquals(60, rows(fills));
        // a second range in the same run pages to its last row too
        setDates(fills, R.id.from_date, R.id.to_date, "02-01-2024", "31-01-2024");
        fills.findViewById(R.id.action_refresh).performClick();
        assertTrue(AppDriver.waitFor(() -> rows(fills) == AppConstants.MIN_PAYMENT_COUNT, 10000));
        list.setSelection(rows(fills) - 1);
        assertTrue(AppDriver.waitFor(() -> rows(fills) == 57, 10000));

        Activity dmr = AppDriver.cell(home, "17", DMRAccountFillsActivity.class);
        setDates(dmr, R.id.from_date, R.id.to_date, "01-01-2024", "31-01-2024");
        dmr.findViewById(R.id.action_refresh).performClick();
        assertTrue(AppDriver.waitFor(() -> rows(dmr) == 2, 10000));
        assertTrue(waitShows(dmr, "2500.0") && shows(dmr, "1500.0"));
    }

    @Test
    public void commissionTreeForChosenUserAndRange() throws Exception {
        CustomMain retailer = AppDriver.login();
        AppDriver.recharge(retailer, "Airtel", "9700000005", "100");
        AppDriver.signOut(retailer);
        Activity screen = AppDriver.cell(AppDriver.login(UserRoutes.DEALER_MOBILE, UserRoutes.DEALER_PASSWORD), "13", DownActivity.class);
        Spinner users = (Spinner) screen.findViewById(R.id.ids_spinner_users);
        assertTrue(AppDriver.waitFor(() -> users.getCount() > 1, 10000));
        for (int i = 0; i < users.getCount(); i++) {
            if (users.getItemAtPosition(i).equals("Ravi Kumar")) users.setSelection(i);
        }
        AppDriver.waitFor(() -> false, 200);
        screen.findViewById(R.id.id_send_date_button).performClick();
        assertTrue(waitShows(screen, "9700000005") && shows(screen, "2.50"));
        assertFalse(shows(screen, "9812345678"));

        setDates(screen, R.id.id_dsr_input_start_date, R.id.id_dsr_input_end_date, "01-01-2024", "01-01-2024");
        screen.findViewById(R.id.id_send_date_button).performClick();
        assertTrue(waitShows(screen, "9812345678") && shows(screen, "4.98") && waitShows(screen, "3.59"));
    }

    @Test
    public void commissionSlabsPerProviderType() throws Exception {
        Activity screen = AppDriver.cell(AppDriver.login(), "14", CommActivity.class);
        Spinner types = (Spinner) screen.findViewById(R.id.provider_type_spinner);
        assertTrue(AppDriver.waitFor(() -> types.getCount() == 3, 10000));
        assertTrue(waitShows(screen, "Airtel: 2.50 %") && shows(screen, "  200 - 5000: 1.50 %"));
        assertFalse(shows(screen, "IMPS"));
        types.setSelection(2);
        assertTrue(waitShows(screen, "  100 - 1000: 5 Rs"));
        assertFalse(shows(screen, "Airtel") || shows(screen, "Tata Sky"));
    }

    @Test
    public void bankDetailsList() throws Exception {
        Activity screen = AppDriver.cell(AppDriver.login(), "15", BankDetailsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.bank_list);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        List<String> texts = AppDriver.visibleTexts(screen);
        assertTrue(String.join("|", texts).contains("State Bank of India") && String.join("|", texts).contains("IFSC SBIN0000813"));
    }
}
