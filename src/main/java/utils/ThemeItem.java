package utils;

/**
 * A row of the theme list: the theme's name and its picture's file name under assets/bgs.
 */
public class ThemeItem {
    private final String name;
    private final String picture;

    public ThemeItem(String name, String picture) {
        this.name = name;
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
