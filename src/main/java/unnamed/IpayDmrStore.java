package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The iPay money-transfer state shared between its loaders and the iPay screens.
 */
public class IpayDmrStore {

    public static IpayDmrConfig ipayDmrConfig = new IpayDmrConfig();
    public static List<BankInfo> banks = new ArrayList<>();
    public static List<Beneficiary> beneficiaries = new ArrayList<>();
    public static List<Transaction> transactions = new ArrayList<>();
}
