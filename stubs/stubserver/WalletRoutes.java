// Part of the stub backend (see StubServer): the wallet-to-wallet payments of the scan-and-pay
// screens: looking a payee up by mobile, and paying them from the payer's main balance with the
// payer's PIN.
package stubserver;

import java.math.BigDecimal;
import java.util.Map;

import unnamed.AppConstants;

class WalletRoutes {

    /** A second retailer to pay. */
    static final String PAYEE_MOBILE = "9123456780";

    static void register(StubServer s) {
        s.users.get(StubServer.USER_MOBILE).pin = "4321";
        StubServer.User payee = new StubServer.User();
        payee.id = "102";
        payee.mobile = PAYEE_MOBILE;
        payee.password = "5678";
        payee.pin = "8765";
        payee.token = "tok-" + PAYEE_MOBILE;
        payee.firstName = "Asha";
        payee.lastName = "Verma";
        payee.outlet = "Asha Telecom";
        payee.email = "asha.verma@example.com";
        payee.dob = "1992-03-08";
        payee.role = AppConstants.USER_TYPE_VENDOR;
        payee.balance = new BigDecimal("1000.00");
        payee.dmrBalance = new BigDecimal("0.00");
        s.users.put(payee.mobile, payee);
        s.handle(AppConstants.USER_LOOKUP_URL, p -> lookup(s, p));
        s.handle(AppConstants.TRANSFER_URL, p -> transfer(s, p));
    }

    /** UserLookupTask: "200" with the payee's names, or a failure with its reason. */
    private static String lookup(StubServer s, Map<String, String> p) {
        synchronized (s) {
            if (s.userById(p.get(AppConstants.SESSION_ID)) == null) {
                return StubServer.obj("statuscode", "FAILED", "status", "Session expired");
            }
            StubServer.User payee = s.users.get(p.get(AppConstants.USERNAME));
            if (payee == null) {
                return StubServer.obj("statuscode", "FAILED", "status", "No user with this mobile number");
            }
            return StubServer.obj("statuscode", "200", "status", "OK", "firstname", payee.firstName,
                    "lastname", payee.lastName, "username", payee.mobile, "outletname", payee.outlet);
        }
    }

    /** QRScannerActivity's payment: {statuscode "W2W"|"FAILED", status}; both users get a history row. */
    private static String transfer(StubServer s, Map<String, String> p) {
        synchronized (s) {
            StubServer.User payer = s.userById(p.get(AppConstants.SESSION_ID));
            StubServer.User payee = s.users.get(p.get(AppConstants.USERNAME));
            BigDecimal amount;
            try {
                amount = new BigDecimal(p.get(AppConstants.AMOUNT));
            } catch (RuntimeException e) {
                return StubServer.obj("statuscode", "FAILED", "status", "Invalid amount");
            }
            if (payer == null) {
                return StubServer.obj("statuscode", "FAILED", "status", "Session expired");
            } else if (!payer.pin.equals(p.get(AppConstants.PIN))) {
                return StubServer.obj("statuscode", "FAILED", "status", "Invalid PIN");
            } else if (payee == null || payee == payer) {
                return StubServer.obj("statuscode", "FAILED", "status", "No user with this mobile number");
            } else if (amount.signum() <= 0 || amount.compareTo(payer.balance) > 0) {
                return StubServer.obj("statuscode", "FAILED", "status", "Insufficient balance");
            }
            payer.balance = payer.balance.subtract(amount);
            payee.balance = payee.balance.add(amount);
            String time = StubServer.now();
            StubServer.addTxn(payer, "Wallet transfer", payee.mobile, amount.toPlainString(), AppConstants.STATUS_SUCCESS, time);
            StubServer.addTxn(payee, "Wallet transfer", payer.mobile, amount.toPlainString(), AppConstants.STATUS_SUCCESS, time);
            return StubServer.obj("statuscode", "W2W", "status",
                    "Transferred " + amount.toPlainString() + " to " + payee.firstName + " " + payee.lastName);
        }
    }
}
