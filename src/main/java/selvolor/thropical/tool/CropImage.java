/*
 * Decodes a gallery picture scaled down, shows it, and on Done cuts a centred 16:9 piece for the
 * editor's background. onCreate loads the picture through loadPicture and closes the screen with a
 * toast if that fails. It then wires Back and Done. cropToFrame is static and reads only its
 * argument.
 */
package selvolor.thropical.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import utils.BgState;

/**
 * Shows the picture at BgState.imageUri. Done puts it, cut to the video frame's 16:9 shape around
 * its centre, into BgState.bitmap and returns RESULT_OK; back returns no result.
 */
public class CropImage extends AppCompatActivity {
    /**
     * Stays null until loadPicture succeeds; the Done listener is set up only after that has
     * happened.
     */
    Bitmap picture;

    /**
     * Decoded at a sample size that keeps it at least as large as a 1280x720 video frame.
     */
    Bitmap loadPicture() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds-only decode consumes the first one.
        try (InputStream in = getContentResolver().openInputStream(BgState.imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Aims at 1280x720. A 4000x3000 photo samples at 2 because 750 is at least 720 but 1000 is
        // less than 1280, so 2000x1500 is decoded.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 1280, 720);
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(BgState.imageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static Bitmap cropToFrame(Bitmap source) {
        // One side always stays whole. A 2000x1500 picture gives 2000x1125 cut from y=187, and a
        // 1000x1000 picture gives 1000x562 cut from y=219.
        int width = Math.min(source.getWidth(), source.getHeight() * 16 / 9);
        int height = Math.min(source.getHeight(), source.getWidth() * 9 / 16);
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        try {
            picture = loadPicture();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when decodeStream returns null for data that is not a picture.
        if (picture == null) {
            Toast.makeText(this, "Unable To Load Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(picture);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop goes out through the shared BgState field, not the result Intent, so
                // the caller reads BgState.bitmap on RESULT_OK.
                BgState.bitmap = cropToFrame(picture);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
