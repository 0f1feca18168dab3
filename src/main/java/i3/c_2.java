package i3;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the image loader under the names the code calls; Universal Image Loader's
 * DisplayImageOptions does the work.
 */
public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class b_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public b_2 u(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public b_2 v(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public b_2 z(boolean considerExifParams) {
            builder.considerExifParams(considerExifParams);
            return this;
        }

        public c_2 t() {
            return new c_2(builder.build());
        }
    }
}
