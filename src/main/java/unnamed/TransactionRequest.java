package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Loads the transactions a search finds (a JSON array of HistoryRecord) into
 * AppState.transactions and reports "TRANS"; an empty answer reports "ELSE".
 */
public class TransactionRequest extends FormClient {

    private static TransactionRequest instance;

    private TransactionRequest(Context context) {
        super(context);
    }

    public static TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        List<HistoryRecord> transactions = HistoryRecord.fromJson(response);
        if (transactions.isEmpty()) {
            callback.onResult("ELSE", "No transaction found!");
        } else {
            AppState.transactions = transactions;
            callback.onResult("TRANS", "Load");
        }
    }
}
