/*
 * Writes the activity's current bitmap to the file at its photoPath. It then sends message 2 to
 * the activity's handler, which RotatePhotosHandler turns into finishWithResult.
 */
package com.garterex.amanbocollector.activity;

import java.io.File;

import com.garterex.amanbocollector.image.ImageSaver;

final class RotatePhotosSaveTask implements Runnable
{

    final RotatePhotosActivity activity;

    RotatePhotosSaveTask(RotatePhotosActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        File file = new File(activity.photoPath);
        ImageSaver.saveBitmap(activity.currentBitmap, file);
        // Sent whatever saveBitmap did, so finishWithResult always runs.
        activity.handler.sendEmptyMessage(2);
    }

}
