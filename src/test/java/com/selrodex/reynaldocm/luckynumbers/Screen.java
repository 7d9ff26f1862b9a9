package com.selrodex.reynaldocm.luckynumbers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.richi.numerologiard.R;
import com.selrodex.reynaldocm.luckynumbers.utils.Preferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** What the screen tests read and do, as a user would. */
final class Screen {
    private Screen() {
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Either the countdown, the message and the numbers show, or the numbers button alone. */
    static void assertCountdownShows(Activity activity, int numbersId, boolean shows) {
        assertEquals(shows ? View.GONE : View.VISIBLE, visibility(activity, R.id.give_me_numbers));
        int visible = shows ? View.VISIBLE : View.GONE;
        assertEquals(visible, visibility(activity, R.id.count_down_part));
        assertEquals(visible, visibility(activity, R.id.view_text));
        assertEquals(visible, visibility(activity, numbersId));
    }

    /** True when the ads stand-in logged a line starting so. */
    static boolean adsLogged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    static Preferences preferences() {
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    /** Moves the saved countdown's time of save back, as if the user was away that long. */
    static void beAway(long millis) {
        Preferences pref = preferences();
        pref.setTimeOnOut(String.valueOf(Long.parseLong(pref.getTimeOnOut()) - millis));
    }
}
