// Stand-in for the backend's report area: recharge history, today's transactions, DMR history, the
// summary and detail report, account fills with paging, the transaction search, the commission tree
// of a downline user and the commission list. Every answer is computed from what the stub holds:
// the users' recharges (User.txns, written by the recharge endpoint), their money transfers
// (DmrRoutes.transfers), the wallet fills (held here) and the tree (UserRoutes.parents). The users
// list and the bank list the report screens load are UserRoutes' endpoints. Registered after the
// other areas: its seed uses their state.
package stubserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;

public class ReportRoutes {

    /** Wallet fills by user id, newest last: {id, wallet (MAIN/DMR), credit, debit, balance, summary, time}. */
    static final Map<String, List<String[]>> fills = new HashMap<>();
    /** The last fills query of each user id (wallet), which the paging request continues. */
    private static final Map<String, String> lastFillsWallet = new HashMap<>();

    /** A retailer below UserRoutes' dealer with today's recharges of each status, transfers and fills. */
    public static final String VENDOR_MOBILE = "9800000002";
    public static final String PASSWORD = "1234";

    /**
     * Commission list: {provider type, provider, code, percent?, commission or slabs "min-max:commission,...",
     * the operator as the recharge screens send it}.
     */
    private static final String[][] COMMISSIONS = {
            {"Mobile", "Airtel", "1", "true", "2.50", "AT"},
            {"Mobile", "Jio", "2", "true", "0-199:1.00,200-5000:1.50", "JO"},
            {"DTH", "Tata Sky", "11", "true", "3.00", "Tata Sky"},
            {"Money Transfer", "IMPS", "21", "false", "100-1000:5,1001-25000:10", "IMPS"},
    };

    static void register(StubServer s) {
        seed(s);
        s.handle(AppConstants.HISTORY_URL, p -> history(s, p));
        s.handle(AppConstants.PENDING_URL, p -> pending(s, p));
        s.handle(AppConstants.DMR_HISTORY_URL, p -> dmrHistory(s, p));
        s.handle(AppConstants.REPORT_URL, p -> summary(s, p, false));
        s.handle(AppConstants.DETAIL_REPORT_URL, p -> summary(s, p, true));
        s.handle(AppConstants.ACCOUNT_FILLS_REQUEST, p -> accountFills(s, p));
        s.handle(AppConstants.URL_TRANSACTIONS, p -> moreFills(s, p));
        s.handle(AppConstants.TRANSACTION_URL, p -> searchTransactions(s, p));
        s.handle(AppConstants.ACTION_DOWNLOAD, p -> commissionTree(s, p));
        s.handle(AppConstants.COMMISSION_URL, p -> commissionList());
    }

    private static void seed(StubServer s) {
        fills.clear();
        lastFillsWallet.clear();
        StubServer.User vendor = user(s, "601", VENDOR_MOBILE, "Meena", "Store", AppConstants.USER_TYPE_VENDOR, "3000.00", "4000.00");
        UserRoutes.parents.put(vendor.mobile, UserRoutes.DEALER_MOBILE);
        String now = StubServer.now();
        StubServer.addTxn(vendor, "AT", "9811100001", "149.00", AppConstants.STATUS_SUCCESS, now);
        StubServer.addTxn(vendor, "VF", "9811100002", "299.00", AppConstants.STATUS_PENDING, now);
        StubServer.addTxn(vendor, "BS", "9811100003", "99.00", AppConstants.STATUS_FAILED, now);
        // Transfers through the DMR area's own send: three today (two to a bank that is down, which
        // fail, one of them refunded) and one dated in January 2024.
        DmrRoutes.transfers.removeIf(t -> t.userMobile.equals(VENDOR_MOBILE));
        DmrRoutes.Remitter remitter = DmrRoutes.remitter("9822200001", "Kavya", "Nair", "560034");
        remitter.verified = true;
        DmrRoutes.Bene up = DmrRoutes.bene(remitter, "Arjun Rao", "60003456789", "ICIC0000003");
        DmrRoutes.Bene down = DmrRoutes.bene(remitter, "Kiran Das", "70004567890", "PUNB0000004");
        up.status = "1";
        down.status = "1";
        String[] why = new String[1];
        DmrRoutes.send(vendor, remitter, up, new BigDecimal("2000.00"), "NEFT", why).time = "2024-01-15 11:00:00";
        DmrRoutes.send(vendor, remitter, up, new BigDecimal("1000.00"), "IMPS", why);
        DmrRoutes.send(vendor, remitter, down, new BigDecimal("500.00"), "IMPS", why);
        DmrRoutes.refund(vendor, DmrRoutes.send(vendor, remitter, down, new BigDecimal("300.00"), "IMPS", why));
        BigDecimal balance = BigDecimal.ZERO;
        for (int i = 1; i <= 60; i++) {
            BigDecimal credit = new BigDecimal(100 + i).setScale(2);
            balance = balance.add(credit);
            addFill(vendor, "MAIN", credit.toPlainString(), "0.00", balance.toPlainString(),
                    "Fund from " + UserRoutes.DEALER_MOBILE + " #" + i, String.format("2024-01-%02d 10:%02d:00", 1 + (i - 1) / 3, i % 60));
        }
        addFill(vendor, "DMR", "2500.00", "0.00", "2500.00", "DMR fund from " + UserRoutes.DEALER_MOBILE, "2024-01-02 12:00:00");
        addFill(vendor, "DMR", "1500.00", "0.00", "4000.00", "DMR fund from " + UserRoutes.DEALER_MOBILE, "2024-01-20 12:00:00");
    }

