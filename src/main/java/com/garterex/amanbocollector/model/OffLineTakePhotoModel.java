/*
 * Stores a shop record for offline use. saveShopInf writes each of four photo lists to JPEG files,
 * records the resulting comma-separated paths on the ShopInfoBean, marks it as a draft and
 * persists it with the bean's own save. saveImages picks external or internal storage, names each
 * file through generateImgPath and writes each bitmap with compressBmpToFile, which chooses a JPEG
 * quality from the image's measured size. The class also reads the country list from the copied
 * region database and checks whether a saved shop already uses a phone number. Failure travels
 * back as the string "low_memmory " (trailing space included), which callers compare literally.
 */
package com.garterex.amanbocollector.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.StorageUtils;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 离线拍照
 */
public class OffLineTakePhotoModel extends BaseRequest {

    public OffLineTakePhotoModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }


    /**
     * Drops the first four characters of code and appends imgType and i as decimal text, e.g. code
     * "AB12345", type 2, index 3 gives "34523.jpg". A code shorter than four characters makes
     * substring throw.
     */
    private String generateImgPath(int imgType, String code, int i) {
        int beginIndex = 4;
        String autoCreateName = code.substring(beginIndex);
        autoCreateName = autoCreateName + imgType + i;
        return autoCreateName +".jpg";
    }

    /**
     * Returns the comma-joined absolute paths of the saved files. It returns null when the list
     * holds only the final placeholder entry, and "low_memmory " when no storage has room or a
     * write fails.
     */
    private String saveImages(int imgType, String code, List<ImageBean> imgs) {
        String filePath = "";
        StringBuilder builder = new StringBuilder();
        int index = 0;
        //只有最后一张默认占位图时，不进行存储操作
        if(imgs.size() != 1) {
            File appDir;
            // External storage is used only when it is mounted and StorageUtils reports more than
            // 30 available. Otherwise internal storage must report more than 30, or the method
            // gives up before writing anything.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtils.getAvailableExternalSize() > 30) {
                appDir = Environment.getExternalStorageDirectory();
            } else {
                if (StorageUtils.getAvailableDataSize() <= 30) {
                    return "low_memmory ";
                }
                appDir = FrameApplication.getInstance().getFilesDir();
            }
            appDir = new File(appDir, "amanboImages");
            if (!appDir.exists()) {
                // mkdir makes only this one level, directly under the storage root chosen above.
                appDir.mkdir();
            }
            // The loop stops one short of the end, so the trailing placeholder is never written.
            // index is pre-incremented, so file numbers start at 1.
            for (int i = 0; i < imgs.size() - 1; i++) {
                ImageBean bean = imgs.get(i);
                filePath = generateImgPath(imgType, code, ++index);
                File file = new File(appDir, filePath);
                // An existing file with the same name, such as one from an earlier save of the
                // same code, is deleted first so the new image replaces it.
                if (!file.exists()) {
                    filePath = compressBmpToFile(bean.getImage(), file);
                } else {
                    filePath = null;
                    file.delete();
                    filePath = compressBmpToFile(bean.getImage(), file);
                }
                // A null from compressBmpToFile means both the chosen location and the internal
                // fallback failed. Files written earlier in this loop stay on disk.
                if (filePath == null) {
                    return "low_memmory ";
                }
                builder.append(filePath + ",");
            }
            //去掉末尾多余的逗号
            filePath = builder.substring(0, builder.length() - 1);
        }else {
            filePath = null;
        }
        return filePath;
    }

    /**
     * 将bmp单独转换为bytes进行大小控制，然后存储到本地再压缩成file
     * @param bmp
     * @param dest
     */
    public String compressBmpToFile(Bitmap bmp, File dest) {
        // Returns the written file's absolute path, or null if the fallback write also fails.
        // ImageLoader.compressBitmap runs first, and its result is encoded once at quality 100
        // into memory only to measure its size.
        bmp = ImageLoader.compressBitmap(bmp);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//把压缩后的数据存放到baos中
        try {
            // The size is in whole kilobytes by integer division, e.g. 100000 bytes gives 97.
            int length = baos.toByteArray().length / 1024;

            fos = new FileOutputStream(dest);
            // Larger measured images get lower quality. For example, 97 falls to the "> 90" branch
            // and is written at 72, 140 lands on "> 130" and gets 55, and 30 or less is written at
            // 100.
            if(length > 150){
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }else if(length > 130){
                bmp.compress(Bitmap.CompressFormat.JPEG, 55, fos);
            }else if(length > 120){
                bmp.compress(Bitmap.CompressFormat.JPEG, 65, fos);
            }else if(length > 100){
                bmp.compress(Bitmap.CompressFormat.JPEG, 68, fos);
            }else if(length > 90){
                bmp.compress(Bitmap.CompressFormat.JPEG, 72, fos);
            }else if(length > 80){
                bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            }else if(length > 60){
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }else if(length > 50){
                bmp.compress(Bitmap.CompressFormat.JPEG, 87, fos);
            }else if(length > 40){
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }else if(length > 30){
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            }else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

            // The finally block below still flushes and closes fos after this return value is
            // taken.
            return dest.getAbsolutePath();
        } catch (Exception e) {
            //写入失败时，转存到data目录中,FrameApplication.getInstance().getFilesDir()
            String name = null;
            try {
                // Any exception above, such as the destination not opening on external storage,
                // sends the write into the same-named folder under internal files storage at a
                // fixed quality of 80.
                File appDir = FrameApplication.getInstance().getFilesDir();
                appDir = new File(appDir, "amanboImages");
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                String path = dest.getAbsolutePath();
                // The file name is the last path segment, so the fallback keeps the name that
                // generateImgPath produced.
                String[] names = path.split(File.separator);

                String filename = names[names.length - 1];

                File file = new File(appDir, filename);
                fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                name =  file.getAbsolutePath();
            } catch (FileNotFoundException e1) {

                e1.printStackTrace();

            }
            // name stays null when the fallback file cannot be opened. Other exceptions raised in
            // the fallback propagate to the caller.
            return name;
        } finally {
            // fos is whichever stream was opened last, either the destination's or the fallback's.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the same level-0 country query as FillOutRegionModel, but the rows come back sorted by
     * phone_prefix instead of by English name.
     */
    public ArrayList<CountryBean> obainCountryData(){
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(FrameApplication.getInstance().getFilesDir() + "/right_parttime_region.db", null, SQLiteDatabase.OPEN_READWRITE);
        String qrt = "select id,region_name_zh,region_name_en,region_name_fr,region_level,country_code,phone_prefix from ta_region where region_level=0 order by phone_prefix";
        Cursor cursor = sqLiteDatabase.rawQuery(qrt, null);
        ArrayList<CountryBean> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0); //获取第一列的值,第一列的索引从0开始
            String region_name_zh = cursor.getString(1);//获取第二列的值
            String region_name_en = cursor.getString(2);
            String region_name_fr = cursor.getString(3);
            int region_level = cursor.getInt(4);
            String country_code = cursor.getString(5);
            String phone_prefix = cursor.getString(6);
            CountryBean bean=new CountryBean();
            bean.setCountryCode(country_code);
            bean.setId(id);
            bean.setRegionNameZh(region_name_zh);
            bean.setRegionNameEn(region_name_en);
            bean.setRegionNameFr(region_name_fr);
            bean.setPhonePrefix(phone_prefix);
            bean.setRegionLevel(region_level);
            arrayList.add(bean);
        }
        cursor.close();
        sqLiteDatabase.close();
        return arrayList;
    }


    /**
     * Groups are saved in the order card, door, keeper, products, with types 1 to 4. The first
     * low-storage result returns at once, leaving the earlier groups' files on disk and their
     * paths already set on the bean.
     */
    public String saveShopInf(ShopInfoBean bean){
        List<ImageBean> cardImages = bean.getCardImages();
        List<ImageBean> doorImages = bean.getDoorImages();
        List<ImageBean> keeperImages = bean.getKeeperImages();
        List<ImageBean> productsImages = bean.getProductsImages();
        String saveImagesCard = saveImages(1, bean.getCode(), cardImages);
        if("low_memmory ".equals(saveImagesCard))return "low_memmory ";
        // A null result, from a list holding only the placeholder, is stored as it is.
        bean.setBusinessCardJson(saveImagesCard);
        String saveImagesDoor = saveImages(2, bean.getCode(), doorImages);
        if("low_memmory ".equals(saveImagesDoor))return "low_memmory ";
        bean.setShopImgJson(saveImagesDoor);
        String saveImagesKeeper = saveImages(3, bean.getCode(), keeperImages);
        if("low_memmory ".equals(saveImagesKeeper))return "low_memmory ";
        bean.setShopkeeperImgJson(saveImagesKeeper);
        String saveImagesProduct = saveImages(4, bean.getCode(), productsImages);
        if("low_memmory ".equals(saveImagesProduct))return "low_memmory ";
        bean.setProductImgJson(saveImagesProduct);
        // The timestamp uses the device's default time zone and locale. The synchronisation flag
        // is then set to its default and the status to draft before the bean is saved.
        bean.setCreateDate(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        bean.setSynchronization(ShopInfoBean.STATUS_SYN_DEFAULT);
        bean.setStatus(ShopInfoBean.STATUS_DRAFT);
        boolean saveResult = bean.save();
        // The boolean from bean.save() becomes "success" or "failed".
        return saveResult?"success":"failed";
    }

    public String searchShopDataPhoneNumber(String phoneNumber){
        // Matches phoneNumber exactly through a bound parameter. The matching rows are loaded in
        // full only to test whether any exist, and the result is "exist" or "inexistence".
        List<SearchShopDataBeen> list = DataSupport.where("phoneNumber = ?", phoneNumber).find(SearchShopDataBeen.class);
        int size = list.size();
        return  size>0?"exist":"inexistence";
    }


}
