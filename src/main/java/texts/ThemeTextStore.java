package texts;

/**
 * The title and description of the intro. SetTextList writes them through BgState and ColorState
 * and the editor through ThemeTextStrings, all of which extend this class, so every name holds
 * the same two texts.
 */
public class ThemeTextStore {
    public static String title;
    public static String description;
}
