package unnamed;

/**
 * The name DyanmicActivity's bill and option code reads {@link BillerData} by.
 */
public class Constant extends BillerData {
}
