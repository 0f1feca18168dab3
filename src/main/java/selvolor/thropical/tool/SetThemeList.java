/*
 * Shows ten fixed themes and, on a tap, starts BgState.LoadBgTask for the bgs asset at the same
 * index as the tapped row. loadThemes fills the static themes list that ThemeListAdapter displays.
 * bgNames comes separately from the asset folder listing, so row N maps to the Nth entry returned
 * by getAssets().list("bgs").
 */
package selvolor.thropical.tool;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import adapters.ThemeListAdapter;
import utils.BgState;
import utils.ThemeItem;

public class SetThemeList extends AppCompatActivity {
    public TextView titleView;
    public Typeface typeface;
    ImageView backButton;
    public ListView themeList;
    public ThemeListAdapter themeAdapter;
    /**
     * The list is static, so it outlives this activity. loadThemes clears it first so repeated
     * creation does not duplicate entries.
     */
    public static ArrayList<ThemeItem> themes = new ArrayList<>();
    public String[] bgNames;
    public static Activity instance;

    public void loadThemes() {
        themes.clear();
        // Each item pairs a label with a WebP file name, running from 01.webp to 10.webp.
        themes.add(new ThemeItem("Theme 1", "01.webp"));
        themes.add(new ThemeItem("Theme 2", "02.webp"));
        themes.add(new ThemeItem("Theme 3", "03.webp"));
        themes.add(new ThemeItem("Theme 4", "04.webp"));
        themes.add(new ThemeItem("Theme 5", "05.webp"));
        themes.add(new ThemeItem("Theme 6", "06.webp"));
        themes.add(new ThemeItem("Theme 7", "07.webp"));
        themes.add(new ThemeItem("Theme 8", "08.webp"));
        themes.add(new ThemeItem("Theme 9", "09.webp"));
        themes.add(new ThemeItem("Theme 10", "10.webp"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        themeList = findViewById(R.id.theme_list);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadThemes();

        themeAdapter = new ThemeListAdapter(this, themes);
        themeList.setAdapter(themeAdapter);

        // If listing fails, the error is swallowed and bgNames stays null.
        try {
            bgNames = getAssets().list("bgs");

        } catch (Exception e) {
        }
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String n = bgNames[position];
                // Passes 1 and the row position, unlike SelBackground, which passes 2 and 0.
                new BgState.LoadBgTask(SetThemeList.this, "bgs/" + n, 1, position).execute();
            }
        });

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
    }
}
