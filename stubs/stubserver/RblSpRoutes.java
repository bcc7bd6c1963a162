// Part of the stub backend (see StubServer): the RBL, SP and Clare money-transfer screens. They work on the
// DMR state of DmrRoutes: an RBL sender or SP customer is a remitter (keyed by mobile), their beneficiaries
// and transfers are the remitters' beneficiaries and transfers. RBL replies {ResponseCode, SessionID,
// ResponseMessage} ("0" done); SP and Clare replies {statuscode, status}.
package stubserver;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;

public class RblSpRoutes {

    /** What RBL registration adds to a remitter: mobile -> gender|date of birth. */
    static final Map<String, String> senderDetails = new HashMap<>();
    /** The SP customer each retailer (mobile) works for, chosen by its last register or data request; until
     * then the retailer's own mobile. */
    static final Map<String, String> spCustomer = new HashMap<>();

    static void register(StubServer s) {
        senderDetails.clear();
        spCustomer.clear();
        s.handle(AppConstants.URL_SENDER_DETAILS, p -> rblSession(s, p));
        s.handle(AppConstants.URL_CREATE_SENDER, p -> rblRegister(s, p));
        s.handle(AppConstants.URL_VERIFY_BENEFICIARY_OTP, p -> rblBeneOtp(s, p));
        s.handle(AppConstants.URL_RESEND_OTP, p -> rblResendOtp(s, p));
        s.handle(AppConstants.ENDPOINT_RECORDS, p -> rblRecords(s, p));
        s.handle(AppConstants.CUSTOMER_REGISTER_PATH, p -> spRegister(s, p));
        s.handle(AppConstants.OTP_VERIFY_PATH, p -> spVerify(s, p));
        s.handle(AppConstants.OTP_RESEND_PATH, p -> spResend(s, p));
        s.handle(AppConstants.BENEFICIARY_LIST_PATH, p -> spBeneficiaries(s, p));
        s.handle(AppConstants.BENEFICIARY_ADD_PATH, p -> spCustomerData(s, p));
        s.handle(AppConstants.URL_TRANSFER, p -> spTransfer(s, p));
        s.handle(AppConstants.URL_RETRANSFER, p -> spRetransfer(s, p));
        s.handle(AppConstants.URL_CLARE_TRANSFER, p -> clareTransfer(s, p));
    }

    // ---- for tests ----

    /** Adds a beneficiary (active, or waiting for its OTP) to the remitter with this mobile; returns its id. */
    public static synchronized String addBeneficiary(String mobile, String name, String account, String ifsc, boolean active) {
        DmrRoutes.Bene b = DmrRoutes.bene(DmrRoutes.remitters.get(mobile), name, account, ifsc);
        b.status = active ? "1" : "0";
        return b.id;
    }

    /** A transfer the user sent earlier for the remitter to one of its active beneficiaries; returns its status (or why not). */
    public static synchronized String sendEarlier(StubServer s, String userMobile, String mobile, String beneId, String amount) {
        DmrRoutes.Remitter r = DmrRoutes.remitters.get(mobile);
        String[] why = new String[1];
        DmrRoutes.Transfer t = DmrRoutes.send(s.users.get(userMobile), r, DmrRoutes.beneOf(r, beneId), new BigDecimal(amount), "IMPS", why);
        return t == null ? why[0] : t.status;
    }

    /** gender|date of birth RBL registration stored for the mobile. */
    public static synchronized String senderDetails(String mobile) {
        return senderDetails.get(mobile);
    }

    // ---- RBL ----

    private static String rbl(StubServer.User u, String code, String message) {
        return StubServer.obj("ResponseCode", code, "SessionID", u == null ? "" : u.token, "ResponseMessage", message);
    }

    private static StubServer.User rblUser(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(StubServer.first(p, AppConstants.PARAM_USER, AppConstants.USER_ID_KEY));
        return u != null && u.token.equals(p.get("SessionID")) ? u : null;
    }

