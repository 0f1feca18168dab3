/*
 * Runs FFmpeg off the main thread to lay the logo picture over the video, writing logo_video.mp4
 * beside the input. onPostExecute, on the main thread, passes the output path to exportVideo, or
 * shows a toast when FFmpeg reports failure.
 */
package tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;

import selvolor.thropical.tool.EditPreview;

/**
 * Lays the saved logo layer over the whole video (the layer covers the recorded area) and hands
 * the result to EditPreview.exportVideo.
 */
public class LogoVideoTask extends AsyncTask<Void, Void, String> {
    private final EditPreview activity;
    private final String video;
    private final String logoPath;

    public LogoVideoTask(EditPreview activity, String video, String logoPath) {
        this.activity = activity;
        this.video = video;
        this.logoPath = logoPath;
    }

    @Override
    public String doInBackground(Void... unused) {
        // The output goes in the input video's folder; -y below lets it overwrite the file from an
        // earlier run.
        String output = new File(new File(video).getParent(), "logo_video.mp4").getAbsolutePath();
        // scale2ref resizes input 1, the logo, to the size of input 0, the video, and overlay puts
        // it at the top-left corner, so the layer covers the whole frame.
        boolean done = FFmpeg.getInstance(activity).execute("-y", "-i", video, "-i", logoPath,
                "-filter_complex", "[1:v][0:v]scale2ref[logo][video];[video][logo]overlay",
                "-pix_fmt", "yuv420p", output);
        // Null tells onPostExecute that the run failed.
        return done ? output : null;
    }

    @Override
    public void onPostExecute(String output) {
        if (output == null)
            Toast.makeText(activity, "Unable To Create Video", Toast.LENGTH_SHORT).show();
        else
            activity.exportVideo(output);
    }
}
