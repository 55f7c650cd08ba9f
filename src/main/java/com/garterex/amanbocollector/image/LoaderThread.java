/*
 * Worker thread with its own Looper. It assigns ImageLoader's workerHandler, then releases
 * workerReady so that a waiting enqueueTask can post.
 */
package com.garterex.amanbocollector.image;

import android.os.Looper;

final class LoaderThread extends Thread
{
    final ImageLoader imageLoader;
    
    LoaderThread(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }
    
    @Override
    public final void run()
    {
        Looper.prepare();
        imageLoader.workerHandler = new LoaderHandler(this);
        imageLoader.workerReady.release();
        Looper.loop();
    }
}
