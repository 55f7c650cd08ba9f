/*
 * Holds photo-picker state: the current folder path, a list of image folders and a total count.
 * Getters and setters pass values through unchanged, and the list is kept by reference.
 */
package com.garterex.amanbocollector.bean;

import java.util.List;

public class ChoosePhotosBean {
    //当前文件夹的路径
    private String mImgDirPath;
    //图片文件夹的集合
    private List<ChoosePhotosFolderBean> mImageFloders;

    /**
     * An int that reads 0 until set; it is not derived from the folder list.
     */
    private int totalCount;

    public String getmImgDirPath() {
        return mImgDirPath;
    }

    public void setmImgDirPath(String mImgDirPath) {
        this.mImgDirPath = mImgDirPath;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChoosePhotosFolderBean> getmImageFloders() {
        return mImageFloders;
    }

    public void setmImageFloders(List<ChoosePhotosFolderBean> mImageFloders) {
        this.mImageFloders = mImageFloders;
    }
}
