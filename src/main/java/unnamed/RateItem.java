/*
 * Holds one rate entry with the same string fields as OperatorItem except the icon, all public and
 * null until set. The alias accessors only delegate to the primary ones, so setPlan and setRoffer
 * write the same field and getOperator reads what setName stored.
 */
package unnamed;

public class RateItem extends BaseModel {
    public String id;
    public String name;
    public String code;
    public String simple;
    public String roffer;

    public RateItem() {

    }

    public void setId(String id) {
        this.id = id;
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

    public String getSimple() {
        return simple;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public String getRoffer() {
        return roffer;
    }

    public void setRoffer(String roffer) {
        this.roffer = roffer;
    }

    // DthActivity's names for the same fields: operator is the name, custinfo the simple, plan the roffer
    public String getOperator() {
        return getName();
    }

    public void setOperator(String operator) {
        setName(operator);
    }

    /**
     * No getCustInfo alias exists; read this value back with getSimple.
     */
    public void setCustInfo(String custInfo) {
        setSimple(custInfo);
    }

    public String getPlan() {
        return getRoffer();
    }

    public void setPlan(String plan) {
        setRoffer(plan);
    }
}
