/*
 * Main-thread handler that turns countdown messages into the SMS resend button's label on the
 * phone-registration SMS screen. Each message with what 1 carries the seconds left as an Integer.
 * When that value reaches 0, the button is recoloured, relabelled and made clickable again.
 */
package com.garterex.amanbocollector.activity;

import android.os.Handler;
import android.os.Message;

import com.garterex.amanbocollector.R;

final class CountdownHandler extends Handler
{
    final UserRegisterByPhoneReciveSmsActivity activity;

    CountdownHandler(UserRegisterByPhoneReciveSmsActivity activity)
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
                activity.smsTimeButton.setText("Regain(" + countdown + "s)");
                if (countdown == 0)
                {
                    activity.smsTimeButton.setTextColor(activity.getResources().getColor(R.color.text_vadiation_bg_color));
                    // At 0 this replaces the "Regain(0s)" text set just above.
                    activity.smsTimeButton.setText("Regain");
                    activity.smsTimeButton.setClickable(true);
                }
                break;
        }
    }

    private int countdown;
}
