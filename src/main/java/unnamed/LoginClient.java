/*
 * Sends a login form through the shared Volley queue and turns the JSON object reply into a saved
 * session. sendLogin stores the callback, user name, device id and login flag in fields that
 * onResponse reads later, so a reply is always handled with the values of the most recent
 * sendLogin. onResponse branches on the reply's statuscode. SUCCESS and LOGINOTP read the same
 * long run of profile, permission, totals, KYC, notice and last-recharge keys and save them
 * through SessionManager. FAILED and other codes only report. HTTP errors and parse failures reach
 * the callback as "ERROR" and go to CrashReporter.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance itself is Volley's listener for every request, so each reply is reported to
 * whichever callback the latest sendLogin stored.
 */
public class LoginClient implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = "cjo";
    private static LoginClient instance;
    Context context;
    /**
     * Rebuilt on each reply. It is published to AppData.notices and SessionManager only in the
     * branches that save a session.
     */
    List<Notice> notices;
    RequestQueue requestQueue;
    ResponseListener callback;
    /**
     * Created along with the instance; onResponse uses it to persist the session and the notices.
     */
    private static SessionManager sessionStore;

    /**
     * Passed to saveSession in the SUCCESS branch. sendLogin sets it to "login" when isLoggedIn is
     * true and to "logout" otherwise.
     */
    private String loginState = "logout";
    /**
     * Kept from sendLogin so that the session saved on reply records the same user and device as
     * the request.
     */
    private String userName;
    private String deviceId;
    private boolean loggedIn = false;
    /**
     * URL plus parameter key names of the latest login request, used only in crash reports.
     */
    private String lastRequestInfo = "blank";

    private LoginClient(Context context) {
        this.context = context;
        requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Only the first call builds the instance and its SessionManager; later calls ignore their
     * context.
     */
    public static LoginClient getInstance(Context context) {
        if (instance == null) {
            instance = new LoginClient(context);
            sessionStore = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Queues the login and returns before any reply. The map must be non-null and mutable, because
     * a key is added to it, and the caller's map keeps that key afterwards.
     */
    public void sendLogin(ResponseListener callback, String userName, String deviceId,
                          boolean isLoggedIn, String url, Map<String, String> map) {
        // every login request carries the default parameter
        map.put(AppConstants.DEFAULT_PARAM_KEY, AppConstants.DEFAULT_PARAM_VALUE);
        // only for logging if crashes
        lastRequestInfo = map.keySet().toString();

        // These fields are what onResponse reads, so they are set before the request is queued and
        // a reply can arrive.
        this.callback = callback;
        this.userName = userName;
        this.deviceId = deviceId;
        this.loggedIn = isLoggedIn;
        if (this.loggedIn) {
            loginState = "login";
        } else {
            loginState = "logout";
        }
        // Passing this as both listeners routes success to onResponse and failure to
        // onErrorResponse.
        FormRequest request = new FormRequest(url, map, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + map.toString());
        }
        // only for logging if crashes
        lastRequestInfo   = url.toString() + map.keySet().toString();
        // Volley reads this as a 300,000 ms timeout, zero retries and a backoff multiplier of 1,
        // so a login that goes unanswered for five minutes fails once and is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0,
                1f));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            int status = 0;
            // Status mapping applies only to a reply with a body: 404, 500, 503 and 504 have their
            // own messages, and any other code, say 403, gets ERROR_DEFAULT.
            if (response != null && response.data != null) {
                status = response.statusCode;
                if (status == 404) {
                    callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if (status == 500) {
                    callback.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if (status == 503) {
                    callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if (status == 504) {
                    callback.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                // With no network response, as when no connection is made, the caller also gets
                // ERROR_DEFAULT.
                callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
            }
        } catch (Exception e){
            // If anything above throws, the callback included, the caller is sent ERROR_DEFAULT a
            // second time.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        // Sent for every error, whichever branch ran above.
        CrashReporter.logException(new Exception(lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A new notice list per reply, so notices from an earlier login never carry over.
            notices = new ArrayList<>();
            // Parsing comes before any other check, so a reply that is not a JSON object throws
            // here and goes straight to the catch.
            JSONObject mJsonObject = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE",
                        "Server not Responding!");
            } else {

                // read the status code from the server
                String statuscode = mJsonObject.getString("statuscode");
                // The server's message. It reaches the callback paired with statuscode for
                // SUCCESS, LOGINOTP and FAILED, and paired with "ERROR" for any other code.
                String status = mJsonObject.getString("status");
                // Defaults for everything saveSession takes. SUCCESS overwrites every one of these
                // from required keys. LOGINOTP overwrites all of them except apiToken, which it
                // does not read.
                String balance = "";
                String dmrbalance = "";
                String lastlogin = "";
                String lastactivity = "";
                String email = "";
                String showad = "";
                String addunitid = "";
                String showbackground = "";
                String backgroundimagepath = "";
                String enablemobile = "";
                String enablepostpaid = "";
                String enabledth = "";
                String enabledatacard = "";
                String enableelectricity = "";
                String enablegas = "";
                String enablelandline = "";
                String enablewaterbill = "";
                String enableinsurance = "";
                String firstname = "";
                String lastname = "";
                String outletname = "";
                String dob = "";
                String role = "";
                String allowaddbalance = "";
                String allowreversebalance = "";
                String allowrequestpayment = "";
                String allowupdatepaymentrequests = "";
                String otpstatus = "";
                String apiToken = "";
                String enablemoneytransferimps = "";
                String enableclareimps = "";
                String separatedmrbalance = "";
                String enablebusbooking = "";
                String enablepancardapplication = "";
                String enablejiophonebooking = "";
                String enabledthconnection = "";
                String utiusername = "";
                String utipassword = "";
                String pancardbookingopcode = "";
                String pancardbookingamount = "";
                String jiophonebookingopcode = "";
                String jiophonebookingamount = "";
                String showcustomermobileinelectricity = "";
                String enablekyc = "";
                String kycstatus = "";
                String kycremark = "";
                String enablemembers = "";
                String aadhaarnumber = "";
                String iconpath = "";
                String pancard = "";
                String gstin = "";
                String isaadharverified = "";
                String ispancardverified = "";
                String isgstinverified = "";
                String aadhaarfilepath = "";
                String pancardfilepath = "";
                String validateaadharandpan = "";

                // These ten start at "0" rather than empty. Both reading branches replace them
                // from required keys, so a reply missing any of them ends in the catch.
                String totalSuccess = "0";
                String totalFailed = "0";
                String totalPending = "0";
                String totalRefund = "0";
                String saleTarget = "0";
                String totalSales = "0";
                String remainingTarget ="0";
                String DownlineMasterDistPackage ="0";
                String DownlineDistributorPackage = "0";
                String DownlineRetailerPackage = "0";



                String enabletranservedmr = "";
                String enableinstantpaydmr = "";

                // Filled only from the nested kyc object. They stay empty when kyc is absent or
                // null, unlike the top-level aadhaarnumber, pancard and file-path keys read
                // separately above.
                String aadharNumber = "";
                String panCard = "";
                String aadharFilePath = "";
                String aadharFilePath2 = "";
                String panCardFilePath = "";
                String profilePicturePath = "";
                String shopPicturePath = "";



                // Every getString below requires its key. One missing key, for example "iconpath",
                // makes the whole reply end as "ERROR" in the catch with no session saved and no
                // notices published.
                if (statuscode.equals("SUCCESS")) {

                    balance = mJsonObject.getString("balance");
                    dmrbalance = mJsonObject.getString("dmrbalance");
                    lastlogin = mJsonObject.getString("lastlogin");
                    lastactivity = mJsonObject.getString("lastactivity");
                    email = mJsonObject.getString("email");
                    showad = mJsonObject.getString("showad");
                    addunitid = mJsonObject.getString("addunitid");
                    enablemobile = mJsonObject.getString("enablemobile");
                    enabledth = mJsonObject.getString("enabledth");
                    enabledatacard = mJsonObject.getString("enabledatacard");
                    enablepostpaid = mJsonObject.getString("enablepostpaid");
                    enableelectricity = mJsonObject.getString("enableelectricity");
                    enablegas = mJsonObject.getString("enablegas");
                    enableinsurance = mJsonObject.getString("enableinsurance");
                    enablemoneytransferimps = mJsonObject.getString("enablemoneytransferimps");
                    enabledthconnection = mJsonObject.getString("enabledthconnection");
                    enablebusbooking = mJsonObject.getString("enablebusbooking");
                    enablepancardapplication = mJsonObject.getString("enablepancardapplication");
                    enablejiophonebooking = mJsonObject.getString("enablejiophonebooking");
                    enablelandline = mJsonObject.getString("enablelandline");
                    enablewaterbill = mJsonObject.getString("enablewaterbill");
                    firstname = mJsonObject.getString("firstname");
                    lastname = mJsonObject.getString("lastname");
                    outletname = mJsonObject.getString("outletname");
                    dob = mJsonObject.getString("dob");
                    role = mJsonObject.getString("role");
                    allowaddbalance = mJsonObject.getString("allowaddbalance");
                    allowreversebalance = mJsonObject.getString("allowreversebalance");
                    allowrequestpayment = mJsonObject.getString("allowrequestpayment");
                    allowupdatepaymentrequests = mJsonObject.getString("allowupdatepaymentrequests");
                    otpstatus = mJsonObject.getString("otpstatus");
                    // Read only in this branch; it is the token this branch passes to saveSession.
                    apiToken = mJsonObject.getString("apiToken");
                    showbackground = mJsonObject.getString("showbackground");
                    backgroundimagepath = mJsonObject.getString("backgroundimagepath");
                    enableclareimps = mJsonObject.getString("enableclareimps");
                    separatedmrbalance = mJsonObject.getString("separatedmrbalance");
                    iconpath = mJsonObject.getString("iconpath");
                    showcustomermobileinelectricity = mJsonObject.getString("showcustomermobileinelectricity");
                    enablemembers = mJsonObject.getString("enablemembers");
                    aadhaarnumber = mJsonObject.getString("aadhaarnumber");
                    pancard = mJsonObject.getString("pancard");
                    gstin = mJsonObject.getString("gstin");
                    isaadharverified = mJsonObject.getString("isaadharverified");
                    ispancardverified = mJsonObject.getString("ispancardverified");
                    isgstinverified = mJsonObject.getString("isgstinverified");
                    aadhaarfilepath = mJsonObject.getString("aadhaarfilepath");
                    pancardfilepath = mJsonObject.getString("pancardfilepath");
                    validateaadharandpan = mJsonObject.getString("validateaadharandpan");

                    totalSuccess = mJsonObject.getString("totalsuccess");
                    totalFailed = mJsonObject.getString("totalfailed");
                    totalPending = mJsonObject.getString("totalpending");
                    totalRefund = mJsonObject.getString("totalrefund");
                    saleTarget = mJsonObject.getString("saletarget");
                    totalSales = mJsonObject.getString("totalsales");
                    remainingTarget = mJsonObject.getString("remainingtarget");
                    DownlineMasterDistPackage = mJsonObject.getString("downlinemasterdistpackage");
                    DownlineDistributorPackage = mJsonObject.getString("downlinedistributorpackage");
                    DownlineRetailerPackage = mJsonObject.getString("downlineretailerpackage");

                    enabletranservedmr = mJsonObject.getString("enabletranservedmr");
                    enableinstantpaydmr = mJsonObject.getString("enableinstantpaydmr");
                    utiusername = mJsonObject.getString("utiusername");
                    utipassword = mJsonObject.getString("utipassword");
                    pancardbookingopcode = mJsonObject.getString("pancardbookingopcode");
                    pancardbookingamount = mJsonObject.getString("pancardbookingamount");
                    jiophonebookingopcode = mJsonObject.getString("jiophonebookingopcode");
                    jiophonebookingamount = mJsonObject.getString("jiophonebookingamount");
                    enablekyc = mJsonObject.getString("enablekyc");
                    kycstatus = mJsonObject.getString("kycstatus");
                    kycremark = mJsonObject.getString("kycremark");

                    // getString gives back the text "null" for a JSON null, so this test skips a
                    // null kyc as well as a missing one. When it passes, getJSONObject needs kyc
                    // to be an object with all seven keys.
                    if (mJsonObject.has("kyc") && !mJsonObject.getString("kyc").equals("null")) {
                        JSONObject kycObject = mJsonObject.getJSONObject("kyc");
                        aadharNumber = kycObject.getString("aadhaarnumber");
                        panCard = kycObject.getString("pancard");
                        aadharFilePath = kycObject.getString("aadhaarfilepath");
                        aadharFilePath2 = kycObject.getString("aadhaarfile2path");
                        panCardFilePath = kycObject.getString("pancardfilepath");
                        profilePicturePath = kycObject.getString("profilepicturepath");
                        shopPicturePath = kycObject.getString("shoppicturepath");
                    }

                    // notices is required and must be an array. An empty array leaves the list
                    // empty, which is still saved below.
                    JSONArray noticesArray = mJsonObject.getJSONArray("notices");
                    for (int i = 0; i < noticesArray.length(); i++) {
                        JSONObject noticeObject = noticesArray.getJSONObject(i);
                        Notice notice = new Notice();
                        notice.setMessage(noticeObject.getString("message"));
                        notice.setType(noticeObject.getString("type"));
                        notices.add(notice);
                    }

                    // Defaults passed to saveSession when the server reports no last recharge: an
                    // empty provider, number and status, amount "0.0" and timestamp "null".
                    String pProvideName = "";
                    String pNo = "";
                    String pAmt = "0.0";
                    String pTs = "null";
                    String pStatus = "";

                    // The key is required. It is read as text first so that a JSON null compares
                    // equal to "null". Otherwise it is fetched again as an object whose five keys
                    // are all required.
                    String lastrecharge = mJsonObject.getString("lastrecharge");
                    if (!lastrecharge.equals("null")) {
                        JSONObject rObject = mJsonObject.getJSONObject("lastrecharge");
                        pProvideName = rObject.getString("providername");
                        pNo = rObject.getString("mn");
                        pAmt = rObject.getString("amt");
                        pTs = rObject.getString("timestamp");
                        pStatus = rObject.getString("status");
                    }

                    // Only when otpstatus is "false" are the session save, the notice publishing
                    // and the callback reached in this branch.
                    if (otpstatus.equals("false")) {
                        // save details to session
                        sessionStore.saveSession(context, loginState,
                                userName, deviceId, balance, lastlogin, lastactivity,
                                email, showad, addunitid, apiToken, "hi",
                                firstname, lastname, enablemobile, enablepostpaid,
                                enabledth, enabledatacard, enableelectricity, enablegas,
                                enableinsurance, enablelandline, enablewaterbill,
                                outletname, enablemoneytransferimps, enabledthconnection,
                                enablebusbooking, dob, role, pProvideName,
                                pNo, pAmt, pTs, pStatus, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests,
                                showbackground, backgroundimagepath, enableclareimps,
                                separatedmrbalance, dmrbalance, iconpath, showcustomermobileinelectricity,
                                enablemembers, aadhaarnumber, pancard, gstin,
                                isaadharverified, ispancardverified, isgstinverified,
                                aadhaarfilepath, pancardfilepath, validateaadharandpan, "", totalSuccess,totalFailed,
                                totalPending,totalRefund,DownlineMasterDistPackage, DownlineDistributorPackage, DownlineRetailerPackage
                                , enabletranservedmr, enableinstantpaydmr, enablepancardapplication, enablejiophonebooking, utiusername,
                                utipassword, pancardbookingopcode, pancardbookingamount, jiophonebookingopcode,
                                jiophonebookingamount, aadharNumber, panCard, aadharFilePath, aadharFilePath2,
                                panCardFilePath, profilePicturePath, shopPicturePath, enablekyc, kycstatus, kycremark, saleTarget, totalSales,remainingTarget);
                        // Notices are published after the session save, so if saveSession throws,
                        // AppData.notices keeps its earlier list and the catch reports "ERROR".
                        AppData.notices = notices;
                        sessionStore.saveNotices(notices);
                        // The caller receives "SUCCESS" together with the server's message.
                        callback.onResult(statuscode, status);

                    }

                } else if (statuscode.equals("LOGINOTP")) {

                    // Reads the same required keys as SUCCESS except apiToken, so a missing key
                    // here also ends in the catch.
                    balance = mJsonObject.getString("balance");
                    dmrbalance = mJsonObject.getString("dmrbalance");
                    lastlogin = mJsonObject.getString("lastlogin");
                    lastactivity = mJsonObject.getString("lastactivity");
                    email = mJsonObject.getString("email");
                    showad = mJsonObject.getString("showad");
                    addunitid = mJsonObject.getString("addunitid");
                    enablemobile = mJsonObject.getString("enablemobile");
                    enabledth = mJsonObject.getString("enabledth");
                    enabledatacard = mJsonObject.getString("enabledatacard");
                    enablepostpaid = mJsonObject.getString("enablepostpaid");
                    enableelectricity = mJsonObject.getString("enableelectricity");
                    enablegas = mJsonObject.getString("enablegas");
                    enableinsurance = mJsonObject.getString("enableinsurance");
                    enablemoneytransferimps = mJsonObject.getString("enablemoneytransferimps");
                    enabledthconnection = mJsonObject.getString("enabledthconnection");
                    enablebusbooking = mJsonObject.getString("enablebusbooking");
                    enablepancardapplication = mJsonObject.getString("enablepancardapplication");
                    enablejiophonebooking = mJsonObject.getString("enablejiophonebooking");
                    enablelandline = mJsonObject.getString("enablelandline");
                    enablewaterbill = mJsonObject.getString("enablewaterbill");
                    firstname = mJsonObject.getString("firstname");
                    lastname = mJsonObject.getString("lastname");
                    outletname = mJsonObject.getString("outletname");
                    dob = mJsonObject.getString("dob");
                    role = mJsonObject.getString("role");
                    allowaddbalance = mJsonObject.getString("allowaddbalance");
                    allowreversebalance = mJsonObject.getString("allowreversebalance");
                    allowrequestpayment = mJsonObject.getString("allowrequestpayment");
                    allowupdatepaymentrequests = mJsonObject.getString("allowupdatepaymentrequests");
                    otpstatus = mJsonObject.getString("otpstatus");
                    showbackground = mJsonObject.getString("showbackground");
                    backgroundimagepath = mJsonObject.getString("backgroundimagepath");
                    enableclareimps = mJsonObject.getString("enableclareimps");
                    separatedmrbalance = mJsonObject.getString("separatedmrbalance");
                    iconpath = mJsonObject.getString("iconpath");
                    showcustomermobileinelectricity = mJsonObject.getString("showcustomermobileinelectricity");
                    enablemembers = mJsonObject.getString("enablemembers");
                    aadhaarnumber = mJsonObject.getString("aadhaarnumber");
                    pancard = mJsonObject.getString("pancard");
                    gstin = mJsonObject.getString("gstin");
                    isaadharverified = mJsonObject.getString("isaadharverified");
                    ispancardverified = mJsonObject.getString("ispancardverified");
                    isgstinverified = mJsonObject.getString("isgstinverified");
                    aadhaarfilepath = mJsonObject.getString("aadhaarfilepath");
                    pancardfilepath = mJsonObject.getString("pancardfilepath");
                    validateaadharandpan = mJsonObject.getString("validateaadharandpan");

                    totalSuccess = mJsonObject.getString("totalsuccess");
                    totalFailed = mJsonObject.getString("totalfailed");
                    totalPending = mJsonObject.getString("totalpending");
                    totalRefund = mJsonObject.getString("totalrefund");
                    saleTarget = mJsonObject.getString("saletarget");
                    totalSales = mJsonObject.getString("totalsales");
                    remainingTarget = mJsonObject.getString("remainingtarget");
                    DownlineMasterDistPackage = mJsonObject.getString("downlinemasterdistpackage");
                    DownlineDistributorPackage = mJsonObject.getString("downlinedistributorpackage");
                    DownlineRetailerPackage = mJsonObject.getString("downlineretailerpackage");


                    enabletranservedmr = mJsonObject.getString("enabletranservedmr");
                    enableinstantpaydmr = mJsonObject.getString("enableinstantpaydmr");
                    utiusername = mJsonObject.getString("utiusername");
                    utipassword = mJsonObject.getString("utipassword");
                    pancardbookingopcode = mJsonObject.getString("pancardbookingopcode");
                    pancardbookingamount = mJsonObject.getString("pancardbookingamount");
                    jiophonebookingopcode = mJsonObject.getString("jiophonebookingopcode");
                    jiophonebookingamount = mJsonObject.getString("jiophonebookingamount");
                    enablekyc = mJsonObject.getString("enablekyc");
                    kycstatus = mJsonObject.getString("kycstatus");
                    kycremark = mJsonObject.getString("kycremark");

                    // The same null-or-missing rule for kyc as in the SUCCESS branch.
                    if (mJsonObject.has("kyc") && !mJsonObject.getString("kyc").equals("null")) {
                        JSONObject kycObject = mJsonObject.getJSONObject("kyc");
                        aadharNumber = kycObject.getString("aadhaarnumber");
                        panCard = kycObject.getString("pancard");
                        aadharFilePath = kycObject.getString("aadhaarfilepath");
                        aadharFilePath2 = kycObject.getString("aadhaarfile2path");
                        panCardFilePath = kycObject.getString("pancardfilepath");
                        profilePicturePath = kycObject.getString("profilepicturepath");
                        shopPicturePath = kycObject.getString("shoppicturepath");
                    }

                    // notices is required here too, and an empty array gives an empty list.
                    JSONArray noticesArray = mJsonObject.getJSONArray("notices");
                    for (int i = 0; i < noticesArray.length(); i++) {
                        JSONObject noticeObject = noticesArray.getJSONObject(i);
                        Notice notice = new Notice();
                        notice.setMessage(noticeObject.getString("message"));
                        notice.setType(noticeObject.getString("type"));
                        notices.add(notice);
                    }

                    String pProvideName = "";
                    String pNo = "";
                    String pAmt = "0.0";
                    String pTs = "null";
                    String pStatus = "";

                    // The same text-then-object reading of lastrecharge as in SUCCESS, with the
                    // same defaults when it is null.
                    String lastrecharge = mJsonObject.getString("lastrecharge");
                    if (!lastrecharge.equals("null")) {
                        JSONObject rObject = mJsonObject.getJSONObject("lastrecharge");
                        pProvideName = rObject.getString("providername");
                        pNo = rObject.getString("mn");
                        pAmt = rObject.getString("amt");
                        pTs = rObject.getString("timestamp");
                        pStatus = rObject.getString("status");
                    }

                    // This branch tests for "true", the opposite of SUCCESS. The loginState set by
                    // sendLogin is not used here, so the stored session is marked logged out
                    // whatever isLoggedIn was.
                    if (otpstatus.equals("true")) {
                        // OTP verification pending: save the session as logged out, without an API token
                        sessionStore.saveSession(context, "logout",
                                userName, deviceId, balance, lastlogin, lastactivity,
                                email, showad, addunitid, "0", "hi",
                                firstname, lastname, enablemobile, enablepostpaid,
                                enabledth, enabledatacard, enableelectricity, enablegas,
                                enableinsurance, enablelandline, enablewaterbill,
                                outletname, enablemoneytransferimps, enabledthconnection,
                                enablebusbooking, dob, role, pProvideName,
                                pNo,pAmt, pTs, pStatus, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests,
                                showbackground, backgroundimagepath, enableclareimps,
                                separatedmrbalance, dmrbalance, iconpath, showcustomermobileinelectricity,
                                enablemembers, aadhaarnumber, pancard, gstin,
                                isaadharverified, ispancardverified, isgstinverified,
                                aadhaarfilepath, pancardfilepath, validateaadharandpan, "", totalSuccess,totalFailed,
                                totalPending,totalRefund,DownlineMasterDistPackage, DownlineDistributorPackage
                                , DownlineRetailerPackage, enabletranservedmr, enableinstantpaydmr, enablepancardapplication, enablejiophonebooking, utiusername,
                                utipassword, pancardbookingopcode, pancardbookingamount, jiophonebookingopcode,
                                jiophonebookingamount, aadharNumber, panCard, aadharFilePath, aadharFilePath2,
                                panCardFilePath, profilePicturePath, shopPicturePath, enablekyc, kycstatus, kycremark, saleTarget, totalSales,remainingTarget);
                        AppData.notices = notices;
                        sessionStore.saveNotices(notices);
                        // The caller receives "LOGINOTP" and the message, with the profile already
                        // stored in the session.
                        callback.onResult(statuscode, status);
                    }


                } else if (statuscode.equals("FAILED")) {
                    // FAILED passes the code and message through unchanged. No session or notice
                    // is saved here.
                    callback.onResult(statuscode, status);
                } else {
                    // Any statuscode other than SUCCESS, LOGINOTP or FAILED is reported as "ERROR"
                    // with the server's message.
                    callback.onResult("ERROR",
                            status);
                }
            }
        } catch (Exception e) {
            // Reached on any JSON or missing-key error, on a non-object reply and on a null
            // response.
            callback.onResult("ERROR",
                    "Something wrong happening!!!");
            // the response holds the API token and credentials, so only its length is reported
            CrashReporter.logException(new Exception(lastRequestInfo + " response length: "
                    + (response == null ? 0 : response.length())));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        // In debug builds this logs the full reply text, including apiToken and utipassword.
        if (AppConstants.DEBUG) {
            if (AppConstants.DEBUG) {
                Log.e(TAG, "Response  :: " + response);
            }
        }
    }
}
