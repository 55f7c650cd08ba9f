/*
 * Holds one image slot as an optional Bitmap and file path, plus an int flag marking the slot's
 * kind; a new bean starts as FLAG_CHOOSEIMAGE.
 */
package com.garterex.amanbocollector.bean;

import android.graphics.Bitmap;

public class ImageBean {
    /**
     * The three flag values are distinct (0, -1, -2), and nothing here ties a flag to whether
     * image or imagePath is set.
     */
    public static final int FLAG_CHOOSEIMAGE = 0;
    public static final int TAKEPHOTO = -1;
    public static final int Flag_ADD = -2;
    private int flag = FLAG_CHOOSEIMAGE;
    private Bitmap image;
    private String imagePath;

    public int getFlag() {
        return flag;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
