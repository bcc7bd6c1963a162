// Part of the stub backend (see StubServer): down-line users and payment requests. Users have a
// type and a parent (the user who created them); a parent creates users of the types below its
// own, lists and searches its down-line, moves wallet balance to and from it, and approves or
// rejects the payment requests its down-line raises (an approval moves the amount from the
// parent's wallet to the requester's). Every move records a fill on both wallets (ReportRoutes).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConstants;

public class UserRoutes {

    /** A distributor (Dealer) above the seeded retailer. */
    public static final String DEALER_MOBILE = "9811122233";
    public static final String DEALER_PASSWORD = "1111";

    static final String APPROVED = "APPROVED";
    static final String REJECTED = "REJECTED";

    /** User types from the lowest up; a user creates only types below its own. */
    private static final List<String> RANKS = Arrays.asList(AppConstants.USER_TYPE_VENDOR,
            AppConstants.USER_TYPE_DEALER, AppConstants.USER_TYPE_MDEALER, AppConstants.USER_TYPE_SDEALER);

    private static final String[][] MODES = {{"1", "Cash"}, {"2", "NEFT"}, {"3", "IMPS"}, {"4", "Cheque"}};
    /** id, bank name, account name, account number, branch, IFSC. */
    private static final String[][] BANKS = {
            {"1", "State Bank of India", "Lanbefen Payments", "30212345678", "MG Road", "SBIN0000813"},
            {"2", "HDFC Bank", "Lanbefen Payments", "50100123456789", "Brigade Road", "HDFC0000053"}};

    /** One payment request: a user asks its parent for wallet balance. */
    static class Request {
        String id, user, parent, amount, mode, bank, remark, type, status, time;
    }

    /** Child mobile -> parent mobile. */
    static final Map<String, String> parents = new HashMap<>();
    static final List<Request> requests = new ArrayList<>();

    static void register(StubServer s) {
        parents.clear();
        requests.clear();
        StubServer.User dealer = new StubServer.User();
        dealer.id = "201";
        dealer.mobile = DEALER_MOBILE;
        dealer.password = DEALER_PASSWORD;
        dealer.token = "tok-" + DEALER_MOBILE;
        dealer.firstName = "Suresh";
        dealer.lastName = "Rao";
        dealer.outlet = "Rao Distributors";
        dealer.email = "suresh.rao@example.com";
        dealer.dob = "1985-06-20";
        dealer.role = AppConstants.USER_TYPE_DEALER;
        dealer.balance = new BigDecimal("20000.00");
        dealer.dmrBalance = new BigDecimal("5000.00");
        s.users.put(dealer.mobile, dealer);
        parents.put(StubServer.USER_MOBILE, DEALER_MOBILE);
        parents.put(WalletRoutes.PAYEE_MOBILE, DEALER_MOBILE);
        addRequest(StubServer.USER_MOBILE, DEALER_MOBILE, "500.00", "1", "1", "Cash deposit", "main", "2024-01-02 10:00:00");
        addRequest(StubServer.USER_MOBILE, DEALER_MOBILE, "300.00", "2", "2", "NEFT transfer", "main", "2024-01-02 11:00:00");

        s.handle(AppConstants.PATH_USERS, p -> users(s, p, null));
        s.handle(AppConstants.PATH_USER_BALANCES, p -> users(s, p, p.get(AppConstants.KEY_SEARCH)));
        s.handle(AppConstants.URL_CREATE_USER, p -> createUser(s, p));
        s.handle(AppConstants.URL_CREDIT, p -> creditDebit(s, p, true));
        s.handle(AppConstants.URL_DEBIT, p -> creditDebit(s, p, false));
        s.handle(AppConstants.URL_PAYMENT_MODES, p -> modes());
        s.handle(AppConstants.bankListUrl, p -> banks());
        s.handle(AppConstants.paymentUrl, p -> pay(s, p));
        s.handle(AppConstants.PAYMENT_REQUEST_URL, p -> requestList(s, s.userById(p.get(AppConstants.SESSION_ID_KEY)), false));
        s.handle(AppConstants.PATH_PAYMENT_REQUESTS, p -> requestList(s, s.userById(p.get(AppConstants.KEY_TOKEN)), true));
        s.handle(AppConstants.URL_APPROVE_REQUEST, p -> decide(s, p, true));
        s.handle(AppConstants.URL_REJECT_REQUEST, p -> decide(s, p, false));
    }

