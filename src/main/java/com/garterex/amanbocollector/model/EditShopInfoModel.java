/*
 * Local store operations for collected shop records. obainData loads unsynchronized shops and
 * splits each stored image string into path lists with parseResultData. upData writes the four
 * image kinds to disk through saveImages, which names files with generateImgPath, then saves the
 * record and removes older rows with the same code. Other methods delete by code, check a phone
 * number against downloaded shop data, and read the country list from a region database file.
 * Results are plain strings such as "success", "failed" and "low_memmory ", the last passed up
 * unchanged when storage is short or an image fails to save.
 */
package com.garterex.amanbocollector.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class EditShopInfoModel extends BaseRequest{

	/**
	 * Splits a comma-joined path string, so "a.jpg,b.jpg" gives two entries; null input gives null
	 * rather than an empty list.
	 */
	@Override
	public List<String> parseResultData(String jsonStr) {
		List<String> strings = new ArrayList<String>();
		if(jsonStr == null){
			strings = null;
		}else{
			String[] strresult = jsonStr.split(",");
			for (String string : strresult) {
				strings.add(string);
			}
		}
		return strings;
	}
	public String deleteData(String code){
		// "success" only when at least one row with this code was deleted.
		boolean result = DataSupport.deleteAll(ShopInfoBean.class, "code=?", code) != 0;
		if(result){
			return "success";
		}else{
			return "failed";
		}
	}
	public ArrayList<CountryBean> obainCountryData(){
		// Opened read-write from the app's files directory, so the file must already exist there.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(FrameApplication.getInstance().getFilesDir() + "/right_parttime_region.db", null,
				SQLiteDatabase.OPEN_READWRITE);
		// Level-0 regions ordered by phone_prefix; the cursor indices below follow this column
		// order.
		String sql = "select id,region_name_zh,region_name_en,region_name_fr,region_level,country_code,phone_prefix from ta_region where region_level=0 order by phone_prefix";
		Cursor cursor = database.rawQuery(sql, null); // 执行查询操作
		int id = 0;
		int regionLevel = 0;
		String countryCode = null;
		String regionNameZh = null;
		String regionNameEn = null;
		String regionNameFr = null;
		String phonePrefix = null;
		ArrayList<CountryBean> countryBeans = new ArrayList<CountryBean>();
		CountryBean countryBean;
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
			regionNameZh = cursor.getString(1);
			regionNameEn = cursor.getString(2);
			regionNameFr = cursor.getString(3);
			regionLevel = cursor.getInt(4);
			countryCode = cursor.getString(5);
			phonePrefix = cursor.getString(6);
			countryBean = new CountryBean();
			countryBean.setCountryCode(countryCode);
			countryBean.setId(id);
			countryBean.setRegionNameZh(regionNameZh);
			countryBean.setRegionNameEn(regionNameEn);
			countryBean.setRegionNameFr(regionNameFr);
			countryBean.setPhonePrefix(phonePrefix);
			countryBean.setRegionLevel(regionLevel);
			countryBeans.add(countryBean);
		}
		cursor.close();
		database.close();
		return countryBeans;
		
	}
	public List<ShopInfoBean> obainData() {
		// Rows whose synchronization value is at most STATUS_SYN_FAILED, newest id first.
		List<ShopInfoBean> list = DataSupport.where("synchronization <= ?", Integer.toString(ShopInfoBean.STATUS_SYN_FAILED)).order("id desc")
				.find(ShopInfoBean.class);
		// An empty result returns null, not an empty list.
		if (list.size() != 0&& list!=null) {
			for (ShopInfoBean shop : list) {
				shop.setCardImagesPath(parseResultData(shop.getBusinessCardJson()));
				shop.setDoorImagesPath(parseResultData(shop.getShopImgJson()));
				shop.setKeeperImagesPath(parseResultData(shop.getShopkeeperImgJson()));
				shop.setProductsImagesPath(parseResultData(shop.getProductImgJson()));
			}
			return list;
		}else{
			return null;
		}
	}

	public String searchShopDataPhoneNumber(String phoneNumber){
		List<SearchShopDataBeen> list = DataSupport.where("phoneNumber = ?",phoneNumber).find(SearchShopDataBeen.class);
		// Returns "exist" when any downloaded record has this number, otherwise "inexistence".
		if(list.size()>0){
			return "exist";
		}else{
			return "inexistence";
		}
	}
	/**
	 * Returns "success", "failed" or "low_memmory ". Image kinds are written in order: 1 card, 2
	 * door, 3 keeper, 4 products. A "low_memmory " result stops before the later kinds and before
	 * the record is saved, and files already written stay on disk.
	 */
	public String upData(ShopInfoBean shop,Long edit_number){
		// If no row with this code exists, nothing is saved. The old row is deleted only after the
		// new one is saved, so an early return below leaves it in place.
		boolean exists = DataSupport.where("code=?", shop.getCode()).count(ShopInfoBean.class) != 0;
		if(!exists){
			return "failed";
		}
		List<ImageBean> cardImages = shop.getCardImages();
		List<String> cardImagesPath = shop.getCardImagesPath();
		List<ImageBean> doorImages = shop.getDoorImages();
		List<String> doorImagesPath = shop.getDoorImagesPath();
		List<ImageBean> keeperImages = shop.getKeeperImages();
		List<String> keeperImagesPath = shop.getKeeperImagesPath();
		List<ImageBean> productsImages = shop.getProductsImages();
		List<String> productsImagesPath = shop.getProductsImagesPath();

		String cardImageJsonStr = saveImages(1, shop.getCode(), cardImages, cardImagesPath);
		if ("low_memmory ".equals(cardImageJsonStr)) {
			return "low_memmory ";
		} else {
			shop.setBusinessCardJson(cardImageJsonStr);
		}
		String doorImagesJsonStr = saveImages(2, shop.getCode(), doorImages, doorImagesPath);
		if ("low_memmory ".equals(doorImagesJsonStr)) {
			return "low_memmory ";
		} else {
			shop.setShopImgJson(doorImagesJsonStr);
		}
		String keeperImagesJsonStr = saveImages(3, shop.getCode(), keeperImages, keeperImagesPath);
		if ("low_memmory ".equals(keeperImagesJsonStr)) {
			return "low_memmory ";
		} else {
			shop.setShopkeeperImgJson(keeperImagesJsonStr);
		}
		String productsImagesJsonStr = saveImages(4, shop.getCode(), productsImages, productsImagesPath);
		if ("low_memmory ".equals(productsImagesJsonStr)) {
			return "low_memmory ";
		} else {
			shop.setProductImgJson(productsImagesJsonStr);
		}
		// save
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String updateTime = format.format(date);
		// Timestamp in local time, formatted as "yyyy/MM/dd HH:mm:ss".
		shop.setUpdateTime(updateTime);
		boolean saved = shop.save();
		if (saved) {
			// Keeps only the row just saved for this code.
			DataSupport.deleteAll(ShopInfoBean.class, "code=? and id<>?", shop.getCode(), String.valueOf(shop.getId()));
			return "success";
		} else
			return "failed";

	}
	/**
	 * The last entry of images is never written, because the loop stops at size - 1; a one-entry
	 * list returns null, which becomes the stored image string.
	 */
	private String saveImages(int type, String code, List<ImageBean> images, List<String> oldImages) {
		if (images.size() == 1) {
			return null;
		}
		StringBuilder pathBuilder = new StringBuilder();

		// 图片存储位置
		File dir;
		// External storage is used when mounted with more than 20 free as StorageUtils reports it;
		// otherwise internal storage must have more than 30, or the low-storage sentinel is
		// returned.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& StorageUtils.getAvailableExternalSize() > 20) {

			dir = Environment.getExternalStorageDirectory();
		} else {
			long availableInternalSize = StorageUtils.getAvailableDataSize();
			if (availableInternalSize <= 30) {
				return "low_memmory ";
			}
			dir = FrameApplication.getInstance().getFilesDir();
		}

		File amanboDir = new File(dir, "amanboImages");
		if (!amanboDir.exists()) {
			amanboDir.mkdir();
		}
		int index = 0;
		// 编号
		while (index < images.size() - 1) {
			// Numbering starts at 1, so entry 0 becomes file 1.
			String imgPath = generateImgPath(type, code, index + 1);

			File filepath = new File(amanboDir, imgPath);
			String filePathStr = filepath.getAbsolutePath();
			ImageBean imageBean = images.get(index);
			String oldImgPath = imageBean.getImagePath();// 原路径
			if (oldImgPath != null) {
				File oldPathFile = new File(oldImgPath);
				int size = 0;
				// Size in kilobytes from available(), rounded down; 45,000 bytes gives 43.
				try (FileInputStream in = new FileInputStream(oldPathFile)) {
					size = in.available();
					size = size / 1024;
				} catch (Exception e) {
					e.printStackTrace();
					// If the old file cannot be read, the in-memory bitmap is written to the
					// target instead.
					filePathStr = ImageLoader.getInstance().saveBitmap(imageBean.getImage(), filepath);
					size = -1;// saved again as the target file: neither moved nor saved once more below
				}
				// A file under 30 KB is moved to the target name, replacing any file already
				// there; if it already has that name it stays where it is.
				if (0 <= size && size < 30) {
					boolean pathEquals = filePathStr.equals(oldImgPath);
					if (!pathEquals) {
						if (filepath.exists()) {
							filepath.delete();
						}
						oldPathFile.renameTo(filepath);
					} else {
						filePathStr = filepath.getAbsolutePath();
					}
				} else if (size >= 30) {
					// A file of 30 KB or more is written again from the bitmap rather than moved.
					filePathStr = ImageLoader.getInstance().saveBitmap(imageBean.getImage(), filepath);
				}
			} else {
				filePathStr = ImageLoader.getInstance().saveBitmap(imageBean.getImage(), filepath);
			}

			// A null from saveBitmap is reported as the low-storage sentinel.
			if (filePathStr == null) {
				return "low_memmory ";
			}
			imageBean.setImagePath(filePathStr);
			pathBuilder.append(filePathStr + ",");
			index++;
		}
		// Drops the trailing comma, so "p/a.jpg,p/b.jpg," becomes "p/a.jpg,p/b.jpg".
		String path = pathBuilder.substring(0, pathBuilder.length() - 1);
		return path;
	}

	
	/**
	 * The name is the code without its first four characters, then the kind digit, then the
	 * number: code "ABCD0042", kind 2, number 1 gives "004221.jpg". A code shorter than four
	 * characters throws.
	 */
	private String generateImgPath(int type, String code, int i) {
		StringBuilder pathBuilder = new StringBuilder();
		String imgCode = code.substring(4);// 编号
		pathBuilder.append(imgCode).append(type).append(i).append(".jpg");
		String imgPath = pathBuilder.toString();
		return imgPath;
	}

	public EditShopInfoModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
		super(errorListener, jsonErrorListener);
	}

}
