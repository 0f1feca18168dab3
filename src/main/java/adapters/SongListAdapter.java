package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import models.SongItem;

/**
 * A row per song showing its name. filter narrows the given list itself, so positions in it stay
 * those of the rows shown.
 */
public class SongListAdapter extends ArrayAdapter<SongItem> {
    private final ArrayList<SongItem> songs;
    private final ArrayList<SongItem> allSongs;

    public SongListAdapter(Context context, ArrayList<SongItem> songs) {
        super(context, 0, songs);
        this.songs = songs;
        this.allSongs = new ArrayList<>(songs);
    }

    /**
     * Keeps the songs whose name contains the query, ignoring case; an empty query keeps all.
     */
    public void filter(String query) {
        String lower = query.toLowerCase(Locale.getDefault());
        songs.clear();
        for (SongItem song : allSongs) {
            if (song.getName().toLowerCase(Locale.getDefault()).contains(lower))
                songs.add(song);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(getContext()) : (TextView) convertView;
        row.setPadding(32, 32, 32, 32);
        row.setTextColor(Color.WHITE);
        row.setText(getItem(position).getName());
        return row;
    }
}