    /** Refreshes the RBL session: the session id of a signed-in user. */
    private static String rblSession(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(StubServer.first(p, AppConstants.PARAM_USER, AppConstants.USER_ID_KEY));
        return u == null ? rbl(null, "1", "Unknown user") : rbl(u, "0", "Session refreshed");
    }

    private static String rblRegister(StubServer s, Map<String, String> p) {
        StubServer.User u = rblUser(s, p);
        if (u == null) return rbl(null, "1", "Session expired");
        String mobile = p.get("Mobile");
        if (mobile == null || mobile.length() != 10) return rbl(u, "1", "Invalid sender mobile");
        if (DmrRoutes.remitters.containsKey(mobile)) return rbl(u, "1", "Sender already registered");
        for (String k : new String[]{"FirstName", "LastName", "Gender", "DateOfBirth", "Pincode"}) {
            if (StubServer.first(p, k) == null) return rbl(u, "1", k + " is required");
        }
        DmrRoutes.Remitter r = DmrRoutes.remitter(mobile, p.get("FirstName"), p.get("LastName"), p.get("Pincode"));
        r.verified = true;
        senderDetails.put(mobile, p.get("Gender") + "|" + p.get("DateOfBirth"));
        return rbl(u, "0", "Sender " + r.name + " " + r.surname + " registered");
    }

    /** A new beneficiary's OTP: the right one activates it. */
    private static String rblBeneOtp(StubServer s, Map<String, String> p) {
        StubServer.User u = rblUser(s, p);
        if (u == null) return rbl(null, "1", "Session expired");
        DmrRoutes.Remitter r = DmrRoutes.remitterOf(p.get("RemitterCode"));
        DmrRoutes.Bene b = DmrRoutes.beneOf(r, p.get("BeneficiaryCode"));
        if (b == null) return rbl(u, "1", "Beneficiary not found");
        if (!b.status.equals("0")) return rbl(u, "1", "Beneficiary is already active");
        if (!String.valueOf(p.get("OTP")).equals(b.otp)) return rbl(u, "1", "Invalid OTP");
        b.status = "1";
        b.otp = null;
        return rbl(u, "0", "Beneficiary " + b.name + " added");
    }

    /** Sends the OTP of a beneficiary's pending request again (a new one). */
    private static String rblResendOtp(StubServer s, Map<String, String> p) {
        StubServer.User u = rblUser(s, p);
        if (u == null) return rbl(null, "1", "Session expired");
        DmrRoutes.Bene b = DmrRoutes.beneOf(DmrRoutes.remitterOf(p.get("RemitterCode")), p.get("BeneficiaryCode"));
        if (b == null || b.otp == null) return rbl(u, "1", "Nothing waits for an OTP");
        b.otp = DmrRoutes.newOtp();
        return rbl(u, "0", "OTP sent to " + b.mobile);
    }

