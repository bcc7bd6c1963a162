package unnamed;

/**
 * The report and payment screens' name for {@link ResponseListener}.
 */
public interface ResultCallback extends ResponseListener {
}
