// A stand-in for the app's backend (the real server can't be had), for the tests and the start
// command: an HTTP server on loopback with in-memory state. Each endpoint does its work from the
// form params it gets and replies in the format the app's client class for that URL parses.
// Routes are registered by the app's own AppConstants URLs and read the app's own param names.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import unnamed.AppConstants;

public class StubServer {

    public static final String USER_MOBILE = "9876543210";
    public static final String USER_PASSWORD = "1234";

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, String>> routes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();

    /** One account of the in-memory store. */
    static class User {
        String id, mobile, password, token, firstName, lastName, outlet, email, dob, role;
        BigDecimal balance, dmrBalance;
        String lastLogin = "", lastActivity = "";
        String pin = "";
        // account screens (AccountRoutes)
        boolean otpLogin;
        String otp, sms, kycStatus = "REQUIRED", kycRemark = "Upload your documents", kycAadhaar = "";
        String idNumber = "", altMobile = "", address = "";
        String mobileVerified = "false", emailVerified = "false", profileComplete = "false";
        final List<String> kycPhotos = new ArrayList<>();
        final List<String[]> notifications = new ArrayList<>();
        int logins;
        final List<Txn> txns = new ArrayList<>();
    }

    /** One recharge row of a user's history, newest last. */
    static class Txn {
        String operator, number, amount, status, time;
    }

    /** Starts the server once per JVM (class loader) and points the app's BASE_URL at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new RuntimeException("stub server did not start", e);
            }
        }
        return instance;
    }

    /** Back to the seeded state: each area registers (and seeds) again. Tests start from here. */
    public synchronized StubServer reset() {
        users.clear();
        seed();
        routes();
        return this;
    }

    private StubServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Must be set before AppConstants is first loaded: BASE_URL is read once from it.
        System.setProperty("lanbefen.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        server.createContext("/", this::dispatch);
        seed();
        routes();
        // Started from a daemon thread so the server's dispatcher thread is a daemon too and
        // never keeps the JVM alive.
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        t.join();
    }

    private void seed() {
        User u = new User();
        u.id = "101";
        u.mobile = USER_MOBILE;
        u.password = USER_PASSWORD;
        u.token = "tok-9876543210";
        u.firstName = "Ravi";
        u.lastName = "Kumar";
        u.outlet = "Ravi Mobile Store";
        u.email = "ravi.kumar@example.com";
        u.dob = "1990-01-15";
        u.role = AppConstants.USER_TYPE_VENDOR;
        u.balance = new BigDecimal("5000.00");
        u.dmrBalance = new BigDecimal("2500.00");
        u.lastLogin = "2024-01-01 09:00:00";
        u.lastActivity = u.lastLogin;
        addTxn(u, "AT", "9812345678", "199.00", AppConstants.STATUS_SUCCESS, "2024-01-01 09:05:00");
        addTxn(u, "JO", "9898989898", "239.00", AppConstants.STATUS_SUCCESS, "2024-01-01 09:10:00");
        users.put(u.mobile, u);
    }

    static void addTxn(User u, String operator, String number, String amount, String status, String time) {
        Txn t = new Txn();
        t.operator = operator;
        t.number = number;
        t.amount = amount;
        t.status = status;
        t.time = time;
        u.txns.add(t);
    }

    private void routes() {
        handle(AppConstants.SETTINGS_URL, this::settings);
        handle(AppConstants.SETTINGS_REQUEST, this::settings);
        handle(AppConstants.LOGIN_URL, this::login);
        handle(AppConstants.LOGIN_ENDPOINT, this::login);
        handle(AppConstants.DASHBOARD_REQUEST, this::dashboard);
        handle(AppConstants.OTP_URL, this::recentTransactions);
        // each area of the app registers its own routes (files beside this one):
        WalletRoutes.register(this);
        RechargeRoutes.register(this);
        DmrRoutes.register(this);
        RblSpRoutes.register(this);
        BillRoutes.register(this);
        UserRoutes.register(this);
        AccountRoutes.register(this);
        ReportRoutes.register(this);
        BillerRoutes.register(this);
    }

    /** Registers a route by the app's own URL constant: its path is the constant without BASE_URL. */
    public synchronized void handle(String url, Function<Map<String, String>, String> handler) {
        routes.put(pathOf(url), handler);
    }

    private static String pathOf(String url) {
        String p = url.startsWith(AppConstants.BASE_URL)
                ? url.substring(AppConstants.BASE_URL.length()) : URI.create(url).getPath();
        int q = p.indexOf('?');
        return trimSlashes(q >= 0 ? p.substring(0, q) : p);
    }

