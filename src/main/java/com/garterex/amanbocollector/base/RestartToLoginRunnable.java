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
        BaseActivity basicactivity;
        for(int i = BaseActivity.activities.size() - 1; i >= 0; i--)
        {
            basicactivity = BaseActivity.activities.get(i);
            basicactivity.finish();
            BaseActivity.activities.remove(basicactivity);
        }

        Intent intent = new Intent(activity, UserLoginByPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        
    }
}
