package com.lanbefen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.QRCodeActivity;
import com.lanbefen.activity.QRScannerActivity;
import com.lanbefen.activity.ScanPayActivity;
import com.lanbefen.qrcodescanner.QrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import unnamed.QrCodeDecoder;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code, scan and pay, pay by number: wallet to wallet through the stub backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletQrTest {

    private static final String PAYEE = "9123456780";
    private StubServer server;
    private CustomMain home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The screen the services grid's scan-and-pay tile opens, after a login. */
    private ScanPayActivity scanPay(String mobile, String password) throws Exception {
        home = AppDriver.login(mobile, password);
        return (ScanPayActivity) AppDriver.tile(home, "19", ScanPayActivity.class);
    }

    /** My QR, as the scan-and-pay screen opens it, after a tap on Generate. */
    private static QRCodeActivity myQr(Activity scanPay) throws Exception {
        scanPay.findViewById(R.id.rquest).performClick();
        QRCodeActivity screen = (QRCodeActivity) AppDriver.start(shadowOf(scanPay).getNextStartedActivity());
        screen.findViewById(R.id.btnGenerate).performClick();
        return screen;
    }

    private QRScannerActivity payee(Activity scanPay) throws Exception {
        return (QRScannerActivity) AppDriver.follow(scanPay, QRScannerActivity.class, 10000);
    }

    /** Types amount and PIN, confirms in the dialog and waits for the server's answer dialog. */
    private String pay(QRScannerActivity screen, String amount, String pin) throws InterruptedException {
        AppDriver.type(screen, R.id.input_amount, amount);
        AppDriver.type(screen, R.id.input_pin, pin);
        screen.findViewById(R.id.btn_proceed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 10000));
        return AppDriver.alertText();
    }

    private static String decodeQr(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    @Test
    public void myQrIsGeneratedForMyIdAndShared() throws Exception {
        // another retailer made their code on this phone, then signed out
        myQr(scanPay(PAYEE, "5678"));
        AppDriver.signOut(home);
        QRCodeActivity screen = myQr(scanPay(StubServer.USER_MOBILE, StubServer.USER_PASSWORD));
        SessionManager session = new SessionManager(screen);
        byte[] png = Base64.decode(session.getQrImage(), Base64.DEFAULT);
        String payload = QrCodeDecoder.decode(session.getQrKey(), decodeQr(BitmapFactory.decodeByteArray(png, 0, png.length)));
        assertTrue(payload.contains("\"username\":\"" + StubServer.USER_MOBILE + "\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnShare).getVisibility());

        screen.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void scannedQrOfAnotherRetailerIsPaid() throws Exception {
        // the payee makes their code on their own phone
        byte[] png = Base64.decode(new SessionManager(myQr(scanPay(PAYEE, "5678"))).getQrImage(), Base64.DEFAULT);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "their-qr.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png);
        }

        // and I scan it on mine
        RuntimeEnvironment.getApplication().getSharedPreferences("lanbefen_session", 0).edit().clear().commit();
        ScanPayActivity scanPay = scanPay(StubServer.USER_MOBILE, StubServer.USER_PASSWORD);
        scanPay.findViewById(R.id.qr_code).performClick();
        Intent scan = shadowOf(scanPay).getNextStartedActivity();
        QrCodeActivity scanner = (QrCodeActivity) AppDriver.start(scan);
        scanner.findViewById(R.id.pick_qr_image).performClick();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        ShadowActivity finished = shadowOf(scanner);
        shadowOf(scanPay).receiveResult(scan, finished.getResultCode(), finished.getResultIntent());

        QRScannerActivity screen = payee(scanPay);
        assertEquals(PAYEE, ((TextView) screen.findViewById(R.id.username)).getText().toString());
        assertEquals("Asha Verma", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        pay(screen, "150", "4321");
        assertEquals("4850.00", server.balanceOf(StubServer.USER_MOBILE));
        assertEquals("1150.00", server.balanceOf(PAYEE));
    }

    @Test
    public void payByNumberChecksPayeePinAndAmount() throws Exception {
        ScanPayActivity scanPay = scanPay(StubServer.USER_MOBILE, StubServer.USER_PASSWORD);
        EditText number = scanPay.findViewById(R.id.phone_input);
        number.setText("9000000000");
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 10000));
        assertEquals("No user with this mobile number", AppDriver.alertText());

        number.setText(PAYEE);
        QRScannerActivity screen = payee(scanPay);
        screen.findViewById(R.id.btn_proceed).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.input_amount_error).getVisibility());
        assertEquals("Invalid PIN", pay(screen, "100", "0000"));
        assertEquals("5000.00", server.balanceOf(StubServer.USER_MOBILE));
        pay(screen, "100", "4321");
        assertEquals("4900.00", server.balanceOf(StubServer.USER_MOBILE));
        assertEquals("1100.00", server.balanceOf(PAYEE));
    }
}
