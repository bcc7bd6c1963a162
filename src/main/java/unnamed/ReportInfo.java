package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report section as the report clients read it: a header and eight rows of text.
 */
public class ReportInfo {

    private String header;
    private String[] rows = new String[8];

    public String getHeader() {
        return header;
    }

    public String getRow1() {
        return rows[0];
    }

    public String getRow2() {
        return rows[1];
    }

    public String getRow3() {
        return rows[2];
    }

    public String getRow4() {
        return rows[3];
    }

    public String getRow5() {
        return rows[4];
    }

    public String getRow6() {
        return rows[5];
    }

    public String getRow7() {
        return rows[6];
    }

    public String getRow8() {
        return rows[7];
    }

    /** Reads a JSON object {header, row1 .. row8}; a missing header is empty. */
    public static ReportInfo fromJson(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        ReportInfo report = new ReportInfo();
        report.header = object.optString("header");
        for (int i = 0; i < 8; i++) {
            report.rows[i] = object.getString("row" + (i + 1));
        }
        return report;
    }
}
