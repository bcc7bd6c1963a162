// Part of the stub backend (see StubServer): the billers served by the app's configurable payment
// screen (DyanmicActivity): their form configuration with dropdown options, the bill fetch, and the
// payment, which checks the biller's mandatory fields, debits the main balance, lowers the due amount
// of the bill it pays and records the transaction with the field values it was sent.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;

public class BillerRoutes {

    /** The credit-card biller: bill fetch; card holder (textbox), card network (dropdown), statement (file, optional). */
    public static final String CARD_BILLER = "HDFC";
    public static final String CARD_NUMBER = "4111111111111111";
    /** A card whose first bill has no bill number or bill date yet. */
    public static final String NEW_CARD_NUMBER = "4000000000000002";
    /** The travel biller: no bill fetch; passenger (textbox), class (dropdown), ID proof (file), remarks (multiline, optional). */
    public static final String TRAVEL_BILLER = "RB";
    /** The booking biller: no bill fetch; guest (textbox), seat class (dropdown). */
    public static final String BOOKING_BILLER = "PVR";

    /** Bills by card number: customer, bill number, amount, date, period, due date, part payment. */
    static final Map<String, String[]> BILLS = new HashMap<>();
    /** Payments received: the params of each accepted payment. */
    static final List<Map<String, String>> PAYMENTS = new ArrayList<>();

    /** Pay params of fields 1..10 (the pay call's key spellings). */
    static final String[] PAY_KEYS = {AppConstants.KEY_CARD_NUMBER, AppConstants.KEY_OPERATOR_CODE, AppConstants.KEY_VALIDITY_NUMBER,
            AppConstants.KEY_PAYABLE_CURRENCY, AppConstants.KEY_NUMBER_CURRENCY, AppConstants.KEY_OLD_CIRCLE, AppConstants.KEY_NEW_CIRCLE,
            AppConstants.KEY_DATE_OF_BIRTH, AppConstants.KEY_ACCOUNT_NO, AppConstants.KEY_IFSC};

    static void register(StubServer s) {
        PAYMENTS.clear();
        BILLS.put(CARD_NUMBER, new String[]{"Ravi Kumar", "HD-2024-0091", "1250.00", "2024-01-05", "Dec 2023", "2024-01-25", "false"});
        BILLS.put(NEW_CARD_NUMBER, new String[]{"Meena Rao", "", "800.00", "", "Jan 2024", "2024-02-10", "false"});
        s.handle(AppConstants.BILLER_CONFIG_URL, p -> config(s, p));
        s.handle(AppConstants.BILL_FETCH_URL, p -> fetch(s, p));
        s.handle(AppConstants.BILL_PAY_URL, p -> pay(s, p));
    }

    /** One biller entry as BillerConfig reads it; fields: {n, kind, label, mandatory}. */
    private static String biller(String code, String numberLabel, int min, int max, String inputType, boolean billFetch, String[][] fields) {
        List<Object> kv = new ArrayList<>();
        java.util.Collections.addAll(kv, "operatorcode", code, "isenabled", "true", "numberlabel", numberLabel,
                "numberminlength", StubServer.raw(String.valueOf(min)), "numbermaxlength", StubServer.raw(String.valueOf(max)),
                "numberinputtype", inputType, "amountlabel", "Amount", "amountmin", StubServer.raw("10"),
                "amountmax", StubServer.raw("50000"), "isfixedamount", "false", "fixedamount", "", "notelabel", "Payments post within 24 hours",
                "billfetch", StubServer.raw(String.valueOf(billFetch)));
        for (String[] f : fields) {
            java.util.Collections.addAll(kv, "showfield" + f[0], "true", "field" + f[0] + "type", f[1], "field" + f[0] + "label", f[2],
                    "field" + f[0] + "inputtype", "ALPHANUMERIC", "field" + f[0] + "mandatory", StubServer.raw(f[3]));
        }
        return StubServer.obj(kv.toArray());
    }

    private static String option(int field, String operator, String name, String value) {
        return StubServer.obj("field", StubServer.raw(String.valueOf(field)), "operator", operator, "name", name, "value", value);
    }

