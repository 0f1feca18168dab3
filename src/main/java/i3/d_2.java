package i3;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader under the names the code calls; Universal Image Loader's ImageLoader does the
 * work.
 */
public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 f() {
        return instance;
    }

    public void g(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    public void c(String uri, ImageView view, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options.options);
    }
}
