/*
 * Tests the export step end to end on Robolectric. Each test opens the editor through AppFlow, and
 * one first picks a logo from the logos screen. Then export() waits for the frames, presses done
 * and checks that the player screen got a new video_<digits>.mp4 under the app folder. It returns
 * the stream lines that the host's ffprobe prints for that file. The tests match those lines
 * against a 15/1 video stream of 60 frames and an audio stream. They also check whether a
 * logo_video.mp4 was left in the temp folder.
 */
package selvolor.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * AppFlow.closeAll runs after every test, so no test starts with activities a former one
     * opened.
     */
    @After
    public void close() {
        AppFlow.closeAll();
    }

    /**
     * Done, once the frames are recorded: the player opens on the new video, which ffprobe reads.
     */
    private static String export(EditPreview editor) throws Exception {
        // The host's media player knows no files: the made video is given the length it has.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Recording waits up to 120000, six times the 20000 the picker waits use, and done is
        // pressed only once EditPreview.framesDone is set.
        AppFlow.waitUntil(() -> EditPreview.framesDone, 120000);
        AppFlow.click(editor, R.id.done);
        Video_Player player = AppFlow.next(Video_Player.class);
        assertTrue(editor.isFinishing());
        String video = player.videoPath;
        // Pattern.quote makes the app folder's path match literally, so only the file name is a
        // pattern: video_, one or more digits, .mp4.
        assertTrue(Pattern.matches(Pattern.quote(AppFlow.appDir().getPath()) + "/video_\\d+\\.mp4", video));
        // -count_frames makes ffprobe decode the streams to fill nb_read_frames, and csv=p=0
        // prints one bare line per stream, such as video,15/1,60. The command is looked up on the
        // host PATH.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_type,r_frame_rate,nb_read_frames", "-of", "csv=p=0", video).start();
        // Output is read to its end before waitFor, so a full pipe cannot leave the process
        // blocked, and a non-zero exit fails the test.
        String streams = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, probe.waitFor());
        return streams;
    }

    @Test
    public void doneMakesSixtyFramesAtFifteenWithMusic() throws Exception {
        EditPreview editor = AppFlow.openEditor(0, "My Channel", "Weekly videos");
        String streams = export(editor);
        // Sixty frames at 15 per second make 4 seconds, which matches the 4000 ms the media player
        // was told the video lasts.
        assertTrue(streams, streams.contains("video,15/1,60"));
        assertTrue(streams, streams.contains("audio,"));
        // Without a logo, no logo overlay video is left in the temp folder.
        assertTrue(!new File(AppFlow.tempDir(), "logo_video.mp4").exists());
    }

    @Test
    public void doneWithALogoLaysItOver() throws Exception {
        EditPreview editor = AppFlow.openEditor(3, "My Channel", "Weekly videos");
        AppFlow.click(editor, R.id.logos);
        LogosScreen logos = AppFlow.next(LogosScreen.class);
        // Row 1 of the logo grid is chosen, and the result goes back to the editor before export.
        AppFlow.clickRow(logos.logoGrid, 1);
        AppFlow.waitUntil(logos::isFinishing, 20000);
        AppFlow.returnResult(editor, logos);
        String streams = export(editor);
        // With a logo, both the logo picture and its overlay video are written to the temp folder
        // and are not empty.
        assertTrue(new File(AppFlow.tempDir(), "logo.png").length() > 0);
        assertTrue(new File(AppFlow.tempDir(), "logo_video.mp4").length() > 0);
        assertTrue(streams, streams.contains("video,15/1,60"));
        assertTrue(streams, streams.contains("audio,"));
    }
}
