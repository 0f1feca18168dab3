/*
 * Tests the editor's pickers: the background list, a cropped gallery picture, a background colour,
 * songs and their edit screen, logos from the grid or the gallery, the song sort order and the
 * sample-size rule. openEditor() waits until the editor is playing before any picker is used.
 * waitForResult() waits for a picker to finish and requires RESULT_OK. Results reach the editor
 * through AppFlow.returnResult. Choices are checked through the static fields
 * EditPreview.imagePath, musicPath and logoBitmap, and the files they name in the temp folder.
 * AppFlow.closeAll runs after each test.
 */
package selvolor.thropical.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.SongItem;
import texts.ThemeTextStore;
import utils.BgState;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @After
    public void close() {
        AppFlow.closeAll();
    }

    private static EditPreview openEditor() {
        EditPreview editor = AppFlow.openEditor(0, "My Channel", "Weekly videos");
        AppFlow.waitUntil(() -> editor.playing, 20000);
        return editor;
    }

    private static void waitForResult(Activity picker) {
        AppFlow.waitUntil(picker::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void backgroundFromTheListKeepsEditedTexts() {
        EditPreview editor = openEditor();
        // The title is edited and confirmed before the background changes, to prove that a new
        // background keeps the edited text both on screen and in ThemeTextStore.title.
        editor.textInput.setText("Edited");
        AppFlow.click(editor, R.id.done_text);
        AppFlow.click(editor, R.id.background);
        SelBackground backgrounds = AppFlow.next(SelBackground.class);
        // Row 4 of the background list gives the file 05.webp, copied into the temp folder and not
        // empty.
        AppFlow.clickRow(backgrounds.bgList, 4);
        waitForResult(backgrounds);
        assertEquals(new File(AppFlow.tempDir(), "05.webp").getPath(), EditPreview.imagePath);
        assertTrue(new File(EditPreview.imagePath).length() > 0);
        AppFlow.returnResult(editor, backgrounds);
        AppFlow.waitUntil(() -> editor.titleTextView2.getText().toString().equals("Edited"), 20000);
        assertEquals("Edited", ThemeTextStore.title);
    }

    /**
     * Background, gallery, a square picture, crop done: the picker saves the cropped picture.
     */
    private static SelBackground cropFromTheGallery(EditPreview editor) throws Exception {
        AppFlow.click(editor, R.id.background);
        SelBackground backgrounds = AppFlow.next(SelBackground.class);
        AppFlow.click(backgrounds, R.id.gallery);
        // AppFlow.picture supplies a square 400 by 400 blue picture for the gallery pick.
        AppFlow.pick(backgrounds, AppFlow.picture("photo.png", 400, 400, Color.BLUE));
        CropImage crop = AppFlow.next(CropImage.class);
        AppFlow.click(crop, R.id.done);
        AppFlow.returnResult(backgrounds, crop);
        return backgrounds;
    }

    @Test
    public void backgroundFromTheGalleryCroppedTo16By9() throws Exception {
        EditPreview editor = openEditor();
        SelBackground backgrounds = cropFromTheGallery(editor);
        waitForResult(backgrounds);
        assertEquals(new File(AppFlow.tempDir(), "mybg.webp").getPath(), EditPreview.imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the saved size, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(EditPreview.imagePath, options);
        // A 16:9 crop of a 400-wide picture keeps the width and is 400 * 9 / 16 = 225 high.
        assertEquals(400, options.outWidth);
        assertEquals(225, options.outHeight);
    }

    @Test
    public void backgroundThatCannotBeSavedIsNotReturned() throws Exception {
        EditPreview editor = openEditor();
        String before = EditPreview.imagePath;
        // Where the picture is to be saved stands a folder that holds a file.
        assertTrue(new File(AppFlow.tempDir(), "mybg.webp/kept").mkdirs());
        SelBackground backgrounds = cropFromTheGallery(editor);
        AppFlow.waitUntil(() -> "Unable To Select".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(backgrounds.isFinishing());
        assertEquals(before, EditPreview.imagePath);
    }

    @Test
    public void cropBackReturnsNoResult() throws Exception {
        // CropImage reads its picture from BgState.imageUri, so that field is set before the
        // screen is built.
        BgState.imageUri = AppFlow.picture("photo.png", 300, 100, Color.BLUE);
        CropImage crop = Robolectric.buildActivity(CropImage.class).setup().get();
        AppFlow.click(crop, R.id.back);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // For 300 by 100, the 16:9 frame keeps the height and takes 100 * 16 / 9 = 177.7,
        // truncated to 177, as its width. Back returns RESULT_CANCELED.
        assertEquals(177, CropImage.cropToFrame(crop.picture).getWidth());
    }

    @Test
    public void backgroundColour() {
        EditPreview editor = openEditor();
        AppFlow.click(editor, R.id.background_color);
        SetColorList colours = AppFlow.next(SetColorList.class);
        AppFlow.clickRow(colours.colorGrid, 1);
        waitForResult(colours);
        // The colour in row 1 is copied from asset assetNames[1] into the temp folder, and that
        // copy becomes the background.
        assertEquals(new File(AppFlow.tempDir(), colours.assetNames[1]).getPath(), EditPreview.imagePath);
        assertTrue(new File(EditPreview.imagePath).length() > 0);
    }

    @Test
    public void songsFoundSearchedAndPicked() throws Exception {
        EditPreview editor = openEditor();
        File storage = Environment.getExternalStorageDirectory();
        // One asset tone is written under four storage folders, but the list holds only the Music
        // and Download files, not the one under Intro Tool.
        byte[] tone = editor.getAssets().open("tempmusic/KGFBGMGUN.mp3").readAllBytes();
        for (String name : new String[]{"Music/b song.mp3", "Music/A song.mp3", "Download/zeta.mp3", "Intro Tool/own.mp3"}) {
            File file = new File(storage, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), tone);
        }
        AppFlow.click(editor, R.id.music);
        MusicList music = AppFlow.next(MusicList.class);
        AppFlow.waitUntil(() -> music.songAdapter != null, 20000);
        assertEquals(Arrays.asList("A song.mp3", "b song.mp3", "zeta.mp3"), names(music.songs));
        // The search ignores case: SONG matches both song files, and row 1 of the filtered list is
        // b song.mp3.
        music.searchEditText.setText("SONG");
        assertEquals(2, music.songList.getAdapter().getCount());
        AppFlow.clickRow(music.songList, 1);
        String song = new File(storage, "Music/b song.mp3").getPath();
        // The media player needs a 6000 ms length registered for that path before MusicEdit opens,
        // so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(6000, 0));
        MusicEdit edit = AppFlow.next(MusicEdit.class);
        assertEquals(song, edit.songPath);
        AppFlow.click(edit, R.id.play_pause);
        assertTrue(edit.player.isPlaying());
        AppFlow.click(edit, R.id.done);
        // Done copies the song's bytes unchanged to my_music.mp3 in the temp folder, and the music
        // list finishes once it gets the result.
        assertArrayEquals(tone, Files.readAllBytes(new File(EditPreview.musicPath).toPath()));
        assertEquals(new File(AppFlow.tempDir(), "my_music.mp3").getPath(), EditPreview.musicPath);
        AppFlow.returnResult(music, edit);
        assertTrue(music.isFinishing());
    }

    /**
     * Maps each SongItem to its name, keeping the list order, so it can be compared with expected
     * name lists.
     */
    private static List<String> names(List<SongItem> songs) {
        List<String> names = new ArrayList<>();
        for (SongItem song : songs)
            names.add(song.getName());
        return names;
    }

    @Test
    public void songNamesSortDigitsThenUpperThenLowerShorterFirst() {
        List<SongItem> songs = new ArrayList<>();
        for (String name : new String[]{"b", "a1", "B", "a", "9", "-x"})
            songs.add(new SongItem(name, name));
        // The expected order matches plain character-code order: - (45), then 9 (57), then B (66),
        // then a (97). A name that is a prefix of another, such as a before a1, comes first.
        songs.sort(new MusicList().new SongNameComparator());
        assertEquals(Arrays.asList("-x", "9", "B", "a", "a1", "b"), names(songs));
    }

    @Test
    public void logoFromTheGridIsScaledAndDraggable() {
        EditPreview editor = openEditor();
        AppFlow.click(editor, R.id.logos);
        LogosScreen logos = AppFlow.next(LogosScreen.class);
        AppFlow.clickRow(logos.logoGrid, 0);
        waitForResult(logos);
        AppFlow.returnResult(editor, logos);
        // Integer scaling from a 1080-wide design: a 1080 screen gives 200, and a 540 screen gives
        // 100.
        int side = editor.screenWidth * 200 / 1080;
        assertEquals(side, EditPreview.logoBitmap.getWidth());
        assertEquals(EditPreview.logoBitmap, ((BitmapDrawable) editor.logoImage.getDrawable()).getBitmap());
        float x = editor.logoImage.getX();
        // The drag goes from (10,10) to (60,40), so the logo moves 60 - 10 = 50 along x. y is not
        // checked.
        editor.logoImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.logoImage.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(x + 50, editor.logoImage.getX(), 0.01f);
    }

    @Test
    public void logoFromTheGallery() throws Exception {
        EditPreview editor = openEditor();
        AppFlow.click(editor, R.id.logos);
        LogosScreen logos = AppFlow.next(LogosScreen.class);
        AppFlow.click(logos, R.id.logo_gallery);
        AppFlow.pick(logos, AppFlow.picture("logo.png", 300, 120, Color.RED));
        waitForResult(logos);
        // Before the result returns, the logo keeps the picked 300 by 120 size. Once the editor
        // takes the result, it is scaled so its height is screenWidth * 200 / 1080.
        assertEquals(LogosScreen.previewBitmap, EditPreview.logoBitmap);
        assertEquals(300, EditPreview.logoBitmap.getWidth());
        assertEquals(120, EditPreview.logoBitmap.getHeight());
        AppFlow.returnResult(editor, logos);
        assertEquals(editor.screenWidth * 200 / 1080, EditPreview.logoBitmap.getHeight());
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingTheRequestedSides() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // For a 4000 by 3000 picture, 4 gives exactly 1000 by 750. Asking for 1001 wide drops it
        // to 2, since 4000/4 = 1000 would be too small. 4000 by 4000 gives 1, as 3000 is already
        // below 4000.
        assertEquals(4, ImageUtils.calculateInSampleSize(options, 1000, 750));
        assertEquals(2, ImageUtils.calculateInSampleSize(options, 1001, 750));
        assertEquals(1, ImageUtils.calculateInSampleSize(options, 4000, 4000));
    }
}
