package unnamed;

/**
 * The RBL money-transfer settings from the settings reply.
 */
public class RblDmrConfig extends DmrConfig {
}
