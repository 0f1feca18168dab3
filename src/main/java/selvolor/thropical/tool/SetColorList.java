/*
 * Shows the images in the background asset folder in a grid and, on a tap, runs
 * ColorState.LoadColorTask on background/<name>. finishWithResult dismisses the loading dialog
 * after 100 ms, clears EditPreview.framesDone and returns RESULT_OK. onCreate creates that dialog
 * before initViews and setListeners, so it exists before any tap can start a task.
 */
package selvolor.thropical.tool;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adapters.ColorListAdapter;
import utils.ColorState;

public class SetColorList extends AppCompatActivity {
    public TextView titleView;
    public Typeface typeface;
    ImageView backButton;
    ProgressDialog loadingDialog;
    public GridView colorGrid;
    public ColorListAdapter colorAdapter;
    public String[] assetNames;

    public void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        // The layout must declare a GridView under R.id.bg_list.
        colorGrid = findViewById(R.id.bg_list);

        // A failed asset listing is swallowed, leaving the grid without an adapter and assetNames
        // null.
        try {
            assetNames = getAssets().list("background");
            colorAdapter = new ColorListAdapter(this, assetNames);
            colorGrid.setAdapter(colorAdapter);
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
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same array the adapter was built from, so grid positions match asset
                // names.
                String n = assetNames[position];

                new ColorState.LoadColorTask(SetColorList.this, "background/" + n, 2, 0).execute();
            }
        });


    }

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_color);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);


        // initViews must run before setListeners, because setListeners attaches its listeners to
        // the views that initViews looks up.
        initViews();
        setListeners();
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
    }
}
