package com.garterex.amanbocollector.image;

/**
 * Holds the target width and height computed by LoadTask.
 */
final class ImageParams
{
    final ImageLoader imageLoader;
    int width;
    int height;
    
    ImageParams(ImageLoader loader)
    {
        this.imageLoader = loader;
    }
}
