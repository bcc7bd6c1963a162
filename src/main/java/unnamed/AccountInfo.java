package unnamed;

/**
 * Account details a remittance client reads from a server reply.
 */
public class AccountInfo {
}
