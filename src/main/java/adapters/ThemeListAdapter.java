package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utils.ThemeItem;

/**
 * A row per theme: its picture from assets/bgs and its name.
 */
public class ThemeListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ThemeItem> themes;

    public ThemeListAdapter(Context context, ArrayList<ThemeItem> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(8, 8, 8, 8);
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(picture, new LinearLayout.LayoutParams(BgListAdapter.px(context, 128), BgListAdapter.px(context, 72)));
            TextView name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(18);
            name.setPadding(24, 0, 0, 0);
            row.addView(name);
        }
        ThemeItem theme = themes.get(position);
        ((ImageView) row.getChildAt(0)).setImageBitmap(BgListAdapter.loadAsset(context, "bgs/" + theme.getPicture()));
        ((TextView) row.getChildAt(1)).setText(theme.getName());
        return row;
    }
}
