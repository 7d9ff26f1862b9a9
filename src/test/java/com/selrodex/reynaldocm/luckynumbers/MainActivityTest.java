/*
 * Drives MainActivity as a user would with Robolectric, through Screen's helpers: launch, a draw
 * online and offline, the ticking countdown, relaunch after time away, and the countdown's end.
 * Time moves by idling the main looper, and beAway shifts the saved time of save back instead of
 * waiting. Ads are checked only by the lines they log under the Ads tag.
 */
package com.selrodex.reynaldocm.luckynumbers;

import static com.selrodex.reynaldocm.luckynumbers.Screen.adsLogged;
import static com.selrodex.reynaldocm.luckynumbers.Screen.beAway;
import static com.selrodex.reynaldocm.luckynumbers.Screen.passTime;
import static com.selrodex.reynaldocm.luckynumbers.Screen.preferences;
import static com.selrodex.reynaldocm.luckynumbers.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;

import com.richi.numerologiard.R;
import com.selrodex.reynaldocm.luckynumbers.utils.CountDownUtils;
import com.selrodex.reynaldocm.luckynumbers.utils.LService;
import com.selrodex.reynaldocm.luckynumbers.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Launches a fresh activity and presses the numbers button; Robolectric reports a connected
     * network by default, so a draw happens.
     */
    private static MainActivity draw() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.give_me_numbers).performClick();
        return activity;
    }

    private static void assertCountdownShows(MainActivity activity, boolean shows) {
        // On this screen the numbers part that shows and hides is the layout holding the three
        // number views.
        Screen.assertCountdownShows(activity, R.id.linearLayout, shows);
    }

    @Test
    public void launchShowsTheButtonLoadsTheBannerAndStartsLService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertCountdownShows(activity, false);
        assertTrue(adsLogged("banner loadAd"));
        // The launch itself starts LService; getNextStartedService returns the recorded intent.
        assertEquals(LService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void drawOnlineShowsThreeNumbersStartsElevenHoursAndTheInterstitial() {
        MainActivity activity = draw();
        String first = text(activity, R.id.random_numbers);
        String second = text(activity, R.id.random_numbers2);
        String third = text(activity, R.id.random_numbers3);
        // Each of the first two views ends in a dash, so joined they read like "7-42-93", the same
        // text that is saved.
        assertTrue(first.matches("\\d{1,2}-") && second.matches("\\d{1,2}-") && third.matches("\\d{1,2}"));
        assertEquals(first + second + third, preferences().getLuckyNumber());
        // The progress bar counts seconds: 39,600 s is 11 h, matching 39,600,000 ms.
        assertEquals(39600, ((ProgressBar) activity.findViewById(R.id.progressBarCircle)).getMax());
        assertCountdownShows(activity, true);
        assertTrue(adsLogged("interstitial loadAd"));

        // The interstitial is expected at five seconds: not at 4.9 s, yes at 5.0 s.
        passTime(Duration.ofMillis(4900));
        assertFalse(adsLogged("interstitial show"));
        passTime(Duration.ofMillis(100));
        assertTrue(adsLogged("interstitial show"));
    }

    @Test
    public void drawOfflineOnlyToasts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the active network so the click meets the offline branch.
        Screen.goOffline();
        activity.findViewById(R.id.give_me_numbers).performClick();
        assertEquals(activity.getString(R.string.text_no_internet), ShadowToast.getTextOfLatestToast());
        assertCountdownShows(activity, false);
        assertEquals("", preferences().getLuckyNumber());
        // Offline, not even an interstitial load is logged.
        assertFalse(adsLogged("interstitial"));
    }

    @Test
    public void eachTickShowsAndSavesTheTimeLeft() {
        MainActivity activity = draw();
        long before = System.currentTimeMillis();
        passTime(Duration.ofSeconds(1));
        Preferences pref = preferences();
        long left = Long.parseLong(pref.getLeftTimeOnOut());
        // One second after a draw at 39,600,000 ms, the saved time left must be just under that
        // and above 39,598,000.
        assertTrue(left > 39_598_000 && left < 39_600_000);
        assertEquals(CountDownUtils.hmsTimeFormatter(left), text(activity, R.id.textViewTime));
        // Progress is the time left in whole seconds.
        assertEquals(left / 1000, ((ProgressBar) activity.findViewById(R.id.progressBarCircle)).getProgress());
        long saved = Long.parseLong(pref.getTimeOnOut());
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
    }

    @Test
    public void relaunchResumesLessTheTimeAwayOrClearsWhenItRanOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.give_me_numbers).performClick();
        passTime(Duration.ofSeconds(1));
        String numbers = preferences().getLuckyNumber();
        controller.pause().stop().destroy();
        // An hour away: the save time moves back 3,600,000 ms.
        beAway(Duration.ofHours(1).toMillis());

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertCountdownShows(activity, true);
        assertEquals(numbers, text(activity, R.id.random_numbers) + text(activity, R.id.random_numbers2)
                + text(activity, R.id.random_numbers3));
        long left = Long.parseLong(preferences().getLeftTimeOnOut());
        // About 39,599,000 saved minus 3,600,000 away gives at most 35,999,000 ms.
        assertTrue(left > 35_998_000 && left <= 35_999_000);
        controller.pause().stop().destroy();
        // Ten more hours, 36,000,000 ms, outlast the roughly 35,999,000 left, so the next launch
        // must show the button and clear the saved values.
        beAway(Duration.ofHours(10).toMillis());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertCountdownShows(activity, false);
        assertEquals("", preferences().getTimeOnOut());
        assertEquals("", preferences().getLuckyNumber());
    }

    @Test
    public void theEndOfTheCountdownClearsTheSavedDataAndShowsTheButton() {
        Preferences pref = preferences();
        // Seeds a countdown saved just now with 2,000 ms left, as if a draw of 7-42-93 were in
        // progress.
        pref.setTimeOnOut(String.valueOf(System.currentTimeMillis()));
        pref.setLeftTimeOnOut("2000");
        pref.setLuckyNumber("7-42-93");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertCountdownShows(activity, true);

        // Two seconds of ticking end it.
        passTime(Duration.ofSeconds(2));
        assertCountdownShows(activity, false);
        assertEquals("", pref.getTimeOnOut());
        assertEquals("", pref.getLeftTimeOnOut());
        assertEquals("", pref.getLuckyNumber());
    }
}
