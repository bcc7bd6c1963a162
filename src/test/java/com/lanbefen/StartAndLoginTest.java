package com.lanbefen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.LoginActivity;
import com.lanbefen.splash.SplashActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, the activation gate, login and auto-login, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void freshInstallStopsAtTheGate() throws Exception {
        Activity screen = AppDriver.follow(AppDriver.start(AppDriver.launcherIntent()), LoginActivity.class, 15000);
        assertTrue(screen instanceof LoginActivity);
        TextView login = screen.findViewById(R.id.btn_signin);
        String completed = screen.getString(R.string.configuration_completed);
        assertTrue(AppDriver.waitFor(() -> completed.equals(login.getText().toString()), 5000));
        assertFalse(login.isClickable());
    }

    @Test
    public void permissionsDeniedAtTheStartThenAllowedInTheSettingsGoOnToLogin() throws Exception {
        Activity splash = AppDriver.follow(AppDriver.start(AppDriver.launcherIntent()), SplashActivity.class, 15000);
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null, 15000));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the request's dialog, answered here with a denial
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppDriver.grantStartPermissions();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(splash);
        assertTrue(AppDriver.follow(splash, LoginActivity.class, 15000) instanceof LoginActivity);
    }

    @Test
    public void loginOpensHomeWithTheServerBalance() throws Exception {
        Activity home = AppDriver.login();
        String balance = server.balanceOf(StubServer.USER_MOBILE);
        assertTrue(String.join("|", AppDriver.visibleTexts(home)).contains(balance.substring(0, balance.indexOf('.'))));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity screen = AppDriver.loginScreen();
        AppDriver.signIn(screen, StubServer.USER_MOBILE, "9999");
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 15000));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid mobile number or password", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyMobileShowsTheFieldErrorAndSendsNothing() throws Exception {
        LoginActivity screen = AppDriver.loginScreen();
        int logins = server.loginCount(StubServer.USER_MOBILE);
        AppDriver.signIn(screen, "", StubServer.USER_PASSWORD);
        AppDriver.waitFor(() -> false, 500);
        TextInputLayout mobile = screen.findViewById(R.id.mobile_layout);
        assertEquals(screen.getString(R.string.error_invalid_mobile), String.valueOf(mobile.getError()));
        assertEquals(logins, server.loginCount(StubServer.USER_MOBILE));
    }

    @Test
    public void savedSessionLogsInFromTheSplash() throws Exception {
        LoginActivity screen = AppDriver.loginScreen();
        ((CheckBox) screen.findViewById(R.id.remember_me_checkbox)).setChecked(true);
        AppDriver.signIn(screen, StubServer.USER_MOBILE, StubServer.USER_PASSWORD);
        AppDriver.follow(screen, CustomMain.class, 15000);
        int logins = server.loginCount(StubServer.USER_MOBILE);
        Activity again = AppDriver.follow(AppDriver.start(AppDriver.launcherIntent()), CustomMain.class, 15000);
        assertTrue(again instanceof CustomMain);
        assertTrue(server.loginCount(StubServer.USER_MOBILE) > logins);
    }
}
