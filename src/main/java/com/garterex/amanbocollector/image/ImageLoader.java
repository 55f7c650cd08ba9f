/*
 * Loads local image files into ImageViews in the background, and offers static helpers that
 * downsample, recompress and save bitmaps. display() answers from an LRU memory cache or queues a
 * LoadTask. enqueueTask posts one message per task to a LoaderThread, whose LoaderHandler pulls
 * tasks from taskQueue in FIFO or LIFO order and hands them to a fixed thread pool, throttled by
 * the taskPermits semaphore. Decoded bitmaps go into the cache and come back through ResultHandler
 * on the thread that first called display(). Whichever getInstance method runs first fixes the
 * singleton's thread count and task order.
 */
package com.garterex.amanbocollector.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.FrameApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader
{
    /**
     * Created lazily by the first display() call, so it is bound to that caller's Looper, and
     * every LoadResult is delivered on that thread.
     */
    Handler uiHandler;
    /**
     * Keyed by the path string passed to display(), and holds at most the byte budget set in the
     * constructor.
     */
    LruCache<String, Bitmap> memoryCache;
    
    /**
     * Shared by both factory methods; the first one called decides the pool size and the task
     * order.
     */
    private static ImageLoader instance;
    private TaskOrder taskOrder;
    private int threadCount;
    ExecutorService executor;
    
    /**
     * Set by LoaderThread once its Looper is prepared and null until then; enqueueTask waits for
     * it through workerReady.
     */
    Handler workerHandler;
    
    /**
     * Starts at zero and gets one release from LoaderThread after workerHandler is assigned.
     */
    volatile Semaphore workerReady;
    
    /**
     * One permit per pool thread: LoaderHandler takes one after each dispatch, and each LoadTask
     * gives one back when it ends.
     */
    volatile Semaphore taskPermits;
    
    private Thread workerThread;
    
    /**
     * Pending LoadTasks; they are touched only inside the synchronized enqueueTask and
     * takeNextTask, which share this object's monitor.
     */
    private LinkedList<Runnable> taskQueue;
    
    private ImageLoader(int threads, TaskOrder order)
    {
        threadCount = 1;
        taskOrder = TaskOrder.LIFO;
        
        // The loop thread starts before the cache, pool and queue below are assigned. It only sets
        // workerHandler, and enqueueTask cannot run before the constructor returns.
        workerReady = new Semaphore(0);
        workerThread = new LoaderThread(this);
        workerThread.start();
        
        // 内存占用为MAXMemory的八分之一
        int memClass = (int)Runtime.getRuntime().maxMemory() / 8;
        // With a 256 MB heap the budget is 268435456 / 8 = 33554432 bytes, which matches
        // BitmapCache's byte-based sizeOf.
        memoryCache = new BitmapCache(this, memClass);
        
        executor = Executors.newFixedThreadPool(threads);
        
        // LoaderHandler takes a permit after each dispatch. Once all permits are held, the loop
        // thread blocks, and the next takeNextTask waits for a LoadTask to finish. Requests that
        // arrive meanwhile stay queued, which is where the task order takes effect.
        taskPermits = new Semaphore(threads);
        
        taskQueue = new LinkedList<Runnable>();
        
        // A null order falls back to LIFO; this replaces the default assigned at the top.
        taskOrder = order == null ? TaskOrder.LIFO : order;
    }
    
    /**
     * Returns the larger of the two rounded ratios, and only when both source dimensions exceed
     * the request. For example, 2000x1500 against 100x98 gives round(20.0)=20 and round(15.3)=15,
     * so 20, while 2000x50 stays at 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // 保存原图大小
        final int width = options.outWidth;
        final int height = options.outHeight;
        
        int inSampleSize = 1;
        if (width > reqWidth && height > reqHeight)
        {
            final int widthRatio = Math.round((float)width / (float)reqWidth);
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }
        return inSampleSize;
    }
    
    /**
     * Reads a private int field of ImageView by reflection. It returns 0 when the field is absent
     * or inaccessible, or when its value is not between 1 and Integer.MAX_VALUE - 1, so callers
     * treat 0 as no usable limit. Accepted values are also logged at error level.
     */
    static int readImageViewField(Object view, String fieldName)
    {
        Field field;
        int value = 0;
        try
        {
            field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer)field.get(view);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE)
            {
                Log.e("TAG", String.valueOf(fieldValue));
                value = fieldValue;
            }
        }
        catch (Exception e)
        {
        }
        return value;
    }
    
    /**
     * Decodes the add-image drawable in two passes: bounds only, then a real decode subsampled
     * toward 100x98 pixels.
     */
    public static Bitmap decodeDefaultBitmap(Resources res)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.image_add, options);
        
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 100, 98);
        
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, R.drawable.image_add, options);
    }
    
    /**
     * Produces a smaller bitmap in three stages. First, a JPEG re-encode at quality 50 when the
     * full-quality encoding exceeds 1024 KB. Second, a decode subsampled toward 200 wide or 300
     * high. Third, compressToLimit's quality search toward 30 KB.
     */
    public static Bitmap compressBitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024)
        {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 300f;// 这里设置高度为300f
        float ww = 200f;// 这里设置宽度为200f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only the longer side is checked, so a square image keeps be = 1. For example, 1600x1200
        // gives (int)(1600 / 200) = 8, and 400x900 gives (int)(900 / 300) = 3.
        if (w > h && w > ww)
        {// 如果宽度大的话根据宽度固定大小缩放
            be = (int)(newOpts.outWidth / ww);
        }
        else if (w < h && h > hh)
        {// 如果高度高的话根据高度固定大小缩放
            be = (int)(newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes from a fresh stream over the same bytes, because the bounds pass already
        // consumed the first stream.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        
        // 压缩好比例大小后再进行质量压缩，压缩到30k以内
        return compressToLimit(bitmap);
    }
    
    /**
     * Decodes a file, subsampling images larger than 600x800, then lowers JPEG quality in steps of
     * 10 until the encoding is 200 KB or less. Returns a new bitmap decoded from those bytes, or
     * null when BitmapFactory cannot decode the path.
     */
    public static Bitmap decodeSampledFile(String path)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int be = 1;
        Bitmap bitmap = null;
        // For example, 3000x2000 gives (int)(3000 / 400) = 7, and 700x500 gives (int)(700 / 400) =
        // 1. A square image over the limit also keeps 1, since neither branch applies.
        if (width > 600 || height > 800)
        {
            // Calculate inSampleSize
            if (width > height && width > 400)
            {// 如果宽度大的话根据宽度固定大小缩放
                be = (int)(options.outWidth / 400f);
            }
            else if (width < height && height > 800)
            {// 如果高度高的话根据高度固定大小缩放
                be = (int)(options.outHeight / 800f);
            }
            if (be <= 0)
                be = 1;
            options.inSampleSize = be;// 设置缩放比例
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        else
        {
            bitmap = BitmapFactory.decodeFile(path);
        }
        // A missing, unreadable or non-image file decodes to null.
        if (bitmap == null)
            return null;
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Trace: a 500 KB first encode is retried at quality 90, then 80, and so on, stopping at
        // the first result of 200 KB or less.
        while (baos.toByteArray().length / 1024 > 200)
        {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 10, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
    
    /**
     * Two-pass decode: reads the bounds, then decodes with calculateInSampleSize for the requested
     * size. It returns null when the path cannot be decoded. LoadTask calls it from pool threads.
     */
    public static Bitmap decodeScaledFile(String path, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
    
    // 单例
    public static ImageLoader getInstance()
    {
        // Double-checked creation with one pool thread and LIFO order. Once either factory has
        // created the instance, later calls return the same object unchanged.
        if (instance == null)
        {
            synchronized (ImageLoader.class)
            {
                if (instance == null)
                {
                    instance = new ImageLoader(1, TaskOrder.LIFO);
                }
            }
        }
        return instance;
    }
    
    public static ImageLoader getInstanceWithOrder(TaskOrder order)
    {
        if (instance == null)
        {
            synchronized (ImageLoader.class)
            {
                if (instance == null)
                {
                    // Three pool threads; the order argument only matters if this call creates the
                    // instance.
                    instance = new ImageLoader(3, order);
                }
            }
        }
        return instance;
    }
    
    /**
     * Writes the bitmap as JPEG to file and returns its absolute path. It returns null when
     * compress reports failure, or when neither this write nor the fallback succeeds.
     */
    public static String saveBitmap(Bitmap bitmap, File file)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Over 30 KB the bitmap is replaced by compressBitmap's downsampled result, but baos still
        // holds the first full-quality encoding.
        if (baos.toByteArray().length / 1024 > 30)
        {// 判断如果图片大于30k,进行压缩
            bitmap = compressBitmap(bitmap);
        }
        FileOutputStream out = null;
        try
        {
            // The quality band is chosen from that first encoding's size in KB. For example, 95 KB
            // falls in the above-90 band and is written at quality 72, while 30 KB or less is
            // written at 100.
            int length = baos.toByteArray().length / 1024;
            out = new FileOutputStream(file);
            // compress reports a failed write (e.g. a full disk) by returning false.
            boolean written;
            if (length > 150)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            else if (length > 130)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 55, out);
            }
            else if (length > 120)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 65, out);
            }
            else if (length > 100)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 68, out);
            }
            else if (length > 90)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 72, out);
            }
            else if (length > 80)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
            else if (length > 60)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            else if (length > 50)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 87, out);
            }
            else if (length > 40)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            else if (length > 30)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            else
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return written ? file.getAbsolutePath() : null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Falls back to the files directory only when more than 30 MB of the data partition
            // are free; otherwise null is returned.
            if (StorageUtils.getAvailableDataSize() > 30)
            {
                // 写入失败时改存到应用私有目录
                return saveToFilesDir(file.getAbsolutePath(), bitmap);
            }
        }
        finally
        {
            // A return in finally replaces any earlier return, so a failed flush or close yields
            // null even after compress succeeded.
            if (out != null)
            {
                try
                {
                    out.flush();
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
            
        }
        return null;
    }
    
    /**
     * Fallback writer. It keeps only the text after the last '/' of filePath as the file name, so
     * '/sdcard/a/photo.jpg' becomes 'photo.jpg' inside an images folder under the app's files
     * directory. Any file already there with that name is overwritten.
     */
    private static String saveToFilesDir(String filePath, Bitmap bitmap)
    {
        File filesDir = FrameApplication.getInstance().getFilesDir();
        File imageDir = new File(filesDir, "amanboImages");
        if (!imageDir.exists())
        {
            imageDir.mkdir();
        }
        String[] splits = filePath.split("/");
        File file = new File(imageDir, splits[splits.length - 1]);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            boolean written;
            // Quality 80 when the full-quality encoding exceeds 30 KB, otherwise 100.
            if (baos.toByteArray().length / 1024 > 30)
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            else
            {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return written ? file.getAbsolutePath() : null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.flush();
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Only the first caller blocks on workerReady, until LoaderThread has created its handler;
     * after that workerHandler is non-null and the wait is skipped. One message is posted per
     * added task, so LoaderHandler calls takeNextTask once for each queued task and never finds
     * the queue empty.
     */
    private synchronized void enqueueTask(Runnable task)
    {
        try
        {
            if (workerHandler == null)
            {
                workerReady.acquire();
            }
        }
        catch (InterruptedException e)
        {
        }
        taskQueue.add(task);
        workerHandler.sendEmptyMessage(0x110);
    }
    
    /**
     * Lowers JPEG quality until the encoding is 30 KB or less. It tries 100, 95 and so on down to
     * 5, and if the result is still too large it ends with a single encode at quality 1 whatever
     * its size. Those bytes are then decoded into a new bitmap.
     */
    private static Bitmap compressToLimit(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        while (baos.toByteArray().length / 1024 > 30)
        {// 判断如果图片大于30k,继续降低质量压缩
            baos.reset();// 重置baos即清空baos
            if (quality <= 0)
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);// 以最低质量压缩
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }
    
    /**
     * A null url returns null without consulting the cache.
     */
    Bitmap getFromCache(String url)
    {
        if (url != null)
        {
            return memoryCache.get(url);
        }
        return null;
    }
    
    /**
     * FIFO removes the oldest request and LIFO the newest, so under LIFO the views most recently
     * requested load first.
     */
    final synchronized Runnable takeNextTask()
    {
        if (taskOrder == TaskOrder.FIFO)
        {
            return taskQueue.removeFirst();
        }
        else if (taskOrder == TaskOrder.LIFO)
        {
            return taskQueue.removeLast();
        }
        return null;
    }
    
    /**
     * Sets the view's tag to url first, so ResultHandler can ignore late results for a view that
     * was reused for another url. The first call must come from a thread with a Looper, because
     * the no-argument Handler constructor binds uiHandler to it.
     */
    public final void display(String url, ImageView imageView)
    {
        imageView.setTag(url);
        
        if (uiHandler == null)
        {
            uiHandler = new ResultHandler(this);
        }
        Bitmap bitmap = getFromCache(url);
        // A cache hit still goes through uiHandler, so the image is set on a later turn of that
        // thread's message loop rather than inside this call.
        if (bitmap != null)
        {
            LoadResult result = new LoadResult(this);
            result.bitmap = bitmap;
            result.imageView = imageView;
            result.url = url;
            Message msg = Message.obtain();
            msg.obj = result;
            uiHandler.sendMessage(msg);
        }
        else
        {
            enqueueTask(new LoadTask(this, imageView, url));
        }
    }
}
