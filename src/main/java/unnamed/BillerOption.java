package unnamed;

/**
 * One option of a biller's dropdown field (or one name/value line of a fetched bill): the operator it
 * belongs to, the name shown and the value sent. The choosers read the value as code, value or ifsc.
 */
public class BillerOption {

    private final String operatorId;
    private final String name;
    private final String value;

    public BillerOption(String operatorId, String name, String value) {
        this.operatorId = operatorId;
        this.name = name;
        this.value = value;
    }

    public String getCustomerId() {
        return operatorId;
    }

    public String getFieldId() {
        return operatorId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return value;
    }

    public String getIfsc() {
        return value;
    }
}
