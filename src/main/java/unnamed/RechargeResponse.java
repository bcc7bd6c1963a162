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
}
