package unnamed;

/**
 * The alternative home screen's name for {@link NetworkUtils}.
 */
public class NetworkHelper extends NetworkUtils {
}
