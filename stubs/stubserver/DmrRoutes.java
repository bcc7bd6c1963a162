// Part of the stub backend (see StubServer): money transfer (DMR). Remitters (a retailer's customers
// who send money, keyed by mobile, each with a monthly limit), their beneficiaries (added pending,
// activated or deleted with an OTP, accounts verified against the banks' records), the bank list
// with IFSC, and transfers (IMPS/NEFT) debiting the retailer's DMR wallet, with statuses and a
// refund OTP for failed ones. The state below is package-visible for the other DMR areas' routes.
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;

public class DmrRoutes {

    /** What a remitter may send in a calendar month. */
    static final BigDecimal MONTHLY_LIMIT = new BigDecimal("25000.00");
    /** A retailer who has no remitter yet (logs in like the seeded user). */
    public static final String NEW_USER_MOBILE = "9000011111";
    public static final String NEW_USER_PASSWORD = "1111";

    static class Remitter {
        String id, mobile, name, surname, pincode;
        boolean verified;
        String otp;
        final List<Bene> benes = new ArrayList<>();
    }

    static class Bene {
        String id, remitterId, name, mobile, account, ifsc, bank;
        /** "0" added, waiting for its activation OTP; "1" active. */
        String status = "0";
        boolean verified;
        /** The OTP the next activation or deletion needs, and which of the two it is for. */
        String otp, otpFor;
    }

    static class Bank {
        String id, name, ifsc;
        boolean down;
    }

    static class Transfer {
        String id, userMobile, remitterId, beneId, mode, status, time, ref, refundOtp;
        BigDecimal amount;
    }

    static final Map<String, Remitter> remitters = new LinkedHashMap<>();
    static final List<Bank> banks = new ArrayList<>();
    /** The banks' account holders, by account number + IFSC (what a verification finds). */
    static final Map<String, String> accountHolders = new LinkedHashMap<>();
    static final List<Transfer> transfers = new ArrayList<>();
    static int nextId = 1000;
    static int otpSeed = 4821;

    static void register(StubServer s) {
        // The server's reset registers every area again: start from the seeded state.
        remitters.clear();
        banks.clear();
        accountHolders.clear();
        transfers.clear();
        bank("1", "State Bank of India", "SBIN0000001", false);
        bank("2", "HDFC Bank", "HDFC0000002", false);
        bank("3", "ICICI Bank", "ICIC0000003", false);
        bank("4", "Punjab National Bank", "PUNB0000004", true);
        accountHolders.put("30001234567|SBIN0000001", "Suresh Patel");
        accountHolders.put("50100234567|HDFC0000002", "Meena Iyer");
        accountHolders.put("60003456789|ICIC0000003", "Arjun Rao");
        accountHolders.put("70004567890|PUNB0000004", "Kiran Das");

        StubServer.User u = new StubServer.User();
        u.id = "103";
        u.mobile = NEW_USER_MOBILE;
        u.password = NEW_USER_PASSWORD;
        u.token = "tok-" + NEW_USER_MOBILE;
        u.firstName = "Deepak";
        u.lastName = "Singh";
        u.outlet = "Deepak Telecom";
        u.email = "deepak.singh@example.com";
        u.dob = "1988-07-21";
        u.role = AppConstants.USER_TYPE_VENDOR;
        u.balance = new BigDecimal("3000.00");
        u.dmrBalance = new BigDecimal("1000.00");
        s.users.put(u.mobile, u);

        // The seeded retailer is a registered remitter: two active beneficiaries (one at a bank that
        // is down) and one waiting for its OTP.
        Remitter r = remitter(StubServer.USER_MOBILE, "Ravi", "Kumar", "560001");
        r.verified = true;
        bene(r, "Suresh Patel", "30001234567", "SBIN0000001").status = "1";
        bene(r, "Meena Iyer", "50100234567", "HDFC0000002");
        bene(r, "Kiran Das", "70004567890", "PUNB0000004").status = "1";

        s.handle(AppConstants.REMITTER_URL, p -> remitterDetails(s, p));
        s.handle(AppConstants.CREATE_SENDER_URL, p -> registerRemitter(s, p));
        s.handle(AppConstants.VERIFY_SENDER_URL, p -> verifyRemitter(s, p));
        s.handle(AppConstants.BANK_LIST_URL, p -> bankList(s, p));
        s.handle(AppConstants.ADD_BENEFICIARY_URL, p -> addBene(s, p));
        s.handle(AppConstants.ACTIVATE_BENEFICIARY_URL, p -> beneOtp(s, p, "activate"));
        s.handle(AppConstants.DELETE_BENEFICIARY_URL, p -> deleteBene(s, p));
        s.handle(AppConstants.DELETE_BENEFICIARY_VALIDATE_URL, p -> beneOtp(s, p, "delete"));
        s.handle(AppConstants.VERIFY_ACCOUNT_URL, p -> verifyAccount(s, p));
        s.handle(AppConstants.SUBMIT_TRANSFER_URL, p -> verifyBene(s, p));
        s.handle(AppConstants.TRANSACTION_HISTORY_URL, p -> history(s, p));
        s.handle(AppConstants.URL_FUND_TRANSFER, p -> ekoTransfer(s, p));
        s.handle(AppConstants.URL_VERIFY_REFUND_OTP, p -> ekoRefund(s, p));
        s.handle(AppConstants.URL_RESEND_REFUND_OTP, p -> ekoRefundOtp(s, p));
    }

