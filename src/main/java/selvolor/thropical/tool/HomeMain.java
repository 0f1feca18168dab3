/*
 * Home screen activity that leads to the text, logo and saved-work screens and hosts a popup menu
 * with rate, more apps, share and privacy actions. onCreate sets the consent flag when a network
 * is up and records the screen width in a static field that scaleBitmap reads. It then asks for
 * storage permissions, attaches a banner, wires the buttons and starts loading the FFmpeg binary.
 * The start and my-work buttons each open their screen and then request an interstitial. Menu
 * picks arrive in onMenuItemClick through the listener set in showPopup. onResume deletes the
 * app's temp folder on external storage whenever either storage permission is held.
 */
package selvolor.thropical.tool;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeMain extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    LinearLayout startButton;
    LinearLayout myWorkButton;

    LinearLayout adContainer;

    private ImageView backButton;
    private ImageView menuButton;

    /**
     * Set from display metrics in onCreate and static so the static scaleBitmap can read it; it
     * stays 0 until some HomeMain has been created, so scaleBitmap depends on that having happened
     * first.
     */
    static int screenWidth;

    /**
     * Passed as one batch to requestPermissions with request code 100.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    // Returns a square bitmap whose side is the source height scaled from a 1080px-wide reference to the screen width
    public static Bitmap scaleBitmap(Bitmap b) {
        int outWidth;
        int outHeight;
        int inHeight = b.getHeight();

        // Multiplying before dividing keeps integer precision; e.g. a source 540 px high on a 1440
        // px wide screen gives 540 * 1440 / 1080 = 720, so a 720x720 bitmap, and the source width
        // is ignored, so a non-square source is stretched.
        outWidth = inHeight * screenWidth / 1080;
        outHeight = outWidth;
        return Bitmap.createScaledBitmap(b, outWidth, outHeight, true);
    }

    /**
     * Depth-first, so children go before their parent, since File.delete only removes empty
     * directories; a path that does not exist is neither a directory nor deletable, so nothing
     * happens, and delete results are not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network, so both no network and a
     * not-yet-connected one give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True only for a non-empty installer name matching one of the two listed packages; a null or
     * empty name, or any exception from the package manager, gives false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        final List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (Exception unused) {
        }

        return false;
    }

    public void requestStoragePermission() {
        // Installs a VM policy built from a fresh builder, replacing whatever StrictMode VM policy
        // was active.
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            vmPolicyBuilder.detectFileUriExposure();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is issued when either permission is missing; below API 23 nothing is
            // asked because install-time grants apply.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asked once per start of this screen; a denial is not asked again.
                this.requestPermissions(permissions, 100);
            }
        }
    }

    /**
     * Any exception while starting is swallowed so the home screen still opens. Of the three
     * callbacks only onFailure() reacts, with a short toast.
     */
    public void loadFFmpeg() {
        try {
            FFmpeg.getInstance(this).loadBinary(
                    new LoadBinaryResponseHandler() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(HomeMain.this, "Failer", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess() {

                        }
                    }
            );
        } catch (Exception e) {

        }
    }

    /**
     * Empty hook that onCreate calls between the consent step and the fullscreen flag.
     */
    public void setupExtras() {

    }

    /**
     * Shares the private preferences file "consentpreff" and key "isDone" with saveConsent; false
     * when the key was never written.
     */
    public boolean isConsentGiven() {
        SharedPreferences settings = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return settings.getBoolean("isDone", false);
    }

    public void openRatingPage() {
        // A market: scheme link; with no app to handle it startActivity throws
        // ActivityNotFoundException, which is caught to show a toast.
        String url = "market://details?id=" + getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
        }


    }

    public void saveConsent() {
        SharedPreferences settings = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isDone", true);
        // apply writes to disk in the background, but the in-memory value is visible to
        // isConsentGiven at once.
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isInstalledFromPlayStore(this);
        // The flag is written only when online, so a first launch without a network leaves it
        // false and the check repeats on the next creation.
        if (!isConsentGiven() && isNetworkAvailable()) {
            saveConsent();
        }

        setupExtras();

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Must run before anything calls scaleBitmap, which reads this static value.
        screenWidth = metrics.widthPixels;

        requestStoragePermission();
        adContainer = findViewById(R.id.ll_ad_container);
        AdHelper.showBanner(this, adContainer);
        startButton = findViewById(R.id.start);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        myWorkButton = findViewById(R.id.my_work);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeMain.this, SetTextList.class);
                startActivity(i);
                // The interstitial is requested after the next activity has been started, not
                // before.
                AdHelper.showInterstitial(HomeMain.this);
            }
        });

        myWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeMain.this, MyWork.class);
                startActivity(i);
                AdHelper.showInterstitial(HomeMain.this);
            }
        });

        // Started on every creation of this screen; failures only surface as the toast in
        // onFailure.
        loadFFmpeg();
        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(menuButton);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the four item ids of the toolmenu resource inflated in showPopup.
        switch (item.getItemId()) {
            case R.id.rate: {
                openRatingPage();
                return true;
            }

            case R.id.more: {
                // Same ActivityNotFoundException handling as openRatingPage, but for the
                // configured URL.
                String url = AppConfig.moreAppsUrl;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
                return true;
            }

            case R.id.share: {

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                // The launcher icon is written as a PNG named after the app into the external
                // cache dir, overwriting the file from any earlier share.
                File cachePath = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + ".png");

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(cachePath);
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 80.
                    b.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e10) {
                    // A write failure is rethrown unchecked, so no share sheet opens.
                    throw new RuntimeException(e10);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                // Text is the share message, " Download from ", a newline, then the store prefix
                // followed by this package name.
                intent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareMessage + " Download from \n" + AppConfig.storeUrlPrefix + getPackageName());

                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cachePath));

                startActivity(Intent.createChooser(intent, "Share App"));
                return true;
            }

            case R.id.privacy: {
                // Opens the browser only when AppConfig reports internet and privacyUrl is
                // non-null and non-empty; otherwise only a toast is shown.
                if (AppConfig.hasInternet(this) && AppConfig.privacyUrl != null && !AppConfig.privacyUrl.equals("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyUrl));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showPopup(View v) {
        // A new popup is built on each tap, anchored to the given view, with this activity as its
        // item listener.
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(HomeMain.this);
        inflater.inflate(R.menu.toolmenu, popup.getMenu());
        popup.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either permission is enough here, while requestStoragePermission asks whenever either is
        // missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The path is the external storage root, then app_name, then temp_folder; it is
            // deleted on every resume, including on returning from other screens, and a missing
            // folder is a no-op.
            File cachePath = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder));
            deleteRecursive(cachePath);
        }
    }
}
