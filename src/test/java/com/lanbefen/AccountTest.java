package com.lanbefen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbefen.activity.AboutUsActivity;
import com.lanbefen.activity.ChangePasswordActivity;
import com.lanbefen.activity.ContactUsActivity;
import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.CustomViewTextActivity;
import com.lanbefen.activity.FeedbackActivity;
import com.lanbefen.activity.ForgotActivity;
import com.lanbefen.activity.KycActivity;
import com.lanbefen.activity.LoginActivity;
import com.lanbefen.activity.MainProfileActivity;
import com.lanbefen.activity.NotificationsActivity;
import com.lanbefen.activity.OTPActivity;
import com.lanbefen.activity.ProfileActivity;
import com.lanbefen.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.AccountRoutes;
import stubserver.StubServer;
import unnamed.AppData;
import unnamed.OtpData;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens (OTP, password, registration, profile, KYC, feedback, notifications, about, logout). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        AppData.otpReceiver = new OtpData();
    }

    private Map<String, String> account(String mobile) {
        return AccountRoutes.account(server, mobile);
    }

    /** The message of the newest SweetAlert dialog, once one is showing. */
    private static String dialogText() throws InterruptedException {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000);
        return AppDriver.alertText();
    }

    private static Activity drawer(CustomMain home, int item, Class<? extends Activity> target) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppDriver.follow(home, target, 5000);
    }

    private OTPActivity otpScreen() throws Exception {
        LoginActivity login = AppDriver.loginScreen();
        AppDriver.signIn(login, AccountRoutes.OTP_MOBILE, AccountRoutes.OTP_PASSWORD);
        return (OTPActivity) AppDriver.follow(login, OTPActivity.class, 15000);
    }

    @Test
    public void typedOtpOpensHome() throws Exception {
        OTPActivity otp = otpScreen();
        AppDriver.type(otp, R.id.OTP, account(AccountRoutes.OTP_MOBILE).get("otp"));
        otp.findViewById(R.id.verify_Otp_btn).performClick();
        assertTrue(AppDriver.follow(otp, CustomMain.class, 15000) instanceof CustomMain);
        assertNull(account(AccountRoutes.OTP_MOBILE).get("otp"));
    }

    @Test
    public void otpFromTheSmsFillsTheField() throws Exception {
        OTPActivity otp = otpScreen();
        String code = account(AccountRoutes.OTP_MOBILE).get("otp");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(account(AccountRoutes.OTP_MOBILE).get("sms"))});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        EditText field = otp.findViewById(R.id.OTP);
        assertTrue(AppDriver.waitFor(() -> code.equals(field.getText().toString()), 5000));
    }

    @Test
    public void wrongOtpShowsTheServerMessage() throws Exception {
        OTPActivity otp = otpScreen();
        String code = account(AccountRoutes.OTP_MOBILE).get("otp");
        AppDriver.type(otp, R.id.OTP, code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.verify_Otp_btn).performClick();
        assertEquals("Invalid OTP", dialogText());
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals(code, account(AccountRoutes.OTP_MOBILE).get("otp"));
    }

    private ForgotActivity forgotScreen() throws Exception {
        LoginActivity login = AppDriver.loginScreen();
        login.findViewById(R.id.btn_forgetpassword).performClick();
        return (ForgotActivity) AppDriver.follow(login, ForgotActivity.class, 5000);
    }

    @Test
    public void forgotPasswordSendsANewOne() throws Exception {
        ForgotActivity forgot = forgotScreen();
        AppDriver.type(forgot, R.id.input_mobile, StubServer.USER_MOBILE);
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals(forgot.getString(R.string.aty_forgot_message), dialogText());
        String password = account(StubServer.USER_MOBILE).get("password");
        assertNotEquals(StubServer.USER_PASSWORD, password);
        assertTrue(account(StubServer.USER_MOBILE).get("sms").contains(password));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownNumber() throws Exception {
        ForgotActivity forgot = forgotScreen();
        AppDriver.type(forgot, R.id.input_mobile, "9999999999");
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals("Mobile number is not registered", dialogText());
        assertEquals(StubServer.USER_PASSWORD, account(StubServer.USER_MOBILE).get("password"));
    }

    private RegisterActivity registerScreen(String phone, String email) throws Exception {
        LoginActivity login = AppDriver.loginScreen();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = (RegisterActivity) AppDriver.follow(login, RegisterActivity.class, 5000);
        AppDriver.type(register, R.id.phoneInput, phone);
        AppDriver.type(register, R.id.emailInput, email);
        AppDriver.type(register, R.id.passwordInput, "secret1");
        register.findViewById(R.id.submitButton).performClick();
        return register;
    }

    @Test
    public void registerCreatesTheAccountAndReturnsToLogin() throws Exception {
        RegisterActivity register = registerScreen("9000000100", "new.user@example.com");
        dialogText();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(AppDriver.follow(register, LoginActivity.class, 5000) instanceof LoginActivity);
        assertEquals("secret1", account("9000000100").get("password"));
        assertEquals("new.user@example.com", account("9000000100").get("email"));
    }

    @Test
    public void registerRefusesATakenNumberAndCatchesABadEmail() throws Exception {
        RegisterActivity register = registerScreen(StubServer.USER_MOBILE, "other@example.com");
        assertEquals("Mobile number is already registered", dialogText());
        assertEquals("ravi.kumar@example.com", account(StubServer.USER_MOBILE).get("email"));
        register = registerScreen("9000000101", "not-an-email");
        AppDriver.waitFor(() -> false, 500);
        TextInputLayout email = register.findViewById(R.id.emailLayout);
        assertEquals(register.getString(R.string.alert_email_invalid), String.valueOf(email.getError()));
        assertNull(account("9000000101"));
    }

    private ChangePasswordActivity changePassword(CustomMain home, String old, String next, String confirm) throws Exception {
        ChangePasswordActivity screen = (ChangePasswordActivity) drawer(home, R.id.nav_changepassword, ChangePasswordActivity.class);
        AppDriver.type(screen, R.id.old_password_input, old);
        AppDriver.type(screen, R.id.new_password_input, next);
        AppDriver.type(screen, R.id.confirm_password_input, confirm);
        screen.findViewById(R.id.recharge_btn).performClick();
        return screen;
    }

    @Test
    public void changePasswordLogsInAgain() throws Exception {
        CustomMain home = AppDriver.login();
        ChangePasswordActivity screen = changePassword(home, StubServer.USER_PASSWORD, "newpass", "newpass");
        assertTrue(AppDriver.follow(screen, LoginActivity.class, 15000) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertEquals("newpass", account(StubServer.USER_MOBILE).get("password"));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndCatchesAMismatch() throws Exception {
        CustomMain home = AppDriver.login();
        changePassword(home, "9999", "newpass", "newpass");
        assertEquals("Old password is incorrect", dialogText());
        ChangePasswordActivity screen = changePassword(home, StubServer.USER_PASSWORD, "newpass", "newpasx");
        AppDriver.waitFor(() -> false, 500);
        assertEquals(screen.getString(R.string.pwd_not_match), ((TextView) screen.findViewById(R.id.confirm_password_error)).getText().toString());
        assertEquals(StubServer.USER_PASSWORD, account(StubServer.USER_MOBILE).get("password"));
    }

    @Test
    public void profileEditIsSavedAndShownAgain() throws Exception {
        CustomMain home = AppDriver.login();
        Activity profile = drawer(home, R.id.nav_profile, MainProfileActivity.class);
        assertEquals("Ravi", ((EditText) profile.findViewById(R.id.FirstName)).getText().toString());
        AppDriver.type(profile, R.id.FirstName, "Ravindra");
        AppDriver.type(profile, R.id.EmailAddress, "ravindra@example.com");
        profile.findViewById(R.id.update_btn).performClick();
        assertEquals("Profile updated", dialogText());
        assertEquals("Ravindra", account(StubServer.USER_MOBILE).get("firstname"));
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(AppDriver.waitFor(() -> session.getFirstName().equals("Ravindra"), 15000));
        Activity again = drawer(home, R.id.nav_profile, MainProfileActivity.class);
        assertEquals("Ravindra", ((EditText) again.findViewById(R.id.FirstName)).getText().toString());
        assertEquals("ravindra@example.com", ((EditText) again.findViewById(R.id.EmailAddress)).getText().toString());
    }

    @Test
    public void incompleteProfileIsCompletedAfterLogin() throws Exception {
        LoginActivity login = AppDriver.loginScreen();
        AppDriver.signIn(login, AccountRoutes.NEW_MOBILE, AccountRoutes.NEW_PASSWORD);
        Activity profile = AppDriver.follow(login, ProfileActivity.class, 15000);
        AppDriver.type(profile, R.id.first_name_edit, "Kiran");
        AppDriver.type(profile, R.id.last_name_edit, "Rao");
        AppDriver.type(profile, R.id.email_edit, "kiran.rao@example.com");
        AppDriver.type(profile, R.id.id_number_edit, "29ABCDE1234F1Z5");
        profile.findViewById(R.id.btn_save).performClick();
        assertTrue(AppDriver.follow(profile, CustomMain.class, 15000) instanceof CustomMain);
        assertEquals("Kiran", account(AccountRoutes.NEW_MOBILE).get("firstname"));
        assertEquals("kiran.rao@example.com", account(AccountRoutes.NEW_MOBILE).get("email"));
    }

    @Test
    public void kycSubmitsFourPhotosAndGoesToScreening() throws Exception {
        CustomMain home = AppDriver.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        KycActivity kyc = (KycActivity) drawer(home, R.id.nav_verification, KycActivity.class);
        TextView status = kyc.findViewById(R.id.status_text);
        assertTrue(AppDriver.waitFor(() -> status.getText().toString().endsWith("REQUIRED"), 15000));
        Uri photo = Uri.parse("android.resource://" + kyc.getPackageName() + "/" + R.drawable.no_internet);
        for (int button : new int[]{R.id.photo_one_button, R.id.photo_two_button, R.id.photo_three_button, R.id.photo_four_button}) {
            kyc.findViewById(button).performClick();
            Intent pick = shadowOf(kyc).getNextStartedActivity();
            shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        }
        AppDriver.type(kyc, R.id.aadhaar_edit_txt, "123412341234");
        AppDriver.type(kyc, R.id.kyc_email_edit_txt, "ravi.kyc@example.com");
        kyc.findViewById(R.id.button_submit).performClick();
        assertEquals("KYC documents submitted", dialogText());
        assertTrue(AppDriver.waitFor(() -> status.getText().toString().endsWith("SCREENING"), 15000));
        assertEquals("SCREENING", account(StubServer.USER_MOBILE).get("kycstatus"));
        assertEquals("4", account(StubServer.USER_MOBILE).get("kycphotos"));
        assertEquals("123412341234", account(StubServer.USER_MOBILE).get("kycaadhaar"));
        Activity reopened = drawer(home, R.id.nav_verification, KycActivity.class);
        assertTrue(AppDriver.waitFor(() -> ((EditText) reopened.findViewById(R.id.kyc_email_edit_txt)).getText().toString()
                .equals("ravi.kyc@example.com"), 15000));
    }

    @Test
    public void feedbackIsSentAndAnEmptyMessageCaught() throws Exception {
        CustomMain home = AppDriver.login();
        Activity feedback = drawer(home, R.id.nav_feedback, FeedbackActivity.class);
        ((Spinner) feedback.findViewById(R.id.spinner_category)).setSelection(2);
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals(feedback.getString(R.string.feedback_msg_tip), ShadowToast.getTextOfLatestToast());
        AppDriver.type(feedback, R.id.input_msg, "Please add more DTH operators");
        AppDriver.waitFor(() -> false, 200);
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Thank you, your feedback has been received", dialogText());
        assertEquals(1, AccountRoutes.feedback(server).size());
        assertEquals("Complaint", AccountRoutes.feedback(server).get(0)[0]);
        assertEquals("Please add more DTH operators", AccountRoutes.feedback(server).get(0)[1]);
    }

    @Test
    public void notificationsAreListedRefreshedAndCleared() throws Exception {
        CustomMain home = AppDriver.login();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_services);
        AppDriver.waitFor(() -> home.findViewById(R.id.bell_icon) != null, 5000);
        home.findViewById(R.id.bell_icon).performClick();
        Activity screen = AppDriver.follow(home, NotificationsActivity.class, 5000);
        ListView list = ((StickyListHeadersListView) screen.findViewById(R.id.notificationview)).getWrappedList();
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15000));
        AccountRoutes.notify(server, StubServer.USER_MOBILE, "Your payment request was approved");
        AppDriver.pullToRefresh(screen.findViewById(R.id.notificationLayout));
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 3, 15000));
        assertTrue(AppDriver.visibleTexts(screen).contains("Your payment request was approved"));
        screen.findViewById(R.id.clear_notifications).performClick();
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 0, 15000));
        assertEquals("0", account(StubServer.USER_MOBILE).get("notifications"));
    }

    @Test
    public void aboutAndContactShowTheSettings() throws Exception {
        CustomMain home = AppDriver.login();
        Activity about = drawer(home, R.id.nav_aboutus, AboutUsActivity.class);
        assertTrue(AppDriver.visibleTexts(about).contains("Lanbefen"));
        Activity contact = drawer(home, R.id.nav_contactus, ContactUsActivity.class);
        String texts = String.join("|", AppDriver.visibleTexts(contact));
        assertTrue(texts, texts.contains("1800123456") && texts.contains("support@lanbefen.example"));
    }

    @Test
    public void logoutClosesHomeAndTheNextLaunchStopsAtLogin() throws Exception {
        LoginActivity login = AppDriver.loginScreen();
        ((CheckBox) login.findViewById(R.id.remember_me_checkbox)).setChecked(true);
        int before = server.loginCount(StubServer.USER_MOBILE);
        AppDriver.signIn(login, StubServer.USER_MOBILE, StubServer.USER_PASSWORD);
        CustomMain home = (CustomMain) AppDriver.follow(login, CustomMain.class, 15000);
        // the home screen's own session refresh is answered before the user signs out
        assertTrue(AppDriver.waitFor(() -> server.loginCount(StubServer.USER_MOBILE) == before + 2, 10000));
        int logins = server.loginCount(StubServer.USER_MOBILE);
        Activity again = AppDriver.signOut(home);
        assertTrue(AppDriver.follow(again, CustomMain.class, 3000) instanceof LoginActivity);
        assertEquals(logins, server.loginCount(StubServer.USER_MOBILE));

        // the Dashboard tab's Logout cell logs out too
        CustomMain next = AppDriver.login();
        GridView cells = AppDriver.tab(next, R.id.action_dashboard, R.id.menuGrid);
        AppDriver.waitFor(() -> false, 1000);
        AppDriver.tap(cells, "20");
        assertTrue(next.isFinishing());
        assertTrue(AppDriver.follow(AppDriver.start(AppDriver.launcherIntent()), CustomMain.class, 15000) instanceof LoginActivity);
    }

    @Test
    public void alternativeHomeOpensWithItsTabs() throws Exception {
        AppDriver.login();
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CustomViewTextActivity.class));
        AppDriver.waitFor(() -> false, 500);
        String texts = String.join("|", AppDriver.visibleTexts(screen));
        assertTrue(texts, texts.contains("Ravi Kumar") && texts.contains(screen.getString(R.string.icon_more)));
        assertFalse(screen.isFinishing());
    }

    /** A GSM SMS-DELIVER PDU from 5556 carrying text in the 7-bit alphabet. */
    private static byte[] pdu(String text) {
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x55, 0x65, 0x00, 0x00, 0x62, 0x10, 0x21, 0x00, 0x00, 0x00, 0x00, (byte) text.length()};
        byte[] out = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, out, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i) & 0x7f;
            out[head.length + bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) {
                out[head.length + bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }
}
