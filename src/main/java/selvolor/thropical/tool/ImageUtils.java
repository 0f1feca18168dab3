package selvolor.thropical.tool;

import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * The largest power of two that, as a sample size, keeps both decoded sides at least the
     * requested ones. options holds the picture's size from a bounds-only decode; a picture
     * already inside the requested size gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth)
                inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