    // ---- state helpers (for every DMR area) ----

    static Bank bank(String id, String name, String ifsc, boolean down) {
        Bank b = new Bank();
        b.id = id;
        b.name = name;
        b.ifsc = ifsc;
        b.down = down;
        banks.add(b);
        return b;
    }

    static Bank bankByIfsc(String ifsc) {
        for (Bank b : banks) {
            if (ifsc != null && b.ifsc.equalsIgnoreCase(ifsc)) return b;
        }
        return null;
    }

    static Remitter remitter(String mobile, String name, String surname, String pincode) {
        Remitter r = new Remitter();
        r.id = "R" + (nextId++);
        r.mobile = mobile;
        r.name = name;
        r.surname = surname;
        r.pincode = pincode;
        remitters.put(mobile, r);
        return r;
    }

    /** A remitter by its id or its mobile. */
    static Remitter remitterOf(String key) {
        if (key == null) return null;
        for (Remitter r : remitters.values()) {
            if (key.equals(r.id) || key.equals(r.mobile)) return r;
        }
        return null;
    }

    static Bene bene(Remitter r, String name, String account, String ifsc) {
        Bene b = new Bene();
        b.id = "B" + (nextId++);
        b.remitterId = r.id;
        b.name = name;
        b.mobile = r.mobile;
        b.account = account;
        b.ifsc = ifsc.toUpperCase();
        Bank bank = bankByIfsc(ifsc);
        b.bank = bank == null ? "" : bank.name;
        b.otp = newOtp();
        b.otpFor = "activate";
        r.benes.add(b);
        return b;
    }

    static Bene beneOf(Remitter r, String id) {
        if (r == null || id == null) return null;
        for (Bene b : r.benes) {
            if (id.equals(b.id)) return b;
        }
        return null;
    }

    static String newOtp() {
        otpSeed = (otpSeed * 7 + 13) % 9000;
        return String.valueOf(1000 + otpSeed);
    }

    /** What the remitter has sent this month (failed and refunded transfers don't count). */
    static BigDecimal consumed(Remitter r) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        BigDecimal sum = BigDecimal.ZERO;
        for (Transfer t : transfers) {
            if (t.remitterId.equals(r.id) && t.time.startsWith(month)
                    && !t.status.equals("FAILED") && !t.status.equals(AppConstants.STATUS_REFUND)) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }

    static BigDecimal remaining(Remitter r) {
        return MONTHLY_LIMIT.subtract(consumed(r));
    }

