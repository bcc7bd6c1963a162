package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Loads the detail report (a JSON object, see ReportInfo) into ReportData.detail and reports
 * "RPD".
 */
public class DetailReportRequest extends FormClient {

    private static DetailReportRequest instance;

    private DetailReportRequest(Context context) {
        super(context);
    }

    public static DetailReportRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DetailReportRequest(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params) {
        sendRequest(callback, url, params);
    }

    @Override
    protected void handle(String response) throws Exception {
        ReportData.detail = ReportInfo.fromJson(response);
        callback.onResult("RPD", "Load");
    }
}
