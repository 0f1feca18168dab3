/*
 * Lists MP3 files found anywhere under external storage and opens MusicEdit for the one tapped.
 * onCreate starts SongScanTask, which clears the list and shows a non-cancelable dialog, walks the
 * storage tree in the background through scanForSongs, and then, on the main thread, sorts with
 * SongNameComparator, attaches SongListAdapter and hooks the search box to the adapter's filter.
 * The songs list is filled from the background thread and later read by position in the item click
 * listener. MusicEdit is started for a result, and a RESULT_OK return under request code 111
 * closes this screen too.
 */
package selvolor.thropical.tool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import adapters.SongListAdapter;
import models.SongItem;

public class MusicList extends AppCompatActivity {

    EditText searchEditText;
    ProgressDialog loadingDialog;
    ListView songList;
    ImageView backButton, searchButton, closeButton;
    LinearLayout searchLayout;
    TextView titleView;
    /**
     * Defines the sort order through indexOf: digits, then upper case, then lower case; any
     * character not in it gets -1 and sorts before all of these.
     */
    String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public void scanForSongs(File rootPath) {
        try {
            // Each level has its own try, so a directory whose listFiles fails is skipped by its
            // own call and the caller goes on with the remaining siblings.
            for (File f : rootPath.listFiles()) {
                if (f.isDirectory()) {
                    scanForSongs(f);
                } else {
                    // The three tests are joined with OR, so an entry passes if any one holds.
                    if (f.isFile() || f.canRead() || f.getTotalSpace() > 0) {
                        // Keeps names ending in lower-case ".mp3" and skips any path containing
                        // the app name string; it runs on the background thread and adds straight
                        // to songs.
                        if (f.getName().endsWith(".mp3") && !f.getPath().contains(getResources().getString(R.string.app_name))) {
                            songs.add(new SongItem(f.getName(), f.getAbsolutePath()));
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Request code for MusicEdit; onActivityResult compares against this field through this.,
     * since its parameter has the same name.
     */
    int requestCode = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode)
                onBackPressed();
        }
    }

    class SongScanTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... values) {
            // The scan starts at the root of external storage.
            String path = String.valueOf(Environment.getExternalStorageDirectory());
            scanForSongs(new File(path));
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Sorted before the adapter gets the list, so list positions follow the sorted order.
            Collections.sort(songs, new SongNameComparator());
            loadingDialog.dismiss();
            songAdapter = new SongListAdapter(MusicList.this, songs);
            songList.setAdapter(songAdapter);
            // The watcher is attached only after the scan, once songAdapter exists; each edit
            // refilters with the text lower-cased in the default locale.
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    songAdapter.filter(searchEditText.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            loadingDialog.dismiss();
            super.onPostExecute(s);
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the list is empty when the scan
            // starts.
            songs.clear();
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    ArrayList<SongItem> songs = new ArrayList<>();
    SongListAdapter songAdapter;

    // Orders names by the position of each character in the alphabet string, shorter name first on a common prefix
    class SongNameComparator implements Comparator<SongItem> {

        @Override
        public int compare(SongItem o1, SongItem o2) {
            int i, res1 = 0, res2 = 0;
            // Stops at the first position where the two characters' alphabet positions differ, or
            // at the end of the shorter name; e.g. "a1" vs "a2" gives 1 - 2 = -1, so "a1" comes
            // first, and "A" (10) sorts before "a" (36).
            for (i = 0; (i < Math.min(o1.getName().length(), o2.getName().length())) && (res1 == res2); i++) {
                res1 = alphabet.indexOf(o1.getName().charAt(i));
                res2 = alphabet.indexOf(o2.getName().charAt(i));
            }
            if (res1 == res2) {
                // Equal positions over the common length: a shorter name sorts first, e.g. "ab"
                // before "abc", and equal lengths give 0.
                if (o1.getName().length() == o2.getName().length()) {
                    return res1 - res2;
                } else {
                    return o1.getName().length() - o2.getName().length();
                }
            } else {
                return res1 - res2;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        searchButton = findViewById(R.id.search_btn);
        searchEditText = findViewById(R.id.search);
        songList = findViewById(R.id.music_list);
        ImageView searchImage = findViewById(R.id.search_img);
        searchLayout = findViewById(R.id.search_lay);
        closeButton = findViewById(R.id.close_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        songs.clear();
        new SongScanTask().execute();

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), MusicEdit.class);
                // The tapped song's absolute path is passed under the key "mp".
                i.putExtra("mp", songs.get(position).getPath());
                startActivityForResult(i, requestCode);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the search bar between visible and gone.
                searchLayout.setVisibility(searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged with an empty string once the watcher
                // is attached, which refilters the list.
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
        searchEditText.setTypeface(typeface);
    }
}
