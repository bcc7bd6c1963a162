package com.lanbefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.clare.MoneyIconTextTabsActivity;
import com.lanbefen.ipaydmr.activity.IPayCreateSenderActivity;
import com.lanbefen.ipaydmr.activity.MoneyIPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.DmrRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Money transfer (DMR), iPay and Eko: remitter, beneficiaries, transfer, refund OTP. */
@RunWith(RobolectricTestRunner.class)
public class DmrTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** Logs in and enters the DMR screen the services grid opens, with the remitter's mobile. */
    private static Activity enterDmr(String mobile, String password, Class<? extends Activity> target) throws Exception {
        AppDriver.login(mobile, password);
        Activity entry = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MoneyIPayActivity.class));
        entry.findViewById(R.id.btn_remitter_continue).performClick();
        return AppDriver.follow(entry, target, 10000);
    }

    /** Waits for a new SweetAlertDialog and returns its text. */
    private static String dialogText(Dialog before) throws InterruptedException {
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newRemitterRegistersWithOtpThenKnownRemitterGoesStraightToTheTabs() throws Exception {
        Activity register = enterDmr(DmrRoutes.NEW_USER_MOBILE, DmrRoutes.NEW_USER_PASSWORD, IPayCreateSenderActivity.class);
        assertTrue(register instanceof IPayCreateSenderActivity);
        type(register, R.id.etName, "Deepak");
        type(register, R.id.etSurname, "Singh");
        type(register, R.id.etPincode, "110001");
        register.findViewById(R.id.btnSendOtp).performClick();
        assertEquals("OTP sent to " + DmrRoutes.NEW_USER_MOBILE, dialogText(null));
        Dialog sent = ShadowDialog.getLatestDialog();
        sent.dismiss();
        assertFalse(DmrRoutes.hasRemitter(DmrRoutes.NEW_USER_MOBILE, true));
        type(register, R.id.etOtp, DmrRoutes.otpFor(DmrRoutes.NEW_USER_MOBILE, null));
        register.findViewById(R.id.btnCreateRem).performClick();
        assertEquals("Remitter registered successfully", dialogText(sent));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(AppDriver.follow(register, MoneyIconTextTabsActivity.class, 5000) instanceof MoneyIconTextTabsActivity);
        assertTrue(DmrRoutes.hasRemitter(DmrRoutes.NEW_USER_MOBILE, true));

        // Known (and verified) now: the entry goes straight to the tabs host.
        Activity entry = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MoneyIPayActivity.class));
        entry.findViewById(R.id.btn_remitter_continue).performClick();
        Activity tabs = AppDriver.follow(entry, 10000);
        assertTrue(tabs instanceof MoneyIconTextTabsActivity);
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(tabs).contains("No beneficiaries yet"), 5000));
    }
}
