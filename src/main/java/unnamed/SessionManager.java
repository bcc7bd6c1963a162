package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The logged-in user's session and the app's settings, kept in SharedPreferences. The login reply is
 * stored by saveSession under the reply's own key names (SESSION_KEYS); the getters read them back.
 */
public class SessionManager {

    private static final String PREF_FILE = "lanbefen_session";
    private static final String[] SESSION_KEYS = {
            "login_state", "username", "password", "balance", "lastlogin", "lastactivity",
            "email", "showad", "addunitid", "apitoken", "greeting", "firstname",
            "lastname", "enablemobile", "enablepostpaid", "enabledth", "enabledatacard", "enableelectricity",
            "enablegas", "enableinsurance", "enablelandline", "enablewaterbill", "outletname", "enablemoneytransferimps",
            "enabledthconnection", "enablebusbooking", "dob", "role", "lastrechargeprovider", "lastrechargenumber",
            "lastrechargeamount", "lastrechargetime", "lastrechargestatus", "allowaddbalance", "allowreversebalance", "allowrequestpayment",
            "allowupdatepaymentrequests", "showbackground", "backgroundimagepath", "enableclareimps", "separatedmrbalance", "dmrbalance",
            "iconpath", "showcustomermobileinelectricity", "enablemembers", "aadhaarnumber", "pancard", "gstin",
            "isaadharverified", "ispancardverified", "isgstinverified", "aadhaarfilepath", "pancardfilepath", "validateaadharandpan",
            "spare", "totalsuccess", "totalfailed", "totalpending", "totalrefund", "downlinemasterdistpackage",
            "downlinedistributorpackage", "downlineretailerpackage", "enabletranservedmr", "enableinstantpaydmr", "enablepancardapplication", "enablejiophonebooking",
            "utiusername", "utipassword", "pancardbookingopcode", "pancardbookingamount", "jiophonebookingopcode", "jiophonebookingamount",
            "kyc_aadharnumber", "kyc_pancard", "kyc_aadharfilepath", "kyc_aadharfilepath2", "kyc_pancardfilepath", "kyc_profilepicturepath",
            "kyc_shoppicturepath", "enablekyc", "kycstatus", "kycremark", "saletarget", "totalsales",
            "remainingtarget"};
    private static final String[] SETTINGS_KEYS = {"websitename", "supportcontact", "supportemail", "supportaddress",
            "supporthrs", "showbackground", "backgroundimagepath", "checkgst", "forcegst", "gstfieldsreadonly", "allowgstskip"};
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    String get(String key) {
        return pref.getString(key, "");
    }

    void put(String key, String value) {
        editor.putString(key, value).apply();
    }

    private void putAll(String[] keys, String[] values) {
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        editor.apply();
    }

    /** Stores a login reply; the argument order is LoginClient's. */
    public void saveSession(Context context, String loginState, String userName, String password, String balance, String lastlogin, String lastactivity,
                            String email, String showad, String addunitid, String apiToken, String greeting, String firstname,
                            String lastname, String enablemobile, String enablepostpaid, String enabledth, String enabledatacard, String enableelectricity,
                            String enablegas, String enableinsurance, String enablelandline, String enablewaterbill, String outletname, String enablemoneytransferimps,
                            String enabledthconnection, String enablebusbooking, String dob, String role, String lastRechargeProvider, String lastRechargeNumber,
                            String lastRechargeAmount, String lastRechargeTime, String lastRechargeStatus, String allowaddbalance, String allowreversebalance, String allowrequestpayment,
                            String allowupdatepaymentrequests, String showbackground, String backgroundimagepath, String enableclareimps, String separatedmrbalance, String dmrbalance,
                            String iconpath, String showcustomermobileinelectricity, String enablemembers, String aadhaarnumber, String pancard, String gstin,
                            String isaadharverified, String ispancardverified, String isgstinverified, String aadhaarfilepath, String pancardfilepath, String validateaadharandpan,
                            String spare, String totalsuccess, String totalfailed, String totalpending, String totalrefund, String downlinemasterdistpackage,
                            String downlinedistributorpackage, String downlineretailerpackage, String enabletranservedmr, String enableinstantpaydmr, String enablepancardapplication, String enablejiophonebooking,
                            String utiusername, String utipassword, String pancardbookingopcode, String pancardbookingamount, String jiophonebookingopcode, String jiophonebookingamount,
                            String aadharNumber, String panCard, String aadharFilePath, String aadharFilePath2, String panCardFilePath, String profilePicturePath,
                            String shopPicturePath, String enablekyc, String kycstatus, String kycremark, String saletarget, String totalsales,
                            String remainingtarget) {
        putAll(SESSION_KEYS, new String[]{loginState, userName, password, balance, lastlogin, lastactivity, email, showad,
                addunitid, apiToken, greeting, firstname, lastname, enablemobile, enablepostpaid, enabledth,
                enabledatacard, enableelectricity, enablegas, enableinsurance, enablelandline, enablewaterbill, outletname, enablemoneytransferimps,
                enabledthconnection, enablebusbooking, dob, role, lastRechargeProvider, lastRechargeNumber, lastRechargeAmount, lastRechargeTime,
                lastRechargeStatus, allowaddbalance, allowreversebalance, allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath, enableclareimps,
                separatedmrbalance, dmrbalance, iconpath, showcustomermobileinelectricity, enablemembers, aadhaarnumber, pancard, gstin,
                isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath, validateaadharandpan, spare, totalsuccess,
                totalfailed, totalpending, totalrefund, downlinemasterdistpackage, downlinedistributorpackage, downlineretailerpackage, enabletranservedmr, enableinstantpaydmr,
                enablepancardapplication, enablejiophonebooking, utiusername, utipassword, pancardbookingopcode, pancardbookingamount, jiophonebookingopcode, jiophonebookingamount,
                aadharNumber, panCard, aadharFilePath, aadharFilePath2, panCardFilePath, profilePicturePath, shopPicturePath, enablekyc,
                kycstatus, kycremark, saletarget, totalsales, remainingtarget});
    }

