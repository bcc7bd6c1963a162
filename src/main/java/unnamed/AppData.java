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
    public static List<Provider> providers = new ArrayList<>();
    public static List<ProviderType> providerTypes = new ArrayList<>();
    public static List<RecentTransaction> lastTransactions = new ArrayList<>();
    public static List<Notice> notices = new ArrayList<>();
    public static LocationHolder locationHolder = new LocationHolder();
    public static EkoDmrConfig ekoDmrConfig = new EkoDmrConfig();
    public static OtpData otpReceiver = new OtpData();
    // the server's operators (providers) the app holds; the product recharge's options of the chosen one
    public static List<ProviderInfo> operators = new ArrayList<>();
    public static List<ProductOption> productOptions = new ArrayList<>();
    // Billers' dropdown options (BillerConfigLoader fills them), one list per field of DyanmicActivity, also under the name its chooser reads
    public static List<BillerOption> fieldOneOptions = new ArrayList<>(), bankItems = fieldOneOptions;
    public static List<BillerOption> fieldTwoOptions = new ArrayList<>(), secondaryOptions = fieldTwoOptions;
    public static List<BillerOption> fieldThreeOptions = new ArrayList<>(), tertiaryOptions = fieldThreeOptions;
    public static List<BillerOption> fieldFourOptions = new ArrayList<>(), quaternaryOptions = fieldFourOptions;
    public static List<BillerOption> fieldFiveOptions = new ArrayList<>(), firstFieldOptions = fieldFiveOptions;
    public static List<BillerOption> fieldSixOptions = new ArrayList<>(), secondFieldOptions = fieldSixOptions;
    public static List<BillerOption> fieldSevenOptions = new ArrayList<>(), thirdFieldOptions = fieldSevenOptions;
    public static List<BillerOption> fieldEightOptions = new ArrayList<>(), fourthFieldOptions = fieldEightOptions;
    public static List<BillerOption> fieldNineOptions = new ArrayList<>(), bankOptions = fieldNineOptions;
    public static List<BillerOption> fieldTenOptions = new ArrayList<>(), primaryOptions = fieldTenOptions;
}
