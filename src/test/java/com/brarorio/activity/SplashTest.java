/*
 * Checks Splash's delayed start: after 3000 ms of looper time it finishes and starts AppIntro on
 * the first run, setting TOUR_SCREEN, and MainActivity on each later run while the preference
 * stays set. Leaving before the delay runs out starts nothing.
 */
package com.brarorio.activity;

import android.content.Intent;
import android.os.Looper;

import com.brarorio.AppIntro;
import com.brarorio.app.Root;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent startSplash() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Advances the looper's clock by 3000 ms so the delayed start runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheIntroOnceThenTheHomeScreen() {
        Intent first = startSplash();
        assertEquals(AppIntro.class.getName(), first.getComponent().getClassName());
        assertTrue(Root.getDefaultAppSharedPreferences(Root.getAppContext()).getBoolean("TOUR_SCREEN", false));

        // Preferences persist within the test, so the second launch sees TOUR_SCREEN and skips the
        // intro.
        Intent later = startSplash();
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheDelayStartsNothing() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The delay has passed after destroy, so a start would be recorded here if leaving did not
        // prevent it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
