/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, then checks the first steps of navigation: Start and Back on that screen, and the two
 * list buttons on the home screen. Each check reads the intent an activity tried to start, which
 * Robolectric records instead of launching, and then whether the clicked screen finished.
 */
package com.elsalix.xxvideoplayer_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsalix.xxvideoplayer_1.Activities.BackActivity;
import com.elsalix.xxvideoplayer_1.Activities.FolderActivity;
import com.elsalix.xxvideoplayer_1.Activities.MainActivity;
import com.elsalix.xxvideoplayer_1.Activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher activity, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsHomeScreenWhoseButtonsOpenTheLists() throws Exception {
        // A null result would mean no launcher is declared for the package, and the next line
        // would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elsalix.xxvideoplayer_1");
        // asSubclass throws at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing launch gives the screen the same intent the system would.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        splash.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A fresh splash, since the first one has finished.
        Activity splashAgain = Robolectric.buildActivity(launcher, launch).setup().get();
        splashAgain.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(splashAgain).getNextStartedActivity().getComponent().getClassName());

        opens(R.id.allvideos, VideoActivity.class);
        opens(R.id.folders, FolderActivity.class);
    }

    /**
     * Builds a new home screen for each button, since each click finishes the screen it was made
     * on.
     */
    private void opens(int button, Class<?> expected) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        assertEquals(expected.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