    /**
     * Sends money from the retailer's DMR wallet to a beneficiary; null with the reason in why[0]
     * when refused (inactive beneficiary, over the remitter's limit, over the wallet). A bank that
     * is down fails the transfer: the amount stays held until its refund OTP is verified.
     */
    static Transfer send(StubServer.User u, Remitter r, Bene b, BigDecimal amount, String mode, String[] why) {
        if (b == null || !b.status.equals("1")) {
            why[0] = "Beneficiary is not active";
        } else if (amount.signum() <= 0) {
            why[0] = "Invalid amount";
        } else if (amount.compareTo(remaining(r)) > 0) {
            why[0] = "Amount exceeds the remitter's monthly limit (left: " + remaining(r).toPlainString() + ")";
        } else if (amount.compareTo(u.dmrBalance) > 0) {
            why[0] = "Insufficient DMR balance";
        } else {
            Transfer t = new Transfer();
            t.id = "T" + (nextId++);
            t.userMobile = u.mobile;
            t.remitterId = r.id;
            t.beneId = b.id;
            t.mode = mode;
            t.amount = amount.setScale(2, java.math.RoundingMode.HALF_UP);
            t.time = StubServer.now();
            u.dmrBalance = u.dmrBalance.subtract(amount);
            Bank bank = bankByIfsc(b.ifsc);
            if (bank != null && bank.down) {
                t.status = "FAILED";
                t.refundOtp = newOtp();
            } else {
                t.status = "SUCCESS";
                t.ref = "IMPS".equals(mode) ? "7" + (100000000 + nextId) : "N" + (100000000 + nextId);
            }
            transfers.add(t);
            return t;
        }
        return null;
    }

