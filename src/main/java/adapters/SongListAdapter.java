package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import models.SongItem;

/**
 * A row per song showing its name. filter narrows the given list itself, so positions in it stay
 * those of the rows shown.
 */
public class SongListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SongItem> songs;
    private final ArrayList<SongItem> allSongs;

    public SongListAdapter(Context context, ArrayList<SongItem> songs) {
        this.context = context;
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
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(32, 32, 32, 32);
        row.setTextColor(Color.WHITE);
        row.setText(songs.get(position).getName());
        return row;
    }
}
