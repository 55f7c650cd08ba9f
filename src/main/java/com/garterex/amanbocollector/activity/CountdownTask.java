/*
 * Runs off the main thread and feeds CountdownHandler through the activity's handler.
 */
package com.garterex.amanbocollector.activity;

import android.os.Message;

final class CountdownTask implements Runnable
{

    final UserRegisterByPhoneReciveSmsActivity activity;

    CountdownTask(UserRegisterByPhoneReciveSmsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // 每秒发送一次剩余秒数，从30倒数到0
        int i = 30;
        do
        {
            // Returns after the message for 0 is sent, so 31 messages go out over about 31
            // seconds.
            if (i < 0)
            {
                return;
            }
            try
            {
                Thread.sleep(1000L);
                Message message = activity.handler.obtainMessage();
                message.obj = Integer.valueOf(i);
                message.what = 1;
                activity.handler.sendMessage(message);
            } catch (InterruptedException e)
            {
                // An interrupted sleep skips that second's message, but i still decrements and the
                // loop goes on.
                e.printStackTrace();
            }
            i--;
        } while (true);
    }

}
