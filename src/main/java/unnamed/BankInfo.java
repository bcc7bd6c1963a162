package unnamed;

/**
 * One bank of the iPay bank list (BankListLoader -> IpayDmrStore.banks); its IFSC is the branch IFSC.
 */
public class BankInfo {

    private String id;
    private String bankName;
    private String impsEnabled;
    private String aepsEnabled;
    private String bankSortName;
    private String branchIfsc;
    private String ifscAlias;
    private String bankIin;
    private String isDown;

    public void setId(String id) {
        this.id = id;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setImpsEnabled(String impsEnabled) {
        this.impsEnabled = impsEnabled;
    }

    public void setAepsEnabled(String aepsEnabled) {
        this.aepsEnabled = aepsEnabled;
    }

    public void setBankSortName(String bankSortName) {
        this.bankSortName = bankSortName;
    }

    public void setBranchIfsc(String branchIfsc) {
        this.branchIfsc = branchIfsc;
    }

    public void setIfscAlias(String ifscAlias) {
        this.ifscAlias = ifscAlias;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return branchIfsc;
    }
}
