package unnamed;

import android.content.Context;

import java.util.List;

/**
 * HistoryRequestTask for the money-transfer history: loads it into AppData.dmrHistoryList.
 */
public class DmrHistoryRequestTask extends HistoryRequestTask {

    private static DmrHistoryRequestTask instance;

    private DmrHistoryRequestTask(Context context) {
        super(context);
    }

    public static DmrHistoryRequestTask getInstance(Context context) {
        if (instance == null) {
            instance = new DmrHistoryRequestTask(context);
        }
        return instance;
    }

    @Override
    protected void store(List<HistoryRecord> records) {
        AppData.dmrHistoryList = records;
    }
}
