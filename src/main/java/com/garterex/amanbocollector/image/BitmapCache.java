/*
 * LRU bitmap cache measured in bytes: each entry weighs its row bytes times its height, so the
 * constructor's maxSize is a byte budget.
 */
package com.garterex.amanbocollector.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapCache extends LruCache<String, Bitmap>
{
    final ImageLoader imageLoader;
    
    BitmapCache(ImageLoader load, int maxSize)
    {
        super(maxSize);
        this.imageLoader = load;
    }
    
    @Override
    protected final int sizeOf(String key, Bitmap value)
    {
        return value.getRowBytes() * value.getHeight();
    }
}
