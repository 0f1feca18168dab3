/*
 * Plays one media file whose path arrives in the "path" extra and offers play/pause, share and
 * delete controls. Playback starts at once in onCreate. onPause pauses it and covers the view with
 * a frame grabbed at 1000 microseconds, and the play/pause button removes that cover before
 * toggling. frameBitmap is the state shared between onCreate, which fills it, and onPause, which
 * shows it. onBackPressed stops playback before the activity closes.
 */
package selvolor.thropical.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

public class Video_Player extends Activity {
    VideoView videoView; ImageView playPauseButton,  shareButton, deleteButton, backButton;
    String videoPath;
    TextView titleView;
    /**
     * Stays null if the frame grab fails.
     */
    Bitmap frameBitmap;
    LinearLayout adContainer;

    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adContainer = findViewById(R.id.ll_ad_container);
        AdHelper.loadBanner(this,adContainer);
        videoView = findViewById(R.id.bg_video);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        backButton = findViewById(R.id.back);
        LinearLayout sdLay = findViewById(R.id.sdlay);
        titleView = findViewById(R.id.title);
        playPauseButton = findViewById(R.id.play_pause);

        videoPath = getIntent().getStringExtra("path");
        videoView.setVideoPath(videoPath);
        // When playback ends, the button reverts to the play icon, so the next tap calls start
        // again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setImageResource(R.drawable.sc6_play);
            }
        });
        videoView.start();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(videoPath).getAbsolutePath()));
                startActivity(Intent.createChooser(shareIntent, "Share bg_video"));
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the still frame set by onPause so it does not hide the video.
                videoView.setBackgroundDrawable(null);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.sc6_play);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.sc6_pause);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called directly to pause playback and show the still frame while the dialog is
                // open.
                onPause();
                AlertDialog.Builder builder = new AlertDialog.Builder(Video_Player.this);
                builder.setTitle("Confirm Delete !");
                builder.setMessage("Are you sure to delete Video??");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File f = new File(videoPath);
                        // The toast appears only if deletion succeeds, but the screen closes
                        // either way through onBackPressed.
                        if (f.delete()) {
                            Toast.makeText(Video_Player.this, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                        onBackPressed();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing NO leaves the video paused on its still frame.
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // getFrameAtTime takes microseconds, so 1000 means 1 ms into the file. release runs in
            // finally even when setting the source fails, and the outer catch swallows any error.
            try {
                retriever.setDataSource(videoPath);
                frameBitmap = retriever.getFrameAtTime(1000);
            } finally {
                retriever.release();
            }

        } catch (Exception e) {
        }
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf"));
    }

    @Override
    public void onPause() {
        videoView.pause();

        // Sets the frame grabbed in onCreate as the view's background while playback is paused.
        videoView.setBackgroundDrawable(new BitmapDrawable(frameBitmap));
        playPauseButton.setImageResource(R.drawable.sc6_play);
        super.onPause();

    }
}
