/*
 * Validation happens only when next is tapped. An empty title is flagged first, and the
 * description is checked only once the title is non-empty. Touching either field recolours its
 * label and underline with the selected colour and dims the other pair, which gives a simple focus
 * highlight. The static instance field exposes the most recently created screen to other classes.
 */
package selvolor.thropical.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import texts.ThemeTextStore;

/**
 * Collects a title and a description, keeps them in ThemeTextStore, then opens SetThemeList.
 */
public class SetTextList extends AppCompatActivity {
    ImageView backButton;
    TextView nextButton;
    EditText titleEdit, descriptionEdit;
    TextView titleLabel, descriptionLabel;
    View titleUnderline, descriptionUnderline;
    /**
     * Assigned in each onCreate and never cleared here.
     */
    public static Activity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_text);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;
        TextView titleView;
        LinearLayout bgLay;
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        titleLabel = findViewById(R.id.txt_title);
        descriptionLabel = findViewById(R.id.txt_description);
        titleEdit = findViewById(R.id.edit_title);
        descriptionEdit = findViewById(R.id.edit_description);
        bgLay = findViewById(R.id.bg_lay);
        titleUnderline = findViewById(R.id.v1);
        descriptionUnderline = findViewById(R.id.v2);
        nextButton = findViewById(R.id.next);

        // LengthFilter caps the title at 20 characters and the description at 50, truncating
        // longer typed or pasted text.
        titleEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
        descriptionEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50)
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String t = titleEdit.getText().toString();
                String d = descriptionEdit.getText().toString();
                // Only exactly empty text is rejected, so a title made of spaces passes. With both
                // fields empty, only the title shows an error.
                if (t.equals("")) {

                    titleEdit.setError("Please Enter Text");
                } else if (d.equals("")) {
                    descriptionEdit.setError("Please Enter Text");
                } else {
                    // The values are stored in static ThemeTextStore fields rather than passed as
                    // intent extras. This screen stays on the back stack because finish is not
                    // called.
                    ThemeTextStore.title = t;
                    ThemeTextStore.description = d;
                    startActivity(new Intent(getApplicationContext(), SetThemeList.class));
                }

            }
        });
        // Runs on every touch event, not only when focus changes. Returning false lets the
        // EditText still handle the touch, so it gains focus and the cursor moves.
        descriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                descriptionLabel.setTextColor(getResources().getColor(R.color.sc2_edit_sel));
                descriptionUnderline.setBackgroundColor(getResources().getColor(R.color.sc2_edit_sel));
                titleLabel.setTextColor(getResources().getColor(R.color.sc2_edit_unsel));
                titleUnderline.setBackgroundColor(getResources().getColor(R.color.sc2_edit_unsel));
                return false;
            }
        });
        // Mirrors the description listener with the two fields' roles swapped.
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                titleLabel.setTextColor(getResources().getColor(R.color.sc2_edit_sel));
                titleUnderline.setBackgroundColor(getResources().getColor(R.color.sc2_edit_sel));
                descriptionLabel.setTextColor(getResources().getColor(R.color.sc2_edit_unsel));
                descriptionUnderline.setBackgroundColor(getResources().getColor(R.color.sc2_edit_unsel));
                return false;
            }
        });


    }
}
