// Part of the stub backend (see StubServer): the account screens: login OTP check, forgotten
// password, registration, password change, profile update, KYC upload, feedback and
// notifications, and the wallet load of the alternative home screen. Texts the server would send
// by SMS are kept on the user (User.sms) so a test can deliver them to the phone.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import unnamed.AppConstants;

public class AccountRoutes {

    /** A user whose every login must be confirmed with an OTP sent by SMS. */
    public static final String OTP_MOBILE = "9000000001";
    public static final String OTP_PASSWORD = "1111";
    /** A verified user whose profile (names, ID number) is still to be completed after login. */
    public static final String NEW_MOBILE = "9000000002";
    public static final String NEW_PASSWORD = "2222";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}");
    private static final Random RANDOM = new Random();
    private static final List<String[]> feedback = new ArrayList<>();
    private static int notificationIds;

    static void register(StubServer s) {
        feedback.clear();
        StubServer.User otpUser = newUser(s, "103", OTP_MOBILE, OTP_PASSWORD, "Meena", "Shah", "meena.shah@example.com");
        otpUser.otpLogin = true;
        StubServer.User newcomer = newUser(s, "104", NEW_MOBILE, NEW_PASSWORD, "", "", "");
        newcomer.mobileVerified = "true";
        newcomer.emailVerified = "true";
        for (StubServer.User u : s.users.values()) {
            notify(u, "Your KYC documents are required to use money transfer");
            notify(u, "Recharge services will be down from 1 AM to 2 AM");
        }
        s.handle(AppConstants.URL_VERIFY_OTP, p -> verifyOtp(s, p));
        s.handle(AppConstants.FORGOT_PASSWORD_URL, p -> forgotPassword(s, p));
        s.handle(AppConstants.REGISTER_URL, p -> register(s, p));
        s.handle(AppConstants.CHANGE_PASSWORD_REQUEST, p -> changePassword(s, p));
        s.handle(AppConstants.UPDATE_PROFILE_ACTION, p -> updateProfile(s, p));
        s.handle(AppConstants.URL_UPDATE_PROFILE, p -> updateProfile(s, p));
        s.handle(AppConstants.KYC_UPLOAD_URL, p -> kycUpload(s, p));
        s.handle(AppConstants.FEEDBACK_URL, p -> feedback(p));
        s.handle(AppConstants.URL_NOTIFICATIONS, p -> notifications(s, p));
        s.handle(AppConstants.URL_CLEAR_NOTIFICATIONS, p -> clearNotifications(s, p));
        s.handle(AppConstants.WALLET_URL, p -> wallet(s, p));
    }

    private static StubServer.User newUser(StubServer s, String id, String mobile, String password,
                                           String firstName, String lastName, String email) {
        StubServer.User u = new StubServer.User();
        u.id = id;
        u.mobile = mobile;
        u.password = password;
        u.token = "tok-" + mobile;
        u.firstName = firstName;
        u.lastName = lastName;
        u.outlet = firstName + " Store";
        u.email = email;
        u.dob = "";
        u.role = AppConstants.USER_TYPE_VENDOR;
        u.balance = new BigDecimal("0.00");
        u.dmrBalance = new BigDecimal("0.00");
        s.users.put(mobile, u);
        return u;
    }

    private static void notify(StubServer.User u, String message) {
        u.notifications.add(new String[]{String.valueOf(++notificationIds), message, StubServer.now()});
    }

    /**
     * Called by the login: a user who must confirm logins gets a new OTP by SMS, unless the login
     * carries the api token of a session already confirmed (the app's session refresh).
     */
    static boolean loginNeedsOtp(StubServer.User u, Map<String, String> p) {
        if (!u.otpLogin || u.token.equals(p.get(AppConstants.PARAM_TOKEN))) {
            return false;
        }
        u.otp = String.format("%06d", RANDOM.nextInt(1000000));
        u.sms = "Your Lanbefen login OTP: " + u.otp + ". Do not share it.";
        return true;
    }

    /** The KYC section of the login reply: the submitted Aadhaar number and document paths. */
    static Object kyc(StubServer.User u) {
        if (u.kycPhotos.isEmpty()) {
            return null;
        }
        return StubServer.raw(StubServer.obj("aadhaarnumber", u.kycAadhaar, "pancard", "",
                "aadhaarfilepath", u.kycPhotos.get(0), "aadhaarfile2path", u.kycPhotos.get(1),
                "pancardfilepath", u.kycPhotos.get(2), "profilepicturepath", u.kycPhotos.get(3),
                "shoppicturepath", ""));
    }

    private static String reply(String statuscode, String status) {
        return StubServer.obj("statuscode", statuscode, "status", status);
    }

    /** OtpVerifyRequest: SUCCESS with the session's api token once the OTP sent at login is given. */
    private static String verifyOtp(StubServer s, Map<String, String> p) {
        StubServer.User u = s.users.get(p.get(AppConstants.PARAM_USERNAME));
        if (u == null || !u.password.equals(p.get(AppConstants.PARAM_PASSWORD))) {
            return reply("FAILED", "Invalid mobile number or password");
        }
        if (u.otp == null || !u.otp.equals(p.get(AppConstants.PARAM_OTP))) {
            return reply("FAILED", "Invalid OTP");
        }
        u.otp = null;
        return StubServer.obj("statuscode", "SUCCESS", "status", "OTP verified", "apiToken", u.token);
    }

    /** StatusLoader: a registered number gets a new password by SMS. */
    private static String forgotPassword(StubServer s, Map<String, String> p) {
        StubServer.User u = s.users.get(p.get(AppConstants.PARAM_MOBILE));
        if (u == null) {
            return reply("FAILED", "Mobile number is not registered");
        }
        u.password = String.format("%06d", RANDOM.nextInt(1000000));
        u.sms = "Your new Lanbefen password: " + u.password;
        return reply("SUCCESS", "A new password has been sent to your mobile");
    }

    /** StatusFetcher: a new retailer account for a free ten-digit number. */
    private static String register(StubServer s, Map<String, String> p) {
        String phone = p.get(AppConstants.KEY_PHONE);
        String email = p.get(AppConstants.KEY_EMAIL);
        String password = p.get(AppConstants.KEY_PASSWORD);
        if (phone == null || !phone.matches("\\d{10}")) {
            return reply("FAILED", "Invalid mobile number");
        } else if (s.users.containsKey(phone)) {
            return reply("FAILED", "Mobile number is already registered");
        } else if (email == null || !EMAIL.matcher(email).matches()) {
            return reply("FAILED", "Invalid email address");
        } else if (password == null || password.isEmpty()) {
            return reply("FAILED", "Password is required");
        }
        newUser(s, String.valueOf(200 + s.users.size()), phone, password, "", "", email).role = AppConstants.USER_TYPE_DEFAULT;
        return reply("SUCCESS", "Registration successful, please login");
    }

    /** StatusLoader: the old password must match the session's user. */
    private static String changePassword(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.KEY_TOKEN));
        String newPassword = p.get(AppConstants.KEY_NEW_PASSWORD);
        if (u == null) {
            return reply("FAILED", "Session expired");
        } else if (!u.password.equals(p.get(AppConstants.KEY_OLD_PASSWORD))) {
            return reply("FAILED", "Old password is incorrect");
        } else if (newPassword == null || newPassword.length() < 5) {
            return reply("FAILED", "New password is too short");
        }
        u.password = newPassword;
        return reply("SUCCESS", "Password changed");
    }

    /**
     * UpdateStatusFetcher, for both profile screens: MainProfileActivity sends the session id,
     * names, email and mobile; ProfileActivity the user id, names, email, ID number, alternative
     * mobile, address and two document photos (Base64).
     */
    private static String updateProfile(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(StubServer.first(p, AppConstants.PARAM_SESSION_ID, AppConstants.KEY_USER_ID));
        String email = p.get(AppConstants.PARAM_EMAIL);
        StubServer.User owner = s.users.get(p.get(AppConstants.PARAM_MOBILE));
        if (u == null) {
            return reply("FAILED", "Session expired");
        } else if (email == null || !EMAIL.matcher(email).matches()) {
            return reply("FAILED", "Invalid email address");
        } else if (owner != null && owner != u) {
            return reply("FAILED", "Mobile number belongs to another account");
        }
        u.firstName = p.getOrDefault(AppConstants.PARAM_FIRST_NAME, u.firstName);
        u.lastName = p.getOrDefault(AppConstants.PARAM_LAST_NAME, u.lastName);
        u.email = email;
        u.idNumber = p.getOrDefault(AppConstants.KEY_ID_NUMBER, u.idNumber);
        u.altMobile = p.getOrDefault(AppConstants.KEY_ALT_MOBILE, u.altMobile);
        u.address = p.getOrDefault(AppConstants.KEY_ADDRESS, u.address);
        if (!u.firstName.isEmpty() && !u.lastName.isEmpty() && !u.idNumber.isEmpty()) {
            u.profileComplete = "true";
        }
        return reply("SUCCESS", "Profile updated");
    }

    /** UpdateStatusFetcher: Aadhaar number and four photos; the KYC goes to screening. */
    private static String kycUpload(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        String aadhaar = p.get(AppConstants.PARAM_AADHAAR);
        String email = p.get(AppConstants.PARAM_EMAIL);
        String[] photos = {p.get(AppConstants.PARAM_PHOTO_ONE), p.get(AppConstants.PARAM_PHOTO_TWO),
                p.get(AppConstants.PARAM_PHOTO_THREE), p.get(AppConstants.PARAM_PHOTO_FOUR)};
        if (u == null) {
            return reply("FAILED", "Session expired");
        } else if (u.kycStatus.equals("SCREENING") || u.kycStatus.equals("APPROVED")) {
            return reply("FAILED", "KYC is already " + u.kycStatus.toLowerCase());
        } else if (aadhaar == null || !aadhaar.matches("\\d{12}")) {
            return reply("FAILED", "Invalid Aadhaar number");
        } else if (email == null || !EMAIL.matcher(email).matches()) {
            return reply("FAILED", "Invalid email address");
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(photos[i] == null ? "" : photos[i]);
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return reply("FAILED", "Photo " + (i + 1) + " is missing");
            }
            paths.add("kyc/" + u.id + "_" + (i + 1) + ".jpg");
        }
        u.kycPhotos.clear();
        u.kycPhotos.addAll(paths);
        u.kycAadhaar = aadhaar;
        u.email = email;
        u.kycStatus = "SCREENING";
        u.kycRemark = "Your documents are being verified";
        return reply("SUCCESS", "KYC documents submitted");
    }

    /** StatusFetcher: a category and a message, sent with the app's key. */
    private static String feedback(Map<String, String> p) {
        String category = p.get(AppConstants.PARAM_CATEGORY);
        String message = p.get(AppConstants.PARAM_MESSAGE);
        if (!AppConstants.APP_KEY.equals(p.get(AppConstants.PARAM_KEY))) {
            return reply("FAILED", "Invalid key");
        } else if (category == null || category.isEmpty() || message == null || message.trim().isEmpty()) {
            return reply("FAILED", "Category and message are required");
        }
        feedback.add(new String[]{category, message});
        return reply("SUCCESS", "Thank you, your feedback has been received");
    }

    /** NotificationClient: the user's notifications, newest first, as [{id, message, timestamp}]. */
    private static String notifications(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        if (u == null) {
            return reply("FAILED", "Session expired");
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = u.notifications.size() - 1; i >= 0; i--) {
            String[] n = u.notifications.get(i);
            sb.append(sb.length() > 1 ? "," : "").append(StubServer.obj("id", n[0], "message", n[1], "timestamp", n[2]));
        }
        return sb.append(']').toString();
    }

    /** TransactionStatusLoader: removes one notification by id, or all of them for an empty id. */
    private static String clearNotifications(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        String id = p.getOrDefault(AppConstants.PARAM_NOTIFICATION_ID, "");
        if (u == null) {
            return reply("FAILED", "Session expired");
        }
        int before = u.notifications.size();
        u.notifications.removeIf(n -> id.isEmpty() || n[0].equals(id));
        return before == u.notifications.size() ? reply("FAILED", "No notification to clear")
                : reply("SUCCESS", "Notifications cleared");
    }

    /** The alternative home screen's wallet load (DashboardClient): "OP" for a known session. */
    private static String wallet(StubServer s, Map<String, String> p) {
        StubServer.User u = s.userById(p.get(AppConstants.PARAM_SESSION_ID));
        if (u == null) {
            return reply("FAILED", "Session expired");
        }
        return StubServer.obj("statuscode", "OP", "status", "Wallet loaded", "balance", u.balance.toPlainString());
    }

    // ---- state for tests ----

    /** What the server holds for an account: password, names, email, OTP, SMS, KYC, notifications. */
    public static Map<String, String> account(StubServer s, String mobile) {
        synchronized (s) {
            StubServer.User u = s.users.get(mobile);
            if (u == null) {
                return null;
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("password", u.password);
            m.put("firstname", u.firstName);
            m.put("lastname", u.lastName);
            m.put("email", u.email);
            m.put("otp", u.otp);
            m.put("sms", u.sms);
            m.put("kycstatus", u.kycStatus);
            m.put("kycaadhaar", u.kycAadhaar);
            m.put("kycphotos", String.valueOf(u.kycPhotos.size()));
            m.put("notifications", String.valueOf(u.notifications.size()));
            return m;
        }
    }

    /** A new notification for an account, as the server sends one. */
    public static void notify(StubServer s, String mobile, String message) {
        synchronized (s) {
            notify(s.users.get(mobile), message);
        }
    }

    /** The feedback received, each as {category, message}. */
    public static List<String[]> feedback(StubServer s) {
        synchronized (s) {
            return new ArrayList<>(feedback);
        }
    }
}
