/*
 * Robolectric tests of how the app moves between screens. Each test builds an activity with
 * buildActivity(...).setup(), drives it through clicks or back presses, and reads the intent it
 * started through nextStarted. The launch test also advances the main looper clock so delayed work
 * posted by the splash runs. The last test swaps in an ad whose isAdLoaded returns true to check
 * that back shows the ad and starts nothing.
 */
package com.obbetix.photorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;
import com.obbetix.photorecovery.Activities.MainActivity;
import com.obbetix.photorecovery.Activities.RestoredScannerActivity;
import com.obbetix.photorecovery.Activities.ScannerActivity;
import com.obbetix.photorecovery.Activities.SplashScreen;
import com.obbetix.photorecovery.Utils.MyApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher entry, as Android would, and walks its screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * getNextStartedActivity removes the oldest recorded start, so repeated calls read starts in
     * order; when nothing was started it returns null and this throws.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherStartsSplashUnderMyAppThenMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // Resolves the launcher entry from the manifest for the app's own package, as the home
        // screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obbetix.photorecovery");
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Moves the main looper clock on 2000 ms so delayed posts due by then run; the start of
        // MainActivity must fall inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_scan).performClick();
        assertEquals(ScannerActivity.class.getName(), nextStarted(main));
        // The first start was already consumed above, so this reads only the second button's
        // start.
        main.findViewById(R.id.btn_restored).performClick();
        assertEquals(RestoredScannerActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void backFromEitherScannerScreenOpensMainActivity() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // No loaded ad is set here, so back is expected to start MainActivity.
        scanner.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(scanner));
        RestoredScannerActivity restored = Robolectric.buildActivity(RestoredScannerActivity.class).setup().get();
        restored.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(restored));
    }

    /** An ad that has loaded, which the stand-in never has. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Set by show so the test can see the ad was shown.
         */
        boolean shown;
        LoadedAd(Activity activity) { super(activity, "id"); }
        @Override public boolean isAdLoaded() { return true; }
        @Override public void show() { shown = true; }
    }

    @Test
    public void backShowsALoadedAdInsteadOfOpeningMainActivity() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        LoadedAd ad = new LoadedAd(scanner);
        // Set after setup, replacing whatever ad the screen made, so onBackPressed sees a loaded
        // one.
        scanner.interstitialAd = ad;
        scanner.onBackPressed();
        assertTrue(ad.shown);
        // No start was recorded: showing the ad takes the place of opening MainActivity.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        RestoredScannerActivity restored = Robolectric.buildActivity(RestoredScannerActivity.class).setup().get();
        // A fresh ad, so the shown flag from the first screen cannot pass this check.
        restored.interstitialAd = ad = new LoadedAd(restored);
        restored.onBackPressed();
        assertTrue(ad.shown);
        assertNull(shadowOf(restored).getNextStartedActivity());
    }
}
