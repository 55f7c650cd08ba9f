/*
 * Searches shops either in the local database or through the remote keyword search. The online
 * reply is turned into a SearchShopDataResultBeen by parseResultData, which keeps the latest
 * parsed result in a field.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索店铺信息结果页M
 */
public class SearchShopDataResultModel extends BaseRequest {

    /**
     * Holds the most recent parse result. Each parseResultData call overwrites it, with an empty
     * bean when parsing fails.
     */
    private SearchShopDataResultBeen searchShopDataResultBeen;

    public SearchShopDataResultModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    //从本地数据库中按关键字和地区查询店铺
    public List<SearchShopDataBeen> getSearchDataOffline(String keyword, String countryName, String provinceName, String cityName){
        // Every comparison uses "=", so the keyword must exactly equal a phone number, company
        // name or street line. Country, province and city must all equal the stored English names,
        // and an empty list means there was no match.
        List<SearchShopDataBeen> list = DataSupport.where("(phoneNumber = ? or companyName = ? or street1 = ? or street2 = ?) and countryEN = ? and provinceEN = ? and cityEN = ?",
                keyword, keyword, keyword, keyword, countryName, provinceName, cityName)
                .find(SearchShopDataBeen.class);
        return list;
    }

    /**
     * 输入框键入字符串结束，点击enter键获取在线数据
     * @param keyword
     * @param countryName
     * @param provinceName
     * @param cityName
     * @return
     */
    public String getSearchDataOnline(String keyword,String countryName, String provinceName, String cityName){
        // Sends the keyword and the three region names as body parameters, and returns the
        // unparsed reply for parseResultData.
        conn.reset();
        conn.setBaseUrl("http://api.collector.example/mc-api");
        conn.setInterfaceName("/offlineShop/searchByKeyword");
        conn.addBodyParam("keyword",keyword);
        conn.addBodyParam("countryName",countryName);
        conn.addBodyParam("provinceName",provinceName);
        conn.addBodyParam("cityName",cityName);
        String str=conn.send();
        return str;
    }

    @Override
    public Object parseResultData(String content) {
        try {
            searchShopDataResultBeen = JSON.parseObject(content, SearchShopDataResultBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
            searchShopDataResultBeen = new SearchShopDataResultBeen();// 不返回上一次的结果
        }
        return searchShopDataResultBeen;
    }
}
