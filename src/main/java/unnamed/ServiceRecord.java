package unnamed;

/**
 * One DTH plan of a plan lookup (listed by PlanListFragment).
 */
public class ServiceRecord extends PlanRecord {
}
