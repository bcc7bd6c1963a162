package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Values handed from a receiver or client to the screen that shows them.
 */
public class AppState {
    public static RblDmrConfig rblDmrConfig = new RblDmrConfig();
    public static TransferResult transferResult;
    public static java.util.List<HistoryRecord> transactions = new java.util.ArrayList<>();
    public static List<TransactionRecord> records = new ArrayList<>();
    public static AccountInfo accountInfo;
    public static List<Beneficiary> beneficiaries = new ArrayList<>();
    public static List<BillInfo> bills = new ArrayList<>();
    public static List<ProviderInfo> operators = AppData.operators;
}
