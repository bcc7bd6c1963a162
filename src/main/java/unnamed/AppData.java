package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and objects that one screen or client loads and another shows, held for the app's life.
 */
public class AppData {
    public static List<PaymentModeInfo> paymentModes = new ArrayList<>();
    public static List<UserInfo> users = new ArrayList<>();
    public static List<BankAccount> banks = new ArrayList<>();
    public static List<PaymentRequest> requestList = new ArrayList<>();
    public static List<Notification> notifications = new ArrayList<>();
    public static List<AccountFill> accountFills = new ArrayList<>();
    public static List<HistoryRecord> historyList = new ArrayList<>();
    public static List<HistoryRecord> dmrHistoryList = new ArrayList<>();
    public static List<HistoryRecord> records = new ArrayList<>();
    public static List<Transaction2> lastTransactions = new ArrayList<>();
    public static List<Notice> notices = new ArrayList<>();
    public static LocationHolder locationHolder = new LocationHolder();
    public static EkoDmrConfig ekoDmrConfig = new EkoDmrConfig();
    public static OtpData otpReceiver = new OtpData();
}
