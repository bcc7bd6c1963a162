package unnamed;

/**
 * The references of a completed transfer, as TransferClient reads them from the reply.
 */
public class TransferResult {
    private String transactionRefNo;
    private String ackNo;
    private String beneficiaryCode;

    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }
}
