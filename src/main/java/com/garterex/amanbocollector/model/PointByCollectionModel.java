/*
 * Fetches a collector's points: getPointByCount posts the id to the user view endpoint, logs the
 * raw response under the tag "ABB" and returns it unchanged, and parseResultData pulls
 * data.rankScore out of such a response.
 */
package com.garterex.amanbocollector.model;

import android.util.Log;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集积分查询Model
 */
public class PointByCollectionModel extends BaseRequest {

    public PointByCollectionModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    /**
     * 获取当前采集者积分
     * @param id
     * @return
     */
    public String getPointByCount(long id){
        conn.reset();
        conn.setBaseUrl("http://api.collector.example/mc-api");
        conn.setInterfaceName("/user/view");
        conn.addBodyParam("id",id);
        String str=conn.send();
        Log.d("ABB",str);
        return str;
    }

    @Override
    public Object parseResultData(String content) {
        String rankScore=null;
        try {
            JSONObject response=new JSONObject(content);
            JSONObject data=response.getJSONObject("data");
            // A response without a data object or a rankScore field throws JSONException. The
            // method then returns null after handleJsonParseException.
            rankScore=data.getString("rankScore");
        } catch (JSONException e) {
            handleJsonParseException(e);
        }
        return rankScore;
    }
}
