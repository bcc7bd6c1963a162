/*
 * Holds one circle as an id, display name and code; RechargePlansFragment fills it from the stored
 * circles JSON and maps a spinner title to its code through the name.
 */
package unnamed;

public class CircleItem extends BaseModel {
    private String id;
    private String name;
    private String code;

    public CircleItem() {
        id = "0";
        name = "";
        code = "";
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
}
