package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Loads the summary report (a JSON object, see ReportInfo) into ReportData.summary and reports
 * "RPM".
 */
public class ReportRequest extends FormClient {

    private static ReportRequest instance;

    private ReportRequest(Context context) {
        super(context);
    }

    public static ReportRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ReportRequest(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        ReportData.summary = ReportInfo.fromJson(response);
        callback.onResult("RPM", "Load");
    }
}