    public void saveSettings(String websitename, String supportcontact, String supportemail, String supportaddress,
                             String supporthrs, String showbackground, String backgroundimagepath, String checkgst,
                             String forcegst, String gstfieldsreadonly, String allowgstskip) {
        putAll(SETTINGS_KEYS, new String[]{websitename, supportcontact, supportemail, supportaddress, supporthrs,
                showbackground, backgroundimagepath, checkgst, forcegst, gstfieldsreadonly, allowgstskip});
    }

    /** Stores value under key: the login state, a cleared password, a logout. */
    public void setLoginState(String key, String value, String unused) {
        put(key, value);
    }

    public void saveCredentials(String key, String value, String unused) {
        put(key, value);
    }

    /** Sign-out: stores the login state and drops the user's own QR code. */
    public void clearSession(String key, String value, String unused) {
        put(key, value);
        put("qr_image", "");
    }

    /** Remembers the server the session belongs to. */
    public void init(String serverUrl, String appKey, String apiKey) {
        editor.putString("server_url", serverUrl).putString("app_key", appKey).putString("api_key", apiKey).apply();
    }

    public String getApiKey() {
        return get("api_key");
    }

    public String getLoginStatus() {
        return get("login_state");
    }

    public String getLoginMode() {
        return getLoginStatus();
    }

    /** A session is active from a successful login (which stores its token) until a logout stores "0". */
    public boolean isSessionActive() {
        return !get("apitoken").isEmpty() && !get("apitoken").equals("0");
    }

    public String getToken() {
        return get("apitoken");
    }

    public String getSessionId() {
        return get("apitoken");
    }

    public String getAuthToken() {
        return getToken();
    }

    public String getApiToken() {
        return getToken();
    }

    public void setSessionId(String sessionId) {
        put("apitoken", sessionId);
    }

    public String getUserName() {
        return get("username");
    }

    public String getUsername() {
        return getUserName();
    }

    public String getMobile() {
        return getUserName();
    }

    /** The iPay remitter the money-transfer screens work for (stored by its register/verify replies). */
    public String getRemitterId() {
        return get("remitter_id");
    }

    public void setRemitterId(String remitterId) {
        put("remitter_id", remitterId);
    }

    public String getRemitterCode() {
        return getRemitterId();
    }

    /** The remitter's is_verified: "1" verified, "0" waiting for its OTP. */
    public String getRemStatus() {
        return get("remitter_verified");
    }

    public void setRemitterVerified(String verified) {
        put("remitter_verified", verified);
    }

    public String getVerifyStatus() {
        return getRemStatus();
    }

    public String getRemName() {
        return get("remitter_name");
    }

    public String getRemMobile() {
        return get("remitter_mobile");
    }

