package adapters;

import android.content.Context;

/**
 * A grid cell per logo of assets/logos.
 */
public class LogoGridAdapter extends BgListAdapter {

    public LogoGridAdapter(Context context, String[] names) {
        super(context, names, "logos/", 96);
    }
}
