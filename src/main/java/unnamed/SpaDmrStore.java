package unnamed;

/**
 * The SP money-transfer state shared between the settings load and the SP screens.
 */
public class SpaDmrStore {

    public static SpaDmrConfig spaDmrConfig = new SpaDmrConfig();
}
