package texts;

/**
 * The title and description of the intro, which SetTextList sets and the editor shows and edits.
 */
public class ThemeTextStore {
    public static String title;
    public static String description;
}
