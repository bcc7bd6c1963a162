package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads the SP customer's beneficiaries: "0" once they are held (for the beneficiary list and the
 * re-transfer screen), or ERROR.
 */
public class BeneficiaryListApi extends StatusRequest {

    private static BeneficiaryListApi instance;

    private BeneficiaryListApi(Context context) {
        super(context);
    }

    public static BeneficiaryListApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryListApi(context);
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    void read(String statusCode, JSONObject reply) throws Exception {
        if (statusCode.equals("0")) {
            AppState.beneficiaries = IpayDmrStore.beneficiaries = Beneficiary.listOf(reply.getJSONArray("data"));
        }
    }
}
