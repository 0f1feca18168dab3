package utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import selvolor.thropical.tool.EditPreview;
import selvolor.thropical.tool.R;
import selvolor.thropical.tool.SelBackground;
import selvolor.thropical.tool.SetThemeList;

/**
 * What the background screens share: the gallery picture that CropImage reads from imageUri and
 * leaves cropped in bitmap, and the task that puts a picture from the assets in place as the
 * editor's background.
 */
public class BgState {
    public static Uri imageUri;
    public static Bitmap bitmap;

    /**
     * Copies the asset picture into the app's temp folder and points EditPreview.imagePath at it.
     * Mode 1 then opens the editor on the theme of the given row of SetThemeList; mode 2 shows the
     * picture in the open editor and ends the picker screen.
     */
    public static class LoadBgTask extends AsyncTask<Void, Void, String> {
        final Activity activity;
        final String assetPath;
        final int mode;
        final int position;

        public LoadBgTask(Activity activity, String assetPath, int mode, int position) {
            this.activity = activity;
            this.assetPath = assetPath;
            this.mode = mode;
            this.position = position;
        }

        @Override
        public String doInBackground(Void... unused) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/" + activity.getString(R.string.temp_folder));
            dir.mkdirs();
            File file = new File(dir, new File(assetPath).getName());
            try {
                EditPreview.copyStreamToFile(file, activity.getAssets().open(assetPath), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file.getAbsolutePath();
        }

        @Override
        public void onPostExecute(String path) {
            EditPreview.imagePath = path;
            if (mode == 1) {
                Intent intent = new Intent(activity, EditPreview.class);
                intent.putExtra("theme", SetThemeList.themes.get(position).getName());
                activity.startActivity(intent);
            } else {
                EditPreview.loadImage(path, EditPreview.bgImage1);
                EditPreview.loadImage(path, EditPreview.bgImage2);
                finishPicker();
            }
        }

        void finishPicker() {
            ((SelBackground) activity).finishWithResult();
        }
    }
}
