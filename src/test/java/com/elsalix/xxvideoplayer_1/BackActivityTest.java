/*
 * Tests the exit screen against a stub catalog server fed from a JSON file: the app grid, its
 * stored copy and refetch, and the exit and rating dialogs. Each test starts a fresh server and
 * points Glob.baseUrl at it, so CallAPI's requests go there; tearDown stops whichever server is
 * current.
 */
package com.elsalix.xxvideoplayer_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elsalix.xxvideoplayer_1.Activities.BackActivity;
import com.elsalix.xxvideoplayer_1.Activities.MainActivity;
import com.elsalix.xxvideoplayer_1.Utility.Glob;
import com.elsalix.xxvideoplayer_1.gcm_notification.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        // Built with port 0; the address actually used is read back through baseUrl() below.
        server = new CatalogServer(0, Paths.get("stubs/catalog/catalog.json"));
        Glob.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the grid once its adapter is set, or after the wait runs out, leaving the caller's
     * assertion to fail.
     */
    private static GridView grid(BackActivity activity) throws InterruptedException {
        GridView grid = (GridView) activity.findViewById(R.id.gvAppList);
        // Up to 60 rounds of 50 ms, about three seconds; each round idles the main looper so
        // results posted to it are delivered.
        for (int i = 0; i < 60 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    /**
     * Builds a fresh cell with no recycled view to read the name shown at a position.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void gridComesFromTheServerAndIsKeptForSixHours() throws Exception {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        GridView apps = grid(activity);
        assertEquals(3, apps.getAdapter().getCount());
        assertEquals("Music Player", name(apps, 1));
        // Taps the second app, position 1 with id 1.
        apps.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The tap opens the market page of the catalog entry.
        assertEquals("market://details?id=example.musicplayer", open.getDataString());

        // With the server gone a new screen still shows 3 apps, so the grid comes from a stored
        // copy, not a request.
        server.stop();
        assertEquals(3, grid(Robolectric.buildActivity(BackActivity.class).setup().get()).getAdapter().getCount());

        // A fetch time seven hours back, in dd-MM-yyyy HH:mm:ss form, is past the six-hour limit,
        // so the next screen tries the server again.
        String stale = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600 * 1000L));
        PreferencesUtils prefs = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPrefString("time_of_get_app_EXIT", stale);
        // The server is still down: the refetch fails, yet the stored grid shows and the screen
        // stays open.
        BackActivity down = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertEquals(3, grid(down).getAdapter().getCount());
        assertFalse(down.isFinishing());

        // A new server gets a new address, so baseUrl is set again.
        server = new CatalogServer(0, Paths.get("stubs/catalog/catalog.json"));
        Glob.baseUrl = server.baseUrl();
        assertEquals(3, grid(Robolectric.buildActivity(BackActivity.class).setup().get()).getAdapter().getCount());
        // Only a successful refetch could have replaced the stale time stored above.
        assertNotEquals(stale, prefs.getPrefString("time_of_get_app_EXIT"));
    }

    @Test
    public void exitDialogRatesStaysOrShowsTheAdThenThanks() {
        // This app's own market page, the target of every rate action below.
        String market = "market://details?id=com.elsalix.xxvideoplayer_1";
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Back on the exit screen opens the exit dialog rather than closing.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ((RatingBar) exit.findViewById(R.id.smile_rating)).setRating(4);
        // A rating of 4 opens the market page.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
        ((RatingBar) exit.findViewById(R.id.smile_rating)).setRating(2);
        // A rating of 2 starts nothing and only thanks the user with a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Thank you for given Review", ShadowToast.getTextOfLatestToast());
        // No keeps the user in the app: MainActivity opens and the exit screen finishes.
        exit.findViewById(R.id.btn_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // One screen stays as built; the other is paused and resumed after the looper advances.
        BackActivity leaving = Robolectric.buildActivity(BackActivity.class).setup().get();
        ActivityController<BackActivity> resumed = Robolectric.buildActivity(BackActivity.class).setup();
        // Moves the main looper's clock forward one second, running what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both screens' ads load in that second; resuming gives `resumed` a new, unloaded one.
        resumed.pause().resume().get().onBackPressed();
        // With the resumed screen's new ad not loaded, Yes finishes that screen at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(resumed.get().isFinishing());
        leaving.onBackPressed();
        // Here the ad did load, so Yes does not finish; the latest dialog is then the thanks
        // dialog, whose rate opens the market and whose OK finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertFalse(leaving.isFinishing());
        thanks.findViewById(R.id.rate).performClick();
        assertEquals(market, shadowOf(leaving).getNextStartedActivity().getDataString());
        thanks.findViewById(R.id.ok).performClick();
        assertTrue(leaving.isFinishing());
    }
}
