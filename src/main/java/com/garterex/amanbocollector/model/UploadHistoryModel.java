/*
 * Reads and refreshes locally stored shop records that have left draft state, using LitePal
 * DataSupport queries on ShopInfoBean. synStatus posts the parent id through the inherited conn
 * and parses the reply with handleResultJson. It then writes each returned shop's status and
 * rejection reason into the rows with the same code, and reloads the list through getListData.
 * getNumberCount, obainData and getListData only read the database. The paging methods fill
 * PageInfo's total once and split the comma-joined image columns into lists with parseResultData.
 */
package com.garterex.amanbocollector.model;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.PageInfo;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.bean.SynResultBean;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UploadHistoryModel extends BaseRequest {

    public UploadHistoryModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    /**
     * 查询某个状态下的店铺数（status 为 1、0、-1）
     */
    public List<Integer> getNumberCount() {
        int approveNumber = DataSupport.where("status = ?", Integer.toString(ShopInfoBean.STATUS_AUDIT_SUCESS)).count(ShopInfoBean.class);
        int failedNumber = DataSupport.where("status = ?", Integer.toString(ShopInfoBean.STATUS_AUDIT_FAIL)).count(ShopInfoBean.class);
        int pendingNumber = DataSupport.where("status = ?", Integer.toString(ShopInfoBean.STATUS_AUDIT)).count(ShopInfoBean.class);

        // The list carries no labels, so position is the only key: index 0 is approved, 1 is
        // failed and 2 is pending.
        List<Integer> list = new ArrayList<>();
        list.add(approveNumber);
        list.add(failedNumber);
        list.add(pendingNumber);
        return list;
    }

    /**
     * 同步状态
     *
     * @param parentId
     * @return 1 成功， 0 失败
     */
    public MultiResultBean<ShopInfoBean> synStatus(long parentId, PageInfo pageInfo) {
        // conn is reset before this request's URL, interface and body parameter are set.
        conn.reset();
        conn.setBaseUrl("http://api.collector.example/mc-api");
        conn.setInterfaceName("/offlineShop/syncList");
        conn.addBodyParam("parentId", parentId);
        String json = conn.send();
        //json解析
        SynResultBean result = handleResultJson(json);
        MultiResultBean<ShopInfoBean> bean = new MultiResultBean<>();
        //解析失败时按失败处理
        bean.setCode(result == null ? 0 : result.getCode());
        if (bean.getCode() != 0) {
            updateToDataBase(result);
            bean.setCode(1);
            bean = getListData(pageInfo);
        }
        return bean;
    }

    /**
     * json解析
     *
     * @param resultJson
     */
    private SynResultBean handleResultJson(String resultJson) {
        // Any parse exception is caught and null returned, and synStatus takes that null as
        // failure.
        SynResultBean bean = null;
        try {
            bean = JSON.parseObject(resultJson, SynResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 更新同步状态改变的数据到数据库
     *
     * @param result
     */
    private void updateToDataBase(SynResultBean result) {
        List<ShopInfoBean> list = result.getDataList();
        // Each returned shop updates every local row with the same code. The reason is written
        // only when it is non-empty, so an empty reason leaves the stored one in place.
        if (list.size() != 0) {
            for (ShopInfoBean bean : list
                    ) {
                ContentValues values = new ContentValues();
                values.put("status", bean.getStatus());
                String cause = bean.getAuditNoPassReason();
                if (cause != null && !"".equals(cause)) {
                    values.put("auditNoPassReason", cause);
                }
                DataSupport.updateAll(ShopInfoBean.class, values, "code =?", bean.getCode());
            }
        }
    }

    @Override
    public List<String> parseResultData(String jsonData) {

        // Null input gives null rather than an empty list. For example "a.jpg,b.jpg" gives [a.jpg,
        // b.jpg], and an empty string gives one empty entry.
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

    /**
     * 数据的获取
     */
    public MultiResultBean<ShopInfoBean> obainData(PageInfo pageInfo) {
        //查询数据总数
        if (pageInfo.getTotalCount() == 0) {
            // The total is counted only while it is 0, so a PageInfo reused across pages keeps its
            // first count.
            pageInfo.setTotalCount(DataSupport.where("status > ?", Integer.toString(ShopInfoBean.STATUS_DRAFT)).count(ShopInfoBean.class));
        }

        // Fetches exactly one page, newest upload first: with pageSize 10 and pageNo 2 the offset
        // is 20, so rows 21–30 come back.
        List<ShopInfoBean> list = DataSupport.where("status > ?", Integer.toString(ShopInfoBean.STATUS_DRAFT))
                .limit(pageInfo.getPageSize()).offset(pageInfo.getPageNo() * pageInfo.getPageSize())
                .order("uploadTime desc")
                .find(ShopInfoBean.class);

        MultiResultBean<ShopInfoBean> bean = new MultiResultBean<>();
        if (list == null || list.size() == 0) {
            bean.setCode(0);
        } else {
            bean.setCode(1);
            for (ShopInfoBean info : list) {
                info.setCardImagesPath(parseResultData(info.getBusinessCardJson()));
                info.setDoorImagesPath(parseResultData(info.getShopImgJson()));
                info.setKeeperImagesPath(parseResultData(info.getShopkeeperImgJson()));
                info.setProductsImagesPath(parseResultData(info.getProductImgJson()));
            }
            bean.setDataList(list);
        }
        return bean;
    }

    /**
     * 分页地获取列表中的数据
     *
     * @param pageInfo
     */
    public MultiResultBean<ShopInfoBean> getListData(PageInfo pageInfo) {
        if (pageInfo.getTotalCount() == 0) {
            pageInfo.setTotalCount(DataSupport.where("status > ?", Integer.toString(ShopInfoBean.STATUS_DRAFT)).count(ShopInfoBean.class));
        }

        // There is no offset here and the limit grows with the page number. With pageSize 10 and
        // pageNo 2 the first 30 rows come back, covering page 0 through the current page.
        List<ShopInfoBean> list = DataSupport.where("status > ?", Integer.toString(ShopInfoBean.STATUS_DRAFT))
                .limit(pageInfo.getPageSize() * (pageInfo.getPageNo() + 1)).order("uploadTime desc")
                .find(ShopInfoBean.class);

        MultiResultBean<ShopInfoBean> bean = new MultiResultBean<>();
        if (list == null || list.size() == 0) {
            bean.setCode(0);
        } else {
            bean.setCode(1);
            for (ShopInfoBean info : list) {
                info.setCardImagesPath(parseResultData(info.getBusinessCardJson()));
                info.setDoorImagesPath(parseResultData(info.getShopImgJson()));
                info.setKeeperImagesPath(parseResultData(info.getShopkeeperImgJson()));
                info.setProductsImagesPath(parseResultData(info.getProductImgJson()));
            }
            bean.setDataList(list);
        }
        return bean;
    }

}
