package com.garterex.amanbocollector.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Payload posted to ResultHandler. The bitmap may be null, and the byte constructor argument is
 * ignored.
 */
final class LoadResult
{
    Bitmap bitmap;
    
    ImageView imageView;
    
    String url;
    
    final ImageLoader imageLoader;
    
    private LoadResult(ImageLoader loader)
    {
        this.imageLoader = loader;
    }
    
    LoadResult(ImageLoader loader, byte paramByte)
    {
        this(loader);
    }
}
