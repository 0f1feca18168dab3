package selvolor.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {

    @Test
    public void launcherStartsHomeWithStartAndMyWork() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("selvolor.thropical.tool");
        assertEquals(HomeMain.class.getName(), launch.getComponent().getClassName());
        HomeMain home = Robolectric.buildActivity(HomeMain.class, launch).setup().get();
        View start = home.findViewById(R.id.start);
        assertTrue(start.isShown());
        assertTrue(home.findViewById(R.id.my_work).isShown());
    }
}
