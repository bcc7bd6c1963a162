package unnamed;

/**
 * One recharge plan or offer of a plan lookup: its plan type (the tab it is listed under), name,
 * code, amount (price), validity and description.
 */
public class PlanRecord {
    private String type = "";
    private String name = "";
    private String code = "";
    private String amount = "";
    private String validity = "";
    private String description = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return getAmount();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
