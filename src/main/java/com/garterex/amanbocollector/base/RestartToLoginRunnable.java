/*
 * Closes the shared HTTP client, finishes and unregisters every activity in the registry, then
 * starts the phone-login screen with the NEW_TASK and CLEAR_TOP flags.
 */
package com.garterex.amanbocollector.base;

import android.content.Intent;

import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;
import com.garterex.amanbocollector.framework.http.HttpClient;

final class RestartToLoginRunnable implements Runnable
{
    final BaseActivity activity;

    RestartToLoginRunnable(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        HttpClient.close();
        BaseActivity openActivity;
        // Walks from the end so that removing the current entry does not shift entries still to be
        // visited. The launching activity is finished too, but its context is still used to start
        // the intent.
        for(int i = BaseActivity.activities.size() - 1; i >= 0; i--)
        {
            openActivity = BaseActivity.activities.get(i);
            openActivity.finish();
            BaseActivity.activities.remove(openActivity);
        }

        Intent intent = new Intent(activity, UserLoginByPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        
    }
}
