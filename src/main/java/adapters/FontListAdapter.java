package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A row per font file of assets/font_style, showing its name in its own face.
 */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontFiles;

    public FontListAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(32, 24, 32, 24);
        row.setTextColor(Color.WHITE);
        row.setTextSize(20);
        row.setText(fontFiles[position].replaceFirst("\\.[^.]*$", ""));
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), "font_style/" + fontFiles[position]));
        return row;
    }
}
