package unnamed;

/**
 * One fixed option of a product (its name and amount), from the operator's options list.
 */
public class ProductOption {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
