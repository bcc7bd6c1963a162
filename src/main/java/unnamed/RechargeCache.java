/*
 * Static lists shared across screens, each starting empty rather than null; RechargePlansFragment
 * replaces circles and operators, and the list fragments read services and typePlans.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RechargeCache {
  public static List<RateItem> rates = new ArrayList<>();
  public static List<ServiceRecord> services = new ArrayList<>();
  public static List<CircleItem> circles = new ArrayList<>();
  public static List<PlanRecord> typePlans = new ArrayList<>();
  public static List<OperatorItem> operators = new ArrayList<>();
}
