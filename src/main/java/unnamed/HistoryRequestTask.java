package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Loads a recharge history (a JSON array of HistoryRecord) into AppData.historyList and reports
 * "HISTORY"; an empty answer reports "ERROR" with "No Record Found!".
 */
public class HistoryRequestTask extends FormClient {

    private static HistoryRequestTask instance;

    protected HistoryRequestTask(Context context) {
        super(context);
    }

    public static HistoryRequestTask getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryRequestTask(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    /** Where the loaded history goes; DmrHistoryRequestTask keeps the money-transfer history apart. */
    protected void store(List<HistoryRecord> records) {
        AppData.historyList = records;
    }

    @Override
    protected void handle(String response) throws Exception {
        List<HistoryRecord> records = HistoryRecord.fromJson(response);
        store(records);
        if (records.isEmpty()) {
            callback.onResult("ERROR", "No Record Found!");
        } else {
            callback.onResult("HISTORY", "Load");
        }
    }
}
