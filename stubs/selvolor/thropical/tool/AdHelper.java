package selvolor.thropical.tool;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the ad
 * containers as they are.
 */
public class AdHelper {

    public static void showBanner(Activity activity, LinearLayout container) {
    }

    public static void loadBanner(Activity activity, LinearLayout container) {
    }

    public static void loadNative(Activity activity, LinearLayout container) {
    }

    public static void showInterstitial(Activity activity) {
    }

    public static void showAd(Activity activity) {
    }
}