    /** The remitter's transfers, newest first; [] when none. */
    private static String rblRecords(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.USER_ID_KEY));
        DmrRoutes.Remitter r = DmrRoutes.remitterOf(p.get("RemitterCode"));
        StringBuilder sb = new StringBuilder("[");
        if (u != null && r != null) {
            for (int i = DmrRoutes.transfers.size() - 1; i >= 0; i--) {
                DmrRoutes.Transfer t = DmrRoutes.transfers.get(i);
                DmrRoutes.Bene b = DmrRoutes.beneOf(r, t.beneId);
                if (!t.remitterId.equals(r.id) || b == null) continue;
                if (sb.length() > 1) sb.append(',');
                sb.append(StubServer.obj("BankAccountNumber", b.account, "BankIfscode", b.ifsc, "BankName", b.bank,
                        "UTR", t.ref == null ? "" : t.ref, "status", t.status, "amount", t.amount.toPlainString(),
                        "timestamp", t.time, "tranid", t.id, "AckNo", "A" + t.id, "transfertype", t.mode,
                        "BeneficiaryCode", b.id));
            }
        }
        return sb.append(']').toString();
    }

    // ---- SP ----

    private static String sp(String code, String message) {
        return StubServer.obj("statuscode", code, "status", message);
    }

    private static String spRegister(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.KEY_USER_ID));
        if (u == null) return sp("ERROR", "Unknown user");
        String mobile = p.get(AppConstants.KEY_DATA);
        if (mobile == null || mobile.length() != 10) return sp("ERROR", "Invalid customer number");
        if (StubServer.first(p, AppConstants.KEY_FIRST_NAME) == null) return sp("ERROR", "First name is required");
        DmrRoutes.Remitter r = DmrRoutes.remitters.get(mobile);
        if (r != null && r.verified) return sp("ERROR", "Customer already registered");
        if (r == null) {
            r = DmrRoutes.remitter(mobile, p.get(AppConstants.KEY_FIRST_NAME), p.get(AppConstants.KEY_LAST_NAME), "");
        }
        r.otp = DmrRoutes.newOtp();
        spCustomer.put(u.mobile, mobile);
        return sp("23", r.id);
    }

    private static DmrRoutes.Remitter spPending(Map<String, String> p) {
        DmrRoutes.Remitter r = DmrRoutes.remitters.get(p.get(AppConstants.KEY_DATA));
        return r != null && r.id.equals(p.get(AppConstants.KEY_REFERENCE_ID)) ? r : null;
    }

    private static String spVerify(StubServer s, Map<String, String> p) {
        DmrRoutes.Remitter r = spPending(p);
        if (s.userById(p.get(AppConstants.KEY_USER_ID)) == null || r == null) return sp("ERROR", "Registration not found");
        if (r.verified) return sp("ERROR", "Customer already verified");
        if (!String.valueOf(p.get(AppConstants.KEY_OTP)).equals(r.otp)) return sp("FAILED", "Invalid OTC");
        r.verified = true;
        r.otp = null;
        return sp("OTC", "Customer " + r.name + " registered");
    }

    private static String spResend(StubServer s, Map<String, String> p) {
        DmrRoutes.Remitter r = spPending(p);
        if (s.userById(p.get(AppConstants.KEY_USER_ID)) == null || r == null || r.verified) return sp("ERROR", "Registration not found");
        r.otp = DmrRoutes.newOtp();
        return sp("RESEND", "OTC sent to " + r.mobile);
    }

    /** The customer's data: chooses the customer the retailer works for. */
    private static String spCustomerData(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.KEY_USER_ID));
        DmrRoutes.Remitter r = DmrRoutes.remitters.get(p.get(AppConstants.KEY_DATA));
        if (u == null || r == null || !r.verified) return sp("ERROR", "Customer not found");
        spCustomer.put(u.mobile, r.mobile);
        return StubServer.obj("statuscode", "0", "status", r.name + " " + r.surname,
                "limit", DmrRoutes.remaining(r).toPlainString());
    }

    /** The beneficiaries of the customer the retailer works for. */
    private static String spBeneficiaries(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.KEY_USER_ID));
        DmrRoutes.Remitter r = u == null ? null : DmrRoutes.remitters.get(spCustomer.getOrDefault(u.mobile, u.mobile));
        if (r == null) return sp("ERROR", "Customer not found");
        StringBuilder sb = new StringBuilder("[");
        for (DmrRoutes.Bene b : r.benes) {
            if (sb.length() > 1) sb.append(',');
            sb.append(StubServer.obj("id", b.id, "name", b.name, "account", b.account, "ifsc", b.ifsc, "bank", b.bank,
                    "status", b.status));
        }
        return StubServer.obj("statuscode", "0", "status", r.benes.size() + " beneficiaries", "data",
                StubServer.raw(sb.append(']').toString()));
    }

    private static DmrRoutes.Remitter ownerOf(String beneId) {
        for (DmrRoutes.Remitter r : DmrRoutes.remitters.values()) {
            if (DmrRoutes.beneOf(r, beneId) != null) return r;
        }
        return null;
    }

    /** The SP transfer (RBL-style reply): within the SP limits of the settings, from the DMR wallet. */
    private static String spTransfer(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        if (u == null) return rbl(null, "1", "Session expired");
        String beneId = p.get(AppConstants.PARAM_BENEFICIARY_ID);
        DmrRoutes.Remitter r = ownerOf(beneId);
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get(AppConstants.PARAM_AMOUNT));
        } catch (RuntimeException e) {
            return rbl(u, "1", "Invalid amount");
        }
        if (r == null) return rbl(u, "1", "Beneficiary not found");
        if (amount.compareTo(new BigDecimal(StubServer.DMR_MIN_AMOUNT)) < 0 || amount.compareTo(new BigDecimal(StubServer.DMR_MAX_AMOUNT)) > 0) {
            return rbl(u, "1", StubServer.dmrLimitMessage());
        }
        String[] why = new String[1];
        String mode = "NEFT".equals(p.get(AppConstants.PARAM_TRANSFER_MODE)) ? "NEFT" : "IMPS";
        DmrRoutes.Transfer t = DmrRoutes.send(u, r, DmrRoutes.beneOf(r, beneId), amount, mode, why);
        if (t == null) return rbl(u, "1", why[0]);
        if (!t.status.equals("SUCCESS")) return rbl(u, "1", "Transfer " + t.id + " failed at the bank");
        return StubServer.obj("ResponseCode", "0", "SessionID", u.token, "ResponseMessage",
                "Transfer successful, ref " + t.ref, "TransactionRefNo", t.id, "AckNo", "A" + t.id, "BeneficiaryCode", beneId);
    }

    /** Sends a failed transfer's held amount again, to the beneficiary chosen now. */
    private static String spRetransfer(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        DmrRoutes.Transfer source = DmrRoutes.transferOf(String.valueOf(p.get(AppConstants.PARAM_SOURCE_ID)));
        if (u == null || source == null || !source.userMobile.equals(u.mobile)) return sp("ERROR", "Transaction not found");
        if (!source.status.equals("FAILED")) return sp("ERROR", "Only a failed transaction can be sent again");
        String beneId = p.get(AppConstants.PARAM_BENEFICIARY_ID);
        DmrRoutes.Remitter r = ownerOf(beneId);
        if (r == null || !r.id.equals(source.remitterId)) return sp("ERROR", "Beneficiary not found");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get(AppConstants.PARAM_AMOUNT));
        } catch (RuntimeException e) {
            return sp("ERROR", "Invalid amount");
        }
        if (amount.compareTo(source.amount) > 0) return sp("ERROR", "Amount exceeds the failed transaction's " + source.amount.toPlainString());
        // The held amount goes back to the wallet, and the new transfer takes what is sent now.
        u.dmrBalance = u.dmrBalance.add(source.amount);
        source.status = AppConstants.STATUS_REFUND;
        String[] why = new String[1];
        DmrRoutes.Transfer t = DmrRoutes.send(u, r, DmrRoutes.beneOf(r, beneId), amount, "IMPS", why);
        if (t == null) {
            u.dmrBalance = u.dmrBalance.subtract(source.amount);
            source.status = "FAILED";
            return sp("ERROR", why[0]);
        }
        return t.status.equals("SUCCESS") ? sp("RETRANS", t.ref) : sp("ERROR", "Transfer " + t.id + " failed at the bank");
    }

    // ---- Clare ----

    /** The Clare transfer: {statuscode SUCCESS/FAILED/ERROR, status}. */
    private static String clareTransfer(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_API_TOKEN));
        if (u == null) return sp("ERROR", "Session expired");
        DmrRoutes.Remitter r = DmrRoutes.remitterOf(p.get(AppConstants.PARAM_REMITTER_ID));
        if (r == null) return sp("ERROR", "Remitter not found");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get(AppConstants.PARAM_AMOUNT));
        } catch (RuntimeException e) {
            return sp("ERROR", "Invalid amount");
        }
        String[] why = new String[1];
        DmrRoutes.Transfer t = DmrRoutes.send(u, r, DmrRoutes.beneOf(r, p.get(AppConstants.PARAM_BENEFICIARY_ID)), amount, "IMPS", why);
        if (t == null) return sp("FAILED", why[0]);
        return t.status.equals("SUCCESS") ? sp("SUCCESS", "Transfer successful, ref " + t.ref)
                : sp("FAILED", "Transfer " + t.id + " failed at the bank");
    }
}
