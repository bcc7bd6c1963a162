package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The billers' configuration the server sends (BillerConfigLoader fills it) and the last fetched
 * bill (RechargeRequest fills it). The option lists of fields 8 and 9 are AppData's, under the names
 * DyanmicActivity reads them by.
 */
public class BillerData {
    public static List<BillerConfig> operators = new ArrayList<>();
    public static List<BillDetail> billDetails = new ArrayList<>();
    public static List<BillerOption> billInfoList = new ArrayList<>();
    public static List<BillerOption> operatorOptions = AppData.fieldEightOptions;
    public static List<BillerOption> circleOptions = AppData.fieldNineOptions;
}
