/*
 * Runs on LoaderThread's Looper. For each message it submits the next queued task to the pool,
 * then takes a taskPermits permit, which blocks the loop until a LoadTask frees one.
 */
package com.garterex.amanbocollector.image;

import android.os.Handler;
import android.os.Message;

final class LoaderHandler extends Handler
{
    final LoaderThread worker;
    
    LoaderHandler(LoaderThread worker)
    {
        this.worker = worker;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        worker.imageLoader.executor.execute(worker.imageLoader.takeNextTask());
        try
        {
            worker.imageLoader.taskPermits.acquire();
        }
        catch (InterruptedException exception)
        {
        }
    }
}
