package unnamed;

/**
 * One iPay money-transfer history row (IpayDmrStore.transactions), filled by
 * TransactionHistoryLoader and shown by TransactionAdapter. The adapter reads it under its row's
 * names: the name row is the account number, the mobile row the bank, the bank row the IFSC.
 */
public class Transaction {

    private String acno;
    private String ifsc;
    private String bank;
    private String optxn;
    private String status;
    private String amount;
    private String timestamp;
    private String tranid;
    private String ipayId;

    public void setAcno(String acno) {
        this.acno = acno;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setOptxn(String optxn) {
        this.optxn = optxn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public void setIpayId(String ipayId) {
        this.ipayId = ipayId;
    }

    /** The account number (shown in account_number_id). */
    public String getName() {
        return acno;
    }

    /** The bank name (shown in bank_name_id). */
    public String getMobileNumber() {
        return bank;
    }

    /** The IFSC (shown in ifsc_code_id). */
    public String getBank() {
        return ifsc;
    }

    public String getAmount() {
        return amount;
    }

    /** The bank's reference of the transfer. */
    public String getReferenceNumber() {
        return optxn;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return timestamp;
    }
}
