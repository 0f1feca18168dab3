/*
 * Tests the home screen: what the launcher opens, the storage request, the start and my-work
 * buttons, the menu items, clearing the temp folder and the ffmpeg check. Before each test,
 * start() builds a fresh HomeMain through setup(). The helper startedBy() clicks a menu item and
 * takes the next intent the application recorded. Tests that read started intents clear that queue
 * first, so only what their own clicks start is returned. FFmpeg.binary is static, so the test
 * that changes it puts it back in a finally block.
 */
package selvolor.thropical.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {
    Application app;
    HomeMain home;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeMain.class).setup().get();
    }

    /**
     * Robolectric returns null here when the click started nothing, which the privacy test relies
     * on.
     */
    private Intent startedBy(int menuItem) {
        home.onMenuItemClick(new RoboMenuItem(menuItem));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherStartsHomeWithStartAndMyWork() {
        // The launch intent comes from the merged manifest, so this checks that HomeMain is the
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeMain.class.getName(), launch.getComponent().getClassName());
        HomeMain launched = Robolectric.buildActivity(HomeMain.class, launch).setup().get();
        assertTrue(launched.findViewById(R.id.start).isShown());
        assertTrue(launched.findViewById(R.id.my_work).isShown());
        // On launch, the screen requests exactly the entries of its permissions array, in the same
        // order.
        assertArrayEquals(launched.permissions, shadowOf(launched).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedStorageIsNotAskedAgain() {
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // Both results are denied. assertSame below proves that no new request object was recorded
        // after the denial.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void startAndMyWorkOpenTheirScreens() {
        shadowOf(app).clearNextStartedActivities();
        AppFlow.click(home, R.id.start);
        assertEquals(SetTextList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppFlow.click(home, R.id.my_work);
        assertEquals(MyWork.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndMoreOpenTheStore() {
        // The menu is opened first. The queue is cleared after that, so the click's own effects
        // don't count.
        AppFlow.click(home, R.id.menu);
        shadowOf(app).clearNextStartedActivities();
        // The rate link is built from the package id, selvolor.thropical.tool.
        assertEquals(Uri.parse("market://details?id=selvolor.thropical.tool"), startedBy(R.id.rate).getData());
        assertEquals(Uri.parse(AppConfig.moreAppsUrl), startedBy(R.id.more).getData());
    }

    @Test
    public void rateWithNoStoreToasts() {
        // With checkActivities(true), Robolectric throws when no activity resolves the intent,
        // which stands for a device with no store. The screen then shows the error toast.
        shadowOf(app).checkActivities(true);
        home.onMenuItemClick(new RoboMenuItem(R.id.rate));
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheIconAndText() {
        shadowOf(app).clearNextStartedActivities();
        Intent chooser = startedBy(R.id.share);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing writes the launcher icon as <app_name>.png into the external cache and attaches
        // that file's Uri. The text ends with the store link for this package.
        File icon = new File(home.getExternalCacheDir(), home.getString(R.string.app_name) + ".png");
        assertTrue(icon.length() > 0);
        assertEquals(Uri.fromFile(icon), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.storeUrlPrefix + "selvolor.thropical.tool"));
    }

    @Test
    public void privacyOpensOnlyWithANetwork() {
        shadowOf(app).clearNextStartedActivities();
        assertEquals(Uri.parse(AppConfig.privacyUrl), startedBy(R.id.privacy).getData());
        // A null active network means no connection: privacy then starts nothing and shows a
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(null, startedBy(R.id.privacy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeWithStorageDeletesTheTempFolder() throws Exception {
        // A folder with a nested temp/anim0.jpg is made. The first screen, built without the
        // storage permissions, leaves it there. After both permissions are granted, a new screen
        // removes the whole folder.
        File temp = AppFlow.tempDir();
        assertTrue(new File(temp, "temp").mkdirs());
        assertTrue(new File(temp, "temp/anim0.jpg").createNewFile());
        Robolectric.buildActivity(HomeMain.class).setup();
        assertTrue(temp.exists());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(HomeMain.class).setup();
        assertFalse(temp.exists());
    }

    @Test
    public void ffmpegThatCannotRunToastsFailer() {
        // No toast is shown before the test. Pointing FFmpeg.binary at a missing path makes the
        // screen's ffmpeg load fail, which shows the toast "Failer".
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        String binary = FFmpeg.binary;
        FFmpeg.binary = "/nonexistent/ffmpeg";
        try {
            Robolectric.buildActivity(HomeMain.class).setup();
        } finally {
            FFmpeg.binary = binary;
        }
        assertEquals("Failer", ShadowToast.getTextOfLatestToast());
    }
}