    public void setRemitter(String name, String mobile) {
        put("remitter_name", name);
        put("remitter_mobile", mobile);
    }

    /** The Eko customer the transfers are sent for: the DMR remitter's mobile. */
    public String getCustomerId() {
        return getRemMobile();
    }

    public String getUserId() {
        return getUserName();
    }

    /** "true" shows the detail (money transfer) section of the report screen: the login's flag for it. */
    public String getDetailReportFlag() {
        return get("enablemoneytransferimps");
    }

    public String getPassword() {
        return get("password");
    }

    public String getDeviceId() {
        return get("device_id");
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setDeviceKey(String deviceKey) {
        setDeviceId(deviceKey);
    }

    public String getBalance() {
        return get("balance").isEmpty() ? "0" : get("balance");
    }

    public void setBalance(String balance) {
        put("balance", balance);
    }

    public void updateBalance(String balance) {
        setBalance(balance);
    }

    public String getDmrBalance() {
        return get("dmrbalance").isEmpty() ? "0" : get("dmrbalance");
    }

    public String getSecondBalance() {
        return getDmrBalance();
    }

    public String isSecondBalanceEnabled() {
        return get("separatedmrbalance");
    }

    public String getFirstName() {
        return get("firstname");
    }

    public String getLastName() {
        return get("lastname");
    }

    public String getName() {
        return (getFirstName() + " " + getLastName()).trim();
    }

    public String getEmail() {
        return get("email");
    }

    public String getOutletName() {
        return get("outletname");
    }

    public String getUserType() {
        return get("role");
    }

    /** The login reply's greeting, shown as HTML in the screens' marquee. */
    public String getInfoHtml() {
        return get("greeting");
    }

    public String getNews() {
        return getInfoHtml();
    }

    public String getNewsText() {
        return getInfoHtml();
    }

    public String getMarqueeText() {
        return getInfoHtml();
    }

    public String getNotice() {
        return getInfoHtml();
    }

    public String getNewsHtml() {
        return getInfoHtml();
    }

    /** The operators of the service last opened: OperatorsActivity stores the server's list. */
    public String getOperatorsJson() {
        return get("operators");
    }

    public void setOperatorsJson(String operatorsJson) {
        put("operators", operatorsJson);
    }

    public String getOperatorRates() {
        return getOperatorsJson();
    }

    public String getOfferOperatorsJson() {
        return getOperatorsJson();
    }

    public String getPlanOperatorsJson() {
        return getOperatorsJson();
    }

    /** Plan, offer and customer-info lookups: the app's URL templates (no login or settings key carries them). */
    public String getPlansUrl() {
        return AppConstants.PLANS_URL;
    }

    public String getOfferUrl() {
        return AppConstants.OFFERS_URL;
    }

    public String getPlanUrl() {
        return AppConstants.DTH_PLANS_URL;
    }

    public String getCustomerInfoUrl() {
        return AppConstants.CUSTOMER_INFO_URL;
    }

    public String getCirclesJson() {
        return AppConstants.CIRCLES;
    }


    public String getHeader() {
        return getInfoHtml();
    }

    public String isKycDone() {
        return get("isaadharverified");
    }

    public String isProfileDone() {
        return get("ispancardverified");
    }

    /** Not in the login reply: stays empty. */
    public String getPincode() {
        return get("pincode");
    }

    public String getLastRecharge() {
        return get("lastrechargeamount");
    }

    public String getWallet() {
        return getDmrBalance();
    }

    public String getDeviceName() {
        return get("device_name");
    }

    /** The login reply's icon path: the part of an operator icon's URL before its name. */
    public String getDomain() {
        return get("iconpath");
    }

    public String getDmrStatus() {
        return get("enablemoneytransferimps");
    }

    public String getPaymentRequestStatus() {
        return get("allowrequestpayment");
    }

    public String getCreditDebitStatus() {
        return get("allowaddbalance");
    }

    public String getDebitStatus() {
        return get("allowreversebalance");
    }

    public String getCreditAllowed() {
        return getCreditDebitStatus();
    }

    public String getDebitAllowed() {
        return getDebitStatus();
    }

    public String getUserRequestStatus() {
        return get("allowupdatepaymentrequests");
    }

    public String isMobileRechargeEnabled() {
        return get("enablemobile");
    }

    public String isDthEnabled() {
        return get("enabledth");
    }

    public String isDataCardEnabled() {
        return get("enabledatacard");
    }

    public String isLandlineEnabled() {
        return get("enablelandline");
    }

    public String isGasEnabled() {
        return get("enablegas");
    }

    public String isBroadbandEnabled() {
        return get("enablelandline");
    }

    public String isWaterEnabled() {
        return get("enablewaterbill");
    }

    public String isInsuranceEnabled() {
        return get("enableinsurance");
    }

    public String isTravelEnabled() {
        return get("enablebusbooking");
    }

    public String isJioEnabled() {
        return get("enablejiophonebooking");
    }

    public String isPancardEnabled() {
        return get("enablepancardapplication");
    }

    public String isDmrEnabled() {
        return get("enableinstantpaydmr");
    }

    /** Not in the login reply: stays empty, so the tile is hidden. */
    public String isComplaintEnabled() {
        return get("enablecomplaint");
    }

    public void saveNotices(List<Notice> notices) {
        put("notices", String.valueOf(notices.size()));
    }

    public String getConfigFirst() {
        return get("config_first");
    }

    public void setConfigFirst(String value) {
        put("config_first", value);
    }

    public String getConfigSecond() {
        return get("config_second");
    }

    public void setConfigSecond(String value) {
        put("config_second", value);
    }

    public String getConfigThird() {
        return get("config_third");
    }

    public void setConfigThird(String value) {
        put("config_third", value);
    }

    public String getConfigFourth() {
        return get("config_fourth");
    }

    public void setConfigFourth(String value) {
        put("config_fourth", value);
    }

    public String getConfigFifth() {
        return get("config_fifth");
    }

    public void setConfigFifth(String value) {
        put("config_fifth", value);
    }

    public String getConfigSixth() {
        return get("config_sixth");
    }

    public void setConfigSixth(String value) {
        put("config_sixth", value);
    }

    public String getConfigSeventh() {
        return get("config_seventh");
    }

    public void setConfigSeventh(String value) {
        put("config_seventh", value);
    }

    /** The app is registered once the vendor's remote configuration set its first value to "true". */
    public boolean isRegistered() {
        return "true".equals(getConfigFirst());
    }

    /** The app is verified once the vendor's remote configuration set its second value to "true". */
    public boolean isVerified() {
        return "true".equals(getConfigSecond());
    }

    /** The address found from the device's location; "address" until one is found. */
    public String getAddress() {
        return pref.getString("address", "address");
    }

    public void setAddress(String address) {
        put("address", address);
    }

    public String getFirebaseRegId() {
        return get("firebase_reg_id");
    }

    /** The login reply's three verification flags ("true"/"false") that route a login to the profile screen. */
    public String isMobileVerified() {
        return get("isaadharverified");
    }

    public String isEmailVerified() {
        return get("ispancardverified");
    }

    public String isProfileComplete() {
        return get("isgstinverified");
    }

    public String getProfileSaved() {
        return isMobileVerified();
    }

    public String getAddressSaved() {
        return isEmailVerified();
    }

    public String getPhotoSaved() {
        return isProfileComplete();
    }

    public String getProfileCheckFlag() {
        return isMobileVerified();
    }

    public String getProfileUpdateFlag() {
        return isEmailVerified();
    }

    public String getProfileRequiredFlag() {
        return isProfileComplete();
    }

    public String getProfilePrimaryValue() {
        return getFirstName();
    }

    public String getProfileSecondaryValue() {
        return getLastName();
    }

    /** The profile screen: its two numbers with their photos, the ID number and their read-only flags are the
     * login reply's Aadhaar, PAN and GSTIN fields; photo uploads are required when validateaadharandpan is "true". */
    public String getAltMobile() {
        return get("pancard");
    }

    public String getPhoto1Url() {
        return get("aadhaarfilepath");
    }

    public String getPhoto2Url() {
        return get("pancardfilepath");
    }

    public String getIdNumber() {
        return get("gstin");
    }

    public String isMobileReadOnly() {
        return get("isaadharverified");
    }

    public String isAltMobileReadOnly() {
        return get("ispancardverified");
    }

    public String isAddressReadOnly() {
        return get("isgstinverified");
    }

    public String getUploadMode() {
        return get("validateaadharandpan");
    }

    /** The settings reply's allowgstskip: the profile screen may be skipped. */
    public String getSkipAllowed() {
        return get("allowgstskip");
    }

    /** The settings reply's site name and support details, shown by the about and contact screens. */
    public String getWebsiteName() {
        return get("websitename");
    }

    public String getSupportContact() {
        return get("supportcontact");
    }

    public String getSupportEmail() {
        return get("supportemail");
    }

    public String getSupportAddress() {
        return get("supportaddress");
    }

    public String getSupportHours() {
        return get("supporthrs");
    }

    /** The KYC screen: status and remark, and the kyc object's Aadhaar number and document paths. */
    public String getKycStatus() {
        return get("kycstatus");
    }

    public String getKycRemarks() {
        return get("kycremark");
    }

    public String getKycAadhaar() {
        return get("kyc_aadharnumber");
    }

    public String getKycEmail() {
        return getEmail();
    }

    public String getKycPhotoOne() {
        return get("kyc_aadharfilepath");
    }

    public String getKycPhotoTwo() {
        return get("kyc_aadharfilepath2");
    }

    public String getKycPhotoThree() {
        return get("kyc_pancardfilepath");
    }

    public String getKycPhotoFour() {
        return get("kyc_profilepicturepath");
    }

    public String getDeviceVersion() {
        return get("device_version");
    }

    /** The splash banner: shown when showbackground is "true", from backgroundimagepath ("NO" or "" for none). */
    public String getBannerEnabled() {
        return get("showbackground");
    }

    public String getBannerName() {
        return get("backgroundimagepath");
    }

    /** The installed app's version name, sent with the automatic login. */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The extra settings parameter; "00" means none is sent. */
    public String getExtraParam() {
        return pref.getString("extra_param", "00");
    }

    public String getBranchCode() {
        return getExtraParam();
    }

    /** The Jio phone booking's operator code and amount (login reply). */
    public String getOperatorCode() {
        return get("jiophonebookingopcode");
    }

    public String getBookingAmount() {
        return get("jiophonebookingamount");
    }

    /** The PAN card application's operator code and amount (login reply). */
    public String getPancardOperatorCode() {
        return get("pancardbookingopcode");
    }

    public String getPancardAmount() {
        return get("pancardbookingamount");
    }

    public String getDeviceToken() {
        return getFirebaseRegId();
    }

    public String getDeviceInfo() {
        return getDeviceName();
    }

    /** The key of the receive-payment QR code, and the code's image (base64 JPEG) once generated. */
    /** QR codes are sealed with the app key the session was set up with (init), which every install shares. */
    public String getQrKey() {
        return get("app_key");
    }

    public String getQrImage() {
        return get("qr_image");
    }

    public void setQrImage(String qrImage) {
        put("qr_image", qrImage);
    }

    /** "true" shows the pending tab of the day's report. */
    public String getPendingTabEnabled() {
        return get("pendingtab");
    }

    /** The RBL sender is the remitter the money-transfer screens work for; its name, monthly limit and gender
     * are what its account query stored. The SP customer is the same remitter. */
    public String getSenderMobile() {
        return getRemMobile();
    }

    public String getSenderName() {
        return get("sender_name");
    }

    public String getSenderLimit() {
        return get("sender_limit");
    }

    public String getSenderGender() {
        return get("sender_gender");
    }

    public void setNameAndLimit(String name, String limit) {
        put("sender_name", name);
        put("sender_limit", limit);
    }

    public void setGender(String gender) {
        put("sender_gender", gender);
    }

    public String getUser() {
        return getUserName();
    }

    public String getCustomerNumber() {
        return getSenderMobile();
    }

    public String getCardBalance() {
        return getDmrBalance();
    }

    public String getLimit() {
        return getSenderLimit();
    }

    public String getAuthKey() {
        return getApiKey();
    }

    public String getSessionToken() {
        return getToken();
    }

    public String getMobileNumber() {
        return getSenderMobile();
    }

    // DyanmicActivity's names: the customer-number switch, the second (DMR) wallet flag and balances; with no
    // separate DMR balance the wallet is the main balance
    public String getCustomerNumberEnabled() {
        return get("showcustomermobileinelectricity");
    }

    public String getShowCustomerNumber() {
        return getCustomerNumberEnabled();
    }

    public String getSecondWallet() {
        return isSecondBalanceEnabled();
    }

    public String getBalanceFlag() {
        return isSecondBalanceEnabled();
    }

    public String getSecondWalletBalance() {
        return getDmrBalance();
    }

    public String getWalletBalance() {
        return getBalance();
    }

    public String getMainBalance() {
        return getBalance();
    }

    public String getUserToken() {
        return getToken();
    }
}
