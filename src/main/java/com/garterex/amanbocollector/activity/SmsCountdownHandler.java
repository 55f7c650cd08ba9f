/*
 * Main-thread handler that shows the resend countdown on the password-retrieval SMS screen. Each
 * message with what 1 carries the seconds left as an Integer, and each one updates the countdown
 * button's label. At 0, the button gets its normal colours and a plain label, and becomes
 * clickable.
 */
package com.garterex.amanbocollector.activity;

import android.os.Handler;
import android.os.Message;

import com.garterex.amanbocollector.R;

final class SmsCountdownHandler extends Handler
{
    final UserRetrieveReciveSmsActivity activity;

    SmsCountdownHandler(UserRetrieveReciveSmsActivity activity)
    {

        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            default:
                break;

            case 1:
                // obj must be a non-null Integer, or unboxing it throws.
                countdown = (Integer) message.obj;
                activity.countdownButton.setText("Regain(" + countdown + "s)");
                if (countdown == 0)
                {
                    activity.countdownButton.setTextColor(activity.getResources().getColor(R.color.text_vadiation_bg_color));
                    // At 0 this replaces the "Regain(0s)" label set just above.
                    activity.countdownButton.setText("Regain");
                    activity.countdownButton.setClickable(true);
                    activity.countdownButton.setBackgroundColor(activity.getResources().getColor(R.color.et_solid_color));
                }
                break;
        }
    }

    private int countdown;
}
