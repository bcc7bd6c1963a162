package unnamed;

/**
 * The Eko money-transfer settings from the settings reply.
 */
public class EkoDmrConfig extends DmrConfig {

    /** What the transfer screen says under an amount below the minimum. */
    public String getMinAmountMessage() {
        return getValidationMessage();
    }
}
