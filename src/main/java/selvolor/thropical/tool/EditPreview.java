/*
 * Runs a themed video-editing screen in which the user sets a title, description, fonts, colours,
 * shadows, music, a logo and stickers over one of ten theme animations. The screen plays an
 * interactive preview on one set of views, while a second layout is replayed with property
 * animators and snapshotted into 60 JPEG frames in a temp folder. Capture alternates two
 * AsyncTasks: CaptureFramesTask grabs ten 1280x720 snapshots into the shared static frames list,
 * then SaveFramesTask writes them as anim0 to anim59 while the animators are paused, and starts
 * the next round until 60 frames exist. Size, colour, font and shadow edits are set on both copies
 * of the title and description views, and then refreshPreviewDelayed cancels and restarts capture
 * so the saved frames match; text edits reach the second copy when capture restarts. framesDone
 * and exportRequested let the Done button and the last save round meet in prepareLogoAndExport,
 * which saves the logo layer and hands off to VideoEncodeTask.
 */
package selvolor.thropical.tool;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import adapters.FontListAdapter;
import listeners.StickerTouchListener;
import tasks.LogoVideoTask;
import tasks.VideoEncodeTask;
import tasks.VideoExportTask;
import texts.ThemeTextStore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class EditPreview extends AppCompatActivity {

    /**
     * Background image path that startThemeAnimation and startFrameCapture pass to loadImage for
     * both previews; this class only reads it.
     */
    public static String imagePath;
    /**
     * Set by copyStreamToFile only after a music copy completes; startMusic plays it and
     * exportVideo passes it on as the background track.
     */
    public static String musicPath;
    public static RoundedImageView bgImage1;
    /**
     * True once SaveFramesTask has written all 60 frames. While it is false, onPause and
     * releaseResources discard the capture and onResume starts it over; while it is true, Done
     * exports without waiting.
     */
    public static boolean framesDone;
    /**
     * Set by the Done button; if capture is still running, the save round that reaches 60 frames
     * starts the export instead of the button.
     */
    public static boolean exportRequested;
    public static RoundedImageView bgImage2;
    public static StickerView stickerView;
    /**
     * A non-null value means a logo was chosen; onActivityResult replaces it with a scaled copy,
     * and startExport and SaveLogoTask branch on whether it is set.
     */
    public static Bitmap logoBitmap;
    /**
     * Holds at most one round of captured bitmaps. It is cleared before each round and after a
     * round is saved; the UI thread also clears it while a worker fills or saves it.
     */
    static List<Bitmap> frames = Collections.synchronizedList(new ArrayList<Bitmap>());
    int screenWidth;
    /**
     * Count of frames written in the current capture pass, which is also the number in the next
     * anim<N>.jpg name; startFrameCapture resets it to 0.
     */
    int frameIndex;
    /**
     * 1 while the title is selected for editing and 2 for the description; the font, colour and
     * shadow dialogs receive it as their target.
     */
    int selectedTarget;
    /**
     * Filled by showFontDialog from the "font_style" asset folder; a tapped list position indexes
     * into it.
     */
    String[] fontFiles;
    Typeface montserrat;
    /**
     * Listed from the "Font Style" asset folder in initViews and indexed by theme number in
     * applyThemeStyles.
     */
    String[] themeFonts;
    ImageLoader imageLoader;
    /**
     * Working shadow colour of the open shadow dialog; it is copied to the title or description
     * fields only when that dialog's OK is pressed.
     */
    int currentShadowColor;
    String logoPath;
    /**
     * Sample text inside the shadow dialog; both the shadow sliders and the shadow branch of the
     * colour dialog redraw its shadow layer.
     */
    TextView previewText;
    /**
     * True from startThemeAnimation until stopPlayback; the play/pause button toggles on it.
     */
    boolean playing;
    /**
     * Working shadow offsets and radius of the open shadow dialog, in the range -10 to 10 for the
     * offsets and 0 to 10 for the radius.
     */
    int shadowDx, shadowDy;
    int descShadowDy, titleShadowDy;
    int descShadowDx, titleShadowDx;
    int shadowRadius, descShadowRadius, titleShadowRadius;
    int titleShadowColor, descShadowColor;

    /**
     * starLayout1 holds particles for the interactive preview and starLayout2 those drawn into the
     * captured frames; each has its own handler below.
     */
    RelativeLayout starLayout1, starLayout2;
    /**
     * previewLayout is the view snapshotted into the 60 frames, and logoLayout is captured once
     * into logo.png when exporting.
     */
    RelativeLayout previewLayout, logoLayout;

    ImageView currentColorView;
    ImageView playPauseBtn;
    ImageView backBtn, doneBtn;
    ImageView backgroundColorBtn;
    ImageView backgroundBtn;
    ImageView musicBtn;
    ImageView textColorBtn;
    ImageView textShadowBtn;
    ImageView textFontBtn, stickerBtn;
    ImageView logosBtn;
    ImageView logoImage;
    ImageView doneTextBtn;


    /**
     * Schedules the repeating particle runnables for starLayout1; stopPlayback clears it.
     */
    Handler starHandler1 = new Handler();
    /**
     * Schedules the repeating particle runnables for starLayout2; releaseResources and the final
     * save round clear it.
     */
    Handler starHandler2 = new Handler();
    /**
     * Holds the delayed restart posted by refreshPreviewDelayed; releaseResources clears it, so a
     * newer refresh replaces a pending one instead of adding a second capture.
     */
    Handler bgHandler = new Handler();
    ProgressDialog progressDialog;
    Animation titleAnim, descAnim;
    /**
     * Property animators that move the second title and description copies while frames are
     * captured; they are paused while each batch is saved.
     */
    AnimatorSet titleAnimator, descAnimator;
    String theme;
    /**
     * The running save and capture tasks are kept so releaseResources can cancel the current
     * round.
     */
    SaveFramesTask frameSaveTask;
    CaptureFramesTask frameTask;
    /**
     * Holds the four-second automatic stop of the interactive preview; stopPlayback clears it.
     */
    Handler titleHandler = new Handler();

    /**
     * One player reused for preview music: stopPlayback resets it, startMusic loads it again, and
     * onDestroy releases it.
     */
    MediaPlayer player;
    SeekBar sizeSeek;
    TextView sizeText, forTitle, forDesc;
    TextView titleView, titleTextView1, titleTextView2, descTextView1, descTextView2;
    EditText textInput;

    /**
     * Request codes for startActivityForResult; onActivityResult handles requestLogos and
     * requestPickImage, and the other codes pass through it without action.
     */
    private int requestPickImage = 1;
    int requestBackground = 111;
    int requestLogos = 333;
    int requestMusic = 222;
    int requestColor = 444;

    /**
     * Prefixes the path with a file URI scheme and hands it to the Universal Image Loader
     * singleton, which loads it asynchronously; initImageLoader must have run before the first
     * call.
     */
    public static void loadImage(String path, ImageView img) {

        DisplayImageOptions op = new DisplayImageOptions.Builder()
                .build();
        ImageLoader.getInstance().displayImage(("file:///" + path), img, op);
    }

    /**
     * Copies the stream to the file in 1024-byte chunks until read returns -1; try-with-resources
     * closes both streams. On IOException it returns early, so musicPath changes only when isMusic
     * is true and the whole copy succeeded.
     */
    public static void copyStreamToFile(File file, InputStream is, boolean isMusic) {
        try (InputStream in = is; OutputStream os = new FileOutputStream(file)) {

            byte[] buffer = new byte[1024];
            int read;

            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);

            }
            os.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        if (isMusic)
            musicPath = file.getAbsolutePath();


    }

    public void exportVideo(final String music) {
        // The export goes to a folder named after the app in external storage; mkdirs creates it
        // if needed.
        String state = Environment.getExternalStorageDirectory().toString();
        File sdCard = new File(state + "/" + getResources().getString(R.string.app_name));
        sdCard.mkdirs();
        String dir = sdCard.getAbsolutePath();
        long now = System.currentTimeMillis();

        // A timestamped name such as video_<current millis>.mp4 keeps each export from overwriting
        // an earlier one.
        final String output = new File(dir, "video_" + now + ".mp4").getAbsolutePath();


        // This player only reads the music's length for the export task and is released
        // afterwards.
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(music);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    String bgMusicPath = musicPath;
                    // The logo music argument is passed as the literal "0".
                    String logoMusicPath = "0";

                    int duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    // Integer division truncates milliseconds to whole seconds: a 15400 ms track
                    // gives 15, passed on as the string "15".
                    int diff = duration / 1000;

                    String musicDuration = diff + "";

                    // VideoExportTask receives the music path, the logo music value, the
                    // background music path, the length in seconds and the output path.
                    VideoExportTask videoExport = new VideoExportTask(EditPreview.this, music, logoMusicPath, bgMusicPath, musicDuration, output);
                    videoExport.execute();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If setting the source or preparing throws, the player is released and no export task
            // is created.
            mediaPlayer.release();
        }


    }

    /**
     * Chooses the export route: without a logo the music path goes straight to exportVideo; with
     * one, LogoVideoTask gets the path and the logo.png written by prepareLogoAndExport.
     */
    public void startExport(final String path) {

        if (EditPreview.logoBitmap == null) {
            exportVideo(path);

        } else {

            LogoVideoTask logoAsync = new LogoVideoTask(EditPreview.this, path, logoPath);
            logoAsync.execute();
        }

    }

    public void openPlayerDelayed(final String path) {


        // After one second it dismisses the progress dialog that Done opened, opens Video_Player
        // with the path as the "path" extra, calls AdHelper.showAd and finishes, so Back does not
        // return to this editor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), Video_Player.class);
                intent.putExtra("path", path);
                startActivity(intent);
                AdHelper.showAd(EditPreview.this);
                finish();


            }
        }, 1000);

    }

    /**
     * Builds a colour picker dialog. With isShadow set it edits the shadow dialog's working colour
     * and ignores target; otherwise target 1 recolours both title views and any other value
     * recolours both description views.
     */
    public void showColorDialog(final int target, final boolean isShadow) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_popup);

        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView ok = dialog.findViewById(R.id.ok);
        int initialColor;

        // The picker starts from the current shadow colour, or from the text colour of the first
        // view for the target; both copies of a text share that colour.
        if (isShadow) {
            initialColor = currentShadowColor;
        } else {
            if (target == 1)
                initialColor = titleTextView1.getCurrentTextColor();
            else initialColor = descTextView1.getCurrentTextColor();
        }
        final ColorPicker picker = dialog.findViewById(R.id.picker);
        SVBar svBar = dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialog.findViewById(R.id.opacitybar);
        // Linking the saturation/value and opacity bars to the picker lets their changes show in
        // getColor.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        // The old centre colour keeps the starting colour visible beside the new choice.
        picker.setOldCenterColor(initialColor);
        picker.setColor(initialColor);
        svBar.setColor(initialColor);
        opacityBar.setColor(initialColor);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = picker.getColor();
                // For a shadow only the dialog's working colour and sample change; the text views
                // get it when the shadow dialog's OK is pressed.
                if (isShadow) {
                    currentShadowColor = color;
                    currentColorView.setColorFilter(color);
                    previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);

                } else {
                    if (target == 1) {
                        titleTextView1.setTextColor(color);
                        titleTextView2.setTextColor(color);
                    } else {
                        descTextView1.setTextColor(color);
                        descTextView2.setTextColor(color);
                    }
                    // Text colours show up in the exported frames only after capture restarts,
                    // which refreshPreviewDelayed schedules.
                    refreshPreviewDelayed();
                }
                dialog.cancel();

            }
        });
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Runs once all 60 frames are saved and Done has been pressed, from either the Done button or
     * the last save round. It calls finish on SetTextList.instance and SetThemeList.instance, puts
     * a copy of anim59.jpg in place of anim0.jpg, captures logoLayout and starts SaveLogoTask,
     * whose completion starts encoding.
     */
    public void prepareLogoAndExport() {
        SetTextList.instance.finish();
        SetThemeList.instance.finish();
        // anim0.jpg is deleted first, so the copy below writes a fresh file with the last frame's
        // content.
        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder) + "/temp/anim0.jpg";
        File f = new File(path);
        f.delete();
        String inputPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder) + "/temp/anim59.jpg";
        try (FileInputStream fis = new FileInputStream(inputPath);
             FileOutputStream fos = new FileOutputStream(path)) {
            byte buffer[] = new byte[1024];

            // Copies until read returns -1 or 0; any failure opening or copying is swallowed and
            // the export goes on.
            while (true) {
                int read = fis.read(buffer);
                if (read <= 0) {
                    break;
                }
                fos.write(buffer, 0, read);
            }
        } catch (Exception e) {
        }
        // logoPath is the file LogoVideoTask receives later from startExport.
        logoPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder) + "/logo.png";

        // captureView is called on the UI thread here, so runOnUiThread draws at once, the latch
        // is already open, and the 150 ms sleep blocks the UI thread; the logo layer is scaled to
        // 1280x720 like the frames.
        SaveLogoTask saveLogo = new SaveLogoTask(logoPath, captureView(logoLayout));
        saveLogo.execute();
    }

    /**
     * Shows the fonts in the "font_style" asset folder and sets the tapped one on both title views
     * for target 1, or on both description views otherwise, and then restarts capture.
     */
    public void showFontDialog(final int target) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.font_popup);
        LinearLayout mainLayout = dialog.findViewById(R.id.mainlay);


        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ListView list = dialog.findViewById(R.id.list);

        try {
            // If listing the assets throws, the error is printed and the list gets no adapter, so
            // the dialog opens with nothing to choose.
            fontFiles = getAssets().list("font_style");
            FontListAdapter adapter = new FontListAdapter(this, fontFiles);
            list.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes fontFiles, which was filled when this dialog was
                // built.
                Typeface font = Typeface.createFromAsset(getAssets(), "font_style/" + fontFiles[i]);
                if (target == 1) {
                    titleTextView1.setTypeface(font);
                    titleTextView2.setTypeface(font);
                } else {
                    descTextView1.setTypeface(font);
                    descTextView2.setTypeface(font);
                }
                refreshPreviewDelayed();
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * Opens the picked content URI in read mode through the content resolver and decodes the image
     * from its file descriptor; an exception from opening or decoding goes to the caller, which
     * then adds no sticker.
     */
    public Bitmap loadBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        FileOutputStream outputStream = new FileOutputStream(fileDescriptor);

        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        parcelFileDescriptor.close();


        return image;
    }

    /**
     * Snapshots a view as a 1280x720 bitmap. It can run on a worker thread: the drawing is posted
     * to the UI thread and the caller waits on a latch for it. It returns null on interrupt or on
     * OutOfMemoryError; on OutOfMemoryError it also schedules a full restart of capture.
     */
    public Bitmap captureView(final View target) {
        Bitmap bm = null;
        try {
            // The bitmap matches the view's current size; a view that has not been laid out has
            // zero size, and createBitmap then throws, which CaptureFramesTask catches per
            // snapshot.
            bm = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bm);
            final CountDownLatch drawn = new CountDownLatch(1);
            // Drawing has to happen on the UI thread; the bitmap is scaled only once it is drawn
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (target != null) {
                            target.draw(canvas);

                        }
                    } catch (Exception e) {
                    }
                    drawn.countDown();
                }
            });


            try {
                drawn.await();
                // The fixed 150 ms pause after each draw spaces the snapshots in time, so ten
                // captures cover at least 1.5 seconds of the running animators.
                Thread.sleep(150);
            } catch (InterruptedException e1) {
                // A cancelled capture keeps its interrupt, so its remaining snapshots end at once.
                Thread.currentThread().interrupt();
                return null;
            }
            try {
                // Scaling ignores the aspect ratio, so every frame has the same 1280x720 size
                // whatever the view's shape; if scaling throws, the unscaled bitmap is returned.
                bm = Bitmap.createScaledBitmap(bm, 1280, 720, true);
            } catch (Exception e) {
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the UI thread discards the current capture and starts a new one
            // from frame 0, and this snapshot is dropped.
            System.gc();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseResources();
                    startFrameCapture();
                }
            });
            return null;
        }
        return bm;
    }

    /**
     * Binds the views and resets the editing state, including the static framesDone and
     * exportRequested left by an earlier screen. Its last steps start CopyMusicTask, which starts
     * the first preview when done, and call applyThemeStyles, which depends on theme and
     * themeFonts set here.
     */
    public void initViews() {
        selectedTarget = 1;
        theme = getIntent().getStringExtra("theme");
        titleView = findViewById(R.id.title);
        backBtn = findViewById(R.id.back);
        doneBtn = findViewById(R.id.done);
        playPauseBtn = findViewById(R.id.play_pause);
        RelativeLayout tempView = findViewById(R.id.save_lay1);
        bgImage1 = findViewById(R.id.bg_img1);
        titleTextView1 = findViewById(R.id.txt_title1);
        descTextView1 = findViewById(R.id.txt_dsc1);

        previewLayout = findViewById(R.id.save_lay2);
        bgImage2 = findViewById(R.id.bg_img2);
        titleTextView2 = findViewById(R.id.txt_title2);
        descTextView2 = findViewById(R.id.txt_dsc2);

        forTitle = findViewById(R.id.for_title);
        forDesc = findViewById(R.id.for_dsc);
        textColorBtn = findViewById(R.id.text_color);
        textShadowBtn = findViewById(R.id.text_shadow);
        textFontBtn = findViewById(R.id.text_font);
        sizeText = findViewById(R.id.size_text);
        textInput = findViewById(R.id.current_text);
        sizeSeek = findViewById(R.id.size_seek);
        doneTextBtn = findViewById(R.id.done_text);
        backgroundBtn = findViewById(R.id.background);
        ImageView textBtn = findViewById(R.id.text);
        musicBtn = findViewById(R.id.music);
        logosBtn = findViewById(R.id.logos);
        LinearLayout editLayout = findViewById(R.id.edit_lay);
        LinearLayout sizeLayout = findViewById(R.id.size_lay);
        logoImage = findViewById(R.id.logo);
        logoLayout = findViewById(R.id.logo_lay);

        starLayout1 = findViewById(R.id.star_lay1);
        starLayout2 = findViewById(R.id.star_lay2);

        exportRequested = false;
        framesDone = false;
        // Starting sizes are in sp: 25 for the title and 20 for the description, matching the size
        // seek bar's units.
        titleTextView1.setTextSize(25);
        titleTextView2.setTextSize(25);
        descTextView1.setTextSize(20);
        descTextView2.setTextSize(20);

        try {

            // If listing the asset folder fails, themeFonts keeps its previous value and the error
            // is ignored.
            themeFonts = getAssets().list("Font Style");


        } catch (Exception e) {
        }

        // At this point the shadow colour fields are still 0, which is fully transparent;
        // applyThemeStyles below changes only the fields, and the views get them when the shadow
        // dialog's OK is pressed.
        titleShadowRadius = 10;
        descShadowRadius = 10;
        titleShadowDx = 0;
        descShadowDx = 0;
        titleShadowDy = 0;
        descShadowDy = 0;
        titleTextView1.setShadowLayer(titleShadowRadius, titleShadowDx, titleShadowDy, titleShadowColor);
        titleTextView2.setShadowLayer(titleShadowRadius, titleShadowDx, titleShadowDy, titleShadowColor);
        descTextView1.setShadowLayer(descShadowRadius, descShadowDx, descShadowDy, descShadowColor);
        descTextView2.setShadowLayer(descShadowRadius, descShadowDx, descShadowDy, descShadowColor);

        player = new MediaPlayer();

        backgroundColorBtn = findViewById(R.id.background_color);
        backgroundColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SetColorList.class);
                startActivityForResult(intent, requestColor);
            }
        });

        stickerBtn = findViewById(R.id.iv_logoooo);
        stickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, requestPickImage);

            }
        });
        stickerView = findViewById(R.id.sticker_viewww);


        // The copy runs off the UI thread; its onPostExecute starts the first preview, so music is
        // in place before playback.
        CopyMusicTask musicTask = new CopyMusicTask();
        musicTask.execute();

        applyThemeStyles();


    }

    /**
     * Sets up the Universal Image Loader singleton with memory and disk caching and EXIF-based
     * orientation as defaults; onCreate calls it before initViews so that loadImage works.
     */
    public void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        DisplayImageOptions.Builder option = new DisplayImageOptions.Builder();
        option.cacheInMemory(true);
        option.cacheOnDisk(true);
        option.considerExifParams(true);
        config.defaultDisplayImageOptions(option.build());


        imageLoader.init(config.build());
    }

    /**
     * Starts an endless white star effect on the interactive preview: every 50 ms one star is
     * added and then removed after 400 ms, so about eight are visible at once. It repeats until
     * starHandler1 is cleared.
     */
    public void startStars1White() {
        starLayout1.removeAllViews();
        starHandler1.postDelayed(new Runnable() {
            @Override
            // Adds one animated star, removes it after its animation and schedules the next one
            public void run() {
                final ImageView leaf = new ImageView(EditPreview.this);
                leaf.setImageResource(R.drawable.star);
                leaf.setColorFilter(Color.WHITE);
                starLayout1.addView(leaf);
                // Sizes are scaled from a 1080 px design width: 50 px on a 1080 px screen and 50 *
                // 720 / 1080 = 33 px on a 720 px screen.
                leaf.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 50 / 1080, screenWidth * 50 / 1080));

                Random r = new Random();
                // X lies between one margin and the width minus one margin, the margin being
                // screenWidth * 30 / 1080; with width 1000 on a 1080 px screen that is 30 to 970.
                leaf.setX(r.nextFloat() * (starLayout1.getWidth() - (screenWidth * 30 / 1080) - (screenWidth * 30 / 1080)) + (screenWidth * 30 / 1080));

                // The added and subtracted 50-unit terms cancel, so Y = random * height + margin;
                // with height 800 on a 1080 px screen Y runs from 50 up to 850.
                leaf.setY(r.nextFloat() * (starLayout1.getHeight() + (screenWidth * 50 / 1080) - (screenWidth * 50 / 1080)) + (screenWidth * 50 / 1080));

                Animation a = AnimationUtils.loadAnimation(EditPreview.this, R.anim.theme7);
                leaf.startAnimation(a);

                // Removal goes through a separate Handler, so clearing starHandler1 stops new
                // stars but not these removals; stopPlayback's removeAllViews clears the stars
                // already shown.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        starLayout1.removeView(leaf);

                    }
                }, 400);
                // Reposting this same runnable keeps the effect going until its handler's
                // callbacks are removed.
                starHandler1.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Same star effect as startStars1White, on starLayout1 with a yellow tint; Theme 7's
     * interactive preview uses it.
     */
    public void startStars1Yellow() {
        starLayout1.removeAllViews();
        starHandler1.postDelayed(new Runnable() {
            @Override
            // Adds one animated star, removes it after its animation and schedules the next one
            public void run() {
                final ImageView leaf = new ImageView(EditPreview.this);
                leaf.setImageResource(R.drawable.star);
                leaf.setColorFilter(Color.YELLOW);
                starLayout1.addView(leaf);
                leaf.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 50 / 1080, screenWidth * 50 / 1080));

                Random r = new Random();
                leaf.setX(r.nextFloat() * (starLayout1.getWidth() - (screenWidth * 30 / 1080) - (screenWidth * 30 / 1080)) + (screenWidth * 30 / 1080));

                leaf.setY(r.nextFloat() * (starLayout1.getHeight() + (screenWidth * 50 / 1080) - (screenWidth * 50 / 1080)) + (screenWidth * 50 / 1080));

                Animation a = AnimationUtils.loadAnimation(EditPreview.this, R.anim.theme7);
                leaf.startAnimation(a);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        starLayout1.removeView(leaf);

                    }
                }, 400);
                starHandler1.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Theme 9's interactive effect: every 100 ms a 100x60 design-pixel leaf is added at a random X
     * and removed after 800 ms, about eight at once; only X is randomised, so the theme9 animation
     * sets its path.
     */
    public void startLeafAnimation1() {
        starLayout1.removeAllViews();
        starHandler1.postDelayed(new Runnable() {
            @Override
            // Adds one animated leaf, removes it after its animation and schedules the next one
            public void run() {
                final ImageView leaf = new ImageView(EditPreview.this);
                leaf.setImageResource(R.drawable.leaf);
                starLayout1.addView(leaf);
                leaf.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 100 / 1080, screenWidth * 60 / 1080));
                Random r = new Random();
                leaf.setX(r.nextFloat() * (starLayout1.getWidth() - (screenWidth * 30 / 1080) - (screenWidth * 30 / 1080)) + (screenWidth * 30 / 1080));

                Animation a = AnimationUtils.loadAnimation(EditPreview.this, R.anim.theme9);
                leaf.startAnimation(a);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        starLayout1.removeView(leaf);

                    }
                }, 800);
                starHandler1.postDelayed(this, 100);
            }
        }, 0);
    }


    /**
     * Stops the interactive preview only: the auto-stop and particle callbacks, the text
     * animations and the music. Capture on the second layout keeps running.
     */
    public void stopPlayback() {

        titleHandler.removeCallbacksAndMessages(null);
        starHandler1.removeCallbacksAndMessages(null);
        playing = false;
        starLayout1.removeAllViews();
        titleTextView1.clearAnimation();
        descTextView1.clearAnimation();
        playPauseBtn.setImageResource(R.drawable.sc4_play_click);
        // reset returns the player to its idle state, which setDataSource in the next startMusic
        // needs.
        if (player != null)
            player.reset();

    }

    /**
     * Stops capture-side particles and any pending delayed restart. Unless all 60 frames are done,
     * it also drops the captured bitmaps, cancels both tasks and deletes the temp frame folder.
     */
    public void releaseResources() {
        System.gc();
        bgHandler.removeCallbacksAndMessages(null);
        starLayout2.removeAllViews();
        starHandler2.removeCallbacksAndMessages(null);
        // When framesDone is true the saved frames and temp folder are kept; a capture that
        // restarts afterwards overwrites anim0 onwards, since SaveFramesTask deletes each file
        // before writing it.
        if (!framesDone) {
            frames.clear();
            if (frameTask != null)
                frameTask.cancel(true);
            if (frameSaveTask != null)
                frameSaveTask.cancel(true);
            String dirPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
            String dirName = getString(R.string.temp_folder);
            File dir = new File(dirPath + "/" + dirName + "/temp");
            // HomeMain.deleteRecursive is given the temp folder holding the anim<N>.jpg files.
            HomeMain.deleteRecursive(dir);
        }

    }

    /**
     * Capture-side white stars for Theme 10: every 50 ms a star is added at a random point
     * anywhere in starLayout2 and removed after 400 ms.
     */
    public void startStars2White() {
        starLayout2.removeAllViews();
        starHandler2.postDelayed(new Runnable() {
            @Override
            // Adds one animated star, removes it after its animation and schedules the next one
            public void run() {
                final ImageView leaf = new ImageView(EditPreview.this);
                leaf.setImageResource(R.drawable.star);
                leaf.setColorFilter(Color.WHITE);
                starLayout2.addView(leaf);
                leaf.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 50 / 1080, screenWidth * 50 / 1080));

                Random r = new Random();
                leaf.setX(r.nextFloat() * starLayout2.getWidth());

                leaf.setY(r.nextFloat() * starLayout2.getHeight());

                Animation a = AnimationUtils.loadAnimation(EditPreview.this, R.anim.theme7);
                leaf.startAnimation(a);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        starLayout2.removeView(leaf);

                    }
                }, 400);
                starHandler2.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Capture-side yellow stars for Theme 7, with the same timing and placement as
     * startStars2White.
     */
    public void startStars2Yellow() {
        starLayout2.removeAllViews();
        starHandler2.postDelayed(new Runnable() {
            @Override
            // Adds one animated star, removes it after its animation and schedules the next one
            public void run() {
                final ImageView leaf = new ImageView(EditPreview.this);
                leaf.setImageResource(R.drawable.star);
                leaf.setColorFilter(Color.YELLOW);
                starLayout2.addView(leaf);
                leaf.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 50 / 1080, screenWidth * 50 / 1080));

                Random r = new Random();
                leaf.setX(r.nextFloat() * starLayout2.getWidth());
                leaf.setY(r.nextFloat() * starLayout2.getHeight());

                Animation a = AnimationUtils.loadAnimation(EditPreview.this, R.anim.theme7);
                leaf.startAnimation(a);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        starLayout2.removeView(leaf);

                    }
                }, 400);
                starHandler2.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Capture-side leaves for Theme 9: a new leaf every 200 ms, each removed after 1500 ms, about
     * seven or eight at once, using the theme9_save animation.
     */
    public void startLeafAnimation2() {
        starLayout2.removeAllViews();
        starHandler2.postDelayed(new Runnable() {
            @Override
            // Adds one animated leaf, removes it after its animation and schedules the next one
            public void run() {
                final ImageView leaf = new ImageView(EditPreview.this);
                leaf.setImageResource(R.drawable.leaf);
                starLayout2.addView(leaf);
                leaf.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 100 / 1080, screenWidth * 60 / 1080));
                Random r = new Random();
                leaf.setX(r.nextFloat() * starLayout2.getWidth());

                Animation a = AnimationUtils.loadAnimation(EditPreview.this, R.anim.theme9_save);
                leaf.startAnimation(a);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        starLayout2.removeView(leaf);

                    }
                }, 1500);
                starHandler2.postDelayed(this, 200);
            }
        }, 0);
    }


    /**
     * Wires every button and slider. The last step selects the title for editing once the views
     * are laid out.
     */
    public void setClickListeners() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Done stops the interactive preview and shows the progress dialog. If the frames are
        // already complete, export starts 100 ms later; otherwise the save round that reaches 60
        // frames starts it, since exportRequested is now set.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                progressDialog.show();
                exportRequested = true;
                if (framesDone) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareLogoAndExport();
                        }
                    }, 100);
                }
            }
        });

        // Play/pause toggles on playing; the preview also stops itself after four seconds through
        // titleHandler.
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    stopPlayback();
                } else {
                    startThemeAnimation();
                    playPauseBtn.setImageResource(R.drawable.sc4_pause_click);
                }

            }
        });

        // Selecting the title limits the input to 20 characters, loads the stored title, and sets
        // the seek bar to the title's size on a 0 to 50 range.
        forTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forTitle.setTextColor(Color.parseColor("#FF9800"));
                forDesc.setTextColor(Color.parseColor("#B1B1B1"));
                selectedTarget = 1;
                textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                textInput.setText(ThemeTextStore.title);
                textInput.setSelection(textInput.length());
                // getTextSize is in pixels and the seek bar works in sp, so the size is divided by
                // the scaled density; for example 25 sp at density 2 is 50 px, shown as 25.
                int current = Math.round(titleTextView1.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                sizeText.setText("Size " + current);
                sizeSeek.setMax(50);
                sizeSeek.setProgress(current);
            }
        });
        // Selecting the description allows 50 characters and a 0 to 40 size range, and loads the
        // stored description.
        forDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forDesc.setTextColor(Color.parseColor("#FF9800"));
                forTitle.setTextColor(Color.parseColor("#B1B1B1"));
                selectedTarget = 2;
                textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                textInput.setText(ThemeTextStore.description);
                textInput.setSelection(textInput.length());
                int current = Math.round(descTextView1.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                sizeText.setText("Size " + current);
                sizeSeek.setMax(40);
                sizeSeek.setProgress(current);
            }
        });

        // Sizes apply live to both copies of the selected text; capture restarts only when the
        // finger lifts, not on every step.
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (selectedTarget == 1) {
                    // Values below the minimum, 10 for the title and 5 for the description, are
                    // ignored and the text keeps its last size; for example dragging the title to
                    // 7 leaves it at 10 or above.
                    if (i < 10) return;
                    sizeText.setText("Size " + i);
                    titleTextView1.setTextSize(i);
                    titleTextView2.setTextSize(i);
                } else {
                    if (i < 5) return;
                    sizeText.setText("Size " + i);
                    descTextView1.setTextSize(i);
                    descTextView2.setTextSize(i);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One restart per drag keeps capture from being cancelled and rescheduled on every
                // progress step.
                refreshPreviewDelayed();
            }
        });

        doneTextBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Empty input is rejected and the stored texts stay as they were.
                if (!TextUtils.isEmpty(text)) {
                    if (selectedTarget == 1) {
                        // The text is stored in the static ThemeTextStore fields, which both
                        // previews read when they start.
                        ThemeTextStore.title = text;
                    } else {
                        ThemeTextStore.description = text;
                    }
                    // Only the interactive copies are set here; startFrameCapture copies the
                    // stored texts to the second views when the restart runs.
                    titleTextView1.setText(ThemeTextStore.title);
                    descTextView1.setText(ThemeTextStore.description);
                    refreshPreviewDelayed();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
//                    closing keyboard
                    inputManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                } else {
                    textInput.setError("Invalid Value");
                }
            }
        });

        textFontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontDialog(selectedTarget);
            }
        });

        textColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog(selectedTarget, false);
            }
        });
        textShadowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShadowDialog(selectedTarget);
            }
        });

        backgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelBackground.class);
                startActivityForResult(intent, requestBackground);
            }
        });
        musicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MusicList.class);
                startActivityForResult(intent, requestMusic);
            }
        });
        logosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LogosScreen.class);
                startActivityForResult(intent, requestLogos);
            }
        });
        // Posting the click defers it until the view's message queue runs, so the input and seek
        // bar start out showing the title's text and size.
        forTitle.post(new Runnable() {
            @Override
            public void run() {
                forTitle.performClick();
            }
        });
    }

    /**
     * Loads musicPath into the shared player and starts it; any failure, including a missing path,
     * is swallowed and the preview runs without sound.
     */
    public void startMusic() {

        try {

            player.setDataSource(musicPath);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Plays the interactive preview: music, the background on bgImage1, the stored texts, and the
     * theme's text animations and particles, ending automatically after four seconds.
     */
    public void startThemeAnimation() {
        startMusic();
        playing = true;
        loadImage(imagePath, bgImage1);
        titleTextView1.setText(ThemeTextStore.title);
        descTextView1.setText(ThemeTextStore.description);
        // The theme string comes from the launching intent; Theme 9 loads no text animation and
        // only starts leaves, and an unmatched name starts nothing new.
        if (theme.equals("Theme 1")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme1_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme1_dsc);

        } else if (theme.equals("Theme 2")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme2_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme2_dsc);

        } else if (theme.equals("Theme 3")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme3_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme3_dsc);

        } else if (theme.equals("Theme 4")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme4_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme4_dsc);
        } else if (theme.equals("Theme 5")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme5_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme5_dsc);
        } else if (theme.equals("Theme 6")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme6_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme6_dsc);
        } else if (theme.equals("Theme 7")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme7_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme7_dsc);
            startStars1Yellow();
        } else if (theme.equals("Theme 8")) {

            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme8_title);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme8_dsc);
        } else if (theme.equals("Theme 9")) {
            startLeafAnimation1();
        } else if (theme.equals("Theme 10")) {
            titleAnim = AnimationUtils.loadAnimation(this, R.anim.theme10);
            descAnim = AnimationUtils.loadAnimation(this, R.anim.theme10);
            startStars1White();
        }


        // Text animations start only when both were loaded; loaded animations stay in the fields
        // and are reused on later plays.
        if (titleAnim != null && descAnim != null) {
            titleTextView1.startAnimation(titleAnim);

            descTextView1.startAnimation(descAnim);

        }
        // stopPlayback runs after 4000 ms unless the user stops first, since stopPlayback clears
        // this callback.
        titleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
            }
        }, 4000);
    }

    /**
     * Sets the theme's text colours and typefaces on both copies and fills the shadow fields that
     * the shadow dialog starts from. Theme N mostly uses themeFonts[N - 1]; Themes 4 and 5 use
     * index 3 for the title and 4 for the description.
     */
    public void applyThemeStyles() {
        Typeface temp;
        if (theme.equals("Theme 1")) {
            titleShadowColor = 0xff000000;
            descShadowColor = 0xff000000;
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(0xffffffff);
            descTextView2.setTextColor(0xffffffff);
            // For Themes 1 to 3 temp is not reassigned, so the description below gets the title's
            // typeface.
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[0]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);
        } else if (theme.equals("Theme 2")) {
            titleShadowColor = Color.parseColor("#3CA4F0");
            descShadowColor = Color.parseColor("#3CA4F0");
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(0xffffffff);
            descTextView2.setTextColor(0xffffffff);
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[1]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

        } else if (theme.equals("Theme 3")) {
            titleShadowColor = Color.parseColor("#ff0000");
            descShadowColor = Color.parseColor("#ff0000");
            titleTextView1.setTextColor(Color.parseColor("#ECD344"));
            titleTextView2.setTextColor(Color.parseColor("#ECD344"));
            descTextView1.setTextColor(Color.parseColor("#ECD344"));
            descTextView2.setTextColor(Color.parseColor("#ECD344"));
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[2]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

        } else if (theme.equals("Theme 4")) {
            // Themes 4 and 5 set a radius of 0, so their shadows start with no blur.
            titleShadowRadius = 0;
            descShadowRadius = 0;

            titleShadowColor = 0xff000000;
            descShadowColor = 0xff000000;
            titleTextView1.setTextColor(Color.parseColor("#FCDC1B"));
            titleTextView2.setTextColor(Color.parseColor("#FCDC1B"));
            descTextView1.setTextColor(Color.parseColor("#ffffff"));
            descTextView2.setTextColor(Color.parseColor("#ffffff"));
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[3]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[4]);

        } else if (theme.equals("Theme 5")) {
            titleShadowRadius = 0;
            descShadowRadius = 0;

            titleShadowColor = 0xff000000;
            descShadowColor = 0xff000000;
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(Color.parseColor("#4BF017"));
            descTextView2.setTextColor(Color.parseColor("#4BF017"));
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[3]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[4]);

        } else if (theme.equals("Theme 6")) {
            // Themes 6 and 7 offset their shadows 5 px right and down; Themes 8 and 9 offset only
            // right, leaving Dy at its initial 0.
            titleShadowRadius = 3;
            descShadowRadius = 3;

            titleShadowDx = 5;
            descShadowDx = 5;
            titleShadowDy = 5;
            descShadowDy = 5;

            titleShadowColor = Color.parseColor("#4C78E5");
            descShadowColor = Color.parseColor("#4C78E5");
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(Color.parseColor("#1A00FC"));
            descTextView2.setTextColor(Color.parseColor("#1A00FC"));
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[5]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[5]);

        } else if (theme.equals("Theme 7")) {
            titleShadowRadius = 3;
            descShadowRadius = 3;

            titleShadowDx = 5;
            descShadowDx = 5;
            titleShadowDy = 5;
            descShadowDy = 5;

            titleShadowColor = 0xff000000;
            descShadowColor = 0xff000000;
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(0xffffffff);
            descTextView2.setTextColor(0xffffffff);
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[6]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[6]);

        } else if (theme.equals("Theme 8")) {
            titleShadowRadius = 3;
            descShadowRadius = 3;

            titleShadowDx = 5;
            descShadowDx = 5;


            titleShadowColor = Color.parseColor("#224886");
            descShadowColor = Color.parseColor("#828487");
            titleTextView1.setTextColor(Color.parseColor("#0A0E12"));
            titleTextView2.setTextColor(Color.parseColor("#0A0E12"));
            descTextView1.setTextColor(Color.parseColor("#F3AA1C"));
            descTextView2.setTextColor(Color.parseColor("#F3AA1C"));
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[7]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[7]);

        } else if (theme.equals("Theme 9")) {
            titleShadowRadius = 3;
            descShadowRadius = 3;

            titleShadowDx = 5;
            descShadowDx = 5;

            titleShadowColor = 0xff000000;
            descShadowColor = 0xff000000;
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(0xffffffff);
            descTextView2.setTextColor(0xffffffff);
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[8]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[8]);

        } else if (theme.equals("Theme 10")) {

            titleShadowColor = 0xff000000;
            descShadowColor = 0xff000000;
            titleTextView1.setTextColor(0xffffffff);
            titleTextView2.setTextColor(0xffffffff);
            descTextView1.setTextColor(0xffffffff);
            descTextView2.setTextColor(0xffffffff);
            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[9]);
            titleTextView1.setTypeface(temp);
            titleTextView2.setTypeface(temp);

            temp = Typeface.createFromAsset(getAssets(), "Font Style/" + themeFonts[9]);
        } else {
            return;
        }
        descTextView1.setTypeface(temp);
        descTextView2.setTypeface(temp);
    }

    /**
     * Sets the Montserrat asset font on the screen's own controls; showShadowDialog reuses the
     * montserrat field, so this must run before that dialog opens.
     */
    public void applyMontserrat() {
        montserrat = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(montserrat);
        forTitle.setTypeface(montserrat);
        forDesc.setTypeface(montserrat);
        textInput.setTypeface(montserrat);
        sizeText.setTypeface(montserrat);
    }

    /**
     * Edits the shadow of the title for target 1, or of the description otherwise, in working
     * fields shown on a sample text; only OK copies them to the target's fields and both text
     * copies, and then restarts capture.
     */
    public void showShadowDialog(final int target) {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shadow_popup);

        LinearLayout mainLayout = dialog.findViewById(R.id.mainlay);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                do nothing
            }
        });
        TextView txt_stroke = dialog.findViewById(R.id.txt_stroke);
        TextView txt_x = dialog.findViewById(R.id.txt_x);
        TextView txt_y = dialog.findViewById(R.id.txt_y);
        previewText = dialog.findViewById(R.id.preview_text);
        txt_stroke.setTypeface(montserrat);
        txt_x.setTypeface(montserrat);
        txt_y.setTypeface(montserrat);
        previewText.setTypeface(montserrat);


        currentColorView = dialog.findViewById(R.id.current_color);


        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView ok = dialog.findViewById(R.id.ok);
        SeekBar stroke_seek = dialog.findViewById(R.id.stroke_seek);
        SeekBar x_seek = dialog.findViewById(R.id.x_seek);
        SeekBar y_seek = dialog.findViewById(R.id.y_seek);
        // Slider ranges: radius 0 to 10, and offsets 0 to 20, mapped to -10 to 10.
        stroke_seek.setMax(10);
        x_seek.setMax(20);
        y_seek.setMax(20);

        // The working values are loaded from the target's saved shadow, so Cancel or close leaves
        // the text unchanged.
        if (target == 1) {
            currentShadowColor = titleShadowColor;
            shadowRadius = titleShadowRadius;
            shadowDx = titleShadowDx;
            shadowDy = titleShadowDy;
        } else {
            currentShadowColor = descShadowColor;
            shadowRadius = descShadowRadius;
            shadowDx = descShadowDx;
            shadowDy = descShadowDy;
        }
        currentColorView.setColorFilter(currentShadowColor);
        stroke_seek.setProgress(shadowRadius);
        // Offsets are shifted by 10 to fit the slider; an offset of 5 is shown at progress 15 and
        // -10 at progress 0.
        x_seek.setProgress(shadowDx + 10);
        y_seek.setProgress(shadowDy + 10);
        previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target == 1) {
                    titleShadowColor = currentShadowColor;
                    titleShadowRadius = shadowRadius;
                    titleShadowDx = shadowDx;
                    titleShadowDy = shadowDy;
                    titleTextView1.setShadowLayer(titleShadowRadius, titleShadowDx, titleShadowDy, titleShadowColor);
                    titleTextView2.setShadowLayer(titleShadowRadius, titleShadowDx, titleShadowDy, titleShadowColor);
                } else {
                    descShadowColor = currentShadowColor;
                    descShadowRadius = shadowRadius;
                    descShadowDx = shadowDx;
                    descShadowDy = shadowDy;
                    descTextView1.setShadowLayer(descShadowRadius, descShadowDx, descShadowDy, descShadowColor);
                    descTextView2.setShadowLayer(descShadowRadius, descShadowDx, descShadowDy, descShadowColor);
                }
                refreshPreviewDelayed();
                dialog.cancel();
            }
        });
        currentColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a colour here goes through the colour dialog's shadow branch, which
                // updates currentShadowColor and the sample only.
                showColorDialog(1, true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        stroke_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The radius is read when the finger lifts, while the offsets below follow every
                // step.
                shadowRadius = seekBar.getProgress();

                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);
            }
        });

        x_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For example progress 15 gives dx 5 and progress 3 gives dx -7.
                shadowDx = i - 10;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        y_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDy = i - 10;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, currentShadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // HomeMain.scaleBitmap is applied to the thumb drawable, and the result is set as the
        // thumb of all three sliders.
        Bitmap indicator = HomeMain.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.thumb));
        stroke_seek.setThumb(new BitmapDrawable(getResources(), indicator));
        x_seek.setThumb(new BitmapDrawable(getResources(), indicator));
        y_seek.setThumb(new BitmapDrawable(getResources(), indicator));
        dialog.show();
    }

    /**
     * Throws away the current capture and schedules a fresh one a second later. An edit made
     * within that second replaces the pending restart, because releaseResources clears bgHandler.
     */
    public void refreshPreviewDelayed() {
        releaseResources();
        // framesDone is reset after releaseResources, which therefore still sees the old value: a
        // finished set of frames is not deleted, only overwritten by the new pass.
        framesDone = false;
        bgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFrameCapture();
            }
        }, 1000);

    }

    /**
     * Starts a capture pass from frame 0: the second layout gets the stored texts and the
     * background, the capture task starts, and the theme's property animators run on the second
     * text copies.
     */
    public void startFrameCapture() {
        titleTextView2.setText(ThemeTextStore.title);
        descTextView2.setText(ThemeTextStore.description);
        frameIndex = 0;
        // Animators from an earlier pass are cancelled so two sets never move the same views.
        if (titleAnimator != null)
            titleAnimator.cancel();
        if (descAnimator != null)
            descAnimator.cancel();

        loadImage(imagePath, bgImage2);
        // Each snapshot waits for a draw posted to the UI thread, which cannot run until this
        // method returns, so the animators below are already running before the first frame is
        // drawn.
        frameTask = new CaptureFramesTask();
        frameTask.execute();
        if (theme.equals("Theme 1")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t1_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t1_dsc);

        } else if (theme.equals("Theme 2")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t2_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t2_dsc);

        } else if (theme.equals("Theme 3")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t3_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t3_dsc);

        } else if (theme.equals("Theme 4")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t4_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t4_dsc);

        } else if (theme.equals("Theme 5")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t5_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t5_dsc);

        } else if (theme.equals("Theme 6")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t6_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t6_dsc);

        } else if (theme.equals("Theme 7")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t7_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t7_dsc);
            startStars2Yellow();
        } else if (theme.equals("Theme 8")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t8_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t8_dsc);

        } else if (theme.equals("Theme 9")) {
            startLeafAnimation2();

        } else if (theme.equals("Theme 10")) {
            startStars2White();
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t10);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t10);
        }
        // Theme 9 has no text animators; its frames rely on the leaf layer alone.
        if (titleAnimator != null && descAnimator != null) {
            titleAnimator.setTarget(titleTextView2);
            descAnimator.setTarget(descTextView2);
            titleAnimator.start();
            descAnimator.start();
        }
    }

    /**
     * A logo result scales logoBitmap, which must already be set when RESULT_OK arrives, and makes
     * it draggable; a picked image becomes a sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestLogos && resultCode == RESULT_OK) {
            // The logo becomes a square 200/1080 of the screen width, for example 200 px on a 1080
            // px screen and 133 px on a 720 px one.
            int width = screenWidth * 200 / 1080;
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, width, width, true);
            logoImage.setImageBitmap(logoBitmap);
            logoImage.setOnTouchListener(new StickerTouchListener());
        }

        if (requestCode == requestPickImage && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            cursor.close();
            Bitmap bitmap = null;
            try {

                bitmap = loadBitmapFromUri(selectedImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A picture that cannot be opened or decoded adds no sticker.
            if (bitmap != null) {
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                DrawableSticker sticker = new DrawableSticker(d);
                stickerView.addSticker(sticker);
            }
        } else {
            Log.v("Error Msg: ", "Failed to load sticker");
        }

    }

    @Override
    public void onBackPressed() {

        // Drops any captured bitmaps and stops the preview before the activity is closed.
        System.gc();
        frames.clear();
        stopPlayback();
        super.onBackPressed();
    }

    /**
     * screenWidth is set before initViews because the particle and logo sizes depend on it, and
     * the image loader is set up before initViews, whose music task starts a preview that loads
     * images.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Creating Video...");
        progressDialog.setCancelable(false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initImageLoader();
        initViews();

        setClickListeners();
        applyMontserrat();
    }

    @Override
    public void onDestroy() {
        // Releasing and clearing the player leaves a null that stopPlayback skips and startMusic
        // catches.
        super.onDestroy();
        // stopPlayback and startMusic skip or catch a missing player.
        player.release();
        player = null;
    }

    @Override
    public void onPause() {
        // Pausing stops the preview and, unless all frames are saved, discards the capture so
        // onResume starts a fresh one.
        super.onPause();
        stopPlayback();
        if (!framesDone)
            releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();
        // Capture is started through previewLayout's message queue rather than directly in
        // onResume; captureView sizes its bitmap from the view's width and height.
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!framesDone)
                    startFrameCapture();

            }
        });
    }

    /**
     * Writes the captured logo layer as a PNG at the given path in the background, then starts
     * video encoding on the UI thread.
     */
    class SaveLogoTask extends AsyncTask<String, String, String> {
        Bitmap bmp;
        String path;

        SaveLogoTask(String path, Bitmap captureView) {
            bmp = captureView;
            this.path = path;
        }

        @Override
        public String doInBackground(String... aurl) {

            File f;
            try {


                f = new File(path);
                // An older logo file is deleted first so the new one replaces it.
                if (f.exists()) {
                    f.delete();

                }
                try {

                    FileOutputStream out = new FileOutputStream(f);

                    // PNG is lossless, so the quality value 70 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 70, out);


                    out.flush();

                    out.close();
                    // The bitmap is recycled after writing and must not be used again.
                    bmp.recycle();
                    return path;
                } catch (Exception e) {

                }


            } catch (Exception e1) {

            }

            // Any failure to write leaves the result null, which onPostExecute checks.
            return null;

        }

        @Override
        public void onPostExecute(String saved) {
            // Without a saved logo layer, a video with a logo cannot be made.
            if (saved == null && logoBitmap != null) {
                progressDialog.dismiss();
                Toast.makeText(EditPreview.this, "Unable To Create Video", Toast.LENGTH_SHORT).show();
                return;
            }
            // VideoEncodeTask gets this activity and the string "15"; it also runs when no logo
            // was chosen, even if the logo file failed to save.
            VideoEncodeTask videoEncodeTask = new VideoEncodeTask(EditPreview.this, "15");
            videoEncodeTask.execute();

            super.onPostExecute(saved);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Writes the captured frames as anim<N>.jpg; once 60 frames exist the preview is ready for export
    class SaveFramesTask extends AsyncTask<String, String, String> {
        SaveFramesTask() {
        }

        /**
         * Writes this round's bitmaps in list order, each as the next anim<N>.jpg at JPEG quality
         * 90, recycling each after it is written; an empty list returns "restart".
         */
        @Override
        public String doInBackground(String... aurl) {
            if (frames.size() != 0) {
                // Once the task is cancelled, the loop writes no further frames.
                for (int i = 0; i < frames.size(); i++) {
                    if (!isCancelled()) {
                        try {

                            Bitmap bitmapofframe = frames.get(i);
                            String dirPath = Environment.getExternalStorageDirectory() + "/"
                                    + getResources().getString(R.string.app_name);
                            String fileName = "anim" + frameIndex + ".jpg";
                            String dirName = getString(R.string.temp_folder);
                            File dir = new File(dirPath + File.separator + dirName + "/temp");
                            // mkdirs creates the temp folder on the first frame after
                            // releaseResources has deleted it.
                            dir.mkdirs();
                            File f = new File(dir, fileName);
                            if (f.exists()) {
                                f.delete();
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(f);
                                bitmapofframe.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                                out.close();
                                bitmapofframe.recycle();

                                // frameIndex advances only after a successful write, so a failed
                                // frame is skipped without leaving a gap in the file numbers.
                                frameIndex++;

                            } catch (Exception e) {

                            }

                        } catch (Exception e) {
                        }
                    }

                }
            } else {
                // If every capture in the round returned null, nothing is saved and
                // onPostExecute starts capture over at frame 0.
                return "restart";
            }

            return null;
        }


        @Override
        public void onPostExecute(String restart) {
            // Six rounds of ten frames reach 60: capture then stops and the capture-side particles
            // are cleared. If Done was pressed earlier, export starts here.
            if (frameIndex >= 60) {
                framesDone = true;
                starLayout2.removeAllViews();
                starHandler2.removeCallbacksAndMessages(null);
                if (exportRequested) {
                    prepareLogoAndExport();
                }
            } else if (restart != null) {
                startFrameCapture();
            } else {
                // Otherwise the animators resume from where they paused and the next round of ten
                // starts; the paused time spent saving therefore does not show in the frames.
                if (titleAnimator != null)
                    titleAnimator.resume();
                if (descAnimator != null)
                    descAnimator.resume();
                frames.clear();
                frameTask = new CaptureFramesTask();
                frameTask.execute();

            }
            super.onPostExecute(restart);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Copies the bundled music asset to my_music.mp3 in the temp folder, which sets musicPath, and
     * then plays the first preview.
     */
    class CopyMusicTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... aurl) {
            String state = Environment.getExternalStorageDirectory().toString();
            File sdCard = new File(state + "/" + getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.temp_folder));
            sdCard.mkdirs();
            String dir = sdCard.getAbsoluteFile() + "";
            File sourceFile = new File(dir + "/my_music.mp3");


            try {

                // createNewFile ensures the file exists; the copy then overwrites its contents.
                sourceFile.createNewFile();

                InputStream myInput = getAssets().open("tempmusic/KGFBGMGUN.mp3");
                copyStreamToFile(sourceFile, myInput, true);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;

        }

        @Override
        public void onPostExecute(String unused) {
            // The preview starts even if the copy failed; startMusic then swallows the missing or
            // old path.
            startThemeAnimation();
            super.onPostExecute(unused);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Captures ten snapshots of the preview layout per round
    class CaptureFramesTask extends AsyncTask<String, String, String> {
        CaptureFramesTask() {
        }

        /**
         * Fills the shared frames list for one round; a snapshot that fails or returns null is
         * skipped, so a round can hold fewer than ten.
         */
        @Override
        public String doInBackground(String... aurl) {
            // The list is cleared first so a round never mixes with a previous round's bitmaps.
            frames.clear();
            for (int i = 0; i < 10; i++) {
                try {
                    Bitmap bm = captureView(previewLayout);

                    if (bm != null) {
                        frames.add(bm);

                    }
                } catch (Exception e) {
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(String unused) {
            // Pausing the animators freezes the text while the batch is written, so consecutive
            // rounds continue the animation without a jump.
            if (descAnimator != null)
                descAnimator.pause();
            if (titleAnimator != null)
                titleAnimator.pause();
            frameSaveTask = new SaveFramesTask();
            frameSaveTask.execute();
            super.onPostExecute(unused);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
