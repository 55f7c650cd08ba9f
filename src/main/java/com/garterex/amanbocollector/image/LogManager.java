/*
 * Lazily creates one shared Logger and resets its tag to CommonLog on every getInstance call,
 * which undoes any earlier setTag.
 */
package com.garterex.amanbocollector.image;

/**
 * LOG管理类
 */
public final class LogManager
{
    private static Logger instance;
    
    static
    {
        instance = null;
    }
    
    public static Logger getInstance()
    {
        if (instance == null)
        {
            instance = new Logger();
        }
        instance.setTag("CommonLog");
        return instance;
    }
}
