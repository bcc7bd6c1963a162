package com.lanbefen;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.clare.ClareTransferActivity;
import com.lanbefen.rbldmr.activity.RBLCreateSenderActivity;
import com.lanbefen.rbldmr.activity.RBLOTPActivity;
import com.lanbefen.rbldmr.activity.RBLTabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.DmrRoutes;
import stubserver.RblSpRoutes;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The RBL, SP and Clare money-transfer screens, started as their callers would, against the stub backend. */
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

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The message of the newest dialog once it shows one with this content. */
    private static SweetAlertDialog dialogSaying(String content) throws InterruptedException {
        assertTrue("no dialog saying " + content, AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && content.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()), 15000));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void rblSenderRegistersVerifiesABeneficiaryAndSeesTheirTransfers() throws Exception {
        session.setRemitter("", SENDER);
        session.setRemitterId(SENDER);
        Activity form = AppDriver.start(new Intent(home, RBLCreateSenderActivity.class));
        type(form, R.id.first_name_input, "Anil");
        type(form, R.id.last_name_input, "Verma");
        type(form, R.id.dob_input, "15-01-1990");
        type(form, R.id.pincode_input, "110001");
        form.findViewById(R.id.rbl_btn_proceed).performClick();
        confirm(dialogSaying("Sender Anil Verma registered"));
        assertTrue(form.isFinishing());
        assertEquals("MALE|15-01-1990", RblSpRoutes.senderDetails(SENDER));

        String bene = RblSpRoutes.addBeneficiary(SENDER, "Suresh Patel", "30001234567", "SBIN0000001");
        Activity otp = AppDriver.start(new Intent(home, RBLOTPActivity.class)
                .putExtra("TransactionRefNo", "0").putExtra("BeneficiaryCode", bene));
        type(otp, R.id.otp_input, DmrRoutes.otpFor(SENDER, "30001234567"));
        otp.findViewById(R.id.rbl_btn_verify).performClick();
        SweetAlertDialog added = dialogSaying("Beneficiary Suresh Patel added");
        assertEquals("1", DmrRoutes.beneficiaryStatus(SENDER, "30001234567"));

        assertEquals("SUCCESS", RblSpRoutes.sendEarlier(server, StubServer.USER_MOBILE, SENDER, bene, "750"));
        confirm(added);
        Activity records = AppDriver.follow(otp, RBLTabsActivity.class, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(records).contains(AppConstants.CURRENCY + "750.00"), 15000));
        assertTrue(AppDriver.visibleTexts(records).contains("State Bank of India 30001234567"));
    }

    @Test
    public void rblRegistrationNeedsALastName() throws Exception {
        session.setRemitter("", SENDER);
        Activity form = AppDriver.start(new Intent(home, RBLCreateSenderActivity.class));
        type(form, R.id.first_name_input, "Anil");
        type(form, R.id.dob_input, "15-01-1990");
        type(form, R.id.pincode_input, "110001");
        form.findViewById(R.id.rbl_btn_proceed).performClick();
        AppDriver.waitFor(() -> false, 500);
        assertEquals(form.getString(R.string.error_last_name_empty), ((TextView) form.findViewById(R.id.last_name_error)).getText().toString());
        assertEquals(null, RblSpRoutes.senderDetails(SENDER));
    }

    @Test
    public void clareTransfersToABeneficiaryAfterConfirmation() throws Exception {
        session.setRemitterId(StubServer.USER_MOBILE);
        String bene = DmrRoutes.beneficiaryId(StubServer.USER_MOBILE, "30001234567");
        Activity screen = AppDriver.start(new Intent(home, ClareTransferActivity.class)
                .putExtra(AppConstants.EXTRA_BENEFICIARY_ID, bene)
                .putExtra(AppConstants.EXTRA_BENEFICIARY_NAME, "Suresh Patel")
                .putExtra(AppConstants.EXTRA_BANK_NAME, "State Bank of India")
                .putExtra(AppConstants.EXTRA_ACCOUNT_NUMBER, "30001234567")
                .putExtra(AppConstants.EXTRA_IFSC, "SBIN0000001"));
        assertTrue(AppDriver.visibleTexts(screen).contains("A/C Number : 30001234567"));
        type(screen, R.id.input_amt, "1200");
        screen.findViewById(R.id.btn_transfer).performClick();
        confirm(dialogSaying("Suresh Patel( 30001234567 )\n Amount 1200"));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().startsWith("Transfer successful"), 15000));
        assertEquals("1300.00", server.dmrBalanceOf(StubServer.USER_MOBILE));
    }
}
