/*
 * Checks that the results button of both main screens opens ResultsLotterysActivity showing the
 * saved lucky number: empty before any draw, then the number MainActivity just drew.
 */
package com.selrodex.reynaldocm.luckynumbers;

import static com.selrodex.reynaldocm.luckynumbers.Screen.preferences;
import static com.selrodex.reynaldocm.luckynumbers.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.richi.numerologiard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsLotterysActivityTest {

    private static String openResults(Activity screen) {
        screen.findViewById(R.id.btn_results).performClick();
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // the results activity from that intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultsLotterysActivity.class.getName(), intent.getComponent().getClassName());
        return text(Robolectric.buildActivity(ResultsLotterysActivity.class, intent).setup().get(), R.id.last_numbers);
    }

    @Test
    public void theResultsButtonOpensTheLastDrawOrNothingBeforeOne() {
        NumberMainActivity numberScreen = Robolectric.buildActivity(NumberMainActivity.class).setup().get();
        // Each Robolectric test starts with fresh preferences, so no draw is saved yet.
        assertEquals("", openResults(numberScreen));

        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class).setup().get();
        mainScreen.findViewById(R.id.give_me_numbers).performClick();
        String drawn = preferences().getLuckyNumber();
        assertEquals(drawn, openResults(mainScreen));
    }
}
