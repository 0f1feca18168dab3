package selvolor.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app screen by screen as a user does, following the intents it starts.
 */
final class AppFlow {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AppFlow() {
    }

    /**
     * Lets the main looper and its clock run, as on the device, until the condition holds.
     */
    static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next screen that the app starts, checks its class and opens it.
     */
    static <T extends Activity> T next(Class<T> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 60000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Leaves the screens that next opened, so that no editor records on into the next test.
     */
    static void closeAll() {
        List<ActivityController<?>> open = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> controller : open)
            controller.pause();
    }

    /**
     * Answers the picture picker that the activity opened with this picture.
     */
    static void pick(Activity activity, Uri picture) {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Hands the result of a finished screen back to the screen that opened it.
     */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * A plain picture of this size and colour, written as a PNG file.
     */
    static Uri picture(String name, int width, int height, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    static File tempDir() {
        return new File(appDir(), RuntimeEnvironment.getApplication().getString(R.string.temp_folder));
    }

    /**
     * Home, Start, the two texts, Next, the theme of this row: the editor. Animation frames
     * come only as the clock goes on, so that the preview plays out in time.
     */
    static EditPreview openEditor(int row, String title, String description) {
        ShadowChoreographer.setPaused(true);
        // As in a new process, which holds no logo from an earlier test.
        EditPreview.logoBitmap = null;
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
