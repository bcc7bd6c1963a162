package unnamed;

/**
 * One entry of the plan browser's spinners: a label and the drawable shown beside it.
 */
public class SpinnerItem {
    private final String name;
    private final int drawable;

    public SpinnerItem(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return getName();
    }

    public int getDrawable() {
        return drawable;
    }

    @Override
    public String toString() {
        return name;
    }
}
