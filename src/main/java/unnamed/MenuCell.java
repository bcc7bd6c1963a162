package unnamed;

/**
 * One cell of the home grids (services and dashboard menu): an id, an icon, the text under it and
 * the code the click handler dispatches on.
 */
public class MenuCell {

    private int id;
    private int image;
    private String title;
    private String code;

    public MenuCell(int id, int image, String title, String code) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
