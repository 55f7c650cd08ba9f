/*
 * Runs on a worker thread and posts a once-per-second countdown to the activity's handler, so the
 * UI thread can show the remaining seconds.
 */
package com.garterex.amanbocollector.activity;

import android.os.Message;

final class SmsCountdownRunnable implements Runnable {
    final UserRetrieveReciveSmsActivity activity;

    SmsCountdownRunnable(UserRetrieveReciveSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message;
        // Counts from 30 down to 0 inclusive, which gives 31 messages. Each is sent after a
        // one-second sleep, so 30 arrives about one second in and 0 about 31 seconds in. Every
        // message uses what = 1.
        for (int i = 30; i >= 0; i--) {
            try {
                Thread.sleep(1000L);
                message = activity.handler.obtainMessage();
                message.obj = i;
                message.what = 1;
                activity.handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
