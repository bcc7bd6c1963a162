package com.lanbefen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbefen.activity.CustomMain;
import com.lanbefen.activity.LoginActivity;
import com.lanbefen.activity.OperatorsActivity;
import com.lanbefen.activity.PrepaidActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import unnamed.ConfirmDialog;
import unnamed.MenuCell;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way Android does: starts activities from intents, lets the
 * main looper and the app's timers run, and follows each screen to the one it starts.
 */
public class AppDriver {

    /** The stub backend in its seeded state, and the app as a new process finds it. */
    public static StubServer server() throws Exception {
        freshProcess();
        return StubServer.start().reset();
    }

    /**
     * Robolectric gives each test a new application but keeps static fields: drops the app's
     * singletons (a static field holding its own class, or a SessionManager) as a new process would.
     */
    public static void freshProcess() throws Exception {
        Path root = Paths.get(System.getProperty("lanbefen.classes", "target/classes"));
        for (String folder : new String[]{"unnamed", "com/lanbefen"}) {
            try (Stream<Path> files = Files.walk(root.resolve(folder))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    Class<?> type = Class.forName(name, false, AppDriver.class.getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                                && (field.getType() == type || field.getType() == SessionManager.class)) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
            }
        }
    }

    /** Leaves the session as an activation by the vendor's remote configuration leaves it. */
    public static void activate() {
        RuntimeEnvironment.getApplication().getSharedPreferences("lanbefen_session", Context.MODE_PRIVATE).edit()
                .putString("config_first", "true").putString("config_second", "true").commit();
    }

    /** A user who allowed the permissions the app asks for at its start and at login. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The login screen the launcher reaches once the app is activated. */
    public static LoginActivity loginScreen() throws Exception {
        activate();
        grantStartPermissions();
        return (LoginActivity) follow(start(launcherIntent()), LoginActivity.class, 15000);
    }

    public static void signIn(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.mobile_number_field)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
    }

    /** Logs the stub's seeded user in through the real screens and returns the home screen. */
    public static CustomMain login() throws Exception {
        return login(StubServer.USER_MOBILE, StubServer.USER_PASSWORD);
    }

    public static CustomMain login(String mobile, String password) throws Exception {
        LoginActivity screen = loginScreen();
        signIn(screen, mobile, password);
        CustomMain home = (CustomMain) follow(screen, CustomMain.class, 15000);
        // the home screen refreshes the session with a second login, which stores the login state
        SessionManager session = new SessionManager(home);
        waitFor(() -> session.getLoginStatus().equals("login"), 10000);
        return home;
    }

    /**
     * Signs out from the home screen's drawer, as a user hands the phone to another, and starts the
     * app again from the launcher: returns the screen that launch stops at, the login screen.
     */
    public static Activity signOut(CustomMain home) throws Exception {
        // replies still on their way (a screen's balance refresh saves the session) land first
        waitFor(() -> false, 1000);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_signout, 0);
        assertTrue(home.isFinishing());
        return follow(start(launcherIntent()), LoginActivity.class, 15000);
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher activity of the manifest, as the home screen starts it. */
    public static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the main looper (and, in real time, the app's own timers and network) until done holds. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Follows the screens each activity starts until one starts nothing more within the wait. */
    public static Activity follow(Activity activity, long millis) throws Exception {
        return follow(activity, null, millis);
    }

    /** Follows the started screens until one of the target class opens, or none follows within the wait. */
    public static Activity follow(Activity activity, Class<? extends Activity> target, long millis) throws Exception {
        while (!(target != null && target.isInstance(activity))) {
            Activity current = activity;
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, millis);
            if (next[0] == null) {
                return activity;
            }
            if (next[0].getComponent() == null) {
                grantRequestedPermissions(current);
                continue;
            }
            activity = start(next[0]);
        }
        return activity;
    }

    /** Answers the screen's permission request as a user who allows everything. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The message of the newest dialog if it is a SweetAlertDialog, else "". */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog
                ? ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString() : "";
    }

    /** Taps the tile of this code on the home screen's Services tab and follows to the screen it opens. */
    public static Activity tile(CustomMain home, String code, Class<? extends Activity> screen) throws Exception {
        tap(tab(home, R.id.action_services, R.id.grid_services), code);
        return follow(home, screen, 15000);
    }

    /** Taps the cell of this code on the home screen's Dashboard tab and follows to the screen it opens. */
    public static Activity cell(CustomMain home, String code, Class<? extends Activity> screen) throws Exception {
        tap(tab(home, R.id.action_dashboard, R.id.menuGrid), code);
        return follow(home, screen, 15000);
    }

    /** Selects a tab of the home screen's bottom navigation and returns its grid once shown. */
    public static GridView tab(CustomMain home, int item, int grid) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        assertTrue(waitFor(() -> home.findViewById(grid) != null, 5000));
        return home.findViewById(grid);
    }

    /** Taps the one entry of the grid with this code. */
    public static void tap(GridView grid, String code) {
        int tapped = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuCell) grid.getAdapter().getItem(i)).getCode().equals(code)) {
                grid.performItemClick(null, i, i);
                tapped++;
            }
        }
        assertEquals("entries of code " + code, 1, tapped);
    }

    /** The operators list that a service's tile opens, once the server's operators are shown. */
    public static Activity operators(CustomMain home, String code) throws Exception {
        Activity screen = tile(home, code, OperatorsActivity.class);
        ListView list = screen.findViewById(R.id.operator_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000));
        return screen;
    }

    /** A prepaid recharge as a user makes it from the home screen; returns the texts of the answer's dialog. */
    public static String recharge(CustomMain home, String operator, String number, String amount) throws Exception {
        Activity screen = pick(operators(home, "0"), operator, PrepaidActivity.class);
        type(screen, R.id.input_pn, number);
        type(screen, R.id.input_a, amount);
        return payAndConfirm(screen, R.id.pay);
    }

    /** Taps the operator of the list with this name and follows to the screen it opens. */
    public static Activity pick(Activity operators, String name, Class<? extends Activity> screen) throws Exception {
        ListView list = operators.findViewById(R.id.operator_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        return follow(operators, screen, 15000);
    }

    /** Taps pay, confirms in the app's confirmation dialog, and returns the texts of the dialog the server's reply opens. */
    public static String payAndConfirm(Activity screen, int pay) throws Exception {
        screen.findViewById(pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        return reply();
    }

    /** The texts of the dialog that opens next (a SweetAlert, a ConfirmDialog or a bill), '|'-separated. */
    public static String reply() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 15000));
        Dialog result = ShadowDialog.getLatestDialog();
        int[] ids = result instanceof SweetAlertDialog ? new int[]{cn.pedant.SweetAlert.R.id.title_text, cn.pedant.SweetAlert.R.id.content_text}
                : result instanceof ConfirmDialog ? new int[]{R.id.confirm_title, R.id.confirm_message, R.id.confirm_description}
                : new int[]{R.id.bill_amt, R.id.bill_status, R.id.accept_payment, R.id.accept_part_payment};
        StringBuilder texts = new StringBuilder();
        for (int id : ids) texts.append(((TextView) result.findViewById(id)).getText()).append('|');
        return texts.toString();
    }

    /** A pull-down on the list, as the user refreshes it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
