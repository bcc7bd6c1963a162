package unnamed;

/**
 * The login screen's location state, published through AppData.locationHolder.
 */
public class LocationHolder {
}
