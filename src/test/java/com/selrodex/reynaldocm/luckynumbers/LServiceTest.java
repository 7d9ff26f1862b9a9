/*
 * Checks LService end to end through MainActivity: with nothing saved the service stops itself at
 * once; after a draw, a service started on relaunch stays silent until the eleven-hour countdown
 * ends, then posts exactly one notification with the expected text and stops.
 */
package com.selrodex.reynaldocm.luckynumbers;

import static com.selrodex.reynaldocm.luckynumbers.Screen.passTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.richi.numerologiard.R;
import com.selrodex.reynaldocm.luckynumbers.utils.LService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notifiesOnceWhenARunningCountdownEndsAndStopsWithNoneSaved() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Uses the intent MainActivity started, because Robolectric records service starts without
        // running the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        LService idle = Robolectric.buildService(LService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(idle).isStoppedBySelf());

        controller.get().findViewById(R.id.give_me_numbers).performClick();
        // One tick saves the save time and time left that the later service reads.
        passTime(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        LService waiting = Robolectric.buildService(LService.class, started).create().startCommand(0, 2).get();
        controller.pause().stop().destroy();

        // With about 39,599,000 ms saved one second after the draw, the end falls near 11 h after
        // it: 10 h is short of it, and one more hour passes it.
        passTime(Duration.ofHours(10));
        assertEquals(0, notifications().size());
        passTime(Duration.ofHours(1));
        assertEquals(1, notifications().size());
        assertEquals(app.getString(R.string.notification_text),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(waiting).isStoppedBySelf());
    }
}
