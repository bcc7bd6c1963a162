package unnamed;

/**
 * A fetched bill as BillHelper reads it; a field the reply lacks is null.
 */
public class BillInfo {
    private String billAmount;
    private String billStatus;
    private String acceptPayment;
    private String acceptPartPayment;

    public BillInfo(String billAmount, String billStatus, String acceptPayment, String acceptPartPayment) {
        this.billAmount = billAmount;
        this.billStatus = billStatus;
        this.acceptPayment = acceptPayment;
        this.acceptPartPayment = acceptPartPayment;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getAcceptPayment() {
        return acceptPayment;
    }

    public String getAcceptPartPayment() {
        return acceptPartPayment;
    }
}
