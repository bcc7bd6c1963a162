package unnamed;

/**
 * The parsed answer of a recharge request.
 */
public class RechargeResponse {

    private String status;
    private String balance;
    private String message;

    public RechargeResponse(String status, String balance, String message) {
        this.status = status;
        this.balance = balance;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }

    public String getMessage() {
        return message;
    }

    /** The result code the dialogs title by: the reply's status. */
    public String getErrorCode() {
        return status;
    }

    public String getStatusCode() {
        return getErrorCode();
    }

    public String getCode() {
        return getErrorCode();
    }

    /** The account holder's name an account verification returns. */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
