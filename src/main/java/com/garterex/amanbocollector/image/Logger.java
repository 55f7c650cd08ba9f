/*
 * Writes error-level log lines prefixed with the calling thread's id and the caller's source file
 * and line.
 */
package com.garterex.amanbocollector.image;

import android.util.Log;

/**
 * 简单封装的log
 */
public final class Logger
{
    private String tag = "CommonLog";
    
    /**
     * Both are static, so every Logger shares them; a message is written only while enabled is
     * true and level is 6 or less.
     */
    public static int level = 2;
    public static boolean enabled = true;
    
    public final void log(Object msg)
    {
        String message = null;
        if (Logger.enabled)
        {
            if (Logger.level <= 6)
            {
                // Walks the stack for the first frame that is neither native nor in Thread or
                // Logger, which is the code that called log. The result looks like '[1:
                // MainActivity.java:42] - hello'. If no such frame is found, only msg.toString()
                // is written.
                StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
                if (stacks != null)
                {
                    int count = stacks.length;
                    for (int i = 0; i < count; i++)
                    {
                        StackTraceElement stack = stacks[i];
                        if ((!stack.isNativeMethod())
                                && (!stack.getClassName().equals(Thread.class.getName()))
                                && (!stack.getClassName().equals(getClass().getName())))
                        {
                            message = "[" + Thread.currentThread().getId() + ": " + stack.getFileName()
                                    + ":" + stack.getLineNumber() + "]";
                            break;
                        }
                    }
                }
                if (message == null)
                {
                    message = msg.toString();
                }
                else
                {
                    message = message + " - " + msg;
                }
                Log.e(tag, message);
            }
        }
    }
    
    public final void setTag(String tag)
    {
        this.tag = tag;
    }
}
