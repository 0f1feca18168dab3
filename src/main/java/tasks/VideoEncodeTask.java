/*
 * Encodes the numbered JPEG frames in the temp folder into frames.mp4 with FFmpeg on a background
 * thread. onPostExecute, on the main thread, hands the video's path to startExport, or shows a
 * toast when FFmpeg reports failure.
 */
package tasks;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;

import selvolor.thropical.tool.EditPreview;
import selvolor.thropical.tool.R;

/**
 * Turns the recorded frames anim0.jpg to anim59.jpg into a video at the given frame rate and
 * hands it to EditPreview.startExport.
 */
public class VideoEncodeTask extends AsyncTask<Void, Void, String> {
    private final EditPreview activity;
    private final String frameRate;

    public VideoEncodeTask(EditPreview activity, String frameRate) {
        this.activity = activity;
        this.frameRate = frameRate;
    }

    @Override
    public String doInBackground(Void... unused) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/" + activity.getString(R.string.temp_folder));
        // The file is written beside the temp/ subfolder holding the frames and is overwritten on
        // each run because of -y.
        String video = new File(dir, "frames.mp4").getAbsolutePath();
        // anim%d matches anim0, anim1 and so on without padding, and -frames:v 60 stops after
        // anim59. The rate string goes straight into the arguments, so "15" makes the 60 frames a
        // four-second video.
        boolean done = FFmpeg.getInstance(activity).execute("-y", "-framerate", frameRate,
                "-i", dir + "/temp/anim%d.jpg", "-frames:v", "60", "-pix_fmt", "yuv420p", video);
        return done ? video : null;
    }

    @Override
    public void onPostExecute(String video) {
        if (video == null)
            Toast.makeText(activity, "Unable To Create Video", Toast.LENGTH_SHORT).show();
        else
            activity.startExport(video);
    }
}
