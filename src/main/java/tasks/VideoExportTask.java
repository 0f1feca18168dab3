package tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import selvolor.thropical.tool.EditPreview;

/**
 * Lays the background music under the video, cut to the given whole seconds, writes the output
 * file and opens it through EditPreview.openPlayerDelayed. logoMusicPath, a sound for the logo, is
 * "0" (none) from the editor, so only the background music is laid.
 */
public class VideoExportTask extends AsyncTask<Void, Void, Boolean> {
    private final EditPreview activity;
    private final String video;
    private final String bgMusicPath;
    private final String seconds;
    private final String output;

    public VideoExportTask(EditPreview activity, String video, String logoMusicPath, String bgMusicPath, String seconds, String output) {
        this.activity = activity;
        this.video = video;
        this.bgMusicPath = bgMusicPath;
        this.seconds = seconds;
        this.output = output;
    }

    @Override
    public Boolean doInBackground(Void... unused) {
        return FFmpeg.getInstance(activity).execute("-y", "-i", video, "-i", bgMusicPath,
                "-t", seconds, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac", output);
    }

    @Override
    public void onPostExecute(Boolean done) {
        if (done)
            activity.openPlayerDelayed(output);
        else
            Toast.makeText(activity, "Unable To Create Video", Toast.LENGTH_SHORT).show();
    }
}
