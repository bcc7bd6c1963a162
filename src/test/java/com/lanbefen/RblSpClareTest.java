package com.lanbefen;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbefen.rbldmr.activity.RBLCreateSenderActivity;
import com.lanbefen.rbldmr.activity.RBLOTPActivity;
import com.lanbefen.rbldmr.activity.RBLTabsActivity;
import com.lanbefen.sptransfer.SPAddBeneAndBeneDataTabsActivity;
import com.lanbefen.sptransfer.SPCustomerRegisterActivity;
import com.lanbefen.sptransfer.SPOTCActivity;
import com.lanbefen.sptransfer.SPReTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.DmrRoutes;
import stubserver.RblSpRoutes;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The RBL and SP money-transfer screens, started as their callers would, against the stub backend (Clare: DmrTest). */
@RunWith(RobolectricTestRunner.class)
public class RblSpClareTest {

    private static final String SENDER = "9811122233";
    private StubServer server;
    private Activity home;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        home = AppDriver.login();
        session = new SessionManager(home);
    }

    /** The message of the newest dialog once it shows one with this content. */
    private static SweetAlertDialog dialogSaying(String content) throws InterruptedException {
        assertTrue("no dialog saying " + content, AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && content.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()), 15000));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the newest dialog's message to start with this text. */
    private static void dialogStarting(String start) throws InterruptedException {
        boolean shown = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && String.valueOf(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()).startsWith(start), 15000);
        assertTrue("dialog says " + ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText(), shown);
    }

    /** The seeded user's DMR wallet now holds the amount less than before. */
    private void assertSpent(String before, String amount) {
        String now = server.dmrBalanceOf(StubServer.USER_MOBILE);
        assertEquals(before + " - " + amount + " != " + now, 0, new BigDecimal(before).subtract(new BigDecimal(amount)).compareTo(new BigDecimal(now)));
    }

    private static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void rblSenderRegistersVerifiesABeneficiaryAndSeesTheirTransfers() throws Exception {
        session.setRemitter("", SENDER);
        session.setRemitterId(SENDER);
        Activity form = AppDriver.start(new Intent(home, RBLCreateSenderActivity.class));
        AppDriver.type(form, R.id.first_name_input, "Anil");
        AppDriver.type(form, R.id.last_name_input, "Verma");
        AppDriver.type(form, R.id.dob_input, "15-01-1990");
        AppDriver.type(form, R.id.pincode_input, "110001");
        form.findViewById(R.id.rbl_btn_proceed).performClick();
        confirm(dialogSaying("Sender Anil Verma registered"));
        assertTrue(form.isFinishing());
        assertEquals("MALE|15-01-1990", RblSpRoutes.senderDetails(SENDER));

        String bene = RblSpRoutes.addBeneficiary(SENDER, "Suresh Patel", "30001234567", "SBIN0000001", false);
        Activity otp = AppDriver.start(new Intent(home, RBLOTPActivity.class)
                .putExtra("TransactionRefNo", "0").putExtra("BeneficiaryCode", bene));
        AppDriver.type(otp, R.id.otp_input, DmrRoutes.otpFor(SENDER, "30001234567"));
        otp.findViewById(R.id.rbl_btn_verify).performClick();
        SweetAlertDialog added = dialogSaying("Beneficiary Suresh Patel added");
        assertEquals("1", DmrRoutes.beneficiaryStatus(SENDER, "30001234567"));

        assertEquals("SUCCESS", RblSpRoutes.sendEarlier(server, StubServer.USER_MOBILE, SENDER, bene, "750"));
        confirm(added);
        Activity records = AppDriver.follow(otp, RBLTabsActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(records).toString(), AppDriver.waitFor(() -> AppDriver.visibleTexts(records).stream().anyMatch(t -> t.startsWith(AppConstants.CURRENCY + "750")), 15000));
        assertTrue(AppDriver.visibleTexts(records).toString(), AppDriver.visibleTexts(records).contains("State Bank of India 30001234567"));
    }

    @Test
    public void rblRegistrationNeedsALastName() throws Exception {
        session.setRemitter("", SENDER);
        Activity form = AppDriver.start(new Intent(home, RBLCreateSenderActivity.class));
        AppDriver.type(form, R.id.first_name_input, "Anil");
        AppDriver.type(form, R.id.dob_input, "15-01-1990");
        AppDriver.type(form, R.id.pincode_input, "110001");
        form.findViewById(R.id.rbl_btn_proceed).performClick();
        AppDriver.waitFor(() -> false, 500);
        assertEquals(form.getString(R.string.error_last_name_empty), ((TextView) form.findViewById(R.id.last_name_error)).getText().toString());
        assertEquals(null, RblSpRoutes.senderDetails(SENDER));
    }

    /** Registers a mobile as an SP customer and returns the code screen it opens. */
    private Activity spRegister(String mobile, String first, String last) throws Exception {
        return spRegister(mobile, mobile, first, last);
    }

    /** The same with the session's remitter mobile, which the form shows first, edited to the mobile. */
    private Activity spRegister(String sessionMobile, String mobile, String first, String last) throws Exception {
        session.setRemitter("", sessionMobile);
        Activity form = AppDriver.start(new Intent(home, SPCustomerRegisterActivity.class));
        AppDriver.type(form, R.id.input_customer_no, mobile);
        AppDriver.type(form, R.id.input_first, first);
        AppDriver.type(form, R.id.input_last, last);
        form.findViewById(R.id.btn_reg_cust).performClick();
        return AppDriver.follow(form, SPOTCActivity.class, 15000);
    }

    @Test
    public void spCustomerRegistersVerifiesTheCodeAndHomeListsBeneficiaries() throws Exception {
        Activity otc = spRegister("9822233344", "Ram", "Lal");
        AppDriver.type(otc, R.id.input_otc, DmrRoutes.otpFor("9822233344", null));
        otc.findViewById(R.id.btn_otc).performClick();
        confirm(dialogSaying("Customer Ram registered"));
        assertTrue(DmrRoutes.hasRemitter("9822233344", true));

        RblSpRoutes.addBeneficiary("9822233344", "Arjun Rao", "60003456789", "ICIC0000003", true);
        session.setNameAndLimit("Ram Lal", "25000");
        Activity tabs = AppDriver.start(new Intent(home, SPAddBeneAndBeneDataTabsActivity.class));
        assertTrue(AppDriver.visibleTexts(tabs).toString(), AppDriver.waitFor(
                () -> String.join("|", AppDriver.visibleTexts(tabs)).contains("Arjun Rao"), 15000));
    }

    private Activity spTransferTo(String beneId) throws Exception {
        return AppDriver.start(new Intent(home, com.lanbefen.sptransfer.SPTransferActivity.class)
                .putExtra(AppConstants.EXTRA_BENEFICIARY_ID, beneId)
                .putExtra(AppConstants.EXTRA_BENEFICIARY_NAME, "Suresh Patel")
                .putExtra(AppConstants.EXTRA_ACCOUNT_NUMBER, "30001234567")
                .putExtra(AppConstants.EXTRA_IFSC, "SBIN0000001"));
    }

    @Test
    public void spTransferWithinTheLimitsIsSentAndOneOutsideIsRefused() throws Exception {
        String before = server.dmrBalanceOf(StubServer.USER_MOBILE);
        Activity screen = spTransferTo(DmrRoutes.beneficiaryId(StubServer.USER_MOBILE, "30001234567"));
        AppDriver.type(screen, R.id.input_amt, "50");
        screen.findViewById(R.id.btn_transfer).performClick();
        assertEquals("    Amount must be between 100 and 25000",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.input_layout_amount)).getError()));
        AppDriver.type(screen, R.id.input_amt, "150.5");
        screen.findViewById(R.id.btn_transfer).performClick();
        assertEquals(screen.getString(R.string.err_amt_valid),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.input_layout_amount)).getError()));
        AppDriver.type(screen, R.id.input_amt, "500");
        screen.findViewById(R.id.btn_transfer).performClick();
        confirm(dialogSaying("Suresh Patel( 30001234567 )\n Amount 500"));
        dialogStarting("Transfer successful");
        assertSpent(before, "500");
    }

    @Test
    public void spFailedTransferIsSentAgainToAChosenBeneficiary() throws Exception {
        String down = DmrRoutes.beneficiaryId(StubServer.USER_MOBILE, "70004567890");
        String before = server.dmrBalanceOf(StubServer.USER_MOBILE);
        assertEquals("FAILED", RblSpRoutes.sendEarlier(server, StubServer.USER_MOBILE, StubServer.USER_MOBILE, down, "900"));
        String failed = DmrRoutes.lastTransfer().split("\\|")[0];
        session.setRemitter("", StubServer.USER_MOBILE);
        session.setNameAndLimit("Ravi Kumar", "25000");
        Activity tabs = AppDriver.start(new Intent(home, SPAddBeneAndBeneDataTabsActivity.class));
        AppDriver.waitFor(() -> AppState.beneficiaries.size() == 3, 15000);

        Activity screen = AppDriver.start(new Intent(tabs, SPReTransferActivity.class)
                .putExtra(AppConstants.EXTRA_SOURCE_ID, failed).putExtra(AppConstants.EXTRA_AMOUNT, "900"));
        ((Spinner) screen.findViewById(R.id.select_paymentbenf)).setSelection(1);
        AppDriver.waitFor(() -> false, 300);
        screen.findViewById(R.id.btn_retransfer).performClick();
        confirm(dialogSaying("Suresh Patel( 30001234567 )\n Amount 900"));
        dialogStarting("IMPS Transaction ID\n7");
        String[] last = DmrRoutes.lastTransfer().split("\\|");
        assertEquals("SUCCESS", last[1]);
        assertEquals(0, new BigDecimal("900").compareTo(new BigDecimal(last[2])));
        assertSpent(before, "900");
    }

    @Test
    public void spWrongCodeIsRefusedAndResendSendsANewOne() throws Exception {
        Activity otc = spRegister("9822233300", "9822233355", "Sita", "Devi");
        String first = DmrRoutes.otpFor("9822233355", null);
        AppDriver.type(otc, R.id.input_otc, "0000");
        otc.findViewById(R.id.btn_otc).performClick();
        dialogSaying("Invalid OTC");
        assertTrue(DmrRoutes.hasRemitter("9822233355", false));
        otc.findViewById(R.id.re_otc).performClick();
        dialogSaying("OTC sent to 9822233355");
        assertTrue(!first.equals(DmrRoutes.otpFor("9822233355", null)));
    }
}
