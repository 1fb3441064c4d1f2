package com.calrevex.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.child.bean.Service;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the service lists shown on a page, kept per page id as JSON in the
 * "service_cache" preferences.
 */
public class CacheHelper {
    private static CacheHelper instance;
    private SharedPreferences preferences;

    public static CacheHelper getInstance() {
        if (instance == null) {
            instance = new CacheHelper();
        }
        return instance;
    }

    private CacheHelper() {
        preferences = HaiziguoApp.getInstance().getSharedPreferences("service_cache", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is saved for the page.
     */
    public synchronized List<Service> getList(String pageId) {
        // The page id is itself the preference key.
        String json = preferences.getString(pageId, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<Service>>() {
        }.getType());
    }

    /**
     * Adds the services after those already saved for the page, so the pages loaded one after
     * another are kept in order.
     */
    public synchronized void save(List<Service> services, String pageId) {
        // A null list is ignored. An empty list still writes "[]", and getList then returns an
        // empty list instead of null.
        if (services == null) {
            return;
        }
        List<Service> saved = getList(pageId);
        if (saved == null) {
            saved = new ArrayList<Service>();
        }
        // Nothing is deduplicated: saving the same page twice stores its services twice. Delete
        // the page before reloading it from the first page.
        saved.addAll(services);
        preferences.edit().putString(pageId, new Gson().toJson(saved)).commit();
    }

    /**
     * After a delete, getList returns null for the page.
     */
    public synchronized void delete(String pageId) {
        preferences.edit().remove(pageId).commit();
    }
}
