/*
 * Runs the same user paths on NumberMainActivity, which shows the draw as one "a-b-c" text, counts
 * down thirteen hours and starts no LService. Through Screen's helpers it checks launch and the
 * offline toast, an online draw with its ticks and interstitial, relaunch after time away, and the
 * end of a seeded countdown.
 */
package com.selrodex.reynaldocm.luckynumbers;

import static com.selrodex.reynaldocm.luckynumbers.Screen.adsLogged;
import static com.selrodex.reynaldocm.luckynumbers.Screen.beAway;
import static com.selrodex.reynaldocm.luckynumbers.Screen.passTime;
import static com.selrodex.reynaldocm.luckynumbers.Screen.preferences;
import static com.selrodex.reynaldocm.luckynumbers.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;

import com.richi.numerologiard.R;
import com.selrodex.reynaldocm.luckynumbers.utils.CountDownUtils;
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
public class NumberMainActivityTest {

    private static void assertCountdownShows(NumberMainActivity activity, boolean shows) {
        // The numbers sit in the single view random_numbers, so that view is the one that shows
        // and hides.
        Screen.assertCountdownShows(activity, R.id.random_numbers, shows);
    }

    @Test
    public void launchShowsTheButtonWithoutLServiceAndAnOfflineDrawOnlyToasts() {
        NumberMainActivity activity = Robolectric.buildActivity(NumberMainActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertCountdownShows(activity, false);
        assertTrue(adsLogged("banner loadAd"));
        // Unlike MainActivity, launching this screen records no started service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Screen.goOffline();
        activity.findViewById(R.id.give_me_numbers).performClick();
        assertEquals(activity.getString(R.string.text_no_internet), ShadowToast.getTextOfLatestToast());
        assertCountdownShows(activity, false);
        // Offline, nothing is saved, so the lucky number stays at its empty default.
        assertEquals("", preferences().getLuckyNumber());
    }

    @Test
    public void drawOnlineShowsTheNumbersInOneViewAndStartsThirteenHours() {
        NumberMainActivity activity = Robolectric.buildActivity(NumberMainActivity.class).setup().get();
        activity.findViewById(R.id.give_me_numbers).performClick();
        String numbers = text(activity, R.id.random_numbers);
        assertTrue(numbers.matches("\\d{1,2}-\\d{1,2}-\\d{1,2}"));
        assertEquals(numbers, preferences().getLuckyNumber());
        // 46,800 s of progress is 13 h, that is 46,800,000 ms.
        assertEquals(46800, ((ProgressBar) activity.findViewById(R.id.progressBarCircle)).getMax());
        assertCountdownShows(activity, true);
        assertTrue(adsLogged("interstitial loadAd"));

        passTime(Duration.ofSeconds(5));
        assertTrue(adsLogged("interstitial show"));
        long left = Long.parseLong(preferences().getLeftTimeOnOut());
        // After 5 s, 46,800,000 minus 5,000 leaves at most 46,795,000 ms, and the time shown is
        // that value formatted.
        assertTrue(left > 46_794_000 && left <= 46_795_000);
        assertEquals(CountDownUtils.hmsTimeFormatter(left), text(activity, R.id.textViewTime));
    }

    @Test
    public void relaunchResumesWithTheSavedNumbersOrClearsWhenItRanOut() {
        ActivityController<NumberMainActivity> controller =
                Robolectric.buildActivity(NumberMainActivity.class).setup();
        controller.get().findViewById(R.id.give_me_numbers).performClick();
        passTime(Duration.ofSeconds(1));
        String numbers = preferences().getLuckyNumber();
        controller.pause().stop().destroy();
        // Twelve hours away: the save time moves back 43,200,000 ms.
        beAway(Duration.ofHours(12).toMillis());

        controller = Robolectric.buildActivity(NumberMainActivity.class).setup();
        assertCountdownShows(controller.get(), true);
        assertEquals(numbers, text(controller.get(), R.id.random_numbers));
        long left = Long.parseLong(preferences().getLeftTimeOnOut());
        // About 46,799,000 saved minus 43,200,000 leaves at most 3,599,000 ms, under an hour.
        assertTrue(left > 3_598_000 && left <= 3_599_000);
        controller.pause().stop().destroy();
        // One more hour, 3,600,000 ms, outlasts the 3,599,000 left, so the next launch clears.
        beAway(Duration.ofHours(1).toMillis());

        NumberMainActivity activity = Robolectric.buildActivity(NumberMainActivity.class).setup().get();
        assertCountdownShows(activity, false);
        assertEquals("", preferences().getLuckyNumber());
    }

    @Test
    public void theEndOfTheCountdownClearsTheSavedDataAndShowsTheButton() {
        Preferences pref = preferences();
        pref.setTimeOnOut(String.valueOf(System.currentTimeMillis()));
        pref.setLeftTimeOnOut("2000");
        pref.setLuckyNumber("7-42-93");
        NumberMainActivity activity = Robolectric.buildActivity(NumberMainActivity.class).setup().get();
        // A seeded number appears as saved, without any draw.
        assertEquals("7-42-93", text(activity, R.id.random_numbers));

        // The 2,000 ms left run out in these two seconds.
        passTime(Duration.ofSeconds(2));
        assertCountdownShows(activity, false);
        assertEquals("", pref.getTimeOnOut());
        assertEquals("", pref.getLuckyNumber());
    }
}
