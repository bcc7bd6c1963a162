package unnamed;

/**
 * Values handed from a receiver or client to the screen that shows them.
 */
public class AppState {
    public static RblDmrConfig rblDmrConfig = new RblDmrConfig();
    public static TransferResult transferResult;
}
