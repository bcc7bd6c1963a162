package com.lanbefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.clare.ClareTransferActivity;
import com.lanbefen.clare.MoneyIconTextTabsActivity;
import com.lanbefen.eko.ResendRf;
import com.lanbefen.eko.TransferActivity;
import com.lanbefen.ipaydmr.activity.IPayCreateSenderActivity;
import com.lanbefen.ipaydmr.activity.IPayOTPActivity;
import com.lanbefen.ipaydmr.activity.MoneyIPayActivity;
import com.lanbefen.activity.CustomMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.math.BigDecimal;
import stubserver.DmrRoutes;
import unnamed.AppConstants;
import unnamed.BeneficiaryAdapter;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Money transfer (DMR), iPay and Eko: remitter, beneficiaries, transfer, refund OTP. */
@RunWith(RobolectricTestRunner.class)
public class DmrTest {

    private StubServer server;
    private CustomMain home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** The DMR entry that the iPay tile of the home screen opens. */
    private Activity dmrEntry() throws Exception {
        Activity entry = AppDriver.tile(home, "54", MoneyIPayActivity.class);
        // another number at the entry leaves the remitter the screens behind it work on: the user's
        AppDriver.type(entry, R.id.remitter_mobile, "9000000999");
        return entry;
    }

    /** Logs in and enters the DMR screen the services grid opens, with the remitter's mobile. */
    private Activity enterDmr(String mobile, String password, Class<? extends Activity> target) throws Exception {
        home = AppDriver.login(mobile, password);
        Activity entry = dmrEntry();
        entry.findViewById(R.id.btn_remitter_continue).performClick();
        return AppDriver.follow(entry, target, 10000);
    }

    /** Waits for a new SweetAlertDialog and returns its text. */
    private static String dialogText(Dialog before) throws InterruptedException {
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return AppDriver.alertText();
    }

