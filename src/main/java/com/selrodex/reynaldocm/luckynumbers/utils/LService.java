/*
 * Reads the saved countdown from Preferences, computes when it ends, schedules one delayed
 * notification on its Handler and then stops itself; a start with nothing saved or no time left
 * stops at once. Each start command cancels what an earlier one scheduled, and onDestroy clears it
 * too, so a stopped service posts nothing later.
 */
package com.selrodex.reynaldocm.luckynumbers.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.richi.numerologiard.R;

/**
 * Tells the user when the saved countdown is over: it waits until its end, posts a notification
 * that new lucky numbers can be drawn, and stops. With no countdown running it stops at once.
 */
public class LService extends Service {
    private static final String CHANNEL_ID = "countdown";
    private static final int NOTIFICATION_ID = 1;
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops a notification scheduled by an earlier start, so repeated starts wait on the
        // latest saved countdown and notify once.
        handler.removeCallbacksAndMessages(null);
        Preferences pref = new Preferences(this);
        String timeOut = pref.getTimeOnOut();
        String leftTimeOut = pref.getLeftTimeOnOut();
        long waitTime = 0;
        if (!timeOut.isEmpty() && !leftTimeOut.isEmpty()) {
            // The end is the save time plus the time then left: saved at 1,000 with 39,599,000
            // left, at 36,001,000 this waits 3,599,000 ms. Both strings must parse as longs.
            waitTime = Long.valueOf(timeOut) + Long.valueOf(leftTimeOut) - System.currentTimeMillis();
        }
        if (waitTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyEnd();
                    stopSelf();
                }
            }, waitTime);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void notifyEnd() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, where notifications need one; creating the same ID
        // again keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setAutoCancel(true);
        // A fixed ID makes a later notification replace this one rather than add another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns null.
        return null;
    }
}
