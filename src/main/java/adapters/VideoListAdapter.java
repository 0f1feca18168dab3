/*
 * Shows saved files as grid cells 120 dp high, each holding a thumbnail. A path ending in .mp4
 * shows a frame of the video. Any other path is decoded as a picture, first for its bounds and
 * then with a sample size from ImageUtils.calculateInSampleSize. Thumbnails are made on the
 * calling thread each time a cell is bound.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import selvolor.thropical.tool.ImageUtils;

/**
 * A cell per saved file, in the list's order, showing its picture (a frame for a video).
 */
public class VideoListAdapter extends ArrayAdapter<String> {

    public VideoListAdapter(Context context, ArrayList<String> paths) {
        super(context, 0, paths);
    }

    /**
     * A video's frame, or the picture itself decoded at about the cell's size.
     */
    static Bitmap thumbnail(String path) {
        // Only the exact, case-sensitive suffix .mp4 takes the video path; any other file is
        // decoded as a picture.
        if (path.endsWith(".mp4"))
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Keeps both sides at least 320. For a 4000x3000 picture the halves are 2000x1500; the
        // size doubles 1, 2, 4, 8 and stops at 8 because 1500/8 < 320, so the picture decodes to
        // 500x375.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 320, 320);
        // Must be turned off again, or the second decode would return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BgListAdapter.px(getContext(), 120)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(4, 4, 4, 4);
        view.setImageBitmap(thumbnail(getItem(position)));
        return view;
    }
}
