/*
 * Robolectric tests for the path from typing a title and description, through the theme list, to
 * the preview editor. Each test starts from a fresh SetTextList, or from AppFlow.openEditor, and
 * drives the flow through AppFlow helpers. Activities left open are closed after every test so
 * that one test's activities do not carry into the next.
 */
package selvolor.thropical.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import utils.ThemeItem;

@RunWith(RobolectricTestRunner.class)
public class TextsAndThemesTest {

    @After
    public void close() {
        // Runs after each test, pass or fail, so no activity opened by AppFlow stays open.
        AppFlow.closeAll();
    }

    @Test
    public void emptyFieldsAskForTextAndOpenNothing() {
        SetTextList texts = Robolectric.buildActivity(SetTextList.class).setup().get();
        AppFlow.click(texts, R.id.next);
        // The title is checked first; the description error only appears once a title is filled
        // in.
        assertEquals("Please Enter Text", texts.titleEdit.getError().toString());
        texts.titleEdit.setText("Title");
        AppFlow.click(texts, R.id.next);
        assertEquals("Please Enter Text", texts.descriptionEdit.getError().toString());
        // Neither failed click may start an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nextListsTheTenThemes() {
        SetTextList texts = Robolectric.buildActivity(SetTextList.class).setup().get();
        texts.titleEdit.setText("My Channel");
        texts.descriptionEdit.setText("Weekly videos");
        AppFlow.click(texts, R.id.next);
        ListView list = AppFlow.next(SetThemeList.class).themeList;
        assertEquals(10, list.getAdapter().getCount());
        // Names count from 1 while adapter positions count from 0, so position 9 is "Theme 10".
        assertEquals("Theme 10", ((ThemeItem) list.getAdapter().getItem(9)).getName());
    }

    @Test
    public void themeTapOpensEditorWithBackgroundAndTypedTexts() throws Exception {
        EditPreview editor = AppFlow.openEditor(2, "My Channel", "Weekly videos");
        // Position 2 maps to the name "Theme 3" and to the background asset bgs/03.webp.
        assertEquals("Theme 3", editor.theme);
        try (InputStream asset = editor.getAssets().open("bgs/03.webp")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(EditPreview.imagePath).toPath()));
        }
        // The second title and first description fill in later, so the checks below wait until
        // both are non-empty or until the 20000 limit runs out.
        AppFlow.waitUntil(() -> editor.titleTextView2.getText().length() > 0 && editor.descTextView1.getText().length() > 0, 20000);
        assertEquals("My Channel", editor.titleTextView1.getText().toString());
        assertEquals("Weekly videos", editor.descTextView1.getText().toString());
        assertEquals("My Channel", editor.titleTextView2.getText().toString());
        assertEquals("Weekly videos", ((TextView) editor.findViewById(R.id.txt_dsc2)).getText().toString());
    }
}
