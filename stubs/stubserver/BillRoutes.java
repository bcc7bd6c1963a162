// Part of the stub backend (see StubServer): bill look-up of the view-bill screen and the JioPhone
// booking's two checks (mobile, then the customer's account). Bill payments, the booking order and
// the PAN application go through the recharge endpoint (RechargeRoutes), which marks a bill it pays.
package stubserver;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;

public class BillRoutes {

    /** Bills the billers hold, by operator code and account number: amount, status, full / part payment. */
    static final Map<String, String[]> BILLS = new HashMap<>();
    /** JioPhone customer accounts the booking can be placed for. */
    static final String JIO_ACCOUNT = "JIO100234";
    /** The extra info of the last order through the recharge endpoint (the booking's details). */
    static volatile String extraInfo;

    static void register(StubServer s) {
        BILLS.put("BESC|1234567890", new String[]{"845.00", "Unpaid", "Yes", "No"});
        BILLS.put("MSEB|5550001111", new String[]{"0.00", "Paid", "No", "No"});
        s.handle(AppConstants.VIEW_BILL_URL, p -> viewBill(s, p));
        s.handle(AppConstants.VERIFY_MOBILE_URL, p -> verifyMobile(s, p));
        s.handle(AppConstants.JIO_VERIFY_ACCOUNT_URL, p -> verifyAccount(s, p));
        s.handle(AppConstants.BASE_URL + "jiophoneterms", p -> "<html><body><h3>JioPhone booking</h3>"
                + "<p>The booking amount is adjusted against the JioPhone at delivery.</p></body></html>");
    }

    /** BillHelper: {status, message, bills: [{billamount, billstatus, acceptpayment, acceptpartpayment}]}. */
    static String viewBill(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.PARAM_API_TOKEN)) == null) {
            return StubServer.obj("status", AppConstants.STATUS_FAILED, "message", "Invalid session", "bills", StubServer.raw("[]"));
        }
        String[] bill = BILLS.get(p.get(AppConstants.PARAM_OPERATOR_CODE) + "|" + p.get(AppConstants.PARAM_ACCOUNT_NUMBER));
        if (bill == null) {
            return StubServer.obj("status", AppConstants.STATUS_FAILED, "message", "No bill found for this account", "bills", StubServer.raw("[]"));
        }
        return StubServer.obj("status", AppConstants.STATUS_SUCCESS, "message", "Bill fetched", "bills", StubServer.raw("["
                + StubServer.obj("billamount", bill[0], "billstatus", bill[1], "acceptpayment", bill[2], "acceptpartpayment", bill[3]) + "]"));
    }

    /** What the last order carried as extra info (tests read what the server got). */
    public static String lastExtraInfo() {
        return extraInfo;
    }

    /** A payment to a biller's account lowers the due amount of its bill; paid in full, the bill is paid. */
    static void pay(String operator, String number, BigDecimal amount) {
        String[] bill = BILLS.get(operator + "|" + number);
        if (bill != null) {
            bill[0] = lower(bill[0], amount);
            bill[1] = new BigDecimal(bill[0]).signum() == 0 ? "Paid" : bill[1];
        }
    }

    /** A bill's due amount once a payment is taken off it, never below zero. */
    static String lower(String due, BigDecimal paid) {
        return new BigDecimal(due).subtract(paid).max(BigDecimal.ZERO).toPlainString();
    }

    /** PlainStatusRequest: {statuscode, status}; a ten-digit mobile can book. */
    static String verifyMobile(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.PARAM_SESSION_ID)) == null) {
            return StubServer.obj("statuscode", AppConstants.STATUS_FAILED, "status", "Invalid session");
        }
        String mobile = p.get(AppConstants.PARAM_MOBILE);
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return StubServer.obj("statuscode", AppConstants.STATUS_FAILED, "status", "Mobile number not eligible for booking");
        }
        return StubServer.obj("statuscode", AppConstants.STATUS_SUCCESS, "status", "Mobile number " + mobile + " verified");
    }

    /** StatusOnlyRequest: {statuscode "S" | "F", status}: the account must be a known customer account. */
    static String verifyAccount(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.PARAM_SESSION_ID)) == null) {
            return StubServer.obj("statuscode", AppConstants.STATUS_FAILED, "status", "Invalid session");
        }
        if (!JIO_ACCOUNT.equals(p.get(AppConstants.PARAM_ACCOUNT))) {
            return StubServer.obj("statuscode", "F", "status", "Account not found");
        }
        return StubServer.obj("statuscode", "S", "status", "Account " + JIO_ACCOUNT + " verified");
    }

    /** The newest recorded transaction of a user: operator, number, amount, status. */
    public static String lastTxn(StubServer s, String mobile) {
        synchronized (s) {
            StubServer.Txn t = s.users.get(mobile).txns.get(s.users.get(mobile).txns.size() - 1);
            return t.operator + " " + t.number + " " + t.amount + " " + t.status;
        }
    }
}
