/*
 * Lets the user choose the editor's background either from bundled images under the bgs asset
 * folder or from the gallery. A list tap hands the asset path to BgState.LoadBgTask. A gallery
 * pick stores the chosen Uri in BgState.imageUri and opens CropImage. When cropping returns OK,
 * SaveBackgroundTask writes BgState.bitmap to a WebP file and points EditPreview's image path and
 * both background views at it, and finishWithResult then closes the screen with RESULT_OK. The two
 * request codes must differ so onActivityResult can tell the pick result from the crop result.
 */
package selvolor.thropical.tool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import adapters.BgListAdapter;
import utils.BgState;

public class SelBackground extends AppCompatActivity {
    int cropRequestCode = 444;
    int pickRequestCode = 222;
    public TextView titleView;
    public Typeface typeface;
    ImageView backButton, galleryButton;
    public ListView bgList;
    public BgListAdapter bgAdapter;
    public String[] assetNames;
    ProgressDialog loadingDialog;

    public void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        galleryButton = findViewById(R.id.gallery);
        bgList = findViewById(R.id.bg_list);

        // If listing the assets fails, the exception is swallowed, the adapter is never set and
        // assetNames stays null, so the list shows nothing.
        try {
            assetNames = getAssets().list("bgs");
            bgAdapter = new BgListAdapter(this, assetNames);
            bgList.setAdapter(bgAdapter);
        } catch (Exception e) {
        }


    }

    public void setListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String n = assetNames[position];
                // Loads asset bgs/<name> for the tapped index. The arguments 2 and 0 differ from
                // those SetThemeList passes, which are 1 and the row position.
                new BgState.LoadBgTask(SelBackground.this, "bgs/" + n, 2, 0).execute();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, pickRequestCode);
            }
        });


    }

    /**
     * Waits 100 ms through a Handler before dismissing the progress dialog, clearing
     * EditPreview.framesDone and returning RESULT_OK to the caller.
     */
    public void finishWithResult() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
                EditPreview.framesDone = false;
                setResult(RESULT_OK);
                finish();
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a null result does nothing and leaves the screen open.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {

            BgState.imageUri = data.getData();
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            startActivityForResult(intent, cropRequestCode);
        }
        // This branch ignores data and saves whatever BgState.bitmap holds.
        if (requestCode == cropRequestCode && resultCode == RESULT_OK) {

            new SaveBackgroundTask(BgState.bitmap).execute();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_background);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);


        initViews();
        setListeners();
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
    }

    class SaveBackgroundTask extends AsyncTask<String, String, String> {

        File outputFile;
        Bitmap bitmap;

        SaveBackgroundTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public String doInBackground(String... aurl) {

            try {

                FileOutputStream stream;

                // Output goes to <external storage>/<app name>/<temp folder>/mybg.webp. Any
                // earlier file with that name is deleted first, so each save replaces the last.
                String extStorageDirectory = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);


                File myDir = new File(extStorageDirectory + File.separator + getString(R.string.temp_folder));
                myDir.mkdirs();
                String fname = "mybg" + ".webp";
                outputFile = new File(myDir, fname);
                if (outputFile.exists()) outputFile.delete();
                stream = new FileOutputStream(outputFile);
                // Compresses to WebP at quality 70. The bitmap is recycled afterwards, and since
                // it is the object BgState.bitmap refers to, that shared bitmap can no longer be
                // drawn.
                bitmap.compress(Bitmap.CompressFormat.WEBP, 70, stream);

                stream.flush();
                stream.close();
                bitmap.recycle();
            } catch (Exception e) {
                return null;
            }


            return outputFile.getAbsolutePath();

        }

        @Override
        public void onPostExecute(String saved) {
            // A background that could not be saved leaves the editor's background as it was.
            if (saved == null) {
                loadingDialog.cancel();
                Toast.makeText(SelBackground.this, "Unable To Select", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both preview backgrounds are loaded from the saved file before the screen closes.
            EditPreview.imagePath = outputFile.getAbsolutePath();
            EditPreview.loadImage(EditPreview.imagePath, EditPreview.bgImage1);
            EditPreview.loadImage(EditPreview.imagePath, EditPreview.bgImage2);

            finishWithResult();
            super.onPostExecute(saved);
        }

        @Override
        public void onPreExecute() {
            // The dialog is shown here and dismissed either on failure in onPostExecute or by
            // finishWithResult.
            loadingDialog.show();

            super.onPreExecute();

        }
    }
}
