/*
 * Saves a Bitmap as a quality-100 JPEG and returns the saved file's absolute path, or null on
 * failure. saveBitmap writes to the given file first. If opening or writing that file throws and
 * internal storage has room, saveBitmapToDir retries in the app's private files directory under
 * the same file name.
 */
package com.garterex.amanbocollector.image;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.FrameApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageSaver {
    
    public static String saveBitmap(Bitmap bitmap,File file){
        OutputStream outputStream = null;  
          
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);  
  
        try {  
            outputStream = new FileOutputStream(file);       
            // compress reports a failed write (e.g. a full disk) by returning false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream) ? file.getAbsolutePath() : null;
        } catch (Exception e) {  
            e.printStackTrace(); 
            // getAvailableDataSize is in MB. The fallback is tried only when the data partition has
            // more than 30 MB free; otherwise a low-storage toast is shown.
            if (StorageUtils.getAvailableDataSize() > 30)
			{
				// 写入失败时改存到应用内部目录
				return saveBitmapToDir(file.getAbsolutePath(), bitmap);
			} else {
				Toast.makeText(FrameApplication.getInstance(), R.string.toast_save_low_memory, Toast.LENGTH_SHORT).show();
				return null;
			}            
        } finally{  
            // A return inside finally replaces the try block's result, so a failed flush or close
            // turns even a successful save into null.
            try {
				if(outputStream!=null){
					outputStream.flush();  
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}   
        }  
    }

    /**
     * Writes into the amanboImages folder under the app's files directory, creating that one
     * folder level when it is missing, and returns the new path or null.
     */
    private static String saveBitmapToDir(String path,Bitmap bitmap){
        File filesDir = FrameApplication.getInstance().getFilesDir();
        File saveDir = new File(filesDir,"amanboImages");
        if(!saveDir.exists()){
            saveDir.mkdir();
        }
        // 取原路径的文件名
        String[] parts = path.split("/");
        // Takes the text after the last slash: "/x/pics/a.jpg" yields "a.jpg", saved as
        // amanboImages/a.jpg, and an existing file of that name is overwritten.
        String fileName = parts[parts.length - 1];
        File destFile = new File(saveDir, fileName);
        
        OutputStream outputStream = null;  
          
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);  
  
        String filename = destFile.getAbsolutePath();  
        try {  
            outputStream = new FileOutputStream(destFile);       
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                return null;
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;
        } finally{  
            try {
				if(outputStream!=null){
					outputStream.flush();  
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}   
        }         
        // Reached only when compress succeeded and the stream flushed and closed without error.
        return filename;
    }
}
