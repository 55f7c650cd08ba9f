/*
 * Sends locally collected shop records to the server and records the outcome in the local LitePal
 * database. obainData loads rows whose synchronization is at most STATUS_SYN_FAILED and rebuilds
 * their image path lists. applayToApprove and sysToPc pass each selected shop to synpcShop with a
 * request type of -1 or -2. synpcShop picks the add or edit interface and builds the offlineShop
 * JSON by hand from the non-empty fields. It posts that JSON with the four image lists through the
 * shared conn, then on any parseable reply writes status, synchronization and upload time back to
 * the row and to the object.
 */
package com.garterex.amanbocollector.model;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.BaseResultBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class UploadModel extends BaseRequest {

    public UploadModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    /**
     * 获取数据库中的数据
     */
    public List<ShopInfoBean> obainData() {
        // Newest id comes first. Each row's comma-joined image columns are split back into the
        // path lists that synpcShop later posts.
        List<ShopInfoBean> list = DataSupport.where("synchronization <= ?", Integer.toString(ShopInfoBean.STATUS_SYN_FAILED))
                .order("id desc").find(ShopInfoBean.class);
        for (ShopInfoBean info : list) {
            info.setCardImagesPath(parseResultData(info.getBusinessCardJson()));
            info.setDoorImagesPath(parseResultData(info.getShopImgJson()));
            info.setKeeperImagesPath(parseResultData(info.getShopkeeperImgJson()));
            info.setProductsImagesPath(parseResultData(info.getProductImgJson()));
        }
        return list;
    }

    //提审
    public String applayToApprove(ArrayList<ShopInfoBean> list) {
        // Shops are sent one at a time in list order. A failed reply only marks that shop, and the
        // method returns "complete" whatever the outcomes.
        for (ShopInfoBean info : list) {
            synpcShop(info, -1);
        }
        return "complete";
    }

    //系统对接
    public String sysToPc(ArrayList<ShopInfoBean> list) {
        // Same loop with request type -2, so a successful send records STATUS_SYN_PC instead of
        // STATUS_SYN_APPLAY.
        for (ShopInfoBean info : list) {
            synpcShop(info, -2);
        }
        return "complete";
    }

    /**
     * 提交数据
     *
     * @param shopInfo 店铺信息
     * @param status   -1：提审， -2：系统对接
     */
    private void synpcShop(ShopInfoBean shopInfo, int status) {
        conn.reset();
        conn.setBaseUrl("http://api.collector.example/mc-api");

        //判断转化接口
        if (shopInfo.getStatus() == ShopInfoBean.STATUS_DRAFT) {
            conn.setInterfaceName("/offlineShop/add");
        } else {
            conn.setInterfaceName("/offlineShop/edit");
        }

        // The parent id comes from the session user; a value of 0 leaves parentId out of the
        // payload.
        long parentId = UserSessionHolder.getUserInfo().getId();
        StringBuilder shopInfoBuilder = new StringBuilder();
        //拼接json
        shopInfoBuilder.append("{'code':");
        shopInfoBuilder.append("'" + shopInfo.getCode() + "',");

        if (parentId != 0) {
            shopInfoBuilder.append("'parentId':");
            shopInfoBuilder.append("'" + parentId + "',");
        }
        String userName = UserSessionHolder.getUserInfo().getUserName();
        if (userName != null && !"".equals(userName)) {
            shopInfoBuilder.append("'userName':");
            shopInfoBuilder.append(JSON.toJSONString(userName) + ",");
        }
        String firstname = shopInfo.getFirstName();
        if (firstname != null && !"".equals(firstname)) {
            shopInfoBuilder.append("'firstName':");
            shopInfoBuilder.append(JSON.toJSONString(firstname) + ",");
        }
        String lastname = shopInfo.getLastName();
        if (lastname != null && !"".equals(lastname)) {
            shopInfoBuilder.append("'lastName':");
            shopInfoBuilder.append(JSON.toJSONString(lastname) + ",");
        }
        String phoneNumber = shopInfo.getPhoneNumber();
        String prefix = shopInfo.getPrefix();
        // A prefix other than 86 is joined to the number with a space, so prefix 44 and number
        // 7700 give "44 7700". With 86 the bare number is sent. prefix must be non-null here,
        // because equals is called on it.
        if (!prefix.equals("86") && phoneNumber != null) {
            phoneNumber = prefix + " " + phoneNumber;
        }
        if (phoneNumber != null) {
            shopInfoBuilder.append("'phoneNumber':");
            shopInfoBuilder.append("'" + phoneNumber + "',");
        }
        String companyname = shopInfo.getCompanyName();
        if (companyname != null) {
            shopInfoBuilder.append("'companyName':");
            shopInfoBuilder.append(JSON.toJSONString(companyname) + ",");
        }
        // status is always written and carries the -1/-2 request type, not the shop's stored
        // status.
        shopInfoBuilder.append("'status':");
        shopInfoBuilder.append("'" + status + "',");
        String countryCode = shopInfo.getCountryCode();
        if (countryCode != null && !"".equals(countryCode)) {
            shopInfoBuilder.append("'countryCode':");
            shopInfoBuilder.append("'" + countryCode + "',");
        }
        String categoryIds = shopInfo.getCategoryIds();
        if (categoryIds != null && !"".equals(categoryIds)) {
            shopInfoBuilder.append("'categoryIds':");
            shopInfoBuilder.append("'" + categoryIds + "',");
        }
        String mainProducts = shopInfo.getMainProducts();
        if (mainProducts != null && !"".equals(mainProducts)) {
            shopInfoBuilder.append("'mainProducts':");
            shopInfoBuilder.append(JSON.toJSONString(mainProducts) + ",");
        }
        String street1 = shopInfo.getStreet1();
        if (street1 != null && !"".equals(street1)) {
            shopInfoBuilder.append("'street1':");
            shopInfoBuilder.append(JSON.toJSONString(street1) + ",");
        }
        String street2 = shopInfo.getStreet2();
        if (street2 != null && !"".equals(street2)) {
            shopInfoBuilder.append("'street2':");
            shopInfoBuilder.append(JSON.toJSONString(street2) + ",");
        }
        String remark = shopInfo.getRemark();
        if (remark != null && !"".equals(remark)) {
            shopInfoBuilder.append("'remark':");
            shopInfoBuilder.append(JSON.toJSONString(remark) + ",");
        }
        String email = shopInfo.getEmail();
        if (email != null && !"".equals(email)) {
            shopInfoBuilder.append("'email':");
            shopInfoBuilder.append(JSON.toJSONString(email) + ",");
        }
        String cityName = shopInfo.getCityName();
        if (cityName != null && !"".equals(cityName)) {
            shopInfoBuilder.append("'cityName':");
            shopInfoBuilder.append(JSON.toJSONString(cityName) + ",");
        }
        String countryName = shopInfo.getCountryName();
        if (countryName != null && !"".equals(countryName)) {
            shopInfoBuilder.append("'countryName':");
            shopInfoBuilder.append(JSON.toJSONString(countryName) + ",");
        }
        String provinceName = shopInfo.getProvinceName();
        if (provinceName != null && !"".equals(provinceName)) {
            shopInfoBuilder.append("'provinceName':");
            shopInfoBuilder.append(JSON.toJSONString(provinceName) + ",");
        }
        // Removes the trailing comma left by the last field; code and status are always written,
        // so one is always there.
        String json = shopInfoBuilder.substring(0, shopInfoBuilder.length() - 1) + "}";
        conn.addJsonParam("offlineShop", json);

        // The image path lists go as separate parameters beside the offlineShop JSON. They are the
        // lists rebuilt by obainData and are null where the column was null.
        Map<String, Object> map = new HashMap<>();
        map.put("businessCardImgList", shopInfo.cardImagesPath);
        map.put("shopImgList", shopInfo.doorImagesPath);
        map.put("productImgList", shopInfo.productsImagesPath);
        map.put("shopkeeperImgList", shopInfo.keeperImagesPath);
        String resultJson = conn.postParams(map);
        BaseResultBean result = parseResultJson(resultJson);
        // An unparseable reply leaves both the row and the object untouched. Code 1 sets status to
        // STATUS_AUDIT and marks synchronization by request type. Any other code only sets
        // STATUS_SYN_FAILED and keeps the status, so the row stays in obainData's selection.
        if (result != null) {
            ContentValues values;
            if (result.getCode() == 1) {
                //修改状态
                values = new ContentValues();
                values.put("status", ShopInfoBean.STATUS_AUDIT);
                if (status == -2) {
                    values.put("synchronization", ShopInfoBean.STATUS_SYN_PC);
                    shopInfo.setSynchronization(ShopInfoBean.STATUS_SYN_PC);
                } else {
                    values.put("synchronization", ShopInfoBean.STATUS_SYN_APPLAY);
                    shopInfo.setSynchronization(ShopInfoBean.STATUS_SYN_APPLAY);
                }
            } else {
                //修改状态
                values = new ContentValues();
                values.put("synchronization", ShopInfoBean.STATUS_SYN_FAILED);
                shopInfo.setSynchronization(ShopInfoBean.STATUS_SYN_FAILED);
            }
            //添加上传时间
            String uploadTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis()));
            values.put("uploadTime", uploadTime);
            // Only the row with this id is updated. The object's synchronization is kept in step,
            // but its status field is not changed in memory.
            DataSupport.update(ShopInfoBean.class, values, shopInfo.getId());
        }
    }

    public BaseResultBean parseResultJson(String jsonData) {
        // Parse errors are swallowed and null is returned, which synpcShop treats as leaving
        // everything unchanged.
        BaseResultBean result = null;
        try {
            result = JSON.parseObject(jsonData, BaseResultBean.class);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public List<String> parseResultData(String jsonData) {

        // Null stays null, and "a,b" gives [a, b].
        List<String> list = new ArrayList<>();
        if (jsonData == null) {
            list = null;
        } else {
            String[] temp = jsonData.split(",");
            for (String str : temp
                    ) {
                list.add(str);
            }
        }
        return list;
    }
}
