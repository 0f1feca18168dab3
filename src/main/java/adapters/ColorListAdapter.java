package adapters;

import android.content.Context;

/**
 * A grid cell per colour picture of assets/background.
 */
public class ColorListAdapter extends BgListAdapter {

    public ColorListAdapter(Context context, String[] names) {
        super(context, names, "background/", 96);
    }
}
