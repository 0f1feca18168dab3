/*
 * Lists saved media from a folder named after the app on external storage in a grid and opens a
 * tapped entry in Video_Player. onCreate scans the folder through loadVideos into videoPaths and
 * shows the empty-state layout only when that list is empty. It then hands the same list to
 * VideoListAdapter, so grid positions match list indexes.
 */
package selvolor.thropical.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import adapters.VideoListAdapter;

public class MyWork extends Activity {
    GridView gridView;
    VideoListAdapter videoAdapter;
    ArrayList<String> videoPaths = new ArrayList<String>();
    ImageView backButton;
    String appName;
    TextView titleView;
    Typeface typeface;
    LinearLayout noImageLayout,adContainer;

    /**
     * Scans only the direct children of directory, keeping entries larger than 1024 bytes whose
     * path contains .mp4, .png or .jpeg anywhere, not just at the end. The final sort and reverse
     * give descending path order, so the backward loop does not decide the result; for example,
     * a.mp4 and b.png end up as [b.png, a.mp4].
     */
    private void loadVideos(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves videoPaths
        // empty and so shows the empty-state layout.
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String s = files[i].toString();
                File vid = new File(s);

                Log.d(vid.length() + "", vid.length() + "");
                if (vid.length() > 1024) {
                    if (vid.toString().contains(".mp4") || vid.toString().contains(".png") || vid.toString().contains(".jpeg")) {

                        videoPaths.add(s);
                    }
                }
                System.out.println(s);
            }
            Collections.sort(videoPaths);
            Collections.reverse(videoPaths);
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork);
        appName = getResources().getString(R.string.app_name);
        gridView = findViewById(R.id.gridview);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        noImageLayout = findViewById(R.id.noimage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adContainer = findViewById(R.id.ll_ad_container);
        AdHelper.loadNative(this,adContainer);

        // Empties the list before the scan, so the grid shows only this scan's results.
        videoPaths.clear();
        loadVideos(new File(Environment.getExternalStorageDirectory(), appName));
        if (videoPaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        videoAdapter = new VideoListAdapter(this, videoPaths);
        gridView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), Video_Player.class);
                // position indexes videoPaths, the same list the adapter displays. Video_Player
                // reads this path back from the "path" extra.
                intent.putExtra("path", videoPaths.get(position));
                startActivity(intent);
            }
        });

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
    }


    @Override
    public void onResume() {

        super.onResume();

    }
}
