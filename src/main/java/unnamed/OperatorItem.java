/*
 * Holds one operator's fields as public strings, null until set. RechargePlansFragment fills them
 * from the stored operators JSON, shows only operators whose simple value is longer than one
 * character, and sends the simple value, not the code, as the operator in the plans URL.
 */
package unnamed;

public class OperatorItem extends BaseModel {
    public String id;
    public String name;
    public String code;
    public String simple;
    public String roffer;
    public String icon;

    public OperatorItem() {

    }

    /**
     * Sets only name and icon; id, code, simple and roffer stay null.
     */
    public OperatorItem(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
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
}
