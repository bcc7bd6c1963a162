package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Loads a down-line user's records (a JSON array of HistoryRecord) into AppData.records and reports
 * "DOWN".
 */
public class DownloadRequester extends FormClient {

    private static DownloadRequester instance;

    private DownloadRequester(Context context) {
        super(context);
    }

    public static DownloadRequester with(Context context) {
        if (instance == null) {
            instance = new DownloadRequester(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        AppData.records = HistoryRecord.fromJson(response);
        callback.onResult("DOWN", "Load");
    }
}
