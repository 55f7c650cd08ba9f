/*
 * Mutable bean without logic: each setter stores its value unchanged, so nothing keeps name, count
 * or firstImagePath in line with dir; until set, the strings are null and count is 0.
 */
package com.garterex.amanbocollector.bean;

/**
 * One folder that holds images, as listed in the folder popup of the photo chooser.
 */
public class ChoosePhotosFolderBean {
    //文件夹的绝对路径
    private String dir;
    //第一张图片的路径，用作缩略图
    private String firstImagePath;
    //文件夹的名称
    private String name;
    //图片的数量
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Any int is stored, negatives included.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
