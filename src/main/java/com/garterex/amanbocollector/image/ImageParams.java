package com.garterex.amanbocollector.image;

/**
 * Holds the target width and height computed by LoadTask. The byte argument is ignored.
 */
final class ImageParams
{
    final ImageLoader imageLoader;
    int width;
    int height;
    
    private ImageParams(ImageLoader loader)
    {
        this.imageLoader = loader;
    }
    
    ImageParams(ImageLoader loader, byte paramByte)
    {
        this(loader);
    }
}
