/*
 * Downloads shop records for one city and keeps them in the local LitePal store. Each region's
 * last update timestamp lives in RegionUpdateBeen rows keyed by country, province and city.
 * getDownloadData sends that timestamp with the request, and storeShopData saves the records and
 * then writes the new timestamp. getRegionUpdateTime formats the timestamp for display.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.RegionUpdateBeen;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadShopDataModel extends BaseRequest {
	private SearchShopDataResultBeen searchShopDataResultBeen;

	@Override
	public Object parseResultData(String jsonStr) {
		try {
			searchShopDataResultBeen = JSON.parseObject(jsonStr, SearchShopDataResultBeen.class);
		} catch (Exception e) {
			// On a parse failure the field keeps its previous value, and that value is returned.
			e.printStackTrace();
		}
		return searchShopDataResultBeen;
	}

	public String getDownloadData(String countryEN, String provinceEN, String cityEN) {
		conn.reset();
		conn.setBaseUrl("http://api.shopcollector.example/mc-api");
		conn.setInterfaceName("/offlineShop/selectListByCity");
		conn.addBodyParam("countryName", countryEN);
		conn.addBodyParam("provinceName", provinceEN);
		// The stored timestamp for this exact region goes into the request; with no row it is sent
		// as null.
		List<RegionUpdateBeen> regionUpdateBeens = DataSupport.select("timestamp")
				.where("countryEN = ? and provinceEN = ? and cityEN = ?", countryEN, provinceEN, cityEN)
				.find(RegionUpdateBeen.class);
		if (regionUpdateBeens.size() == 0 || regionUpdateBeens == null) {
			conn.addBodyParam("timestamp", null);
		} else {
			conn.addBodyParam("timestamp", regionUpdateBeens.get(0).getTimestamp());
		}
		conn.addBodyParam("cityName", cityEN);
		String data = conn.send();
		return data;
	}

	public String getRegionUpdateTime(String countryEN, String provinceEN, String cityEN) {
		List<RegionUpdateBeen> regionUpdateBeens = DataSupport.select("timestamp")
				.where("countryEN = ? and provinceEN= ? and cityEN = ?", countryEN, provinceEN, cityEN)
				.find(RegionUpdateBeen.class);
		String lastUpdateTime = null;
		// No stored row gives null.
		if (regionUpdateBeens.size() == 0) {
			lastUpdateTime = null;
		} else {
			// The stored value is read as milliseconds since the epoch and formatted in the device
			// time zone; a non-numeric value throws NumberFormatException. Example: "0" in a UTC
			// zone gives 1970-01-01 00:00:00.
			long timestampLong = Long.parseLong(regionUpdateBeens.get(0).getTimestamp());
			Date date = new Date(timestampLong);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			lastUpdateTime = sdf.format(date);
		}
		return lastUpdateTime;
	}

	public String storeShopData(ArrayList<SearchShopDataBeen> searchShopDataBeens, String countryEN, String provinceEN,
			String cityEN, String timestamp) {
		// Each record is tagged with its region before saving, so later lookups by region find it.
		for (SearchShopDataBeen searchShopDataBeen : searchShopDataBeens) {
			searchShopDataBeen.setCountryEN(countryEN);
			searchShopDataBeen.setProvinceEN(provinceEN);
			searchShopDataBeen.setCityEN(cityEN);
		}
		DataSupport.saveAll(searchShopDataBeens);
		List<RegionUpdateBeen> regionUpdateBeens = DataSupport.select("timestamp")
				.where("countryEN = ? and provinceEN= ? and cityEN = ?", countryEN, provinceEN, cityEN)
				.find(RegionUpdateBeen.class);
		RegionUpdateBeen updateBeen = new RegionUpdateBeen();
		updateBeen.setTimestamp(timestamp);
		// An existing region row is updated in place with the new timestamp through updateAll;
		// otherwise a new row holding the region names and the timestamp is inserted.
		if (regionUpdateBeens.size() > 0) {
			updateBeen.updateAll("countryEN = ? and provinceEN= ? and cityEN = ?", countryEN, provinceEN, cityEN);
		} else {
			updateBeen.setCityEN(cityEN);
			updateBeen.setCountryEN(countryEN);
			updateBeen.setProvinceEN(provinceEN);
			updateBeen.save();
		}
		// Returns the new timestamp in the same format as getRegionUpdateTime.
		long timestampLong = Long.parseLong(timestamp);
		Date date = new Date(timestampLong);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastUpdateTime = sdf.format(date);
		return lastUpdateTime;
	}
	public DownloadShopDataModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
		super(errorListener, jsonErrorListener);
	}

}
