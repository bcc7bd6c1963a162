package unnamed;

/**
 * The Eko money-transfer settings from the settings reply.
 */
public class EkoDmrConfig extends DmrConfig {
}
