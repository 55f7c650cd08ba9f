/*
 * Keeps shop survey records in the local LitePal database and sends them to the server. upData
 * writes each of four image lists to disk through saveImages and stores the comma-joined paths on
 * the ShopInfoBean before saving it. retryUploadAndUpData runs upData first, then reads the saved
 * row back and rebuilds its path lists with parseResultData. It posts the row with
 * doPostUpLoadData and records the server's verdict in the row's status, synchronization and
 * uploadTime columns. obainData pages through non-draft rows for display, and obainCountryData
 * reads country entries from a separate SQLite file.
 */
package com.garterex.amanbocollector.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.PageInfo;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.bean.ShopInfoMultiResultBean;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.StorageUtils;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class UploadResultDetailedInfoModel extends BaseRequest {
	 
	public UploadResultDetailedInfoModel(ErrorListener errorListener,
			JsonErrorListener jsonErrorListener) {
		super(errorListener, jsonErrorListener);
	}
	/**
	 * 根据图片类型、条码（去掉前4个字符）和序号生成图片文件名
	 */
	private String generateImgPath(int ins, String code, int index){
		// Drops the first four characters of code, so code needs at least four or substring
		// throws. For example, code "ABCD1234" with ins 2 and index 3 gives "123423.jpg". ins is
		// the category number (1 to 4 in upData) and index counts from 1.
		return new StringBuilder().append(code.substring(4)).append(ins).append(index).append(".jpg").toString();
	}
	
	
	/**
	 * Writes every image of one category into a collectorImages folder and returns their absolute
	 * paths joined with commas, e.g.
	 * "/sd/collectorImages/12341.jpg,/sd/collectorImages/12342.jpg". The last list entry is not an
	 * image, so a one-item list holds no pictures and yields null. A storage shortage or a failed
	 * bitmap save returns the exact string "low_memmory " with its trailing space, which upData
	 * compares against, so the two must stay identical.
	 */
	private String saveImages(int ins, String code, List<ImageBean> imgList, List<String> paths){
		if(imgList.size() == 1) return null;
		StringBuilder imgsPath = new StringBuilder();	
		File file = null;
	    String state = Environment.getExternalStorageState();
	    // External storage is used when mounted and above its free-space threshold; otherwise the
	    // app's files directory is used if it passes its own threshold.
	    if(Environment.MEDIA_MOUNTED.equals(state) && (StorageUtils.getAvailableExternalSize() > 20)){
	    	file = Environment.getExternalStorageDirectory();
	    }else if(StorageUtils.getAvailableDataSize() > 30){
	    	file = FrameApplication.getInstance().getFilesDir(); 
	    }else{
	    	return "low_memmory ";
	    }
		// File names are fixed by code, category and position, so a later save of the same slot
		// targets the same file as an earlier one.
		File imageDir = new File(file, "collectorImages");
		if(!imageDir.exists()){
			imageDir.mkdir();
		}
		// 列表最后一项不是图片，所以不保存
		for(int i = 0; i < imgList.size()-1; i++){
			String imgName = generateImgPath(ins, code, i+1);
			File imgFile = new File(imageDir, imgName);
			String imagePath = imgFile.getAbsolutePath();
			ImageBean imgBean = imgList.get(i);
			
			String savedPath = imgBean.getImagePath();
			//如果图片有文件路径，则要判断，图片的大小是否大于30K。
			if(savedPath != null){
				File curFile = new File(savedPath);
				int fileSize = 0;
				try(FileInputStream fis = new FileInputStream(curFile)){
					// available() is taken as the whole file size and divided down to kilobytes.
					// For example, 40960 bytes gives 40, which is 30 or more, so the picture is
					// recompressed below.
					int retValue = fis.available();
					fileSize = retValue / 1024;
				}catch(Exception e){
					e.printStackTrace();
					// If the source file can't be opened, the in-memory bitmap is saved to the
					// target instead.
					imagePath = ImageLoader.getInstance().saveBitmap(imgBean.getImage(), imgFile);
					fileSize = -1;//已重新保存为目标文件，下面既不移动也不再保存
				}
				if(0 <= fileSize && fileSize < 30){//如果图片小于30k，则直接使用该图片文件
					//再判断原本的路径与当前的路径是否一致
					if(!imagePath.equals(savedPath)){//如果不一致，则删除目标文件并将原文件重命名为目标文件
						if(imgFile.exists()){
							imgFile.delete();
						}
						// Moves the small original into place under the generated name, so the
						// file at savedPath is gone afterwards and imagePath already names the
						// target.
						curFile.renameTo(imgFile);//路径的重新命名
					}else{
						imagePath = imgFile.getAbsolutePath();
					}
				}else if(fileSize >= 30){//如果图片超过了30K，则需要重新对图片进行压缩保存
					imagePath = ImageLoader.getInstance().saveBitmap(imgBean.getImage(), imgFile);
				}
			}else{
				imagePath = ImageLoader.getInstance().saveBitmap(imgBean.getImage(), imgFile);
			}
			// saveBitmap gives null when writing fails. One failure aborts the whole category,
			// though earlier images of this list are already on disk.
			if(imagePath == null){
				return "low_memmory ";
			}
			imgsPath.append(imagePath).append(",");
		}
		//把多余的","去除
	
		return imgsPath.substring(0, imgsPath.length()-1);
	
	}
	
	/**
	 * 把上传的明细文件转换成为JSON数据，并且上传到服务器端，而且连同图片数据一起上传上去
	 */
	
	private String doPostUpLoadData(ShopInfoBean shopInfoBean){
		// conn is shared by every request of this model, so it is reset before this call sets its
		// own endpoint and parameters.
		conn.reset();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/offlineShop/edit");
		//获得需要上传的数据
		long parentId = UserSessionHolder.getUserInfo().getId();
        // Builds the offlineShop value by hand as a JSON-like object with single-quoted keys.
        // Free-text fields go through JSON.toJSONString for quoting and escaping, while code,
        // parentId, phoneNumber, status, countryCode and categoryIds are wrapped in single quotes
        // as they are. Every field ends with a comma that is cut before the closing brace; code is
        // always written, so the object is never empty.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("'code':").append("'" + shopInfoBean.getCode() + "'" + ",");
        if(parentId != 0L)
        	sb.append("'parentId':").append("'" + parentId + "'" + ",");
        String userName = UserSessionHolder.getUserInfo().getUserName();
        if(userName != null && !"".equals(userName))
        	sb.append("'userName':").append(JSON.toJSONString(userName) + ",");
        String firstName = shopInfoBean.getFirstName();
        if(firstName != null && !"".equals(firstName)){
        	sb.append("'firstName':").append(JSON.toJSONString(firstName) + ",");
        }
        String lastName = shopInfoBean.getLastName();
        if(lastName != null && !"".equals(lastName)){
        	sb.append("'lastName':").append(JSON.toJSONString(lastName) + ",");
        }
        String prefix = shopInfoBean.getPrefix();
        String phoneNumber = shopInfoBean.getPhoneNumber();
        // A prefix other than "86" is put in front of the number with a space, e.g. prefix "33"
        // and number "612345678" give "33 612345678"; with prefix "86" the bare number is sent.
        if(!"86".equals(prefix) && phoneNumber != null){
        	phoneNumber = new StringBuilder().append(prefix).append(" ").append(phoneNumber).toString();
        }
        if(phoneNumber != null){
        	sb.append("'phoneNumber':").append("'" + phoneNumber + "'" + ",");
        }
        String companyName = shopInfoBean.getCompanyName();
        if(companyName != null){
        	sb.append("'companyName':").append(JSON.toJSONString(companyName) + ",");
        }
        String city = shopInfoBean.getCityName();
        if(city != null && !"".equals(city)){
        	sb.append("'cityName':").append(JSON.toJSONString(city) + ",");
        }
        int status = -1;
        sb.append("'status':").append("'" + status + "'" + ",");
  
        String email = shopInfoBean.getEmail();
        if(email != null && !"".equals(email)){
        	sb.append("'email':").append(JSON.toJSONString(email) + ",");
        }
        
        String countryCode = shopInfoBean.getCountryCode();
        if(countryCode != null && !"".equals(countryCode)){
        	sb.append("'countryCode':").append("'" + countryCode + "'" + ",");
        }
        String categoryIds = shopInfoBean.getCategoryIds();
        if(categoryIds != null && !"".equals(categoryIds)){
        	sb.append("'categoryIds':").append("'" + categoryIds + "'" + ",");
        }
        String mainProdcut = shopInfoBean.getMainProducts();
        if(mainProdcut != null && !"".equals(mainProdcut)){
        	sb.append("'mainProducts':").append(JSON.toJSONString(mainProdcut) + ",");
        }
        //递交地址的信息到服务器端
        String street1 = shopInfoBean.getStreet1(); 
        if(street1 != null && !"".equals(street1)){
        	sb.append("'street1':").append(JSON.toJSONString(street1) + ",");
        }
        String street2 = shopInfoBean.getStreet2();
        if(street2 != null && !"".equals(street2)){
        	sb.append("'street2':").append(JSON.toJSONString(street2) + ",");
        }
        
		String remark = shopInfoBean.getRemark();
		if(remark != null && !"".equals(remark)){
			sb.append("'remark':").append(JSON.toJSONString(remark) + ",");
		}
		
        String data = sb.substring(0, sb.length()-1) + "}";//去掉最后的","，再用"}"结束JSON
        conn.addJsonParam("offlineShop",data);
        
        // Each image list is sent under the server's field name. A list is null when its stored
        // path string was null, since parseResultData maps null to null.
        Map<String, Object> imgMap = new HashMap<String, Object>();
        List<String> cardImages = shopInfoBean.getCardImagesPath();
        List<String> doorImages = shopInfoBean.getDoorImagesPath();
        List<String> keeperImages = shopInfoBean.getKeeperImagesPath();
        List<String> productsImages = shopInfoBean.getProductsImagesPath();
        imgMap.put("businessCardImgList", cardImages);
        imgMap.put("shopImgList", doorImages);
        imgMap.put("productImgList", productsImages);
        imgMap.put("shopkeeperImgList", keeperImages);
        
        //把需要上传的文件全部装到表单中，然后在提交出去...
		String retData = conn.postParams(imgMap);
		return retData;
		
	}
	
	/**
	 * 解析服务器返回的结果数据，解析失败则返回null
	 */
	private ShopInfoMultiResultBean handleResultJson(String retData){//返回一个操作成功或者失败的结果数据
		 ShopInfoMultiResultBean resultBean = null;
		 try{
			 resultBean = JSON.parseObject(retData, ShopInfoMultiResultBean.class);
		 }catch(Exception e){
			 e.printStackTrace();
			 return null;
		 }
		 return resultBean;
	}
	 
	//分页获得上传数据
	public MultiResultBean<ShopInfoBean> obainData(PageInfo pageInfo) {
		// The total is counted only while it is still 0, so it is computed on the first call and
		// kept in pageInfo for later pages. If there really are no rows, it is recounted on every
		// call. Only rows whose status is above STATUS_DRAFT are counted and listed.
		if (pageInfo.getTotalCount() == 0) {// 首次进入该页面, 则查询...
			int count = DataSupport.where("status > ?",
					Integer.toString(ShopInfoBean.STATUS_DRAFT)).count(
					ShopInfoBean.class);
			pageInfo.setTotalCount(count);
		}
		
		/** 取出当前页的数据 */
		List<ShopInfoBean> resultData = DataSupport
				.where("status > ?", Integer.toString(ShopInfoBean.STATUS_DRAFT))
				.limit(pageInfo.getPageSize())
				.offset(pageInfo.getPageNo() * pageInfo.getPageSize())
				.order("uploadTime desc").find(ShopInfoBean.class);
		
		// In the page query, pageNo is zero-based: pageNo 2 with pageSize 10 skips 20 rows and
		// returns rows 21 to 30. Newest-first order holds because uploadTime is stored as
		// yyyy/MM/dd HH:mm:ss text, whose string order matches time order.
		MultiResultBean<ShopInfoBean> resultBean = new MultiResultBean<ShopInfoBean>();
		if (resultData == null || resultData.size() == 0) {
			resultBean.setCode(0);// 表示没有数据
		} else {
			resultBean.setCode(1);// 表示有数据
			
			//对图片的路径进行解析
			for(ShopInfoBean shopBean : resultData){
				// Turns each stored comma-joined path string back into the list form used by the
				// screens and by doPostUpLoadData; a null column stays null.
				shopBean.setCardImagesPath(parseResultData(shopBean.getBusinessCardJson()));
				shopBean.setDoorImagesPath(parseResultData(shopBean.getShopImgJson()));
				shopBean.setKeeperImagesPath(parseResultData(shopBean.getShopkeeperImgJson()));
				shopBean.setProductsImagesPath(parseResultData(shopBean.getProductImgJson()));
			}
			resultBean.setDataList(resultData);
		}
		return resultBean;
	}
	
	/**
	 * Only sets message: "exist" when any SearchShopDataBeen row has exactly this phone number,
	 * "inexistence" otherwise. Code and data list are left at their defaults.
	 */
	public MultiResultBean<ShopInfoBean> searchShopDataPhoneNumber(String phoneNumber){
		//判断该手机号码是否存在
		List<SearchShopDataBeen> results = DataSupport
		.where("phoneNumber = ?",phoneNumber).
		find(SearchShopDataBeen.class);
		
		MultiResultBean<ShopInfoBean> mResultBean = new MultiResultBean<ShopInfoBean>();
		if(results.size()>0){
			mResultBean.setMessage("exist");
		}else{
			mResultBean.setMessage("inexistence");
		}
		return mResultBean;
	}
	
	
	
	/**
	 * Replaces the stored record for the bean's code. It returns code 0 without touching anything
	 * when no row with that code exists. It also returns code 0 when any image category hits the
	 * low-storage result; categories saved before that keep their new files. Categories 1 to 4 are
	 * card, door, shopkeeper and product images, and the number becomes part of each file name.
	 */
	public MultiResultBean<ShopInfoBean> upData(ShopInfoBean shopInfoBean,Long id) {
		MultiResultBean<ShopInfoBean> resultBeen = new MultiResultBean<ShopInfoBean>();
		//以前的数据要存在，保存成功之后才删除
		int retVal = DataSupport.where("code=?", shopInfoBean.getCode()).count(ShopInfoBean.class);
		if(retVal == 0){
			resultBeen.setCode(0);
			return resultBeen;
		}
		
		List<ImageBean> cardImgList = shopInfoBean.getCardImages();
		List<String> cardPaths = shopInfoBean.getCardImagesPath();
		List<ImageBean> doorImgList = shopInfoBean.getDoorImages();
		List<String> doorPaths = shopInfoBean.getDoorImagesPath();
		List<ImageBean> keeperImgList = shopInfoBean.getKeeperImages();
		List<String> keeperPaths = shopInfoBean.getKeeperImagesPath();
		List<ImageBean> productsImgList = shopInfoBean.getProductsImages();
		List<String> productsPaths = shopInfoBean.getProductsImagesPath();
				
		String cardPathsJson = saveImages(1, shopInfoBean.getCode(), cardImgList, cardPaths);
		if("low_memmory ".equals(cardPathsJson)){
			resultBeen.setCode(0);//内存不足的情况
			return resultBeen;
		}
		shopInfoBean.setBusinessCardJson(cardPathsJson);
		String doorPathsJson =  saveImages(2, shopInfoBean.getCode(), doorImgList, doorPaths);
		if("low_memmory ".equals(doorPathsJson)){
			resultBeen.setCode(0);//内存不足的情况
			return resultBeen;
		}
		shopInfoBean.setShopImgJson(doorPathsJson);
		

		String keeperPathsJson = saveImages(3, shopInfoBean.getCode(),keeperImgList, keeperPaths);
		if("low_memmory ".equals(keeperPathsJson)){
			resultBeen.setCode(0);//内存不足的情况
			return resultBeen;
		}
		shopInfoBean.setShopkeeperImgJson(keeperPathsJson);
		
		String productsPathsJson = saveImages(4, shopInfoBean.getCode(), productsImgList, productsPaths);
		if("low_memmory ".equals(productsPathsJson)){
			resultBeen.setCode(0);//内存不足的情况
			return resultBeen;
		}
		shopInfoBean.setProductImgJson(productsPathsJson);
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String curTime = df.format(new Date(System.currentTimeMillis())); 
		shopInfoBean.setUpdateTime(curTime);
		// Every local edit puts synchronization back to STATUS_SYN_DEFAULT, so only a later upload
		// sets the applied or failed state.
		shopInfoBean.setSynchronization(ShopInfoBean.STATUS_SYN_DEFAULT);
		
		// Other rows with the same code and a different id are deleted only after a successful
		// save. A failed save therefore leaves the previous copy in place, and a successful one
		// leaves at most one row per code.
		if(shopInfoBean.save()){
			resultBeen.setCode(1);
			DataSupport.deleteAll(ShopInfoBean.class, "code=? and id<>?", shopInfoBean.getCode(), String.valueOf(shopInfoBean.getId()));
		}else{
			resultBeen.setCode(0);
			return resultBeen;
		}
		return resultBeen;
	}
	/**
	 * 先保存到本地，再对数据进行重新上传
	 */
	public MultiResultBean<ShopInfoBean> retryUploadAndUpData(ShopInfoBean shopInfoBean, Long id) { 
		//保存一份本地的
		MultiResultBean<ShopInfoBean> resultBean = upData(shopInfoBean, id);
			
		// Runs only when upData saved the record. The row is read back by code so that the upload
		// sends what was actually stored, including the new image paths.
		if(resultBean.getCode() != 0){//表示修改数据库成功了
			List<ShopInfoBean> shopInfoBeans = DataSupport.where(
					"code =?", shopInfoBean.getCode())
					.find(ShopInfoBean.class);
			if (shopInfoBeans == null || shopInfoBeans.size() == 0) {// 数据库存储失败
				resultBean.setCode(0);
			}else{
				ShopInfoBean savedShop = shopInfoBeans.get(0);
				
				savedShop.setCardImagesPath(parseResultData(savedShop.getBusinessCardJson()));
				savedShop.setDoorImagesPath(parseResultData(savedShop.getShopImgJson()));
				savedShop.setKeeperImagesPath(parseResultData(savedShop.getShopkeeperImgJson()));
				savedShop.setProductsImagesPath(parseResultData(savedShop.getProductImgJson()));
				
				String retData = doPostUpLoadData(savedShop);
				if(retData == null){
					resultBean.setCode(0);
				}else{
					ShopInfoMultiResultBean retBean = handleResultJson(retData);
					if(retBean == null){
						resultBean.setCode(0);
						return resultBean;
					}
					 //判断是否上传成功了，如果上传成功，则修改状态
					ContentValues uploadValues = null;
					// Server code 1 moves the row to STATUS_AUDIT with STATUS_SYN_APPLAY; any
					// other code marks it STATUS_AUDIT_FAIL with STATUS_SYN_FAILED. The
					// ContentValues and the in-memory savedShop are both set so that they agree.
					if(retBean.getCode() == 1){//表示上传成功，那么就需要将现在的状态写入数据库
						int status = ShopInfoBean.STATUS_AUDIT;
						uploadValues = new ContentValues();
						uploadValues.put("status", status);//修改上传的状态为已上传
						savedShop.setStatus(status);
						uploadValues.put("synchronization", ShopInfoBean.STATUS_SYN_APPLAY); 
						savedShop.setSynchronization(ShopInfoBean.STATUS_SYN_APPLAY);
					}else{
						//上传失败了，修改状态为重新上传
						uploadValues = new ContentValues();
						int status = ShopInfoBean.STATUS_AUDIT_FAIL;
						uploadValues.put("synchronization", ShopInfoBean.STATUS_SYN_FAILED); 
						savedShop.setSynchronization(ShopInfoBean.STATUS_SYN_FAILED);
						uploadValues.put("status", status);
						savedShop.setStatus(status);
					}
					
					// uploadTime uses the same fixed-width text form as updateTime, so obainData's
					// descending sort on it is chronological.
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					String uploadTime = df.format(new Date(System.currentTimeMillis())); 
					uploadValues.put("uploadTime", uploadTime);//上传之后，修改上传的时间
					
					// Updates only this row by id, and the count is only logged. The server's
					// result bean is returned instead of the local one, so the caller sees the
					// upload outcome.
					int updateVal = DataSupport.update(ShopInfoBean.class, uploadValues, savedShop.getId());
					if(updateVal != 0){
						Log.d("sss", "--------update status successfully!");
					}
					return retBean;
				}
			}
		}
		return resultBean;		
	}
	
	/**
	 * 获得国家数据
	 */
	public MultiResultBean<CountryBean> obainCountryData() {
		// Opens right_parttime_region.db from the app's files directory without a create flag, so
		// the file must already exist. It reads level-0 regions ordered by phone_prefix. Columns
		// are read by position, so indexes 0 to 6 must follow the select list.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FrameApplication.getInstance().getFilesDir() + "/right_parttime_region.db", null,  SQLiteDatabase.OPEN_READWRITE);
		String sql="select id,region_name_zh,region_name_en,region_name_fr,region_level,country_code,phone_prefix from ta_region where region_level=0 order by phone_prefix";
        Cursor cur=db.rawQuery(sql, null);   
        List<CountryBean> retList = new ArrayList<CountryBean>();
        while(cur.moveToNext()){   
            int id=cur.getInt(0);   
            String zh=cur.getString(1);   
            String en=cur.getString(2);   
            String fr=cur.getString(3);   
            int level=cur.getInt(4);
            String countryCode=cur.getString(5);
            String prefix=cur.getString(6);
            CountryBean bean = new CountryBean();
            bean.setCountryCode(countryCode);
            bean.setId(id);
            bean.setRegionNameZh(zh);
            bean.setRegionNameEn(en);
            bean.setRegionNameFr(fr);
            bean.setPhonePrefix(prefix);
            bean.setRegionLevel(level);
            retList.add(bean);
        }   
        cur.close();
        db.close();
        // Code 1 comes with the list; code 0 means no row matched and no list is set.
        MultiResultBean<CountryBean> countryData = new MultiResultBean<CountryBean>();
        if(retList.size() ==0){
        	countryData.setCode(0);
        }else{
        	countryData.setCode(1);
        	countryData.setDataList(retList);
        }
        return countryData;
	}

	/**
	 * Splits a comma-joined path string as written by saveImages. null gives null rather than an
	 * empty list, and an empty string gives a one-element list holding "", since String.split
	 * keeps that single empty piece.
	 */
	@Override
	public List<String> parseResultData(String  str) {
		List<String> items = new ArrayList<String>();

		if (str == null)
			items = null;
		else {
			// 路径之间以","分隔
			String[] split = str.split(",");
			for (String s : split) {
				items.add(s);
			}
		}
		return items;
	}
}