    static Transfer transferOf(String id) {
        for (Transfer t : transfers) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    // ---- for tests ----

    public static synchronized String remainingLimit(String mobile) {
        return remaining(remitters.get(mobile)).toPlainString();
    }

    public static synchronized boolean hasRemitter(String mobile, boolean verified) {
        Remitter r = remitters.get(mobile);
        return r != null && r.verified == verified;
    }

    /** "1" active, "0" pending, null when the remitter has no such account. */
    public static synchronized String beneficiaryStatus(String mobile, String account) {
        for (Bene b : remitters.get(mobile).benes) {
            if (b.account.equals(account)) return b.status;
        }
        return null;
    }

    /** The OTP the remitter's mobile got last for this account, or the remitter's own. */
    public static synchronized String otpFor(String mobile, String account) {
        Remitter r = remitters.get(mobile);
        if (account == null) return r.otp;
        for (Bene b : r.benes) {
            if (b.account.equals(account)) return b.otp;
        }
        return null;
    }

    public static synchronized String beneficiaryId(String mobile, String account) {
        for (Bene b : remitters.get(mobile).benes) {
            if (b.account.equals(account)) return b.id;
        }
        return null;
    }

    /** A transfer the remitter made earlier this month (paid then) to the beneficiary with this account. */
    public static synchronized void sentEarlierThisMonth(String mobile, String account, String amount) {
        Remitter r = remitters.get(mobile);
        Transfer t = new Transfer();
        t.id = "T" + (nextId++);
        t.userMobile = r.mobile;
        t.remitterId = r.id;
        t.beneId = beneficiaryId(mobile, account);
        t.mode = "IMPS";
        t.amount = new BigDecimal(amount);
        t.status = "SUCCESS";
        t.ref = "7" + (100000000 + nextId);
        t.time = new SimpleDateFormat("yyyy-MM-01 10:00:00").format(new Date());
        transfers.add(t);
    }

    /** id|status|amount|refundOtp of the last transfer. */
    public static synchronized String lastTransfer() {
        Transfer t = transfers.get(transfers.size() - 1);
        return t.id + "|" + t.status + "|" + t.amount.toPlainString() + "|" + t.refundOtp;
    }

    // ---- iPay endpoints: {statuscode, status, data} ----

    private static String fail(String code, String msg) {
        return StubServer.obj("statuscode", code, "status", msg);
    }

    private static String remitterJson(Remitter r) {
        return StubServer.obj("id", r.id, "name", r.name, "surname", r.surname, "mobile", r.mobile,
                "pincode", r.pincode, "is_verified", r.verified ? "1" : "0",
                "consumedlimit", consumed(r).toPlainString(), "remaininglimit", remaining(r).toPlainString());
    }

    /** RemitterVerifyRequest / RemitterDetailsLoader: the remitter and its beneficiaries, or RNF. */
    private static String remitterDetails(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_SESSION_ID)) == null) return fail("ERR", "Session expired");
        Remitter r = remitters.get(p.get("mobile"));
        if (r == null) return fail("RNF", "Remitter not found, please register");
        StringBuilder list = new StringBuilder("[");
        for (Bene b : r.benes) {
            if (list.length() > 1) list.append(',');
            list.append(StubServer.obj("id", b.id, "name", b.name, "mobile", b.mobile, "account", b.account,
                    "bank", b.bank, "ifsc", b.ifsc, "status", b.status, "imps", "1",
                    "verified", b.verified ? "1" : "0"));
        }
        return StubServer.obj("statuscode", "TXN", "status", "Transaction Successful",
                "data", StubServer.raw(StubServer.obj("remitter", StubServer.raw(remitterJson(r)),
                        "beneficiary", StubServer.raw(list.append(']').toString()))));
    }

    /** Registration, step 1: records the remitter unverified and sends its OTP. */
    private static String registerRemitter(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_USER_ID)) == null) return fail("ERR", "Unknown user");
        String mobile = p.get("mobile");
        if (mobile == null || mobile.length() < 10) return fail("ERR", "Invalid mobile number");
        Remitter r = remitters.get(mobile);
        if (r != null && r.verified) return fail("ERR", "Remitter already registered");
        if (r == null) r = remitter(mobile, p.get("name"), p.get("surname"), p.get("pincode"));
        r.name = p.get("name");
        r.surname = p.get("surname");
        r.pincode = p.get("pincode");
        r.otp = newOtp();
        return StubServer.obj("statuscode", "TXN", "status", "OTP sent to " + mobile,
                "data", StubServer.raw(StubServer.obj("remitter", StubServer.raw(remitterJson(r)))));
    }

    /** Registration, step 2: the OTP verifies the remitter. */
    private static String verifyRemitter(StubServer s, Map<String, String> p) {
        Remitter r = remitterOf(p.get("remitter_id"));
        if (r == null || !r.mobile.equals(p.get("mobile"))) return fail("RNF", "Remitter not found");
        if (r.otp == null || !r.otp.equals(p.get("otp"))) return fail("OTP", "Invalid OTP");
        r.verified = true;
        r.otp = null;
        return StubServer.obj("statuscode", "TXN", "status", "Remitter registered successfully",
                "data", StubServer.raw(StubServer.obj("remitter", StubServer.raw(remitterJson(r)))));
    }

    private static String bankList(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_SESSION_ID)) == null) return fail("ERR", "Session expired");
        StringBuilder list = new StringBuilder("[");
        for (Bank b : banks) {
            if (list.length() > 1) list.append(',');
            list.append(StubServer.obj("id", b.id, "bank_name", b.name, "imps_enabled", "1", "aeps_enabled", "0",
                    "bank_sort_name", b.ifsc.substring(0, 4), "branch_ifsc", b.ifsc, "ifsc_alias", b.ifsc.substring(0, 4),
                    "bank_iin", "60" + b.id, "is_down", b.down ? "1" : "0"));
        }
        return StubServer.obj("statuscode", "TXN", "status", "Transaction Successful",
                "data", StubServer.raw(list.append(']').toString()));
    }

    /** A new beneficiary waits for the OTP sent to the remitter's mobile. */
    private static String addBene(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_SESSION_ID)) == null) return fail("ERR", "Session expired");
        Remitter r = remitterOf(p.get("remitter_id"));
        if (r == null || !r.verified) return fail("RNF", "Remitter not found");
        String account = p.get("benificiary_account_no"), ifsc = p.get("benificiary_ifsc");
        if (bankByIfsc(ifsc) == null) return fail("ERR", "Invalid IFSC code");
        for (Bene b : r.benes) {
            if (b.account.equals(account) && b.ifsc.equalsIgnoreCase(ifsc)) return fail("ERR", "Beneficiary already added");
        }
        Bene b = bene(r, p.get("benificiary_name"), account, ifsc);
        return StubServer.obj("statuscode", "TXN", "status", "OTP sent to " + r.mobile,
                "data", StubServer.raw(StubServer.obj("remitter", StubServer.raw(StubServer.obj("id", r.id)),
                        "beneficiary", StubServer.raw(StubServer.obj("id", b.id, "status", b.status)))));
    }

    /** Deletion sends an OTP; the beneficiary goes once it is validated. */
    private static String deleteBene(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_USER_ID)) == null) return fail("ERR", "Unknown user");
        Bene b = beneOf(remitterOf(p.get("remitter_id")), p.get("beneficiary_id"));
        if (b == null) return fail("ERR", "Beneficiary not found");
        b.otp = newOtp();
        b.otpFor = "delete";
        return fail("TXN", "OTP sent to " + b.mobile);
    }

    /** The OTP of an activation or a deletion. */
    private static String beneOtp(StubServer s, Map<String, String> p, String what) {
        if (s.userById(p.get(AppConstants.KEY_USER_ID)) == null) return fail("ERR", "Unknown user");
        Remitter r = remitterOf(p.get("remitter_id"));
        Bene b = beneOf(r, p.get("beneficiary_id"));
        if (b == null) return fail("ERR", "Beneficiary not found");
        if (!what.equals(b.otpFor) || b.otp == null || !b.otp.equals(p.get("otp"))) return fail("OTP", "Invalid OTP");
        b.otp = null;
        b.otpFor = null;
        if (what.equals("delete")) {
            r.benes.remove(b);
            return fail("TXN", "Beneficiary deleted");
        }
        b.status = "1";
        return fail("TXN", "Beneficiary activated");
    }

    /** TransferApiClient: {status SUCCESS|FAILED, code, message, name} from the bank's records. */
    private static String verifyAccount(StubServer s, Map<String, String> p) {
        if (s.userById(p.get(AppConstants.KEY_SESSION_ID)) == null) {
            return StubServer.obj("status", "FAILED", "code", "ERR", "message", "Session expired", "name", "");
        }
        return verified(p.get(AppConstants.KEY_ACCOUNT_NUMBER), p.get(AppConstants.KEY_IFSC), remitters.get(p.get(AppConstants.KEY_MOBILE)));
    }

    private static String verified(String account, String ifsc, Remitter r) {
        String holder = accountHolders.get(account + "|" + (ifsc == null ? "" : ifsc.toUpperCase()));
        if (holder == null) {
            return StubServer.obj("status", "FAILED", "code", "IAN", "message", "Invalid account number", "name", "");
        }
        if (r != null) {
            for (Bene b : r.benes) {
                if (b.account.equals(account)) b.verified = true;
            }
        }
        return StubServer.obj("status", "SUCCESS", "code", "TXN", "message", "Account verified: " + holder, "name", holder);
    }

    /** The beneficiary list's verify: the remitter's beneficiary at that bank and IFSC. */
    private static String verifyBene(StubServer s, Map<String, String> p) {
        Remitter r = remitterOf(p.get(AppConstants.KEY_REMITTER));
        if (r == null) return StubServer.obj("status", "FAILED", "code", "RNF", "message", "Remitter not found", "name", "");
        for (Bene b : r.benes) {
            if (b.ifsc.equalsIgnoreCase(p.get(AppConstants.KEY_IFSC)) && b.bank.equals(p.get(AppConstants.KEY_BANK_NAME))) {
                return verified(b.account, b.ifsc, r);
            }
        }
        return StubServer.obj("status", "FAILED", "code", "ERR", "message", "Beneficiary not found", "name", "");
    }

    /** TransactionHistoryLoader: a bare array of the remitter's transfers, newest first. */
    private static String history(StubServer s, Map<String, String> p) {
        Remitter r = remitterOf(p.get("remitter_id"));
        StringBuilder list = new StringBuilder("[");
        for (int i = transfers.size() - 1; r != null && i >= 0; i--) {
            Transfer t = transfers.get(i);
            Bene b = beneOf(r, t.beneId);
            if (!t.remitterId.equals(r.id)) continue;
            if (list.length() > 1) list.append(',');
            list.append(StubServer.obj("acno", b == null ? "" : b.account, "ifsc", b == null ? "" : b.ifsc,
                    "bank", b == null ? "" : b.bank, "optxn", t.ref == null ? "" : t.ref, "status", t.status,
                    "amount", t.amount.toPlainString(), "timestamp", t.time.replace(' ', 'T'), "tranid", t.id,
                    "ipay_id", t.id, "name", b == null ? "" : b.name));
        }
        return list.append(']').toString();
    }

    // ---- Eko endpoints: {statuscode, status, data} ----

    /** The Eko transfer: customer = the remitter's mobile; mode "2" IMPS, "1" NEFT. */
    private static String ekoTransfer(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_USER_ID));
        if (u == null || !AppConstants.HASH_VALUE.equals(p.get(AppConstants.PARAM_HASH))) return fail("ERROR", "Unauthorised");
        Remitter r = remitterOf(p.get(AppConstants.PARAM_CUSTOMER_ID));
        if (r == null) return fail("ERROR", "Customer not found");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get(AppConstants.PARAM_AMOUNT));
        } catch (RuntimeException e) {
            return fail("ERROR", "Invalid amount");
        }
        String[] why = new String[1];
        Transfer t = send(u, r, beneOf(r, p.get(AppConstants.PARAM_BENEFICIARY_ID)), amount,
                "1".equals(p.get(AppConstants.PARAM_TRANSFER_MODE)) ? "NEFT" : "IMPS", why);
        if (t == null) return fail("FAILED", why[0]);
        String msg = t.status.equals("SUCCESS") ? "Transfer successful, ref " + t.ref
                : "Transfer failed at the bank; refund OTP sent to " + r.mobile;
        return StubServer.obj("statuscode", t.status, "status", msg, "data", StubServer.raw(StubServer.obj(
                "tid", t.id, "amount", t.amount.toPlainString(), "balance", u.dmrBalance.toPlainString())));
    }

    /** Refund of a failed transfer: the OTP returns the amount to the DMR wallet ("0"). */
    private static String ekoRefund(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_USER_ID));
        Transfer t = transferOf(String.valueOf(p.get(AppConstants.PARAM_REQUEST_ID)));
        if (u == null || t == null || !t.userMobile.equals(u.mobile)) return fail("ERROR", "Transaction not found");
        if (!t.status.equals("FAILED")) return fail("ERROR", "Transaction is not refundable");
        if (!t.refundOtp.equals(p.get(AppConstants.PARAM_OTP))) return fail("ERROR", "Invalid OTP");
        refund(u, t);
        return fail("0", "Refund of " + t.amount.toPlainString() + " credited");
    }

    /** Returns a failed transfer's held amount to the user's DMR wallet. */
    static void refund(StubServer.User u, Transfer t) {
        t.status = AppConstants.STATUS_REFUND;
        t.refundOtp = null;
        u.dmrBalance = u.dmrBalance.add(t.amount);
    }

    private static String ekoRefundOtp(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_USER_ID));
        Transfer t = transferOf(String.valueOf(p.get(AppConstants.PARAM_REQUEST_ID)));
        if (u == null || t == null || !t.status.equals("FAILED")) return fail("ERROR", "Transaction not found");
        t.refundOtp = newOtp();
        return fail("OTP", "OTP resent");
    }
}
