// Stand-in for the backend's recharge and bill-payment area: the recharge endpoint (one path under
// the names its callers use), the operator list of each service type, and the mobile plans, R-offers
// and DTH plans, answered from seeded tables.
package stubserver;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import unnamed.AppConstants;

class RechargeRoutes {

    static void register(StubServer s) {
        s.handle(AppConstants.RECHARGE_URL, p -> recharge(s, p));
        s.handle(AppConstants.OPERATORS_URL, p -> operators(p));
        s.handle(AppConstants.URL_PREFIX + AppConstants.PLANS_URL, p -> plans(s, p));
        s.handle(AppConstants.URL_PREFIX + AppConstants.OFFERS_URL, p -> offers(s, p));
        s.handle(AppConstants.URL_PREFIX + AppConstants.DTH_PLANS_URL, p -> dthPlans(s, p));
        s.handle(AppConstants.CUSTOMER_INFO_BASE_URL + AppConstants.CUSTOMER_INFO_URL, p -> customerInfo(p));
    }

    /**
     * RechargeRequester: {status, balance, message}. Debits the user's balance and records the
     * transaction; an amount above the balance is refused (FAILED, recorded, balance unchanged).
     */
    static String recharge(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(StubServer.first(p, AppConstants.KEY_USER_ID, AppConstants.PARAM_AUTH_TOKEN,
                AppConstants.PARAM_SESSION_ID, AppConstants.PARAM_SESSION, AppConstants.PARAM_KEY));
        if (u == null) {
            return StubServer.obj("status", AppConstants.STATUS_FAILED, "balance", "0", "message", "Invalid session");
        }
        String number = StubServer.first(p, AppConstants.PARAM_NUMBER, AppConstants.KEY_PHONE, AppConstants.PARAM_MOBILE);
        String operator = StubServer.first(p, AppConstants.PARAM_OPERATOR);
        BillRoutes.extraInfo = p.get(AppConstants.PARAM_EXTRA_INFO);
        BigDecimal amount;
        try {
            amount = new BigDecimal(StubServer.first(p, AppConstants.PARAM_AMOUNT)).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        String status, message;
        if (number == null || operator == null || amount.signum() <= 0) {
            return StubServer.obj("status", AppConstants.STATUS_FAILED, "balance", u.balance.toPlainString(),
                    "message", "Invalid number, operator or amount");
        } else if (amount.compareTo(u.balance) > 0) {
            status = AppConstants.STATUS_FAILED;
            message = "Insufficient balance for recharge of " + amount.toPlainString();
        } else {
            u.balance = u.balance.subtract(amount);
            status = AppConstants.STATUS_SUCCESS;
            message = "Recharge of " + amount.toPlainString() + " to " + number + " successful";
            BillRoutes.pay(operator, number, amount);
        }
        StubServer.addTxn(u, operator, number, amount.toPlainString(), status, StubServer.now());
        u.lastActivity = StubServer.now();
        return StubServer.obj("status", status, "balance", u.balance.toPlainString(), "message", message);
    }

    /** Operators of one service type: [{operator, code, icon, simple, roffer, custinfo, plan}]. */
    static String operators(Map<String, String> p) {
        String type = p.get(AppConstants.serviceTypeKey);
        StringBuilder sb = new StringBuilder("[");
        for (String[] o : OPERATORS) {
            if (!o[0].equals(type)) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("operator", o[1], "code", o[2], "icon", "", "simple", o[3], "roffer", o[4],
                    "custinfo", o[3], "plan", o[4]));
        }
        return sb.append(']').toString();
    }

    /** type, name, code, plan-service name ("simple"/"custinfo"), offer-service name ("roffer"/"plan"). */
    static final String[][] OPERATORS = {
            {AppConstants.prepaidMobileType, "Airtel", "AT", "Airtel", "Airtel"},
            {AppConstants.prepaidMobileType, "Jio", "JO", "Jio", "Jio"},
            {AppConstants.prepaidMobileType, "Vodafone", "VF", "Vodafone", "Vodafone"},
            {AppConstants.prepaidMobileType, "BSNL", "BS", "BSNL", ""},
            {AppConstants.postpaidMobileType, "Airtel Postpaid", "ATP", "", ""},
            {AppConstants.postpaidMobileType, "Jio Postpaid", "JOP", "", ""},
            // DTH rates name an operator by the code the recharge sends (DthActivity matches "operator")
            {AppConstants.dthType, "Tata Sky", "Tata Sky", "TataSky", "TataSky"},
            {AppConstants.dthType, "Dish TV", "Dish TV", "Dishtv", "Dishtv"},
            {AppConstants.dthType, "Sun Direct", "Sun Direct", "", ""},
            {AppConstants.dataCardType, "Jio Fi", "JFI", "", ""},
            {AppConstants.landlineType, "BSNL Landline", "BSL", "", ""},
            {AppConstants.electricityType, "BESCOM", "BESC", "", ""},
            {AppConstants.electricityType, "MSEDCL", "MSEB", "", ""},
            {AppConstants.gasType, "Indraprastha Gas", "IGL", "", ""},
            {AppConstants.waterType, "Delhi Jal Board", "DJB", "", ""},
            {AppConstants.insuranceType, "LIC", "LIC", "", ""},
            {AppConstants.broadbandType, "ACT Fibernet", "ACT", "", ""},
            {AppConstants.creditCardType, "HDFC Credit Card", "HDFC", "", ""},
            {AppConstants.travelType, "Redbus", "RB", "", ""},
            {AppConstants.bookingType, "PVR Cinemas", "PVR", "", ""},
    };

