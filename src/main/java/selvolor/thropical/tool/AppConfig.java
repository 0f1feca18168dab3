package selvolor.thropical.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The links and text of the home menu, and the network check the privacy link waits for.
 */
public class AppConfig {
    public static String moreAppsUrl = "market://search?q=intro%20video%20maker&c=apps";
    public static String shareMessage = "Make short intro videos with a title, a description and music.";
    /**
     * Put before the package name in the share text.
     */
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String privacyUrl = "https://example.com/privacy-policy";

    /**
     * False when there is no active network at all, as in HomeMain.isNetworkAvailable.
     */
    public static boolean hasInternet(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