    /** The row of the beneficiaries tab that shows this name (typed into the tab's search). */
    private static View row(Activity tabs, String name) throws InterruptedException {
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        AppDriver.waitFor(() -> false, 300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.list_transactions);
            if (list != null && list.getAdapter() instanceof BeneficiaryAdapter) {
                ((EditText) pager.getChildAt(i).findViewById(R.id.input_search)).setText(name);
            }
        }
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(tabs).contains(name), 5000));
        return (View) find(tabs.getWindow().getDecorView(), name).getParent();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Types the OTP the remitter got for the account and returns to the tabs host. */
    private static Activity enterOtp(Activity from, String remitter, String account) throws Exception {
        Activity otp = AppDriver.follow(from, IPayOTPActivity.class, 5000);
        AppDriver.type(otp, R.id.otp_input, DmrRoutes.otpFor(remitter, account));
        otp.findViewById(R.id.btn_verify_otp).performClick();
        return AppDriver.follow(otp, MoneyIconTextTabsActivity.class, 10000);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void newRemitterRegistersWithOtpThenKnownRemitterGoesStraightToTheTabs() throws Exception {
        Activity register = enterDmr(DmrRoutes.NEW_USER_MOBILE, DmrRoutes.NEW_USER_PASSWORD, IPayCreateSenderActivity.class);
        assertTrue(register instanceof IPayCreateSenderActivity);
        AppDriver.type(register, R.id.etName, "Deepak");
        AppDriver.type(register, R.id.etSurname, "Singh");
        AppDriver.type(register, R.id.etPincode, "110001");
        register.findViewById(R.id.btnSendOtp).performClick();
        assertEquals("OTP sent to " + DmrRoutes.NEW_USER_MOBILE, dialogText(null));
        Dialog sent = ShadowDialog.getLatestDialog();
        sent.dismiss();
        assertFalse(DmrRoutes.hasRemitter(DmrRoutes.NEW_USER_MOBILE, true));
        AppDriver.type(register, R.id.etOtp, DmrRoutes.otpFor(DmrRoutes.NEW_USER_MOBILE, null));
        register.findViewById(R.id.btnCreateRem).performClick();
        assertEquals("Remitter registered successfully", dialogText(sent));
        confirm();
        Activity registered = AppDriver.follow(register, MoneyIconTextTabsActivity.class, 5000);
        assertTrue(registered instanceof MoneyIconTextTabsActivity);
        assertTrue(DmrRoutes.hasRemitter(DmrRoutes.NEW_USER_MOBILE, true));

        // A beneficiary added now, with its OTP, is the new remitter's.
        AppDriver.type(registered, R.id.edit_account_number, "60003456789");
        AppDriver.type(registered, R.id.edit_ifsc, "ICIC0000003");
        AppDriver.type(registered, R.id.edit_name, "Arjun Rao");
        registered.findViewById(R.id.btn_add_transfer).performClick();
        assertEquals("0", waitStatus(DmrRoutes.NEW_USER_MOBILE, "60003456789"));
        enterOtp(registered, DmrRoutes.NEW_USER_MOBILE, "60003456789");
        assertEquals("1", DmrRoutes.beneficiaryStatus(DmrRoutes.NEW_USER_MOBILE, "60003456789"));

        // Known (and verified) now: the entry goes straight to the tabs host.
        Activity entry = dmrEntry();
        entry.findViewById(R.id.btn_remitter_continue).performClick();
        Activity tabs = AppDriver.follow(entry, 10000);
        assertTrue(tabs instanceof MoneyIconTextTabsActivity);
        assertEquals(View.VISIBLE, row(tabs, "Arjun Rao").findViewById(R.id.transfer_button_id).getVisibility());
    }

    @Test
    public void beneficiaryAddedWithBankSearchAndOtpIsActiveAndItsAccountVerifies() throws Exception {
        Activity tabs = enterDmr(StubServer.USER_MOBILE, StubServer.USER_PASSWORD, MoneyIconTextTabsActivity.class);
        AppDriver.type(tabs, R.id.edit_account_number, "60003456789");
        tabs.findViewById(R.id.input_search_bank).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.input_search_beneficiary)).setText("icici");
        ListView banks = search.findViewById(R.id.list_suggestions);
        assertEquals(1, banks.getAdapter().getCount());
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        assertEquals("ICIC0000003", ((EditText) tabs.findViewById(R.id.edit_ifsc)).getText().toString());
        AppDriver.type(tabs, R.id.edit_name, "A Rao");
        tabs.findViewById(R.id.btn_add_verify).performClick();
        confirm();
        assertEquals("Account verified: Arjun Rao", dialogText(search));
        assertEquals("Arjun Rao", ((EditText) tabs.findViewById(R.id.edit_name)).getText().toString());

        tabs.findViewById(R.id.btn_add_transfer).performClick();
        assertEquals("0", waitStatus(StubServer.USER_MOBILE, "60003456789"));
        Activity back = enterOtp(tabs, StubServer.USER_MOBILE, "60003456789");
        View row = row(back, "Arjun Rao");
        assertEquals(View.VISIBLE, row.findViewById(R.id.transfer_button_id).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.active_button_id).getVisibility());
        assertEquals("1", DmrRoutes.beneficiaryStatus(StubServer.USER_MOBILE, "60003456789"));
    }

    @Test
    public void beneficiaryDeletedWithOtp() throws Exception {
        Activity tabs = enterDmr(StubServer.USER_MOBILE, StubServer.USER_PASSWORD, MoneyIconTextTabsActivity.class);
        row(tabs, "Meena Iyer").findViewById(R.id.delete_button_id).performClick();
        confirm();
        Activity back = enterOtp(tabs, StubServer.USER_MOBILE, "50100234567");
        ((ViewPager) back.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(back).contains("Suresh Patel"), 5000));
        assertFalse(AppDriver.visibleTexts(back).contains("Meena Iyer"));
        assertEquals(null, DmrRoutes.beneficiaryStatus(StubServer.USER_MOBILE, "50100234567"));
    }

    /** Also the Clare job's test: the beneficiaries tab transfers through ClareTransferActivity. */
    @Test
    public void impsTransferDebitsWalletAndLimitShowsInTransactionsAndOverLimitIsRefused() throws Exception {
        DmrRoutes.sentEarlierThisMonth(StubServer.USER_MOBILE, "30001234567", "24000.00");
        Activity tabs = enterDmr(StubServer.USER_MOBILE, StubServer.USER_PASSWORD, MoneyIconTextTabsActivity.class);
        String balance = server.dmrBalanceOf(StubServer.USER_MOBILE);
        row(tabs, "Suresh Patel").findViewById(R.id.transfer_button_id).performClick();
        Activity transfer = AppDriver.follow(tabs, ClareTransferActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(transfer).contains("A/C Number : 30001234567"));
        AppDriver.type(transfer, R.id.input_amt, "600");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals("Suresh Patel( 30001234567 )\n Amount 600", AppDriver.alertText());
        confirm();
        assertTrue(dialogText(null).startsWith("Transfer successful, ref "));
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("600")), new BigDecimal(server.dmrBalanceOf(StubServer.USER_MOBILE)));
        assertEquals("400.00", DmrRoutes.remainingLimit(StubServer.USER_MOBILE));

        Dialog done = ShadowDialog.getLatestDialog();
        AppDriver.type(transfer, R.id.input_amt, "500");
        transfer.findViewById(R.id.btn_transfer).performClick();
        confirm();
        assertEquals("Amount exceeds the remitter's monthly limit (left: 400.00)", dialogText(done));
        assertEquals("400.00", DmrRoutes.remainingLimit(StubServer.USER_MOBILE));

        Activity entry = dmrEntry();
        entry.findViewById(R.id.btn_remitter_continue).performClick();
        Activity again = AppDriver.follow(entry, MoneyIconTextTabsActivity.class, 10000);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertTrue(AppDriver.waitFor(() -> String.join("|", AppDriver.visibleTexts(again)).contains("600"), 5000));
    }

    /** The Eko transfer screen as it is started: with the beneficiary's extras. */
    private static Activity ekoTransfer(String name, String account, String ifsc, String bank) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        intent.putExtra(AppConstants.EXTRA_BENEFICIARY_ID, DmrRoutes.beneficiaryId(StubServer.USER_MOBILE, account));
        intent.putExtra(AppConstants.EXTRA_BANK_NAME, bank);
        intent.putExtra(AppConstants.EXTRA_ACCOUNT_NAME, name);
        intent.putExtra(AppConstants.EXTRA_ACCOUNT_NUMBER, account);
        intent.putExtra(AppConstants.EXTRA_IFSC_CODE, ifsc);
        return AppDriver.start(intent);
    }

    @Test
    public void ekoTransferAndRefundOtpOfAFailedTransfer() throws Exception {
        enterDmr(StubServer.USER_MOBILE, StubServer.USER_PASSWORD, MoneyIconTextTabsActivity.class);
        String balance = server.dmrBalanceOf(StubServer.USER_MOBILE);
        Activity transfer = ekoTransfer("Suresh Patel", "30001234567", "SBIN0000001", "State Bank of India");
        ((RadioButton) transfer.findViewById(R.id.neft)).setChecked(true);
        AppDriver.type(transfer, R.id.input_amt, ".");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals(transfer.getString(R.string.err_amt_valid),
                String.valueOf(((TextInputLayout) transfer.findViewById(R.id.input_layout_amount)).getError()));
        AppDriver.type(transfer, R.id.input_amt, "300");
        transfer.findViewById(R.id.btn_transfer).performClick();
        confirm();
        assertTrue(dialogText(null).startsWith("Transfer successful, ref N"));
        assertEquals("24700.00", DmrRoutes.remainingLimit(StubServer.USER_MOBILE));

        Activity failing = ekoTransfer("Kiran Das", "70004567890", "PUNB0000004", "Punjab National Bank");
        AppDriver.type(failing, R.id.input_amt, "200");
        failing.findViewById(R.id.btn_transfer).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        confirm();
        assertEquals("Transfer failed at the bank; refund OTP sent to " + StubServer.USER_MOBILE, dialogText(before));
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("500")), new BigDecimal(server.dmrBalanceOf(StubServer.USER_MOBILE)));

        String[] failed = DmrRoutes.lastTransfer().split("\\|");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResendRf.class);
        intent.putExtra(AppConstants.EXTRA_REQUEST_ID, failed[0]);
        Activity refund = AppDriver.start(intent);
        AppDriver.type(refund, R.id.input_otc, failed[3]);
        refund.findViewById(R.id.btn_otc).performClick();
        assertEquals("Refund of 200.00 credited", dialogText(ShadowDialog.getLatestDialog()));
        confirm();
        assertTrue(AppDriver.follow(refund, MoneyIconTextTabsActivity.class, 10000) instanceof MoneyIconTextTabsActivity);
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("300")), new BigDecimal(server.dmrBalanceOf(StubServer.USER_MOBILE)));
        assertEquals(AppConstants.STATUS_REFUND, DmrRoutes.lastTransfer().split("\\|")[1]);
    }

    @Test
    public void wrongActivationOtpIsRefusedAndTheBeneficiaryStaysPending() throws Exception {
        Activity tabs = enterDmr(StubServer.USER_MOBILE, StubServer.USER_PASSWORD, MoneyIconTextTabsActivity.class);
        row(tabs, "Meena Iyer").findViewById(R.id.active_button_id).performClick();
        confirm();
        Activity otp = AppDriver.follow(tabs, IPayOTPActivity.class, 5000);
        AppDriver.type(otp, R.id.otp_input, "0000");
        otp.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Invalid OTP", dialogText(null));
        assertEquals(null, Shadows.shadowOf(otp).getNextStartedActivity());
        assertEquals("0", DmrRoutes.beneficiaryStatus(StubServer.USER_MOBILE, "50100234567"));
    }

    private static String waitStatus(String remitter, String account) throws InterruptedException {
        AppDriver.waitFor(() -> DmrRoutes.beneficiaryStatus(remitter, account) != null, 5000);
        return DmrRoutes.beneficiaryStatus(remitter, account);
    }
}
