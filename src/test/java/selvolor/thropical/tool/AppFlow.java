package selvolor.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Drives the app screen by screen as a user does, following the intents it starts.
 */
final class AppFlow {

    private AppFlow() {
    }

    /**
     * Lets the main looper run, as the device would, until the condition holds.
     */
    static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next screen that the app starts, checks its class and opens it.
     */
    static <T extends Activity> T next(Class<T> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    static File tempDir() {
        return new File(appDir(), RuntimeEnvironment.getApplication().getString(R.string.temp_folder));
    }

    /**
     * Home, Start, the two texts, Next, the theme of this row: the editor.
     */
    static EditPreview openEditor(int row, String title, String description) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeMain home = Robolectric.buildActivity(HomeMain.class).setup().get();
        click(home, R.id.start);
        SetTextList texts = next(SetTextList.class);
        texts.titleEdit.setText(title);
        texts.descriptionEdit.setText(description);
        click(texts, R.id.next);
        SetThemeList themes = next(SetThemeList.class);
        clickRow(themes.themeList, row);
        return next(EditPreview.class);
    }
}
