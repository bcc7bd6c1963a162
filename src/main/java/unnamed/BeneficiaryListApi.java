package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the SP customer's beneficiaries: "0" once they are held (for the beneficiary list and the
 * re-transfer screen), or ERROR.
 */
public class BeneficiaryListApi extends StatusRequest {

    private static BeneficiaryListApi instance;

    private BeneficiaryListApi(Context context) {
        super(context, "BeneficiaryListApi");
    }

    public static BeneficiaryListApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryListApi(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    void read(String statuscode, JSONObject reader) throws Exception {
        if (statuscode.equals("0")) {
            JSONArray data = reader.getJSONArray("data");
            List<Beneficiary> beneficiaries = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                beneficiaries.add(new Beneficiary(item.getString("id"), item.getString("name"), item.getString("account"),
                        item.getString("ifsc"), item.getString("bank"), item.getString("status")));
            }
            AppState.beneficiaries = IpayDmrStore.beneficiaries = beneficiaries;
        }
    }
}