    private static String trimSlashes(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    // ---- state for tests ----

    public synchronized String balanceOf(String mobile) {
        return users.get(mobile).balance.toPlainString();
    }

    public synchronized String dmrBalanceOf(String mobile) {
        return users.get(mobile).dmrBalance.toPlainString();
    }

    public synchronized int loginCount(String mobile) {
        return users.get(mobile).logins;
    }

    // ---- endpoints ----

    /** SettingsLoader: one object with eleven site keys and the four DMR provider sections. */
    private String settings(Map<String, String> p) {
        return obj("websitename", "Lanbefen",
                "supportcontact", "1800123456",
                "supportemail", "support@lanbefen.example",
                "supportaddress", "12 MG Road, Bengaluru",
                "supporthrs", "10 AM - 7 PM",
                "showbackground", "false",
                "backgroundimagepath", "",
                "checkgst", "false",
                "forcegst", "false",
                "gstfieldsreadonly", "false",
                "allowgstskip", "true",
                "spaisadmr", raw(dmr("SP DMR")),
                "ekodmr", raw(dmr("Eko DMR")),
                "rbldmr", raw(dmr("RBL DMR")),
                "ipaydmr", raw(dmr("iPay DMR")));
    }

    /** The transfer limits of each DMR provider section of the settings reply. */
    static final String DMR_MIN_AMOUNT = "100", DMR_MAX_AMOUNT = "25000";

    private static String dmr(String name) {
        return obj("name", name, "minamt", DMR_MIN_AMOUNT, "maxamt", DMR_MAX_AMOUNT,
                "displaymessage", name + ": transfers from " + DMR_MIN_AMOUNT + " to " + DMR_MAX_AMOUNT,
                "validationmessage", dmrLimitMessage());
    }

    static String dmrLimitMessage() {
        return "Amount must be between " + DMR_MIN_AMOUNT + " and " + DMR_MAX_AMOUNT;
    }

    /**
     * LoginClient: {statuscode, status, ...}. SUCCESS carries every field LoginClient reads
     * (otpstatus "false" so the session is saved); a wrong password or unknown user gets FAILED.
     */
    private String login(Map<String, String> p) {
        String mobile = first(p, AppConstants.KEY_MOBILE, AppConstants.KEY_USER_NAME, AppConstants.PARAM_USERNAME);
        String password = first(p, AppConstants.KEY_PASSWORD, AppConstants.PARAM_PASSWORD);
        User u = mobile == null ? null : users.get(mobile);
        if (u == null || !u.password.equals(password)) {
            return obj("statuscode", "FAILED", "status", "Invalid mobile number or password");
        }
        String previousLogin = u.lastLogin;
        u.logins++;
        boolean otpLogin = AccountRoutes.loginNeedsOtp(u, p);
        u.lastLogin = now();
        u.lastActivity = u.lastLogin;
        int success = 0, failed = 0, pending = 0, refund = 0;
        BigDecimal sales = BigDecimal.ZERO;
        for (Txn t : u.txns) {
            if (t.status.equals(AppConstants.STATUS_SUCCESS)) {
                success++;
                sales = sales.add(new BigDecimal(t.amount));
            } else if (t.status.equals(AppConstants.STATUS_FAILED)) {
                failed++;
            } else if (t.status.equals(AppConstants.STATUS_PENDING)) {
                pending++;
            } else if (t.status.equals(AppConstants.STATUS_REFUND)) {
                refund++;
            }
        }
        BigDecimal target = new BigDecimal("10000.00");
        Object last = null;
        if (!u.txns.isEmpty()) {
            Txn t = u.txns.get(u.txns.size() - 1);
            last = raw(obj("providername", t.operator, "mn", t.number, "amt", t.amount,
                    "timestamp", t.time, "status", t.status));
        }
        return obj("statuscode", otpLogin ? "LOGINOTP" : "SUCCESS", "status", "Login successful",
                "balance", u.balance.toPlainString(), "dmrbalance", u.dmrBalance.toPlainString(),
                "lastlogin", previousLogin, "lastactivity", u.lastActivity,
                "email", u.email, "showad", "false", "addunitid", "",
                "enablemobile", "true", "enabledth", "true", "enabledatacard", "true",
                "enablepostpaid", "true", "enableelectricity", "true", "enablegas", "true",
                "enableinsurance", "true", "enablemoneytransferimps", "true",
                "enabledthconnection", "false", "enablebusbooking", "true",
                "enablepancardapplication", "true", "enablejiophonebooking", "true",
                "enablelandline", "true", "enablewaterbill", "true",
                "firstname", u.firstName, "lastname", u.lastName, "outletname", u.outlet,
                "dob", u.dob, "role", u.role,
                "allowaddbalance", String.valueOf(!u.role.equals(AppConstants.USER_TYPE_VENDOR)),
                "allowreversebalance", String.valueOf(!u.role.equals(AppConstants.USER_TYPE_VENDOR)),
                "allowrequestpayment", "true",
                "allowupdatepaymentrequests", String.valueOf(!u.role.equals(AppConstants.USER_TYPE_VENDOR)),
                "otpstatus", String.valueOf(otpLogin), "apiToken", u.token,
                "showbackground", "false", "backgroundimagepath", "",
                "enableclareimps", "false", "separatedmrbalance", "true", "iconpath", "",
                "showcustomermobileinelectricity", "false", "enablemembers", "false",
                "aadhaarnumber", "", "pancard", u.altMobile, "gstin", u.idNumber,
                "isaadharverified", u.mobileVerified, "ispancardverified", u.emailVerified, "isgstinverified", u.profileComplete,
                "aadhaarfilepath", "", "pancardfilepath", "", "validateaadharandpan", "false",
                "totalsuccess", String.valueOf(success), "totalfailed", String.valueOf(failed),
                "totalpending", String.valueOf(pending), "totalrefund", String.valueOf(refund),
                "saletarget", target.toPlainString(), "totalsales", sales.toPlainString(),
                "remainingtarget", target.subtract(sales).max(BigDecimal.ZERO).toPlainString(),
                "downlinemasterdistpackage", "0", "downlinedistributorpackage", "0",
                "downlineretailerpackage", "0",
                "enabletranservedmr", "false", "enableinstantpaydmr", "true",
                "utiusername", "", "utipassword", "",
                "pancardbookingopcode", "PAN", "pancardbookingamount", "107",
                "jiophonebookingopcode", "JPB", "jiophonebookingamount", "1500",
                "enablekyc", "false", "kycstatus", u.kycStatus, "kycremark", u.kycRemark, "kyc", AccountRoutes.kyc(u),
                "notices", raw("[" + obj("message", "Welcome " + u.firstName + ", all services are up", "type", "info") + "]"),
                "lastrecharge", last);
    }

    /** Dashboard (CustomMain, DASHBOARD_REQUEST): {statuscode "OP", status} for a known user id. */
    private String dashboard(Map<String, String> p) {
        User u = userById(p.get(AppConstants.USER_ID_KEY));
        if (u == null) {
            return obj("statuscode", "FAILED", "status", "Unknown user");
        }
        u.lastActivity = now();
        return obj("statuscode", "OP", "status", "Dashboard loaded");
    }

    /**
     * Recent transactions of RechargeFragment's strip (OTP_URL, reported as "LAST"): an array of
     * {title (number), operator, amount, status, date}, newest first, at most ten.
     */
    private String recentTransactions(Map<String, String> p) {
        User u = userById(p.get(AppConstants.PARAM_USER_ID));
        StringBuilder sb = new StringBuilder("[");
        if (u != null) {
            for (int i = u.txns.size() - 1, n = 0; i >= 0 && n < 10; i--, n++) {
                Txn t = u.txns.get(i);
                if (n > 0) sb.append(',');
                sb.append(obj("title", t.number, "operator", t.operator, "amount", t.amount,
                        "status", t.status, "date", t.time));
            }
        }
        return sb.append(']').toString();
    }

    // ---- helpers ----

    /** A user by any id the app may hold for it: its id, mobile or api token. */
    User userById(String key) {
        if (key == null) return null;
        for (User u : users.values()) {
            if (key.equals(u.id) || key.equals(u.mobile) || key.equals(u.token)) return u;
        }
        return null;
    }

    static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Function<Map<String, String>, String> h;
            synchronized (this) {
                h = routes.get(trimSlashes(ex.getRequestURI().getPath()));
            }
            if (h == null) {
                code = 404;
                body = "Not Found";
            } else {
                synchronized (this) {
                    body = h.apply(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = "Internal Server Error";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Text inserted into a JSON reply as it is (a nested object or array). */
    static final class Raw {
        final String json;
        Raw(String json) { this.json = json; }
    }

    static Raw raw(String json) {
        return new Raw(json);
    }

    /** A JSON object from key/value pairs: String values are quoted, Raw inserted, null is null. */
    static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote((String) kv[i])).append(':');
            Object v = kv[i + 1];
            sb.append(v == null ? "null" : v instanceof Raw ? ((Raw) v).json : quote(v.toString()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
