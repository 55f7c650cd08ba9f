/*
 * Builds the folder list for the photo chooser by walking external storage depth first. scanFolder
 * records one bean for each folder that holds at least one jpg, jpeg or png file, and it recurses
 * into sub folders not named with a leading dot. getImage then picks the folder with the highest
 * count as the starting folder. All of this is synchronous file system access that runs inside the
 * getImage call.
 */
package com.garterex.amanbocollector.model;

import android.os.Environment;
import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.ChoosePhotosBean;
import com.garterex.amanbocollector.bean.ChoosePhotosFolderBean;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 选择照片：扫描外部存储中含有图片的文件夹
 */
public class ChoosePhotosModel extends BaseRequest {

    public ChoosePhotosModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
        super(errorListener, jsonErrorListener);
    }

    /**
     * Walks the external storage for folders that hold images. The folder with the most images is
     * the start folder, and its count is the total. Null when no image is found.
     */
    public ChoosePhotosBean getImage(LayoutInflater inflater) {
        List<ChoosePhotosFolderBean> folders = new ArrayList<ChoosePhotosFolderBean>();
        scanFolder(Environment.getExternalStorageDirectory(), folders);
        if (folders.size() == 0) {
            return null;
        }
        // Ties keep the earlier folder, because only a strictly greater count replaces it. For
        // example, counts 5, 9, 9 pick the first folder with 9. A parent folder is always listed
        // before its children.
        ChoosePhotosFolderBean largest = folders.get(0);
        for (ChoosePhotosFolderBean folder : folders) {
            if (folder.getCount() > largest.getCount()) {
                largest = folder;
            }
        }
        ChoosePhotosBean bean = new ChoosePhotosBean();
        bean.setmImageFloders(folders);
        bean.setmImgDirPath(largest.getDir());
        bean.setTotalCount(largest.getCount());
        return bean;
    }

    /**
     * Adds a bean for this folder when it holds images, then scans its sub folders. Hidden folders
     * (name starting with ".") are skipped.
     */
    private void scanFolder(File dir, List<ChoosePhotosFolderBean> folders) {
        // listFiles returns null for an unreadable folder or an I/O error, which ends only this
        // branch and not the whole scan.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path makes firstImagePath the first image in path order. It also fixes the
        // order in which sub folders, and so their beans, are added.
        Arrays.sort(files);
        String firstImagePath = null;
        int count = 0;
        for (File file : files) {
            if (file.isFile() && isImage(file.getName())) {
                if (firstImagePath == null) {
                    firstImagePath = file.getAbsolutePath();
                }
                count++;
            }
        }
        // A folder with no images gets no bean, but the loop below still descends into it.
        if (count > 0) {
            ChoosePhotosFolderBean folder = new ChoosePhotosFolderBean();
            folder.setDir(dir.getAbsolutePath());
            folder.setFirstImagePath(firstImagePath);
            folder.setName(dir.getName());
            folder.setCount(count);
            folders.add(folder);
        }
        for (File file : files) {
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                scanFolder(file, folders);
            }
        }
    }

    private static boolean isImage(String fileName) {
        // Locale.ENGLISH keeps lower-casing of the suffix stable under locales such as Turkish.
        // Matching ignores case, so PHOTO.JPG counts.
        String name = fileName.toLowerCase(Locale.ENGLISH);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
