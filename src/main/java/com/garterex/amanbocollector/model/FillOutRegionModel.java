/*
 * Reads the region table from a SQLite file in the app's files directory, which
 * SplashModel.toCopyRegionDB copies there from assets, and saves the user's chosen country,
 * province and city into SharedPreferences. queryCountry returns the top-level rows, while
 * queryProvince and queryCity both list the children of a given parent id, so the hierarchy is
 * walked by passing a country id and then a province id. Each query opens and closes its own
 * database handle, so no state is kept between calls.
 */
package com.garterex.amanbocollector.model;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

import java.util.ArrayList;

/**
 * 地址信息填充model
 */
public class FillOutRegionModel extends BaseRequest {

    public FillOutRegionModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    /**
     * 从RightParttimeRegionDB数据库中得到国家信息
     *
     * @return
     */
    private ArrayList<CountryBean> getRegionDataBase(){
        // Level 0 rows are the countries, and only they are read with country_code and
        // phone_prefix; rows come back sorted by English name. openDatabase throws SQLiteException
        // if the file has not been copied into the files directory yet.
        SQLiteDatabase db=SQLiteDatabase.openDatabase(FrameApplication.getInstance().getFilesDir() + "/right_parttime_region.db", null, SQLiteDatabase.OPEN_READWRITE);
        String qrt = "select id,region_name_zh,region_name_en,region_name_fr,region_level,country_code,phone_prefix from ta_region where region_level=0 order by region_name_en";
        Cursor cursor = db.rawQuery(qrt, null);
        ArrayList<CountryBean> arrayList = new ArrayList<CountryBean>();
        // Each row becomes a new CountryBean, and the column indexes follow the order of the
        // select list; with no matching rows the list is empty, not null.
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
        db.close();
        return arrayList;
    }

    /**
     * 获得省级/市级的地址集合
     * @param pid
     * @return
     */
    private ArrayList<CountryBean> queryRegionList(int pid){
        // Rows are selected by parent_id rather than by level, so one query serves both the
        // province and the city lists. country_code and phone_prefix are not read, so the beans
        // returned here never have them set.
        SQLiteDatabase db=SQLiteDatabase.openDatabase(FrameApplication.getInstance().getFilesDir() + "/right_parttime_region.db", null, SQLiteDatabase.OPEN_READWRITE);
        String qrt = "select id,region_name_zh,region_name_en,region_name_fr,region_level from ta_region where parent_id=? order by region_name_en";
        // The int id is passed as a string bind argument, e.g. pid 12 becomes "12".
        Cursor cursor = db.rawQuery(qrt, new String[]{pid + ""});
        ArrayList<CountryBean> arrayList = new ArrayList<CountryBean>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0); //获取第一列的值,第一列的索引从0开始
            String region_name_zh = cursor.getString(1);//获取第二列的值
            String region_name_en = cursor.getString(2);
            String region_name_fr = cursor.getString(3);
            int region_level = cursor.getInt(4);
            CountryBean bean=new CountryBean();
            bean.setId(id);
            bean.setRegionNameZh(region_name_zh);
            bean.setRegionNameEn(region_name_en);
            bean.setRegionNameFr(region_name_fr);
            bean.setRegionLevel(region_level);
            arrayList.add(bean);
        }
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * 查询市级数据
     * @param id
     */
    public ArrayList<CountryBean> queryCity(int id) {
        // Identical to queryProvince: the level that comes back depends only on the id given, e.g.
        // a province id yields its cities.
        return queryRegionList(id);
    }

    /**
     * 查询国家数据
     * @return
     */
    public ArrayList<CountryBean> queryCountry() {
        return getRegionDataBase();
    }

    /**
     * 查询省级数据
     * @param id
     */
    public ArrayList<CountryBean> queryProvince(int id) {
        // Passing a country id returns that country's direct children.
        return queryRegionList(id);
    }

    /**
     * 保存国家地址信息
     * @param country
     * @param city
     * @param province
     * @param editor
     * @return
     */
    public String save(CountryBean country,CountryBean city,CountryBean province,SharedPreferences.Editor editor){
        // A null country leaves any previously stored country keys, including phone_prefix,
        // untouched.
        if(country!=null){
            editor.putInt("country_id",country.getId());
            editor.putString("country_name_zh",country.getRegionNameZh());
            editor.putString("country_name_en",country.getRegionNameEn());
            editor.putString("country_name_fr",country.getRegionNameFr());
            editor.putString("country_code",country.getCountryCode());
            editor.putString("phone_prefix",country.getPhonePrefix());
        }
        if(province!=null){
            editor.putInt("province_id",province.getId());
            editor.putString("province_name_zh",province.getRegionNameZh());
            editor.putString("province_name_en",province.getRegionNameEn());
            editor.putString("province_name_fr",province.getRegionNameFr());
        }else{
            // Province keys are cleared only when both province and city are null, so
            // save(country, someCity, null) keeps the province saved earlier.
            if(province==null&&city==null){
                editor.remove("province_id");
                editor.remove("province_name_zh");
                editor.remove("province_name_fr");
                editor.remove("province_name_en");
            }
        }
        // City keys are cleared whenever city is null, e.g. save(c, null, p) writes the country
        // and the province and removes any old city. The id key is "cityID", unlike the snake_case
        // names around it.
        if(city!=null){
            editor.putInt("cityID",city.getId());
            editor.putString("city_name_zh",city.getRegionNameZh());
            editor.putString("city_name_en",city.getRegionNameEn());
            editor.putString("city_name_fr",city.getRegionNameFr());
        }else{
            editor.remove("cityID");
            editor.remove("city_name_en");
            editor.remove("city_name_fr");
            editor.remove("city_name_zh");
        }
        // commit writes synchronously on the calling thread. Its boolean result is not checked, so
        // the method always returns "success".
        editor.commit();
        return "success";
    }


}
