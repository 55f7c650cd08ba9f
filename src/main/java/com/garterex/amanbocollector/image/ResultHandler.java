/*
 * Runs on the thread that created it and applies each LoadResult to its ImageView.
 */
package com.garterex.amanbocollector.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ResultHandler extends Handler
{
    final ImageLoader imageLoader;
    
    ResultHandler(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        LoadResult result = (LoadResult)msg.obj;
        ImageView imageView = result.imageView;
        Bitmap bitmap = result.bitmap;
        String url = result.url;
        String tag = imageView.getTag().toString();
        // The view may have been rebound to another url since the request, so only a matching tag
        // gets the bitmap. That bitmap may be null, which clears the image.
        if (tag.equals(url))
        {
            imageView.setImageBitmap(bitmap);
        }
    }
}
