package unnamed;

/**
 * The iPay money-transfer state shared between its loaders and the iPay screens.
 */
public class IpayDmrStore {

    public static IpayDmrConfig ipayDmrConfig = new IpayDmrConfig();
}
