package com.lanbefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbefen.activity.BroadbandActivity;
import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.GasActivity;
import com.lanbefen.activity.InsuranceActivity;
import com.lanbefen.activity.JioBookingActivity;
import com.lanbefen.activity.PancardActivity;
import com.lanbefen.activity.PostpaidActivity;
import com.lanbefen.activity.UtilitiesActivity;
import com.lanbefen.activity.ViewBillActivity;
import com.lanbefen.activity.WaterBillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BillRoutes;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.ProviderInfo;
import unnamed.RechargeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bill payments of the single-operator screens, bill view, Jio booking, product recharge and PAN card. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    private StubServer server;
    private CustomMain home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        home = AppDriver.login();
    }

    /** The screen as the app opens it: the service's tile on the home screen, then a tap on the operator. */
    private Activity open(Class<? extends Activity> screen, String tile, String operator) throws Exception {
        return AppDriver.pick(AppDriver.operators(home, tile), operator, screen);
    }

    private void assertPaid(Activity screen, String txn, String balance, String shown) {
        assertEquals(txn + " SUCCESS", BillRoutes.lastTxn(server, StubServer.USER_MOBILE));
        assertEquals(balance, server.balanceOf(StubServer.USER_MOBILE));
        assertTrue(AppDriver.visibleTexts(screen).contains(AppConstants.CURRENCY + shown));
    }

    @Test
    public void postpaidBillIsPaid() throws Exception {
        Activity screen = open(PostpaidActivity.class, "1", "Airtel Postpaid");
        AppDriver.type(screen, R.id.input_pn, "9812345678");
        AppDriver.type(screen, R.id.input_amount, "499");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.rechargeButton).startsWith("Success|Recharge of 499.00 to 9812345678"));
        assertPaid(screen, "ATP 9812345678 499.00", "4501.00", "4501.0");
    }

    @Test
    public void broadbandBillIsPaid() throws Exception {
        Activity screen = open(BroadbandActivity.class, "9", "ACT Fibernet");
        AppDriver.type(screen, R.id.phone_input, "0801234567");
        AppDriver.type(screen, R.id.amount_input, "1180");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.recharge_btn).startsWith("SUCCESS|Recharge of 1180.00"));
        assertPaid(screen, "ACT 0801234567 1180.00", "3820.00", "3820.0");
    }

    @Test
    public void gasBillIsPaid() throws Exception {
        Activity screen = open(GasActivity.class, "6", "Indraprastha Gas");
        AppDriver.type(screen, R.id.input_gnumber, "7000123456");
        AppDriver.type(screen, R.id.gamount_cont, "650");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.btn_gpay).startsWith("Success|Recharge of 650.00"));
        assertPaid(screen, "IGL 7000123456 650.00", "4350.00", "4350.0");
    }

    @Test
    public void waterBillIsPaid() throws Exception {
        Activity screen = open(WaterBillActivity.class, "7", "Delhi Jal Board");
        AppDriver.type(screen, R.id.phoneInput, "KNO55501");
        AppDriver.type(screen, R.id.amountInput, "300");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.payButton).contains("|Recharge of 300.00 to KNO55501"));
        assertPaid(screen, "DJB KNO55501 300.00", "4700.00", "4700.0");
    }

    @Test
    public void insurancePremiumIsPaid() throws Exception {
        Activity screen = open(InsuranceActivity.class, "8", "LIC");
        AppDriver.type(screen, R.id.mobile_input, "POL778899");
        AppDriver.type(screen, R.id.date_input, "15-01-1990");
        AppDriver.type(screen, R.id.amount_input, "2400");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.recharge_button).startsWith("SUCCESS|"));
        assertPaid(screen, "LIC POL778899 2400.00", "2600.00", "2600.0");
    }

    @Test
    public void electricityBillIsPaid() throws Exception {
        Activity screen = open(UtilitiesActivity.class, "5", "BESCOM");
        AppDriver.type(screen, R.id.phoneInput, "1234567890");
        AppDriver.type(screen, R.id.amountInput, "845");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.payButton).contains("|Recharge of 845.00 to 1234567890"));
        assertPaid(screen, "BESC 1234567890 845.00", "4155.00", "4155.0");
    }

    /** A blank number (a short date for insurance) shows the field's error and sends nothing. */
    @Test
    @SuppressWarnings("unchecked")
    public void formErrorsStopBeforeTheServer() throws Exception {
        Object[][] cases = {
                {PostpaidActivity.class, R.id.input_amount, R.id.rechargeButton, R.id.errorPnumber, R.string.error_msg_mobile_number_k,
                        "1", "Airtel Postpaid"},
                {BroadbandActivity.class, R.id.amount_input, R.id.recharge_btn, R.id.phone_err, R.string.login_error_2,
                        "9", "ACT Fibernet"},
                {GasActivity.class, R.id.gamount_cont, R.id.btn_gpay, R.id.input_layout_gnumber, R.string.err_msg_number,
                        "6", "Indraprastha Gas"},
                {WaterBillActivity.class, R.id.amountInput, R.id.payButton, R.id.phoneError, R.string.valid_meter_number,
                        "7", "Delhi Jal Board"},
                {UtilitiesActivity.class, R.id.amountInput, R.id.payButton, R.id.phoneError, R.string.phone_required,
                        "4", "BSNL Landline"},
                {InsuranceActivity.class, R.id.amount_input, R.id.recharge_button, R.id.date_error, R.string.err_msg_cycle,
                        "8", "LIC"},
        };
        Dialog before = ShadowDialog.getLatestDialog();
        for (Object[] c : cases) {
            Activity screen = open((Class<? extends Activity>) c[0], (String) c[5], (String) c[6]);
            AppDriver.type(screen, (int) c[1], "100");
            if (c[0] == InsuranceActivity.class) {
                AppDriver.type(screen, R.id.mobile_input, "POL778899");
                AppDriver.type(screen, R.id.date_input, "1-1-90");
            }
            screen.findViewById((int) c[2]).performClick();
            TextView error = screen.findViewById((int) c[3]);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(screen.getString((int) c[4]), error.getText().toString());
        }
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("5000.00", server.balanceOf(StubServer.USER_MOBILE));
    }

    /** The operators the app holds, as the server lists them (nothing in the app loads this list yet). */
    private static void holdOperators(ProviderInfo... operators) {
        AppData.operators.clear();
        java.util.Collections.addAll(AppData.operators, operators);
    }

    @Test
    public void billViewShowsTheServersBill() throws Exception {
        holdOperators(new ProviderInfo(AppConstants.electricityType, "true", "BESCOM", "", "BESC", ""),
                new ProviderInfo(AppConstants.electricityType, "true", "MSEDCL", "", "MSEB", ""));
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ViewBillActivity.class));
        AppDriver.type(screen, R.id.input_accountnumber, "1234567890");
        ((Spinner) screen.findViewById(R.id.operator)).setSelection(1);
        AppDriver.waitFor(() -> false, 200);
        screen.findViewById(R.id.view_bill).performClick();
        assertEquals("Bill Amount : \u20B9 845.00\n|Unpaid\n|Accept Payment\nYes\n|Accept Part Payment\nNo\n|",
                AppDriver.reply());
    }

    @Test
    public void jioPhoneIsBookedAfterBothChecks() throws Exception {
        Activity screen = AppDriver.tile(home, "13", JioBookingActivity.class);
        AppDriver.type(screen, R.id.dth_consumer, "9812345678");
        screen.findViewById(R.id.dth_browseB).performClick();
        assertEquals("Success|Mobile number 9812345678 verified|", AppDriver.reply());
        AppDriver.type(screen, R.id.dth_mobilenumberTV, "JIO100234");
        screen.findViewById(R.id.mobile_rechargeB).performClick();
        assertEquals("Success|Account JIO100234 verified|", AppDriver.reply());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mobile_submitB).getVisibility());
        AppDriver.type(screen, R.id.et_switch_cc_num, "ravi.kumar@example.com");
        AppDriver.type(screen, R.id.dth_amountB, "Airtel");
        AppDriver.type(screen, R.id.et_card_num, "356938035643809");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.mobile_submitB).startsWith("SUCCESS|JioPhone\n9812345678\n\u20B9 1500|"));
        assertEquals("ravi.kumar%40example.com|Airtel|356938035643809", BillRoutes.lastExtraInfo());
        assertPaid(screen, "JPB 9812345678 1500.00", "3500.00", "3500.0");
    }

    @Test
    public void productOptionIsRecharged() throws Exception {
        holdOperators(new ProviderInfo("Voucher", "true", "Play gift card", "", "GPC",
                "[{\"name\":\"Play 100\",\"value\":\"100\"},{\"name\":\"Play 500\",\"value\":\"500\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
        intent.putExtra(AppConstants.EXTRA_TYPE, "Voucher");
        intent.putExtra(AppConstants.EXTRA_OPERATOR_CODE, "GPC");
        intent.putExtra(AppConstants.EXTRA_IMAGE_URL, "");
        intent.putExtra(AppConstants.EXTRA_PRODUCT_NAME, "Play gift card");
        Activity screen = AppDriver.start(intent);
        AppDriver.type(screen, R.id.input_pn, "9812345678");
        ((Spinner) screen.findViewById(R.id.op_spinner1)).setSelection(1);
        AppDriver.waitFor(() -> false, 200);
        assertTrue(AppDriver.payAndConfirm(screen, R.id.button_recharge).startsWith("Success|Recharge of 500.00"));
        assertPaid(screen, "GPC 9812345678 500.00", "4500.00", "4500.0");
    }

    @Test
    public void panCardApplicationIsPaid() throws Exception {
        Activity screen = AppDriver.tile(home, "11", PancardActivity.class);
        assertTrue(AppDriver.visibleTexts(screen).contains(AppConstants.CURRENCY_PREFIX + "107"));
        AppDriver.type(screen, R.id.mobile_input, "98123");
        screen.findViewById(R.id.apply_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mobile_error).getVisibility());
        AppDriver.type(screen, R.id.mobile_input, "9812345678");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.apply_button).startsWith("Success|Recharge of 107.00 to 9812345678"));
        assertPaid(screen, "PAN 9812345678 107.00", "4893.00", "4893.0");
    }
}
