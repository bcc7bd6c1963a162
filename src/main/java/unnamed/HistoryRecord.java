package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a history report (recharge, money transfer or download), as the history clients read
 * it from the server.
 */
public class HistoryRecord {

    private String id;
    private String number;
    private String operator;
    private String amount;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reads a JSON array of {id, number, operator, amount, status, date}; "null" or an empty body
     * is an empty list.
     */
    public static List<HistoryRecord> fromJson(String response) throws JSONException {
        List<HistoryRecord> records = new ArrayList<>();
        if (response.equals("null") || response.trim().length() == 0) {
            return records;
        }
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HistoryRecord record = new HistoryRecord();
            record.setId(object.getString("id"));
            record.setNumber(object.getString("number"));
            record.setOperator(object.getString("operator"));
            record.setAmount(object.getString("amount"));
            record.setStatus(object.getString("status"));
            record.setDate(object.getString("date"));
            records.add(record);
        }
        return records;
    }
}
