package selvolor.thropical.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric, the host here: the launcher activity named in the manifest, and
 * prints each view its screen shows with its id and text. Outside the default test run:
 * mvn -q test -Dtest=HostRun
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (!view.isShown())
            return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        boolean shown = view.getId() > 0 || text != null;
        if (shown)
            System.out.println(indent + id + " (" + view.getClass().getSimpleName() + ")" + (text == null ? "" : ": " + text));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), shown ? indent + "  " : indent);
        }
    }
}
