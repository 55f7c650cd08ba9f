/*
 * Work done at splash time: checkVersion asks for the latest app version, and toCopyRegionDB makes
 * sure the region database exists in internal files storage, where FillOutRegionModel and
 * OffLineTakePhotoModel open it.
 */
package com.garterex.amanbocollector.model;

import android.content.Context;

import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 闪屏页Model
 */
public class SplashModel extends BaseRequest {

    public SplashModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    /**
     * Builds the same request as GeneralModel.checkVersion.
     */
    public String checkVersion(){
        conn.reset();
        conn.setBaseUrl("http://api.collector.example/common-api");
        conn.setInterfaceName("/app/getLatestVersion");
        return conn.send();
    }


    /**
     * 将国家地址数据表拷贝到内存中
     */
    public String toCopyRegionDB() {
        FrameApplication application = FrameApplication.getInstance();
        android.content.res.AssetManager as = application.getAssets();
        InputStream in = null;
        OutputStream out = null;
        File file = application.getFilesDir();
        file = new File(file, "right_parttime_region.db");
        // The copy runs only when the file is missing, so a changed asset never replaces an
        // existing copy. openFileOutput writes into the same files directory that is checked here.
        if(!file.exists()){
            try {
                in = as.open("right_parttime_region.db");
                FileOutputStream fos = application.openFileOutput("right_parttime_region.db", Context.MODE_PRIVATE);
                in = new BufferedInputStream(in);
                out = new BufferedOutputStream(fos);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop. Each chunk of up
                // to 1024 bytes is written as soon as it is read.
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
                // The buffered stream's last bytes reach the file only when finally closes out,
                // which happens after this return value is taken.
                return "success";
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();// 拷贝不完整，删除后下次启动重新拷贝
            } finally {
                try {
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an IOException.
            return "failed";
        }else{
            try {
                // When the database already exists, the method blocks the calling thread for 2000
                // ms before reporting success, so it should run off the main thread.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "success";
        }
    }
}
