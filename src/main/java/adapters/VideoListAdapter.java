package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import selvolor.thropical.tool.ImageUtils;

/**
 * A cell per saved file, in the list's order, showing its picture (a frame for a video).
 */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public VideoListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * A video's frame, or the picture itself decoded at about the cell's size.
     */
    static Bitmap thumbnail(String path) {
        if (path.endsWith(".mp4"))
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 320, 320);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BgListAdapter.px(context, 120)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(4, 4, 4, 4);
        view.setImageBitmap(thumbnail(paths.get(position)));
        return view;
    }
}
