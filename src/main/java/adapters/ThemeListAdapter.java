/*
 * Shows each ThemeItem as a horizontal row holding a cropped picture from assets/bgs and the
 * theme's name. A row is built only when none is recycled. Later binds find the row's two children
 * by index, so getView depends on the order in which they are added here.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utils.ThemeItem;

/**
 * A row per theme: its picture from assets/bgs and its name.
 */
public class ThemeListAdapter extends ArrayAdapter<ThemeItem> {

    public ThemeListAdapter(Context context, ArrayList<ThemeItem> themes) {
        super(context, 0, themes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        // Null means a new row must be built; otherwise the cast holds because this adapter only
        // returns LinearLayouts.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(8, 8, 8, 8);
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture is 128x72 dp, a 16:9 shape like the video frame, converted to pixels
            // with BgListAdapter.px.
            row.addView(picture, new LinearLayout.LayoutParams(BgListAdapter.px(context, 128), BgListAdapter.px(context, 72)));
            TextView name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(18);
            name.setPadding(24, 0, 0, 0);
            row.addView(name);
        }
        // Child 0 is the picture and child 1 the name, in the order they were added above.
        ThemeItem theme = getItem(position);
        ((ImageView) row.getChildAt(0)).setImageBitmap(BgListAdapter.loadAsset(context, "bgs/" + theme.getPicture()));
        ((TextView) row.getChildAt(1)).setText(theme.getName());
        return row;
    }
}
