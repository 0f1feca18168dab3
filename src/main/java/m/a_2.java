package m;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The permission check under the name the code calls; androidx.core's ContextCompat does it.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
