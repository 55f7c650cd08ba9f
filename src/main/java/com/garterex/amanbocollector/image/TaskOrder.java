/*
 * Order in which ImageLoader takes queued tasks: FIFO takes the oldest first, LIFO the newest
 * first.
 */
package com.garterex.amanbocollector.image;

public enum TaskOrder
{
    FIFO, LIFO
}