    /** Mobile plans: plan service, circle, type, amount, validity, description. */
    static final String[][] PLANS = {
            {"Airtel", "KA", "TOPUP", "50", "NA", "Airtel KA talktime 39.37"},
            {"Airtel", "KA", "FULLTT", "100", "NA", "Airtel KA full talktime"},
            {"Airtel", "KA", "3G/4G", "239", "28 days", "Airtel KA 1.5 GB/day"},
            {"Airtel", "KA", "3G/4G", "479", "56 days", "Airtel KA 1.5 GB/day"},
            {"Airtel", "DL", "FULLTT", "110", "NA", "Airtel DL full talktime"},
            {"Airtel", "DL", "3G/4G", "265", "28 days", "Airtel DL 2 GB/day"},
            {"Jio", "KA", "3G/4G", "209", "28 days", "Jio KA 1 GB/day"},
            {"Jio", "KA", "3G/4G", "299", "28 days", "Jio KA 2 GB/day"},
            {"Jio", "MU", "3G/4G", "349", "30 days", "Jio MU 2.5 GB/day"},
            {"Vodafone", "MU", "TOPUP", "20", "NA", "Vodafone MU talktime 14.95"},
            {"Vodafone", "MU", "3G/4G", "319", "28 days", "Vodafone MU 2 GB/day"},
    };

    /** R-offers: operator code, number, type, amount, validity, description. */
    static final String[][] OFFERS = {
            {"JO", "9898989898", "ROFFER", "149", "28 days", "JO special for 9898989898: 1 GB/day"},
            {"JO", "9898989898", "ROFFER", "399", "56 days", "JO special for 9898989898: 2 GB/day"},
            {"AT", "9812345678", "ROFFER", "99", "14 days", "AT special for 9812345678: 500 MB/day"},
    };

    /** DTH plans: operator, type, amount, validity, description. */
    static final String[][] DTH_PLANS = {
            {"Tata Sky", "Plan", "299", "1 month", "Tata Sky Hindi Basic"},
            {"Tata Sky", "Plan", "449", "1 month", "Tata Sky Family Pack"},
            {"Tata Sky", "Add-On Pack", "60", "1 month", "Tata Sky Sports"},
            {"Dish TV", "Plan", "249", "1 month", "Dish TV Super Family"},
            {"Dish TV", "Add-On Pack", "45", "1 month", "Dish TV Kids"},
    };

    /**
     * Plan or offer lookups (RequestSender): {status, message, records: [{type, amount, validity, description}]},
     * the rows of the table whose leading columns are the key (none: an empty list).
     */
    static String records(String message, String[][] table, String... key) {
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : table) {
            if (!Arrays.asList(r).subList(0, key.length).equals(Arrays.asList(key))) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("type", r[key.length], "amount", r[key.length + 1], "validity", r[key.length + 2],
                    "description", r[key.length + 3]));
        }
        return StubServer.obj("status", AppConstants.STATUS_SUCCESS, "message", message, "records", StubServer.raw(sb.append(']').toString()));
    }

    static String refused(String message) {
        return StubServer.obj("status", AppConstants.STATUS_FAILED, "message", message);
    }

    /** Mobile plans of an operator's plan service in a circle, for a known user. */
    static String plans(StubServer s, Map<String, String> p) {
        String operator = p.get("op"), circle = p.get("zone");
        if (s.userById(p.get("id")) == null) return refused("Invalid user");
        if (operator == null || circle == null) return refused("Select operator and circle");
        return records("Plans of " + operator + " " + circle, PLANS, operator, circle);
    }

    /** R-offers of a 10-digit number at an operator, for the user of the token. */
    static String offers(StubServer s, Map<String, String> p) {
        String number = p.get(AppConstants.PARAM_NUMBER), operator = p.get(AppConstants.PARAM_OPERATOR);
        if (s.userById(p.get(AppConstants.PARAM_AUTH_TOKEN)) == null) return refused("Invalid token");
        if (number == null || !number.matches("[0-9]{10}")) return refused("Invalid mobile number");
        return records("Offers for " + number, OFFERS, operator, number);
    }

    /** DTH plans of an operator, for the user of the token. */
    static String dthPlans(StubServer s, Map<String, String> p) {
        String operator = p.get(AppConstants.PARAM_OPERATOR);
        if (s.userById(p.get(AppConstants.PARAM_AUTH_TOKEN)) == null) return refused("Invalid token");
        if (operator == null) return refused("Select an operator");
        return records("Plans of " + operator, DTH_PLANS, operator);
    }

    /** DTH subscribers the customer-info lookup knows: number, operator, name, plan, balance, monthly, next date. */
    static final String[][] SUBSCRIBERS = {
            {"1234567890", "Tata Sky", "Anita Sharma", "Hindi Basic", "120.50", "299", "2024-02-01"},
    };

    /** DthActivity's customer info: {tel, operator, status "1", records: [...]}, status "0" for an unknown subscriber. */
    static String customerInfo(Map<String, String> p) {
        String number = p.get(AppConstants.PARAM_NUMBER), operator = p.get(AppConstants.PARAM_OPERATOR);
        if (AppConstants.APP_KEY.equals(p.get(AppConstants.PARAM_KEY))) {
            for (String[] c : SUBSCRIBERS) {
                if (c[0].equals(number) && c[1].equals(operator)) {
                    return StubServer.obj("tel", number, "operator", operator, "status", "1", "records", StubServer.raw("["
                            + StubServer.obj("customerName", c[2], "planname", c[3], "Balance", c[4], "MonthlyRecharge", c[5],
                            "NextRechargeDate", c[6], "status", "Active") + "]"));
                }
            }
        }
        return StubServer.obj("tel", number, "operator", operator, "status", "0");
    }
}
