package unnamed;

/**
 * One account-fill entry as AccountFillClient reads it. TransactionListAdapter shows it under its
 * row's names: amount is the credit, fee the debit, total the balance, reference the summary and
 * date the timestamp.
 */
public class AccountFill {

    private String id;
    private String credit;
    private String debit;
    private String balance;
    private String summary;
    private String timestamp;

    public void setId(String id) {
        this.id = id;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAmount() {
        return credit;
    }

    public String getFee() {
        return debit;
    }

    public String getTotal() {
        return balance;
    }

    public String getReference() {
        return summary;
    }

    public String getDate() {
        return timestamp;
    }
}