    private static StubServer.User user(StubServer s, String id, String mobile, String first, String last, String role,
                                        String balance, String dmrBalance) {
        StubServer.User u = new StubServer.User();
        u.id = id;
        u.mobile = mobile;
        u.password = PASSWORD;
        u.token = "tok-" + mobile;
        u.firstName = first;
        u.lastName = last;
        u.outlet = first + " " + last;
        u.email = first.toLowerCase() + "@example.com";
        u.dob = "1985-05-05";
        u.role = role;
        u.balance = new BigDecimal(balance);
        u.dmrBalance = new BigDecimal(dmrBalance);
        s.users.put(mobile, u);
        return u;
    }

    static void addFill(StubServer.User u, String wallet, String credit, String debit, String balance, String summary, String time) {
        List<String[]> list = fills.computeIfAbsent(u.id, k -> new ArrayList<>());
        list.add(new String[]{String.valueOf(list.size() + 1), wallet, credit, debit, balance, summary, time});
    }

    // ---- endpoints ----

    /**
     * HistoryRequestTask (HistoryActivity and SPRFActivity): the user's recharges in the date
     * range, narrowed by the search text (number or operator) and the status, newest first.
     */
    private static String history(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(StubServer.first(p, AppConstants.KEY_SESSION_ID, AppConstants.SESSION_ID));
        if (u == null) return "[]";
        return rows(u.txns, StubServer.first(p, AppConstants.KEY_START_DATE, AppConstants.FROM_DATE),
                StubServer.first(p, AppConstants.KEY_END_DATE, AppConstants.TO_DATE),
                StubServer.first(p, AppConstants.KEY_SEARCH, AppConstants.FILTER),
                StubServer.first(p, AppConstants.KEY_DEALER_TYPE, AppConstants.STATUS));
    }

