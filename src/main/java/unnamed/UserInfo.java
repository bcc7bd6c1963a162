package unnamed;

/**
 * One down-line user as UserListFetcher and UserBalanceListFetcher read it from the server. The
 * username is the user's mobile number.
 */
public class UserInfo {

    private String username;
    private String name;
    private String balance;
    private String dmrBalance;
    private String userId;

    public String getMobileNumber() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDmrBalance() {
        return dmrBalance;
    }

    public void setDmrBalance(String dmrBalance) {
        this.dmrBalance = dmrBalance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
