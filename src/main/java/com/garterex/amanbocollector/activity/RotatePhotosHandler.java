/*
 * Main-thread handler for the photo rotate screen. Message 2, sent once the photo save has run,
 * makes the activity finish with its result; all other codes are ignored.
 */
package com.garterex.amanbocollector.activity;

import android.os.Handler;
import android.os.Message;

final class RotatePhotosHandler extends Handler
{

    
    final RotatePhotosActivity activity;

    RotatePhotosHandler(RotatePhotosActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 2:
            activity.finishWithResult();
            break;

        }
    }

}