    private static Request addRequest(String user, String parent, String amount, String mode, String bank,
                                      String remark, String type, String time) {
        Request r = new Request();
        r.id = String.valueOf(1001 + requests.size());
        r.user = user;
        r.parent = parent;
        r.amount = amount;
        r.mode = mode;
        r.bank = bank;
        r.remark = remark;
        r.type = type;
        r.status = AppConstants.STATUS_PENDING;
        r.time = time;
        requests.add(r);
        return r;
    }

    /** Whether user is below parent in the tree. */
    private static boolean isBelow(String user, String parent) {
        for (String p = parents.get(user); p != null; p = parents.get(p)) {
            if (p.equals(parent)) return true;
        }
        return false;
    }

    private static String failed(String message) {
        return StubServer.obj("statuscode", "FAILED", "status", message);
    }

    private static String name(StubServer.User u) {
        return (u.firstName + " " + u.lastName).trim();
    }

    private static BigDecimal amountOf(String text) {
        try {
            BigDecimal amount = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * UserListFetcher / UserBalanceListFetcher: the caller's down-line (of the asked type, if any;
     * matching the search text, if any) as [{username, name, balance, dmrbalance, userid}].
     */
    private static String users(StubServer s, Map<String, String> p, String search) {
        StubServer.User caller = s.userById(StubServer.first(p, AppConstants.KEY_TOKEN, AppConstants.PARAM_SESSION_ID));
        String type = p.get(AppConstants.USER_TYPE_KEY);
        StringBuilder sb = new StringBuilder("[");
        for (StubServer.User u : s.users.values()) {
            if (caller == null || !isBelow(u.mobile, caller.mobile) || (type != null && !type.equals(u.role))) continue;
            if (search != null && !name(u).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))
                    && !u.mobile.contains(search)) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("username", u.mobile, "name", name(u), "balance", u.balance.toPlainString(),
                    "dmrbalance", u.dmrBalance.toPlainString(), "userid", u.id));
        }
        return sb.append(']').toString();
    }

    /** CreateUserActivity (StatusFetcher): {statuscode SUCCESS|FAILED, status}. */
    private static String createUser(StubServer s, Map<String, String> p) {
        StubServer.User caller = s.userById(p.get(AppConstants.KEY_TOKEN));
        String type = p.get(AppConstants.USER_TYPE_KEY);
        String name = p.get(AppConstants.KEY_NAME), mobile = p.get(AppConstants.KEY_MOBILE);
        String email = p.get(AppConstants.KEY_EMAIL), password = p.get(AppConstants.KEY_PASSWORD);
        if (caller == null) {
            return failed("Session expired");
        } else if (!RANKS.contains(type) || RANKS.indexOf(type) >= RANKS.indexOf(caller.role)) {
            return failed("You cannot create a user of this type");
        } else if (name == null || name.trim().isEmpty() || mobile == null || mobile.length() < 10
                || email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return failed("Name, mobile, email and password are required");
        } else if (s.users.containsKey(mobile)) {
            return failed("Mobile number already registered");
        }
        StubServer.User u = new StubServer.User();
        u.id = String.valueOf(300 + s.users.size());
        u.mobile = mobile;
        u.password = password;
        u.token = "tok-" + mobile;
        String[] names = name.trim().split("\\s+", 2);
        u.firstName = names[0];
        u.lastName = names.length > 1 ? names[1] : "";
        u.outlet = name.trim();
        u.email = email;
        u.dob = "";
        u.role = type;
        u.balance = new BigDecimal("0.00");
        u.dmrBalance = new BigDecimal("0.00");
        s.users.put(mobile, u);
        parents.put(mobile, caller.mobile);
        return StubServer.obj("statuscode", "SUCCESS", "status", "User " + name.trim() + " created");
    }

    /**
     * CreditAndDebitActivity (StatusLoader): a credit moves the amount from the caller's wallet to
     * a down-line user's, a debit back; {statuscode CRDR|FAILED, status}.
     */
    private static String creditDebit(StubServer s, Map<String, String> p, boolean credit) {
        StubServer.User caller = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        StubServer.User user = s.users.get(p.get(AppConstants.PARAM_USERNAME));
        BigDecimal amount = amountOf(p.get(AppConstants.PARAM_AMOUNT));
        boolean dmr = "dmr".equals(p.get(AppConstants.PARAM_WALLET));
        if (caller == null) {
            return failed("Session expired");
        } else if (user == null || !isBelow(user.mobile, caller.mobile)) {
            return failed("No user with this mobile number in your network");
        } else if (amount == null) {
            return failed("Invalid amount");
        }
        StubServer.User from = credit ? caller : user, to = credit ? user : caller;
        if (amount.compareTo(dmr ? from.dmrBalance : from.balance) > 0) {
            return failed("Insufficient balance");
        }
        move(from, to, amount, dmr);
        return StubServer.obj("statuscode", "CRDR", "status", (credit ? "Credited " : "Debited ")
                + amount.toPlainString() + (credit ? " to " : " from ") + name(user));
    }

    /** Moves the amount from one user's wallet (main or DMR) to another's, and records the fill of each. */
    private static void move(StubServer.User from, StubServer.User to, BigDecimal amount, boolean dmr) {
        if (dmr) {
            from.dmrBalance = from.dmrBalance.subtract(amount);
            to.dmrBalance = to.dmrBalance.add(amount);
        } else {
            from.balance = from.balance.subtract(amount);
            to.balance = to.balance.add(amount);
        }
        String wallet = dmr ? "DMR" : "MAIN", fund = dmr ? "DMR fund " : "Fund ", time = StubServer.now();
        ReportRoutes.addFill(from, wallet, "0.00", amount.toPlainString(), (dmr ? from.dmrBalance : from.balance).toPlainString(),
                fund + "to " + to.mobile, time);
        ReportRoutes.addFill(to, wallet, amount.toPlainString(), "0.00", (dmr ? to.dmrBalance : to.balance).toPlainString(),
                fund + "from " + from.mobile, time);
    }

    /** ServerRequest: [{id, name}]. */
    private static String modes() {
        StringBuilder sb = new StringBuilder("[");
        for (String[] m : MODES) {
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("id", m[0], "name", m[1]));
        }
        return sb.append(']').toString();
    }

    /** BankAccountLoader: the accounts payments are made to. */
    private static String banks() {
        StringBuilder sb = new StringBuilder("[");
        for (String[] b : BANKS) {
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("id", b[0], "bankname", b[1], "accountname", b[2],
                    "accountnumber", b[3], "branchname", b[4], "ifsc", b[5]));
        }
        return sb.append(']').toString();
    }

    private static String[] find(String[][] rows, String id) {
        for (String[] row : rows) {
            if (row[0].equals(id)) return row;
        }
        return null;
    }

    /** PaymentFragment (StatusLoader): a new pending request to the caller's parent; {statuscode PAY|FAILED, status}. */
    private static String pay(StubServer s, Map<String, String> p) {
        StubServer.User caller = s.userById(p.get(AppConstants.userIdKey));
        BigDecimal amount = amountOf(p.get(AppConstants.amountKey));
        String mode = p.get(AppConstants.modeCodeKey), bank = p.get(AppConstants.bankCodeKey);
        if (caller == null) {
            return failed("Session expired");
        } else if (amount == null) {
            return failed("Invalid amount");
        } else if (find(MODES, mode) == null) {
            return failed("Select a payment mode");
        } else if (find(BANKS, bank) == null) {
            return failed("Select a bank");
        }
        String type = "dmr".equals(p.get(AppConstants.paymentTypeKey)) ? "dmr" : "main";
        Request r = addRequest(caller.mobile, parents.get(caller.mobile), amount.toPlainString(), mode, bank,
                p.get(AppConstants.remarkKey), type, StubServer.now());
        return StubServer.obj("statuscode", "PAY", "status",
                "Payment request " + r.id + " of " + r.amount + " submitted");
    }

    /**
     * PaymentRequestClient: the caller's own requests, or (downline) those raised to the caller,
     * newest first, as [{prid, amt, paymentmode, paymentmodeid, paymentinfo, timestamp, type, status}].
     */
    private static String requestList(StubServer s, StubServer.User caller, boolean downline) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = requests.size() - 1; caller != null && i >= 0; i--) {
            Request r = requests.get(i);
            if (!caller.mobile.equals(downline ? r.parent : r.user)) continue;
            String info = find(BANKS, r.bank)[1] + " / " + r.remark;
            if (downline) {
                info = name(s.users.get(r.user)) + " (" + r.user + ") / " + info;
            }
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("prid", r.id, "amt", r.amount, "paymentmode", find(MODES, r.mode)[1],
                    "paymentmodeid", r.mode, "paymentinfo", info, "timestamp", r.time, "type", r.type,
                    "status", r.status));
        }
        return sb.append(']').toString();
    }

    /**
     * RequestAdapter's approve (UpdateStatusFetcher) and reject (RejectStatusFetcher): a pending
     * request raised to the caller; approving moves its amount from the caller's wallet to the
     * requester's. {statuscode SUCCESS|FAILED, status}.
     */
    private static String decide(StubServer s, Map<String, String> p, boolean approve) {
        StubServer.User caller = s.userById(p.get(AppConstants.KEY_TOKEN));
        Request r = null;
        for (Request each : requests) {
            if (each.id.equals(p.get(AppConstants.KEY_PRID))) r = each;
        }
        if (caller == null) {
            return failed("Session expired");
        } else if (r == null || !caller.mobile.equals(r.parent) || !AppConstants.STATUS_PENDING.equals(r.status)) {
            return failed("No pending request " + p.get(AppConstants.KEY_PRID));
        }
        StubServer.User user = s.users.get(r.user);
        if (approve) {
            BigDecimal amount = new BigDecimal(r.amount);
            boolean dmr = "dmr".equals(r.type);
            if (amount.compareTo(dmr ? caller.dmrBalance : caller.balance) > 0) {
                return failed("Insufficient balance");
            }
            move(caller, user, amount, dmr);
        }
        r.status = approve ? APPROVED : REJECTED;
        return StubServer.obj("statuscode", "SUCCESS", "status", "Request " + r.id + (approve
                ? " approved: " + r.amount + " credited to " + name(user) : " rejected"));
    }

    // ---- state for tests ----

    public static synchronized String statusOf(String prid) {
        for (Request r : requests) {
            if (r.id.equals(prid)) return r.status;
        }
        return null;
    }

    /** The newest request a user raised, as "prid amount mode status", or null. */
    public static synchronized String lastRequestOf(String mobile) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.user.equals(mobile)) return r.id + " " + r.amount + " " + r.mode + " " + r.bank + " " + r.status;
        }
        return null;
    }

    /** "type parent" of a user, or null if there is none with this mobile. */
    public static String userOf(StubServer s, String mobile) {
        synchronized (s) {
            StubServer.User u = s.users.get(mobile);
            return u == null ? null : u.role + " " + parents.get(mobile);
        }
    }
}
