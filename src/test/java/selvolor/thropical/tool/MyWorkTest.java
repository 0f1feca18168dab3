/*
 * Tests the saved-work list (MyWork) and the player screen (Video_Player). saved() writes a
 * zero-filled file of a given size into the app folder, so only its name and size matter.
 * openPlayer() builds the player with a path extra that points to a 2048-byte video_1.mp4. The
 * list test shows which saved files are listed and in what order, and that a row opens the player
 * on its file. The player tests drive play and pause, back, share and delete, checking the
 * VideoView state, the button icon, the started intent and the file on disk.
 */
package selvolor.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    private static File saved(String name, int size) throws Exception {
        File file = new File(AppFlow.appDir(), name);
        // mkdirs is needed on the first write, when the app folder does not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static Video_Player openPlayer() throws Exception {
        String video = saved("video_1.mp4", 2048).getPath();
        return Robolectric.buildActivity(Video_Player.class, new Intent().putExtra("path", video)).setup().get();
    }

    @Test
    public void listsSavedFilesNewestNameFirstAndOpensThePlayer() throws Exception {
        // Five files are saved, but the expected list leaves out the 1000-byte video_300.mp4 and
        // notes.txt. The rest is in descending name order: video_200, video_100, then card.png,
        // since v sorts after c.
        saved("video_100.mp4", 2048);
        saved("video_200.mp4", 4096);
        saved("card.png", 2048);
        saved("video_300.mp4", 1000);
        saved("notes.txt", 4096);
        MyWork work = Robolectric.buildActivity(MyWork.class).setup().get();
        assertEquals(View.GONE, work.noImageLayout.getVisibility());
        String dir = AppFlow.appDir().getPath() + "/";
        assertEquals(Arrays.asList(dir + "video_200.mp4", dir + "video_100.mp4", dir + "card.png"), work.videoPaths);
        assertEquals(3, work.gridView.getAdapter().getCount());
        // Rows count from 0, so row 1 is video_100.mp4, and the player opened on that path.
        AppFlow.clickRow(work.gridView, 1);
        Video_Player player = AppFlow.next(Video_Player.class);
        assertEquals(dir + "video_100.mp4", player.videoPath);
    }

    @Test
    public void nothingSavedShowsNoImage() {
        MyWork work = Robolectric.buildActivity(MyWork.class).setup().get();
        // With an empty app folder, the no-image layout is visible.
        assertEquals(View.VISIBLE, work.noImageLayout.getVisibility());
    }

    @Test
    public void playPauseSwitchesPlaybackAndBackStops() throws Exception {
        Video_Player player = openPlayer();
        ShadowVideoView video = shadowOf(player.videoView);
        // The player starts playback as it opens.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Each press toggles play and pause. The icon shows the action the next press will do: the
        // play icon while paused, the pause icon while playing.
        AppFlow.click(player, R.id.play_pause);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.sc6_play, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        AppFlow.click(player, R.id.play_pause);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(R.drawable.sc6_pause, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        // Back stops the video before finishing the screen.
        AppFlow.click(player, R.id.back);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareSendsTheVideo() throws Exception {
        Video_Player player = openPlayer();
        AppFlow.click(player, R.id.share);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(player.videoPath, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void deleteAsksThenYesDeletesAndNoKeeps() throws Exception {
        Video_Player player = openPlayer();
        File video = new File(player.videoPath);
        AppFlow.click(player, R.id.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No closes the dialog and keeps both the file and the screen.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(video.exists());
        assertFalse(player.isFinishing());
        AppFlow.click(player, R.id.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
