// Stand-in for the backend's recharge and bill-payment area: the recharge endpoint (one path under
// the names its callers use) and the operator list of each service type.
package stubserver;

import java.math.BigDecimal;
import java.util.Map;

import unnamed.AppConstants;

class RechargeRoutes {

    static void register(StubServer s) {
        s.handle(AppConstants.RECHARGE_URL, p -> recharge(s, p));
        s.handle(AppConstants.OPERATORS_URL, p -> operators(p));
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
            {AppConstants.dthType, "Tata Sky", "TS", "TataSky", "TataSky"},
            {AppConstants.dthType, "Dish TV", "DT", "Dishtv", "Dishtv"},
            {AppConstants.dthType, "Sun Direct", "SD", "", ""},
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
    };
}
