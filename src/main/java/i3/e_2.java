package i3;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader's configuration under the names the code calls; Universal Image Loader's
 * ImageLoaderConfiguration does the work.
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class b_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public b_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public b_2 u(c_2 defaultOptions) {
            builder.defaultDisplayImageOptions(defaultOptions.options);
            return this;
        }

        public e_2 t() {
            return new e_2(builder.build());
        }
    }
}
