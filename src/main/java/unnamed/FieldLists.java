package unnamed;

import java.util.List;

/**
 * The option lists of a biller's ten dropdown fields (AppData's), under the names DyanmicActivity's
 * click handler checks them by.
 */
public class FieldLists {
    public static List<BillerOption> field1List = AppData.fieldOneOptions;
    public static List<BillerOption> field2List = AppData.fieldTwoOptions;
    public static List<BillerOption> field3List = AppData.fieldThreeOptions;
    public static List<BillerOption> field4List = AppData.fieldFourOptions;
    public static List<BillerOption> field5List = AppData.fieldFiveOptions;
    public static List<BillerOption> field6List = AppData.fieldSixOptions;
    public static List<BillerOption> field7List = AppData.fieldSevenOptions;
    public static List<BillerOption> field8List = AppData.fieldEightOptions;
    public static List<BillerOption> field9List = AppData.fieldNineOptions;
    public static List<BillerOption> field10List = AppData.fieldTenOptions;
}
