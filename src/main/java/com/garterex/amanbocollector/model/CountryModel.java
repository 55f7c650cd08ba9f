/*
 * Country list request that returns the raw response string. The string comes from a cache entry
 * when one is non-empty; otherwise it is fetched from the server and written to a file. Parsing is
 * kept separate from fetching.
 */
package com.garterex.amanbocollector.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.ParseMultiCountryBean;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.image.CacheKeyUtil;
import com.garterex.amanbocollector.image.CacheUtil;
import com.garterex.amanbocollector.image.FileUtil;

/**
 * Country list request. The parsed result is kept in countryResult and read back through getCountryResult.
 */
public class CountryModel extends BaseRequest {
	private static final String COUNTRY_DATA_LIST = "country_data_list";
	MultiResultBean<CountryBean> countryResult;
	@Override
	public Object parseResultData(String jsonStr) {
		try {
			countryResult = JSON.parseObject(jsonStr, ParseMultiCountryBean.class);
		} catch (Exception e) {
			// On a parse failure the previous result is kept.
			e.printStackTrace();
		}
		return null;
	}

	public String getResultData() {
		String data = CacheUtil.getCache(COUNTRY_DATA_LIST);
		if (!TextUtils.isEmpty(data)) {
			return data;
		}
		conn.reset();
		conn.setBaseUrl("http://api.shopcollector.example/common-api");
		conn.setInterfaceName("/region/listAllCountry");
		data = conn.send();
		StringBuilder sb = new StringBuilder(CacheKeyUtil.getKeyPrefix());
		// Any of . : / , % ? & = becomes '+', and runs of '+' collapse to one; this key has none
		// of them, so it is appended unchanged.
		String key = COUNTRY_DATA_LIST.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		sb.append(key);
		try {
			FileUtil.saveFile(sb.toString(), data);
		} catch (Exception e) {
			// A failed write is only logged, and the fetched data is still returned.
			e.printStackTrace();
		}
		return data;
	}

	public CountryModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
		super(errorListener, jsonErrorListener);
	}

	public MultiResultBean<CountryBean> getCountryResult() {
		return countryResult;
	}

}
