/*
 * Thin wrapper over one private SharedPreferences file: every instance built from any Context of
 * the app reads and writes the same keys, so the screens and LService share these values.
 */
package com.selrodex.reynaldocm.luckynumbers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved countdown (time of the save and time then left, in ms) and the last lucky number
 * "a-b-c", kept as Strings; "" when never set.
 */
public class Preferences {
    private static final String NAME = "lucky_numbers";
    private static final String TIME_ON_OUT = "TimeOnOut";
    private static final String LEFT_TIME_ON_OUT = "LeftTimeOnOut";
    private static final String LUCKY_NUMBER = "LuckyNumber";
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getTimeOnOut() {
        // Defaults to the empty string, which LService treats as no countdown saved.
        return preferences.getString(TIME_ON_OUT, "");
    }

    public void setTimeOnOut(String timeOnOut) {
        // apply() updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new value.
        preferences.edit().putString(TIME_ON_OUT, timeOnOut).apply();
    }

    public String getLeftTimeOnOut() {
        return preferences.getString(LEFT_TIME_ON_OUT, "");
    }

    public void setLeftTimeOnOut(String leftTimeOnOut) {
        preferences.edit().putString(LEFT_TIME_ON_OUT, leftTimeOnOut).apply();
    }

    public String getLuckyNumber() {
        return preferences.getString(LUCKY_NUMBER, "");
    }

    public void setLuckyNumber(String luckyNumber) {
        preferences.edit().putString(LUCKY_NUMBER, luckyNumber).apply();
    }
}
