package texts;

/**
 * The texts of ThemeTextStore under the other name the editor uses.
 */
public class ThemeTextStrings extends ThemeTextStore {
}
