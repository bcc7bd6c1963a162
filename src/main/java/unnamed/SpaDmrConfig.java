package unnamed;

/**
 * The SP money-transfer settings from the settings reply.
 */
public class SpaDmrConfig extends DmrConfig {
}
