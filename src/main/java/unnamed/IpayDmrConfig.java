package unnamed;

/**
 * The iPay money-transfer settings from the settings reply.
 */
public class IpayDmrConfig extends DmrConfig {
}
