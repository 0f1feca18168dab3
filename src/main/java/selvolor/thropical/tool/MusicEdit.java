/*
 * Previews one song and, on Done, copies it as the editor's music. The MediaPlayer is prepared
 * synchronously in onCreate, and the prepared flag gates the play/pause button, whose icon
 * switches to the other action after each press. Done copies the file into the temp folder as
 * my_music.mp3 whether or not the song was played. The player is released in onDestroy.
 */
package selvolor.thropical.tool;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays the song whose path is the "mp" extra. Done copies it into the temp folder as the
 * editor's music (EditPreview.musicPath) and returns RESULT_OK; back returns no result.
 */
public class MusicEdit extends AppCompatActivity {
    /**
     * Created with the activity and released in onDestroy; after that it must not be used.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Set only when setDataSource and prepare both succeed; otherwise the button does nothing.
     */
    boolean prepared;
    String songPath;
    ImageView playPauseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_edit);
        // The "mp" extra must be present, because building a File from a null path throws before
        // the player is reached.
        songPath = getIntent().getStringExtra("mp");
        ((TextView) findViewById(R.id.song_name)).setText(new File(songPath).getName());
        try {
            player.setDataSource(songPath);
            // Blocks until the file is ready; a bad path or format throws and leaves prepared
            // false.
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        playPauseButton = findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared)
                    return;
                if (player.isPlaying()) {
                    player.pause();
                    playPauseButton.setImageResource(R.drawable.sc4_play_click);
                } else {
                    player.start();
                    playPauseButton.setImageResource(R.drawable.sc4_pause_click);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same folder the other screens build: external storage, then the app name,
                // then the temp folder.
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.temp_folder));
                // The result is not checked; an existing folder is left as it is.
                dir.mkdirs();
                try {
                    // The fixed name my_music.mp3 replaces any earlier choice; a failed copy is
                    // only logged, and RESULT_OK is still returned.
                    EditPreview.copyStreamToFile(new File(dir, "my_music.mp3"), new FileInputStream(songPath), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees the player's native resources when the screen is destroyed.
        player.release();
        super.onDestroy();
    }
}
