package unnamed;

/**
 * The report screen's name for {@link AppData}.
 */
public class PaymentData extends AppData {
}
