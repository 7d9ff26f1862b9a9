/*
 * Turns a millisecond count into two-digit hours:minutes:seconds text for the countdown; hours
 * don't wrap at 24, so 90,000,000 ms gives "25:00:00".
 */
package com.selrodex.reynaldocm.luckynumbers.utils;

import java.util.concurrent.TimeUnit;

public class CountDownUtils {

    /** The time left as "HH:MM:SS": 39,600,000 ms is "11:00:00". */
    public static String hmsTimeFormatter(long milliSeconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
