/*
 * Fills list or grid cells with pictures read from an asset folder, one ImageView per file name.
 * getView builds or reuses an ImageView and sizes it to heightDp, converted to pixels with px. It
 * then sets the bitmap that loadAsset decodes from folder plus the name. ThemeListAdapter and
 * VideoListAdapter also call the two static helpers, and ColorListAdapter and LogoGridAdapter
 * choose only the folder and cell height through the package-private constructor.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A cell per picture of an asset folder, assets/bgs here, showing that picture.
 */
public class BgListAdapter extends ArrayAdapter<String> {
    /**
     * Joined directly to each file name, so it must end with a slash, as "bgs/" does.
     */
    private final String folder;
    private final int heightDp;

    public BgListAdapter(Context context, String[] names) {
        this(context, names, "bgs/", 160);
    }

    /**
     * Package-private, so only classes in this package choose another folder and height; the
     * public constructor fixes bgs/ at 160 dp.
     */
    BgListAdapter(Context context, String[] names, String folder, int heightDp) {
        super(context, 0, names);
        this.folder = folder;
        this.heightDp = heightDp;
    }

    /**
     * The asset picture at this path, or null when it cannot be read.
     */
    static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Multiplies by the screen density and truncates: 160 dp gives 320 px at density 2.0 and 240
     * px at density 1.5.
     */
    static int px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns ImageViews.
        ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        // Set on every call, so reused cells also get this adapter's height.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(getContext(), heightDp)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(4, 4, 4, 4);
        // Decoded on the calling thread each time a cell is bound; a missing asset gives a null
        // bitmap and leaves the cell empty.
        view.setImageBitmap(loadAsset(getContext(), folder + getItem(position)));
        return view;
    }
}
