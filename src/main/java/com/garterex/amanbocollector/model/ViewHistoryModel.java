/*
 * Loads locally stored ShopInfoBean rows through LitePal and turns their comma-joined image path
 * columns into lists. It returns only rows whose synchronization value is at most
 * STATUS_SYN_FAILED, with the highest id first. All four image path lists on each row are filled
 * in place before the list is returned.
 */
package com.garterex.amanbocollector.model;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ViewHistoryModel extends BaseRequest {
    public ViewHistoryModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
        super(errorListener, jsonErrorListener);
    }

    public List<ShopInfoBean> obainData(){
        List<ShopInfoBean> result =  DataSupport.where("synchronization <= ?", Integer.toString(ShopInfoBean.STATUS_SYN_FAILED))
                .order("id desc").find(ShopInfoBean.class);
        for(ShopInfoBean param :result){
            param.setCardImagesPath(parseResultData(param.getBusinessCardJson()));
            param.setDoorImagesPath(parseResultData(param.getShopImgJson()));
            param.setKeeperImagesPath(parseResultData(param.getShopkeeperImgJson()));
            param.setProductsImagesPath(parseResultData(param.getProductImgJson()));
        }
        return result;
    }

    @Override
    public List<String> parseResultData(String line) {
        List<String> result = new ArrayList<>();
        if(line == null){
            return null;
        }
        // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives [a.jpg, b.jpg], while
        // an empty string gives one empty entry; a null column returns null instead of a list.
        String[] lines = line.split(",");
        for(String param :lines){
            result.add(param);
        }
        return result;
    }
}
