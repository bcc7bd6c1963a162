package unnamed;

import org.json.JSONObject;

/**
 * A fetched bill of a biller (DyanmicActivity shows it and prefills the amount), or the server's
 * refusal message.
 */
public class BillDetail {

    private final JSONObject o;

    public BillDetail(JSONObject o) {
        this.o = o;
    }

    private String s(String key) {
        return o.optString(key, "");
    }

    public String getCustomerName() {
        return s("customername");
    }

    public String getBillNumber() {
        return s("billnumber");
    }

    public String getBillAmount() {
        return s("billamount");
    }

    public String getBillDate() {
        return s("billdate");
    }

    public String getBillPeriod() {
        return s("billperiod");
    }

    public String getDueDate() {
        return s("duedate");
    }

    public String getMaxBillAmount() {
        return s("maxbillamount");
    }

    public String getPartPayment() {
        return s("partpayment");
    }

    public String getMessage() {
        return s("message");
    }
}
