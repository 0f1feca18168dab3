/*
 * Lets the user choose a logo for EditPreview, either from images bundled under the "logos" asset
 * folder or from the gallery. A grid tap decodes the asset straight into EditPreview.logoBitmap. A
 * gallery pick returns through onActivityResult, where BitmapLoadTask resolves the content URI to
 * a file path, decodes it downscaled to fit 1440x2048, applies the EXIF rotation off the main
 * thread, and then sets EditPreview.logoBitmap and previewBitmap on the main thread. Both paths
 * clear EditPreview.framesDone and finish with RESULT_OK. The static previewBitmap and pickedUri
 * keep their values after this screen closes.
 */
package selvolor.thropical.tool;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import adapters.LogoGridAdapter;

public class LogosScreen extends AppCompatActivity {

    /**
     * Set in onPostExecute when the picture becomes the editor's logo. It holds the last gallery
     * image until the next pick replaces it.
     */
    public static Bitmap previewBitmap;

    ImageView backButton;
    GridView logoGrid;
    LogoGridAdapter logoAdapter;
    String[] logoFiles;
    ImageView galleryButton;
    TextView titleView;

    /**
     * Static, so it outlives the activity; each successful pick overwrites it.
     */
    public static Uri pickedUri;


    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Looks up the media store DATA column for the URI; when the query returns no cursor, as
         * for a plain file URI, the URI's own path is used instead.
         */
        private String getFilePath(String captured) {
            Uri uri = Uri.parse(captured);
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                cursor.close();
                return path;
            }
        }

        public BitmapLoadTask(boolean fromGallery) {
        }

        public Bitmap decodeScaledBitmap(String captured) {
            Bitmap bitmap = null, scaledBitmap = null;
            String path = getFilePath(captured);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills options.outWidth and options.outHeight; bitmap stays
            // null.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, options);

            int currentHeight = options.outHeight;
            int currentWidth = options.outWidth;
            float ratio = (currentWidth / (float) currentHeight);
            int outHeight = currentHeight, outWidth = currentWidth;

            // Aspect ratio of the 1440x2048 size limit
            float fillRatio = 1440f / 2048f;

            // Only images over either bound shrink, keeping their aspect ratio: 3000x4000 has
            // ratio 0.75, above 1440/2048 ≈ 0.703, so width becomes 1440 and height 4000 * 0.48 =
            // 1920; 1000x3000 has ratio 0.333, so height becomes 2048 and width 682.
            if (currentHeight > 2048 || currentWidth > 1440) {
                if (ratio < fillRatio) {
                    outHeight = 2048;
                    float div = (outHeight / (float) currentHeight);
                    outWidth = (int) (currentWidth * div);
                } else if (ratio > fillRatio) {
                    outWidth = 1440;
                    float div = (outWidth / (float) currentWidth);
                    outHeight = (int) (currentHeight * div);
                } else {
                    outWidth = 1440;
                    outHeight = 2048;
                }
            }
            // Lets the decoder skip pixels so the decoded size is near the target, using the
            // sample size ImageUtils.calculateInSampleSize returns.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, outWidth, outHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            // A picture that cannot be read or decoded gives no logo.
            if (bitmap == null)
                return null;
            try {
                // The output canvas has exactly the target size.
                scaledBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                return null;
            }
            // After a sampled decode, options.outWidth and outHeight hold the decoded size, so
            // these map the decoded bitmap onto the target; e.g. a decoded 1500x2000 image with a
            // 1440x1920 target scales by 0.96 both ways.
            float ratioX = outWidth / (float) options.outWidth;
            float ratioY = outHeight / (float) options.outHeight;
            float middleX = outWidth / 2.0f;
            float middleY = outHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is drawn centred on the midpoint and scaled about that point, so its
            // edges land on the canvas edges: with width W and ratioX = outWidth / W, the left
            // edge maps to middleX - outWidth / 2 = 0.
            canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(path);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Matrix matrix = new Matrix();
                // EXIF values 6, 3 and 8 are the rotate 90°, 180° and 270° cases; any other value,
                // mirrored ones included, keeps the identity matrix, so the copy below is
                // unrotated.
                if (orientation == 6) {
                    matrix.postRotate(90.0f);
                } else if (orientation == 3) {
                    matrix.postRotate(180.0f);
                } else if (orientation == 8) {
                    matrix.postRotate(270.0f);
                }
                // For 90° and 270° the returned copy has width and height swapped.
                Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                return rotatedBitmap;
            } catch (IOException e) {
                // If the EXIF data cannot be read, the scaled bitmap is returned without rotation.
                e.printStackTrace();
                return scaledBitmap;
            }

        }

        @Override
        public Bitmap doInBackground(String... uris) {
            // Only the first argument is used.
            return decodeScaledBitmap(uris[0]);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result keeps this screen open and shows only a toast.
            if (bitmap == null) {
                Toast.makeText(LogosScreen.this, "Unable To Select", Toast.LENGTH_SHORT).show();
                return;
            }
            previewBitmap = bitmap;
            // The picture becomes the editor's logo, as a tap on the grid does.
            EditPreview.framesDone = false;
            EditPreview.logoBitmap = bitmap;
            setResult(RESULT_OK);
            finish();
        }
    }

    Typeface typeface;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                case 6:
                    pickedUri = data.getData();
                    try {
                        BitmapLoadTask loadTask = new BitmapLoadTask(true);
                        // Decoding runs off the main thread, and the screen returns the logo
                        // when it finishes.
                        loadTask.execute(pickedUri.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default: return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logos);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        titleView = findViewById(R.id.title);

        backButton = findViewById(R.id.back);
        logoGrid = findViewById(R.id.logo_list);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If the asset listing fails, the grid gets no adapter and stays empty.
        try {
            logoFiles = getAssets().list("logos");
            logoAdapter = new LogoGridAdapter(this, logoFiles);
            logoGrid.setAdapter(logoAdapter);
        } catch (Exception e) {
        }

        logoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Cleared before the asset is opened, so it is false even when the open fails
                    // and the toast is shown.
                    EditPreview.framesDone = false;
                    InputStream logo = getAssets().open("logos/" + logoFiles[position]);
                    EditPreview.logoBitmap = BitmapFactory.decodeStream(logo);
                    logo.close();
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(LogosScreen.this, "Unable To Select", Toast.LENGTH_SHORT).show();
                }
            }
        });

        galleryButton = findViewById(R.id.logo_gallery);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker over the external image store; its result comes back in
                // onActivityResult as request code 6.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 6);
            }
        });

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
    }
}