    /** DmrHistoryRequestTask (SPRFActivity's second tab): the day's money transfers of the status. */
    private static String pending(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.SESSION_ID));
        if (u == null) return "[]";
        return rows(transfers(u), p.get(AppConstants.FROM_DATE),
                p.get(AppConstants.TO_DATE), p.get(AppConstants.FILTER), p.get(AppConstants.STATUS));
    }

    /** DmrHistoryRequestTask (DMRHistoryActivity): the money transfers by range, account number and status. */
    private static String dmrHistory(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        if (u == null) return "[]";
        return rows(transfers(u), p.get(AppConstants.PARAM_FROM_DATE),
                p.get(AppConstants.PARAM_TO_DATE), p.get(AppConstants.PARAM_MOBILE_NUMBER), p.get(AppConstants.PARAM_STATUS));
    }

    /** A user's money transfers as rows: the remitter's mobile as number, "mode bank" as operator. */
    private static List<StubServer.Txn> transfers(StubServer.User u) {
        List<StubServer.Txn> rows = new ArrayList<>();
        for (DmrRoutes.Transfer t : DmrRoutes.transfers) {
            if (!t.userMobile.equals(u.mobile)) continue;
            DmrRoutes.Remitter r = DmrRoutes.remitterOf(t.remitterId);
            DmrRoutes.Bene bene = null;
            for (DmrRoutes.Bene b : r == null ? new ArrayList<DmrRoutes.Bene>() : r.benes) {
                if (b.id.equals(t.beneId)) bene = b;
            }
            StubServer.Txn row = new StubServer.Txn();
            row.number = r == null ? "" : r.mobile;
            row.operator = t.mode + (bene == null ? "" : " " + bene.bank);
            row.amount = t.amount.toPlainString();
            row.status = t.status;
            row.time = t.time;
            rows.add(row);
        }
        return rows;
    }

    private static boolean isBelow(String child, String parent) {
        for (String p = UserRoutes.parents.get(child); p != null; p = UserRoutes.parents.get(p)) {
            if (p.equals(parent)) return true;
        }
        return false;
    }

    /** HistoryRecord rows {id, number, operator, amount, status, date} of the matching txns, newest first. */
    private static String rows(List<StubServer.Txn> txns, String from, String to, String search, String status) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = txns.size() - 1; i >= 0; i--) {
            StubServer.Txn t = txns.get(i);
            if (!inRange(t.time, from, to)) continue;
            if (search != null && !search.isEmpty() && !(t.number.contains(search)
                    || t.operator.toLowerCase().contains(search.toLowerCase()))) continue;
            if (status != null && !status.isEmpty() && !status.equalsIgnoreCase(t.status)) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("id", String.valueOf(i + 1), "number", t.number, "operator", t.operator,
                    "amount", t.amount, "status", t.status, "date", t.time));
        }
        return sb.append(']').toString();
    }

    /**
     * ReportRequest / DetailReportRequest: {header, row1..row8}, count and amount per status of
     * the recharges (summary) or the money transfers (detail) in the range.
     */
    private static String summary(StubServer s, Map<String, String> p, boolean detail) {
        StubServer.User u = s.userById(p.get(AppConstants.KEY_USER_ID));
        if (u == null) return "null";
        List<StubServer.Txn> txns = detail ? transfers(u) : u.txns;
        String from = p.get(AppConstants.KEY_FROM_DATE), to = p.get(AppConstants.KEY_TO_DATE);
        String[] statuses = {AppConstants.STATUS_SUCCESS, AppConstants.STATUS_FAILED, AppConstants.STATUS_PENDING, AppConstants.STATUS_REFUND};
        List<Object> kv = new ArrayList<>();
        kv.add("header");
        kv.add((detail ? "Money transfer " : "Recharge ") + from + " to " + to);
        for (int k = 0; k < statuses.length; k++) {
            int count = 0;
            BigDecimal amount = BigDecimal.ZERO;
            for (StubServer.Txn t : txns) {
                if (t.status.equals(statuses[k]) && inRange(t.time, from, to)) {
                    count++;
                    amount = amount.add(new BigDecimal(t.amount));
                }
            }
            kv.add("row" + (2 * k + 1));
            kv.add(statuses[k] + ": " + count);
            kv.add("row" + (2 * k + 2));
            kv.add(statuses[k] + " amount: " + amount.setScale(2).toPlainString());
        }
        return StubServer.obj(kv.toArray());
    }

    /**
     * AccountFillClient (AccountFillsActivity, DMRAccountFillsActivity): the first page of the
     * wallet's fills in the range, newest first; the wallet is kept for the paging request.
     */
    private static String accountFills(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.USER_ID_KEY));
        if (u == null) return "[]";
        String wallet = AppConstants.ACCOUNT_FILLS_TYPE.equals(p.get(AppConstants.REPORT_TYPE_KEY)) ? "MAIN" : "DMR";
        lastFillsWallet.put(u.id, wallet);
        return fillPage(u, wallet, p.get(AppConstants.FROM_DATE_KEY), p.get(AppConstants.TO_DATE_KEY), 0);
    }

    /** TransactionListAdapter's paging: the next page (from the row count sent) of the last fills query. */
    private static String moreFills(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION));
        if (u == null || !lastFillsWallet.containsKey(u.id)) return "[]";
        int offset;
        try {
            offset = Integer.parseInt(p.get(AppConstants.PARAM_COUNT));
        } catch (RuntimeException e) {
            return "[]";
        }
        return fillPage(u, lastFillsWallet.get(u.id), p.get(AppConstants.PARAM_CUSTOMER_ID), p.get(AppConstants.PARAM_SESSION_KEY), offset);
    }

    private static String fillPage(StubServer.User u, String wallet, String from, String to, int offset) {
        List<String[]> list = fills.getOrDefault(u.id, new ArrayList<>());
        StringBuilder sb = new StringBuilder("[");
        int matched = 0, shown = 0;
        for (int i = list.size() - 1; i >= 0 && shown < AppConstants.MIN_PAYMENT_COUNT; i--) {
            String[] f = list.get(i);
            if (!f[1].equals(wallet) || !inRange(f[6], from, to)) continue;
            if (matched++ < offset) continue;
            if (shown++ > 0) sb.append(',');
            sb.append(StubServer.obj("id", f[0], "credit", f[2], "debit", f[3], "balance", f[4], "summary", f[5],
                    "timestamp", f[6].replace(' ', 'T')));
        }
        return sb.append(']').toString();
    }

    /** TransactionRequest (TransactionActivity): recharges and transfers whose number or operator holds the text. */
    private static String searchTransactions(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        String search = p.get(AppConstants.PARAM_SEARCH);
        if (u == null || search == null || search.isEmpty()) return "[]";
        List<StubServer.Txn> all = transfers(u);
        all.addAll(u.txns);
        return rows(all, null, null, search, null);
    }

    /**
     * DownloadRequester (DownActivity): the commission the caller earned on a downline user's
     * successful recharges in the range, one row per recharge (amount = the commission).
     */
    private static String commissionTree(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        StubServer.User child = s.userById(p.get(AppConstants.PARAM_USER_ID));
        if (u == null || child == null || !isBelow(child.mobile, u.mobile)) return "[]";
        StringBuilder sb = new StringBuilder("[");
        for (int i = child.txns.size() - 1; i >= 0; i--) {
            StubServer.Txn t = child.txns.get(i);
            if (!t.status.equals(AppConstants.STATUS_SUCCESS)
                    || !inRange(t.time, p.get(AppConstants.PARAM_START_DATE), p.get(AppConstants.PARAM_END_DATE))) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("id", String.valueOf(i + 1), "number", t.number, "operator", t.operator,
                    "amount", commission(t.operator, new BigDecimal(t.amount)).toPlainString(), "status", t.status, "date", t.time));
        }
        return sb.append(']').toString();
    }

    /** The commission on an amount by the operator's entry of the list (flat, percent or slab); none if unlisted. */
    static BigDecimal commission(String operator, BigDecimal amount) {
        for (String[] c : COMMISSIONS) {
            if (!c[5].equals(operator)) continue;
            String rate = c[4];
            if (rate.contains(":")) {
                rate = "0";
                for (String slab : c[4].split(",")) {
                    String[] range = slab.split("[-:]");
                    if (amount.compareTo(new BigDecimal(range[0])) >= 0 && amount.compareTo(new BigDecimal(range[1])) <= 0) {
                        rate = range[2];
                    }
                }
            }
            BigDecimal value = new BigDecimal(rate);
            return (Boolean.parseBoolean(c[3]) ? amount.multiply(value).divide(new BigDecimal(100)) : value)
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return BigDecimal.ZERO.setScale(2);
    }

    /** CommissionListLoader (CommActivity): [{providertype, icon, providerscount, data[{provider..., slab[]}]}]. */
    private static String commissionList() {
        List<String> types = new ArrayList<>();
        for (String[] c : COMMISSIONS) if (!types.contains(c[0])) types.add(c[0]);
        StringBuilder sb = new StringBuilder("[");
        for (String type : types) {
            List<String> providers = new ArrayList<>();
            for (String[] c : COMMISSIONS) {
                if (!c[0].equals(type)) continue;
                boolean slab = c[4].contains(":");
                StringBuilder slabs = new StringBuilder("[");
                if (slab) {
                    for (String sl : c[4].split(",")) {
                        String[] r = sl.split("[-:]");
                        if (slabs.length() > 1) slabs.append(',');
                        slabs.append(StubServer.obj("min", StubServer.raw(r[0]), "max", StubServer.raw(r[1]),
                                "ispercent", StubServer.raw(c[3]), "commission", r[2]));
                    }
                }
                providers.add(StubServer.obj("providername", c[1], "providercode", StubServer.raw(c[2]),
                        "ispercent", StubServer.raw(c[3]), "commission", slab ? "0" : c[4],
                        "isslab", StubServer.raw(String.valueOf(slab)),
                        "slabcount", StubServer.raw(String.valueOf(slab ? c[4].split(",").length : 0)),
                        "slab", StubServer.raw(slabs.append(']').toString())));
            }
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("providertype", type, "icon", "", "providerscount", StubServer.raw(String.valueOf(providers.size())),
                    "data", StubServer.raw("[" + String.join(",", providers) + "]")));
        }
        return sb.append(']').toString();
    }

    /** Whether "yyyy-MM-dd HH:mm:ss" falls in the app's dd-MM-yyyy range (an absent end is open). */
    private static boolean inRange(String time, String from, String to) {
        String day = time.substring(0, 10);
        return (from == null || from.isEmpty() || day.compareTo(iso(from)) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(iso(to)) <= 0);
    }

    private static String iso(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat(AppConstants.DATE_FORMAT).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
