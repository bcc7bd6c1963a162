package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One beneficiary of the iPay remitter (RemitterDetailsLoader -> IpayDmrStore.beneficiaries);
 * status "1" is active, anything else waits for its activation OTP.
 */
public class Beneficiary {

    private String id;
    private String name;
    private String accountNumber;
    private String ifscCode;
    private String bankName;
    private String status;

    public Beneficiary(String id, String name, String accountNumber, String ifscCode, String bankName, String status) {
        this.id = id;
        this.name = name;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.bankName = bankName;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getStatus() {
        return status;
    }

    /** The beneficiaries of a reply's list, each with its id, name, account, ifsc, bank and status. */
    static List<Beneficiary> listOf(JSONArray list) throws JSONException {
        List<Beneficiary> beneficiaries = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            beneficiaries.add(new Beneficiary(item.getString("id"), item.getString("name"), item.getString("account"),
                    item.getString("ifsc"), item.getString("bank"), item.getString("status")));
        }
        return beneficiaries;
    }
}
