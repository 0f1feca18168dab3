/*
 * Lists font files as white text rows, each showing the file name without its extension, drawn in
 * the typeface loaded from that file under font_style.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A row per font file of assets/font_style, showing its name in its own face.
 */
public class FontListAdapter extends ArrayAdapter<String> {

    public FontListAdapter(Context context, String[] fontFiles) {
        super(context, 0, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(getContext()) : (TextView) convertView;
        row.setPadding(32, 24, 32, 24);
        row.setTextColor(Color.WHITE);
        row.setTextSize(20);
        // Removes only the last extension, so "Roboto.Bold.ttf" shows as "Roboto.Bold"; a name
        // with no dot stays whole.
        row.setText(getItem(position).replaceFirst("\\.[^.]*$", ""));
        // A new Typeface is loaded from the asset on every call, reused rows included.
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font_style/" + getItem(position)));
        return row;
    }
}
