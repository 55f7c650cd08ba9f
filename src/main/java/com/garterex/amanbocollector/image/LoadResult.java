package com.garterex.amanbocollector.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Payload posted to ResultHandler. The bitmap may be null.
 */
final class LoadResult
{
    Bitmap bitmap;
    
    ImageView imageView;
    
    String url;
    
    final ImageLoader imageLoader;
    
    LoadResult(ImageLoader loader)
    {
        this.imageLoader = loader;
    }
}
