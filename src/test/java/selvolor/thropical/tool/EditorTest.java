/*
 * Robolectric tests of the editor screen, reached through the real flow from the home screen. They
 * cover theme styling and the timed preview, frame capture, the text field and size bar, and the
 * font, colour, shadow and picture dialogs. Each test opens the editor with AppFlow and waits
 * until it plays with text loaded; the @After step pauses every screen that was opened. The main
 * looper's clock is advanced by hand, so timings such as the four-second preview are checked by
 * idling.
 */
package selvolor.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * At xhdpi, where a size in sp is two pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EditorTest {

    /**
     * Runs after every test, passed or failed, so an editor left recording writes no frames during
     * the next test.
     */
    @After
    public void close() {
        AppFlow.closeAll();
    }

    /**
     * Waits up to 20 s for playback with text loaded, the state every test starts from.
     */
    private static EditPreview openEditor(int row) {
        EditPreview editor = AppFlow.openEditor(row, "My Channel", "Weekly videos");
        AppFlow.waitUntil(() -> editor.playing && editor.textInput.length() > 0, 20000);
        return editor;
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, without waiting in real
     * time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Expects the click to show a dialog and returns the most recently shown one.
     */
    private static Dialog dialogOf(EditPreview editor, int button) {
        AppFlow.click(editor, button);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyThemeHasItsStyleAndAFourSecondPreview() {
        // One expected title colour and one font index per theme row 0 to 9; rows 3 and 4 share
        // font 3.
        int[] titleColors = {0xffffffff, 0xffffffff, 0xffECD344, 0xffFCDC1B, 0xffffffff, 0xffffffff, 0xffffffff, 0xff0A0E12, 0xffffffff, 0xffffffff};
        int[] titleFonts = {0, 1, 2, 3, 3, 5, 6, 7, 8, 9};
        for (int row = 0; row < 10; row++) {
            EditPreview editor = openEditor(row);
            assertEquals("Theme " + (row + 1), editor.theme);
            assertEquals(titleColors[row], editor.titleTextView1.getCurrentTextColor());
            assertEquals(titleColors[row], editor.titleTextView2.getCurrentTextColor());
            // Compares the editor's typeface with one the test loads from the same asset path.
            assertEquals(Typeface.createFromAsset(editor.getAssets(), "Font Style/" + editor.themeFonts[titleFonts[row]]), editor.titleTextView1.getTypeface());
            // Every theme except row 8 starts an animation on the title.
            assertEquals(row != 8, editor.titleTextView1.getAnimation() != null);
            // Half a second in, only rows 6, 8 and 9 have added particles to starLayout1.
            idleFor(500);
            boolean particles = row == 6 || row == 8 || row == 9;
            assertEquals(particles, editor.starLayout1.getChildCount() > 0);
            // 500 plus 3600 ms passes the four-second preview, so playback has stopped and the
            // particles have been cleared.
            idleFor(3600);
            assertFalse(editor.playing);
            assertEquals(0, editor.starLayout1.getChildCount());
            // The play/pause button must toggle playback both ways.
            AppFlow.click(editor, R.id.play_pause);
            assertTrue(editor.playing);
            AppFlow.click(editor, R.id.play_pause);
            assertFalse(editor.playing);
            // Closed inside the loop so that no editor from the previous row is still running.
            AppFlow.closeAll();
        }
    }

    @Test
    public void recordsSixtyFramesOfTheSecondLayout() {
        EditPreview editor = openEditor(6);
        // framesDone is a static flag on EditPreview, set once capture finishes; up to two minutes
        // are allowed.
        AppFlow.waitUntil(() -> EditPreview.framesDone, 120000);
        File temp = new File(AppFlow.tempDir(), "temp");
        // anim0.jpg to anim59.jpg are the 60 inputs that VideoEncodeTask reads.
        for (int i = 0; i < 60; i++)
            assertTrue(new File(temp, "anim" + i + ".jpg").isFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(temp, "anim59.jpg").getPath(), options);
        // Each frame is saved at the 1280x720 video size.
        assertEquals(1280, options.outWidth);
        assertEquals(720, options.outHeight);
    }

    @Test
    public void aRoundWithNoFramesStartsCaptureOver() {
        EditPreview editor = openEditor(0);
        // While the recorded layout has no width, every snapshot of a round fails.
        ViewGroup.LayoutParams params = editor.previewLayout.getLayoutParams();
        params.width = 0;
        editor.previewLayout.requestLayout();
        AppFlow.click(editor, R.id.done_text);
        // For three seconds every round fails, and capture must not finish.
        long failing = System.currentTimeMillis() + 3000;
        AppFlow.waitUntil(() -> System.currentTimeMillis() > failing, 5000);
        assertFalse(EditPreview.framesDone);
        // Restoring the width lets a later round succeed, which shows that capture started over
        // rather than stopping.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        editor.previewLayout.requestLayout();
        AppFlow.waitUntil(() -> EditPreview.framesDone, 120000);
    }

    @Test
    public void textSwitchFieldAndSizeBarEditTheChosenText() {
        EditPreview editor = openEditor(0);
        assertEquals("My Channel", editor.textInput.getText().toString());
        AppFlow.click(editor, R.id.for_dsc);
        assertEquals("Weekly videos", editor.textInput.getText().toString());
        // The description's size bar runs to 40; the title's runs to 50, as checked below.
        assertEquals(40, editor.sizeSeek.getMax());
        editor.textInput.setText("");
        AppFlow.click(editor, R.id.done_text);
        // Empty text is refused with an error on the field, and the texts are left as they were.
        assertEquals("Invalid Value", editor.textInput.getError().toString());
        editor.textInput.setText(String.join("", Collections.nCopies(60, "x")));
        // The field holds at most 50 characters, so 60 x's are cut to 50.
        assertEquals(50, editor.textInput.length());
        editor.textInput.setText("Every Friday");
        AppFlow.click(editor, R.id.done_text);
        assertEquals("Every Friday", editor.descTextView1.getText().toString());
        // The second copy of the description is updated later, so the test waits for it.
        AppFlow.waitUntil(() -> editor.descTextView2.getText().toString().equals("Every Friday"), 20000);
        editor.sizeSeek.setProgress(4);
        // At two pixels per sp, progress 4 gives 40 px, which is 20 sp.
        assertEquals(40f, editor.descTextView1.getTextSize(), 0.01f);
        editor.sizeSeek.setProgress(5);
        // Progress 5 gives 10 px, which is 5 sp, on the other copy.
        assertEquals(10f, editor.descTextView2.getTextSize(), 0.01f);
        AppFlow.click(editor, R.id.for_title);
        assertEquals(50, editor.sizeSeek.getMax());
        editor.sizeSeek.setProgress(9);
        assertEquals(50f, editor.titleTextView1.getTextSize(), 0.01f);
        editor.sizeSeek.setProgress(44);
        // Progress 44 gives 88 px, which is 44 sp, and sizeText shows that number.
        assertEquals(88f, editor.titleTextView2.getTextSize(), 0.01f);
        assertEquals("Size 44", editor.sizeText.getText().toString());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void switchingTextsKeepsTheirSizesAtAnyDensity() {
        EditPreview editor = openEditor(0);
        AppFlow.click(editor, R.id.for_dsc);
        AppFlow.click(editor, R.id.for_title);
        // At xxhdpi a size in sp is three pixels. The title is 75 px, or 25 sp, matching "Size
        // 25", and the description is 60 px, or 20 sp. Switching between the texts must leave both
        // sizes as they were.
        assertEquals("Size 25", editor.sizeText.getText().toString());
        assertEquals(75f, editor.titleTextView1.getTextSize(), 0.01f);
        assertEquals(60f, editor.descTextView1.getTextSize(), 0.01f);
    }

    @Test
    public void fontDialogSetsTheFaceOfBothTexts() throws Exception {
        EditPreview editor = openEditor(0);
        ListView list = dialogOf(editor, R.id.text_font).findViewById(R.id.list);
        // The dialog has one row per file of assets/font_style, in the order AssetManager.list
        // returns them.
        String[] fonts = editor.getAssets().list("font_style");
        assertEquals(fonts.length, list.getAdapter().getCount());
        // Row 4's face, built from the same asset, is the one both title copies must take once the
        // row is clicked.
        TextView row = (TextView) list.getAdapter().getView(4, null, list);
        assertEquals(Typeface.createFromAsset(editor.getAssets(), "font_style/" + fonts[4]), row.getTypeface());
        AppFlow.clickRow(list, 4);
        assertEquals(row.getTypeface(), editor.titleTextView1.getTypeface());
        assertEquals(row.getTypeface(), editor.titleTextView2.getTypeface());
    }

    @Test
    public void colorDialogRecolorsOnOkOnly() {
        EditPreview editor = openEditor(0);
        Dialog dialog = dialogOf(editor, R.id.text_color);
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xff3366cc);
        // Cancel leaves the title white even though the picker's colour was changed.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(Color.WHITE, editor.titleTextView1.getCurrentTextColor());
        dialog = dialogOf(editor, R.id.text_color);
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(0xff3366cc);
        dialog.findViewById(R.id.ok).performClick();
        // The title is compared with the colour the picker reports, which must not be white.
        assertNotEquals(Color.WHITE, picker.getColor());
        assertEquals(picker.getColor(), editor.titleTextView1.getCurrentTextColor());
        assertEquals(picker.getColor(), editor.titleTextView2.getCurrentTextColor());
    }

    @Test
    public void shadowDialogAppliesOnOkAndCancelKeeps() {
        EditPreview editor = openEditor(0);
        Dialog dialog = dialogOf(editor, R.id.text_shadow);
        ((SeekBar) dialog.findViewById(R.id.x_seek)).setProgress(18);
        // Cancel leaves the shadow offset at 0.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(0f, editor.titleTextView1.getShadowDx(), 0.01f);
        dialog = dialogOf(editor, R.id.text_shadow);
        assertEquals("Shadow", ((TextView) dialog.findViewById(R.id.preview_text)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.x_seek)).setProgress(18);
        ((SeekBar) dialog.findViewById(R.id.y_seek)).setProgress(3);
        // current_color opens a nested colour dialog; its OK sets the shadow colour before the
        // shadow dialog's OK applies all three values.
        dialog.findViewById(R.id.current_color).performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        ((ColorPicker) colors.findViewById(R.id.picker)).setColor(Color.RED);
        colors.findViewById(R.id.ok).performClick();
        dialog.findViewById(R.id.ok).performClick();
        for (TextView text : new TextView[]{editor.titleTextView1, editor.titleTextView2}) {
            // The offset is the progress minus 10: 18 gives 8 and 3 gives -7.
            assertEquals(8f, text.getShadowDx(), 0.01f);
            assertEquals(-7f, text.getShadowDy(), 0.01f);
            assertEquals(Color.RED, text.getShadowColor());
        }
        // Only the title copies take the shadow; the description keeps none.
        assertEquals(0f, editor.descTextView1.getShadowDx(), 0.01f);
    }

    @Test
    public void pictureButtonAddsAPickedPictureAsASticker() throws Exception {
        EditPreview editor = openEditor(0);
        Uri uri = AppFlow.picture("sticker.png", 40, 40, Color.GREEN);
        AppFlow.click(editor, R.id.iv_logoooo);
        // Answers the editor's MediaStore DATA query for the picked uri with the file's path.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{uri.getPath()}});
        shadowOf(editor.getContentResolver()).setCursor(uri, cursor);
        AppFlow.pick(editor, uri);
        // Draws the static stickerView onto an offscreen canvas of the same size, so its content
        // can be inspected.
        Canvas canvas = new Canvas(Bitmap.createBitmap(EditPreview.stickerView.getWidth(), EditPreview.stickerView.getHeight(), Bitmap.Config.ARGB_8888));
        EditPreview.stickerView.draw(canvas);
        // Robolectric's canvas keeps a description of what was drawn on it: the picked picture.
        assertTrue(ShadowCanvas.visualize(canvas).contains("Bitmap for fd:"));
    }
}
