/*
 * Keeps a static in-memory string map that is loaded lazily from a stored map preference and
 * written back only when save is called.
 */
package com.quarera.android.checkout;

import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ScrapDataManager {

    private static Map<String, String> mScrapData = new HashMap<>();

    private static void init(){
        // An empty map triggers a reload on every call, so stored entries are pulled in before the
        // first put or get.
        if(mScrapData.isEmpty()){
            Map<String, String> result = SharedPreferencesManager.getMapProperty("scrapDataWalgreens");
            mScrapData.putAll(result);
            Timber.i("scrapData:" + mScrapData);
        }
    }

    public static void put(String field, String value){
        init();
        mScrapData.put(field, value);
    }

    public static String get(String field){
        init();
        return mScrapData.get(field);
    }

    public static void save(){
        init();
        // When the map has no entries, the stored map is left unchanged.
        if(!mScrapData.isEmpty()){
            SharedPreferencesManager.setMapProperty("scrapDataWalgreens", mScrapData);
        }
    }
}