    /** BillerConfigLoader: {billers: [...], options: [...]} for a known user. */
    static String config(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_TOKEN)) == null) {
            return StubServer.obj("status", "false", "message", "Invalid session");
        }
        String billers = "[" + biller(CARD_BILLER, "Card number", 16, 16, "NUMERIC", true, new String[][]{
                {"1", "textbox", "Card holder name", "true"}, {"2", "dropdown", "Card network", "true"}, {"3", "file", "Statement", "false"}})
                + "," + biller(TRAVEL_BILLER, "Mobile number", 10, 10, "NUMERIC", false, new String[][]{
                {"1", "textbox", "Passenger name", "true"}, {"2", "dropdown", "Travel class", "true"}, {"3", "file", "ID proof", "true"},
                {"4", "textboxmultiline", "Remarks", "false"}})
                + "," + biller(BOOKING_BILLER, "Mobile number", 10, 10, "NUMERIC", false, new String[][]{
                {"1", "textbox", "Guest name", "true"}, {"2", "dropdown", "Seat class", "true"}}) + "]";
        String options = "[" + String.join(",", option(2, CARD_BILLER, "Visa", "VISA"), option(2, CARD_BILLER, "Mastercard", "MC"),
                option(2, CARD_BILLER, "RuPay", "RUPAY"), option(2, TRAVEL_BILLER, "Sleeper", "SL"), option(2, TRAVEL_BILLER, "AC Seater", "ACS"),
                option(2, TRAVEL_BILLER, "AC Sleeper", "ACSL"), option(2, BOOKING_BILLER, "Gold", "GOLD"),
                option(2, BOOKING_BILLER, "Recliner", "RCL")) + "]";
        return StubServer.obj("billers", StubServer.raw(billers), "options", StubServer.raw(options));
    }

    /** RechargeRequest (bill): {status "true", message, bill{...}, info[...]} or {status "false", message}. */
    static String fetch(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_USER_TOKEN)) == null) {
            return StubServer.obj("status", "false", "message", "Invalid session");
        }
        String[] b = CARD_BILLER.equals(p.get(AppConstants.KEY_OPERATOR)) ? BILLS.get(p.get(AppConstants.KEY_NUMBER)) : null;
        if (b == null) {
            return StubServer.obj("status", "false", "message", "No bill found for " + p.get(AppConstants.KEY_NUMBER));
        } else if (new BigDecimal(b[2]).signum() == 0) {
            return StubServer.obj("status", "false", "message", "No unpaid bill for " + p.get(AppConstants.KEY_NUMBER));
        }
        return StubServer.obj("status", "true", "message", "Bill fetched",
                "bill", StubServer.raw(StubServer.obj("customername", b[0], "billnumber", b[1], "billamount", b[2], "billdate", b[3],
                        "billperiod", b[4], "duedate", b[5], "maxbillamount", b[2], "partpayment", b[6])),
                "info", StubServer.raw("[" + StubServer.obj("name", "Card network", "value", p.get(AppConstants.KEY_FIELD2)) + "]"));
    }

    /**
     * RechargeRequester: {status, balance, message}. Refuses an unknown biller, a missing mandatory
     * field or an amount outside 10..50000; an amount above the balance is FAILED and recorded.
     */
    static String pay(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.KEY_SESSION_ID));
        if (u == null) {
            return StubServer.obj("status", AppConstants.STATUS_FAILED, "balance", "0", "message", "Invalid session");
        }
        String operator = p.get(AppConstants.KEY_PROVIDER);
        int[] mandatory = CARD_BILLER.equals(operator) ? new int[]{1, 2} : TRAVEL_BILLER.equals(operator) ? new int[]{1, 2, 3}
                : BOOKING_BILLER.equals(operator) ? new int[]{1, 2} : null;
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get(AppConstants.KEY_AMOUNT)).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        String number = p.get(AppConstants.KEY_MOBILE_NUMBER);
        if (mandatory == null || number == null || number.isEmpty()
                || amount.compareTo(BigDecimal.TEN) < 0 || amount.compareTo(new BigDecimal("50000")) > 0) {
            return StubServer.obj("status", AppConstants.STATUS_FAILED, "balance", u.balance.toPlainString(),
                    "message", "Invalid biller, number or amount");
        }
        for (int f : mandatory) {
            String v = p.get(PAY_KEYS[f - 1]);
            if (v == null || v.isEmpty()) {
                return StubServer.obj("status", AppConstants.STATUS_FAILED, "balance", u.balance.toPlainString(),
                        "message", "Field " + f + " is required");
            }
        }
        String status, message;
        if (amount.compareTo(u.balance) > 0) {
            status = AppConstants.STATUS_FAILED;
            message = "Insufficient balance for payment of " + amount.toPlainString();
        } else {
            u.balance = u.balance.subtract(amount);
            status = AppConstants.STATUS_SUCCESS;
            message = "Payment of " + amount.toPlainString() + " to " + operator + " for " + number + " successful";
            PAYMENTS.add(new LinkedHashMap<>(p));
            String[] bill = CARD_BILLER.equals(operator) ? BILLS.get(number) : null;
            if (bill != null) {
                bill[2] = BillRoutes.lower(bill[2], amount);
            }
        }
        StubServer.addTxn(u, operator, number, amount.toPlainString(), status, StubServer.now());
        u.lastActivity = StubServer.now();
        return StubServer.obj("status", status, "balance", u.balance.toPlainString(), "message", message);
    }

    /** The params of the payments accepted so far (tests read what the server holds). */
    public static synchronized List<Map<String, String>> payments() {
        return new ArrayList<>(PAYMENTS);
    }
}
