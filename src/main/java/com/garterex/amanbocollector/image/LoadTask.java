/*
 * Background job run on ImageLoader's pool. It works out a target size for the view, decodes the
 * file at url subsampled to that size, caches the result and posts a LoadResult to the UI handler.
 * It returns its taskPermits permit whatever happens.
 */
package com.garterex.amanbocollector.image;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

final class LoadTask implements Runnable
{
    final ImageLoader imageLoader;
    
    private final ImageView imageView;
    
    private final String url;
    
    LoadTask(ImageLoader imageLoader, ImageView imageView, String url)
    {
        this.imageLoader = imageLoader;
        this.imageView = imageView;
        this.url = url;
    }
    
    @Override
    public final void run()
    {
        // The permit goes back even when decoding fails, or LoaderHandler would block for good.
        try
        {
            ImageParams params = new ImageParams(imageLoader);
            DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        
            // Each dimension falls back in turn through the measured size, the layout value,
            // ImageView's max field and the screen size. For example, a WRAP_CONTENT width skips
            // the measured size and lp.width is negative, so with no max width the screen width is
            // used.
            int width = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
            if (width <= 0)
                width = lp.width;
            if (width <= 0)
                width = ImageLoader.readImageViewField(imageView, "mMaxWidth");
            if (width <= 0)
                width = displayMetrics.widthPixels;
            int height = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
            if (height <= 0)
                height = lp.height;
            if (height <= 0)
                height = ImageLoader.readImageViewField(imageView, "mMaxHeight");
            if (height <= 0)
                height = displayMetrics.heightPixels;
        
            params.width = width;
            params.height = height;
        
            Bitmap bitmap = ImageLoader.decodeScaledFile(url, params.width, params.height);
            // Another task for the same url may have cached a bitmap first; that earlier entry is
            // kept and this decode is dropped.
            if (imageLoader.getFromCache(url) == null && bitmap != null)
            {
                imageLoader.memoryCache.put(url, bitmap);
            }
            LoadResult result = new LoadResult(imageLoader);
            // Read back from the cache so every view gets the shared entry. It is null if decoding
            // failed and nothing was cached.
            result.bitmap = imageLoader.getFromCache(url);
            result.imageView = imageView;
            result.url = url;
            Message msg = Message.obtain();
            msg.obj = result;
            imageLoader.uiHandler.sendMessage(msg);
        }
        finally
        {
            imageLoader.taskPermits.release();
        }
    }
}
