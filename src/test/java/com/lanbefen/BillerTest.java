package com.lanbefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.DyanmicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.BillerRoutes;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.ConfirmDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The biller payment screen (DyanmicActivity) as the operators list opens it for a biller. */
@RunWith(RobolectricTestRunner.class)
public class BillerTest {

    private StubServer server;
    private CustomMain home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        home = AppDriver.login();
    }

    /** Opens a service's operator list from its tile on the home screen and taps its first biller. */
    private Activity openBiller(String tile) throws Exception {
        Activity operators = AppDriver.operators(home, tile);
        ((ListView) operators.findViewById(R.id.operator_list)).performItemClick(null, 0, 0);
        return AppDriver.follow(operators, DyanmicActivity.class, 15000);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens a dropdown field's search dialog, filters it and taps the named option. */
    private static void pick(Activity screen, int searchButton, String query, String name) {
        screen.findViewById(searchButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_field)).setText(query);
        ListView list = dialog.findViewById(R.id.banklist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) list.performItemClick(null, i, i);
        }
        dialog.dismiss();
    }

    /** Attaches an image to a file field through the image picker. */
    private static void attachImage(Activity screen, int imageButton) {
        screen.findViewById(imageButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("file:///sdcard/Pictures/id_proof.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void openShowsTheBillersFieldsOnly() throws Exception {
        Activity screen = openBiller("17");
        assertTrue(shown(screen, R.id.showfield1_1_textbox));
        assertEquals("Card holder name", ((EditText) screen.findViewById(R.id.showfield1_textbox)).getHint().toString());
        assertTrue(shown(screen, R.id.showfield2_2_dropdown));
        assertTrue(shown(screen, R.id.showfield3_3_file));
        assertFalse(shown(screen, R.id.showfield1_1_textboxmultiline));
        assertFalse(shown(screen, R.id.showfield2_2_textbox));
        assertFalse(shown(screen, R.id.showfield4_4_textbox));
        assertFalse(shown(screen, R.id.showfield4_4_textboxmultiline));
        // A biller with bill fetch: the bill is viewed before paying.
        assertTrue(shown(screen, R.id.view_bill));
        assertFalse(shown(screen, R.id.recharge));
    }

    @Test
    public void bookingIsPaidWithItsBillersFields() throws Exception {
        Activity screen = openBiller("18");
        assertEquals("Guest name", ((EditText) screen.findViewById(R.id.showfield1_textbox)).getHint().toString());
        assertFalse(shown(screen, R.id.showfield3_3_file));
        AppDriver.type(screen, R.id.mnlabel, "9812345678");
        AppDriver.type(screen, R.id.showfield1_textbox, "Asha Verma");
        pick(screen, R.id.showfield2_dropdown_search, "", "Recliner");
        AppDriver.type(screen, R.id.input_amount, "450");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.recharge).startsWith("SUCCESS|"));
        assertEquals(BillerRoutes.BOOKING_BILLER, BillerRoutes.payments().get(0).get(AppConstants.KEY_PROVIDER));
        assertEquals("RCL", BillerRoutes.payments().get(0).get(AppConstants.KEY_OPERATOR_CODE));
        assertEquals("4550.00", server.balanceOf(StubServer.USER_MOBILE));
    }

    /** Opens the credit-card biller and asks for the card's bill. */
    private Activity fetchCardBill() throws Exception {
        Activity screen = openBiller("17");
        AppDriver.type(screen, R.id.mnlabel, BillerRoutes.CARD_NUMBER);
        AppDriver.type(screen, R.id.showfield1_textbox, "Ravi Kumar");
        pick(screen, R.id.showfield2_dropdown_search, "visa", "Visa");
        screen.findViewById(R.id.view_bill).performClick();
        return screen;
    }

    @Test
    public void fetchBillShowsItAndPrefillsTheAmountAndAPaidBillIsNotDueAgain() throws Exception {
        Activity screen = fetchCardBill();
        assertTrue(AppDriver.waitFor(() -> shown(screen, R.id.txt), 15000));
        assertEquals("Ravi Kumar", ((TextView) screen.findViewById(R.id.bill_cust_name)).getText().toString());
        assertEquals("Bill Number : HD-2024-0091", ((TextView) screen.findViewById(R.id.bill_number)).getText().toString());
        assertEquals("1250.00", ((EditText) screen.findViewById(R.id.input_amount)).getText().toString());
        assertTrue(AppDriver.visibleTexts(screen).contains("Card network : VISA\n"));
        assertTrue(shown(screen, R.id.recharge));
        assertTrue(AppDriver.payAndConfirm(screen, R.id.recharge).startsWith("SUCCESS|"));
        fetchCardBill();
        assertTrue(AppDriver.reply().endsWith("No unpaid bill for " + BillerRoutes.CARD_NUMBER + "|"));
    }

    @Test
    public void aLaterBillShowsTheDetailsAnEarlierBillLacked() throws Exception {
        Activity screen = openBiller("17");
        AppDriver.type(screen, R.id.mnlabel, BillerRoutes.NEW_CARD_NUMBER);
        AppDriver.type(screen, R.id.showfield1_textbox, "Meena Rao");
        pick(screen, R.id.showfield2_dropdown_search, "visa", "Visa");
        screen.findViewById(R.id.view_bill).performClick();
        assertTrue(AppDriver.waitFor(() -> shown(screen, R.id.txt), 15000));
        assertFalse(shown(screen, R.id.bill_number));
        AppDriver.type(screen, R.id.mnlabel, BillerRoutes.CARD_NUMBER);
        screen.findViewById(R.id.view_bill).performClick();
        TextView number = screen.findViewById(R.id.bill_number);
        assertTrue(AppDriver.waitFor(() -> number.getText().toString().equals("Bill Number : HD-2024-0091"), 15000));
        assertTrue(shown(screen, R.id.bill_number) && shown(screen, R.id.billdate));
    }

    @Test
    public void payWithDropdownAndAttachment() throws Exception {
        Activity screen = openBiller("10");
        AppDriver.type(screen, R.id.mnlabel, "9812345678");
        AppDriver.type(screen, R.id.showfield1_textbox, "Asha Verma");
        pick(screen, R.id.showfield2_dropdown_search, "sleeper", "AC Sleeper");
        assertEquals("AC Sleeper", ((EditText) screen.findViewById(R.id.showfield2_dropdown)).getText().toString());
        attachImage(screen, R.id.showfield3_image_search);
        assertEquals("id_proof.png", ((TextView) screen.findViewById(R.id.showfield3_file)).getText().toString());
        AppDriver.type(screen, R.id.input_amount, "500");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.recharge).startsWith("SUCCESS|"));
        assertEquals("4500.00", server.balanceOf(StubServer.USER_MOBILE));
        assertTrue(AppDriver.visibleTexts(screen).contains(AppConstants.CURRENCY + "4500.0"));
        Map<String, String> paid = BillerRoutes.payments().get(0);
        assertEquals(BillerRoutes.TRAVEL_BILLER, paid.get(AppConstants.KEY_PROVIDER));
        assertEquals("Asha Verma", paid.get(AppConstants.KEY_CARD_NUMBER));
        assertEquals("ACSL", paid.get(AppConstants.KEY_OPERATOR_CODE));
        assertFalse(paid.get(AppConstants.KEY_VALIDITY_NUMBER).isEmpty());
        assertEquals("500", paid.get(AppConstants.KEY_AMOUNT));
    }

    @Test
    public void aDocumentFromTheChooserIsSentWithThePayment() throws Exception {
        Activity screen = openBiller("10");
        AppDriver.type(screen, R.id.mnlabel, "9812345678");
        AppDriver.type(screen, R.id.showfield1_textbox, "Asha Verma");
        pick(screen, R.id.showfield2_dropdown_search, "", "Sleeper");
        screen.findViewById(R.id.showfield3_file_search).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        byte[] pdf = "%PDF-1.4 ID proof".getBytes();
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(pdf));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppDriver.type(screen, R.id.input_amount, "500");
        assertTrue(AppDriver.payAndConfirm(screen, R.id.recharge).startsWith("SUCCESS|"));
        assertEquals(Base64.encodeToString(pdf, Base64.NO_WRAP), BillerRoutes.payments().get(0).get(AppConstants.KEY_VALIDITY_NUMBER));
    }

    /** The message of the alert a tap on pay opened (no confirmation). */
    private static String alertOnPay(Activity screen) {
        screen.findViewById(R.id.recharge).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return AppDriver.alertText();
    }

    @Test
    public void emptyMandatoryFieldIsCaughtAndNothingSent() throws Exception {
        Activity screen = openBiller("10");
        AppDriver.type(screen, R.id.mnlabel, "9812345678");
        AppDriver.type(screen, R.id.input_amount, "500");
        assertEquals("invalid Passenger name", alertOnPay(screen));
        // A mandatory attachment left out is caught the same way.
        AppDriver.type(screen, R.id.showfield1_textbox, "Asha Verma");
        pick(screen, R.id.showfield2_dropdown_search, "", "Sleeper");
        assertEquals("invalid ID proof", alertOnPay(screen));
        // An amount that is no number is refused on the amount field.
        attachImage(screen, R.id.showfield3_image_search);
        AppDriver.type(screen, R.id.input_amount, ".");
        screen.findViewById(R.id.recharge).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(shown(screen, R.id.errorinputAmount));
        AppDriver.waitFor(() -> false, 500);
        assertTrue(BillerRoutes.payments().isEmpty());
        assertEquals("5000.00", server.balanceOf(StubServer.USER_MOBILE));
    }
}
