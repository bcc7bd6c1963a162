package unnamed;

import android.content.Context;

import java.util.List;

/**
 * HistoryRequestTask for the money-transfer history: loads it into AppData.dmrHistoryList.
 */
public class ApiClient2 extends HistoryRequestTask {

    private static ApiClient2 instance;

    private ApiClient2(Context context) {
        super(context);
    }

    public static ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    @Override
    protected void store(List<HistoryRecord> records) {
        AppData.dmrHistoryList = records;
    }
}
