/*
 * Parses the asset's JSON into province objects, then flattens their names into nested lists whose
 * indexes match the province list's. Each of the three public methods opens and parses the asset
 * again, so a screen calling all three parses it three times; the lists line up because each walk
 * follows the same file order.
 */
package com.ixberio.name.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberio.name.bean.CityJsonBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads the provinces, cities and districts of an asset for the birth-place picker, as three
 * index-aligned lists: provinces; city names per province; district names per city per province.
 */
public class CityLevelsListDate {
    private Context mContext;

    public CityLevelsListDate(Context context) {
        mContext = context;
    }

    public ArrayList<CityJsonBean> initJsonData(String assetName) {
        try (Reader reader = new InputStreamReader(mContext.getAssets().open(assetName), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<CityJsonBean>>() {
            }.getType());
        } catch (IOException e) {
            // An unreadable asset becomes an unchecked exception, so callers get a crash rather
            // than an empty list.
            throw new IllegalStateException("cannot read " + assetName, e);
        }
    }

    public ArrayList<ArrayList<String>> initCityNames(String assetName) {
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        for (CityJsonBean province : initJsonData(assetName)) {
            ArrayList<String> names = new ArrayList<>();
            for (CityJsonBean.CityBean city : province.getCity()) {
                names.add(city.getREGION_NAME());
            }
            cities.add(names);
        }
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<String>>> initDistrictNames(String assetName) {
        ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
        for (CityJsonBean province : initJsonData(assetName)) {
            ArrayList<ArrayList<String>> perCity = new ArrayList<>();
            for (CityJsonBean.CityBean city : province.getCity()) {
                ArrayList<String> names = new ArrayList<>();
                // A city without districts still gets an empty list, which keeps each later city
                // at the same index as in the city list; e.g. a province's third city with no res
                // still owns slot 2.
                if (city.getRes() != null) {
                    for (CityJsonBean.CityBean.ResBean district : city.getRes()) {
                        names.add(district.getREGION_NAME());
                    }
                }
                perCity.add(names);
            }
            districts.add(perCity);
        }
        return districts;
    }
}
