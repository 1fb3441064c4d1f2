package com.calrevex.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The configurations the server hands out by key (pecH5, mecH5, dailyH5, curriculum, growType,
 * vipType, city, ...). They come from config/client/getConfigList.do, whose data holds "list",
 * entries {key, id, content}; they are kept per key as JSON in the "config_cache" preferences, so
 * the values of the last answer serve until a new one arrives. The first use of the manager asks
 * the server once per run; the login (AppConfig.saveUser) makes it, so the configurations are there
 * before a screen reads them.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private SharedPreferences preferences;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            // This is the only call of requestConfigs, so the server is asked once, when the first
            // caller makes the instance. Until the answer arrives, readers get the values saved by
            // the previous run.
            instance.requestConfigs();
        }
        return instance;
    }

    private ConfigManager() {
        preferences = MyApplication.getInstance().getSharedPreferences("config_cache", Context.MODE_PRIVATE);
    }

    /**
     * The first configuration saved under the key, or null.
     */
    public BaseConfig getConfig(String key) {
        List<BaseConfig> configs = getConfigList(key);
        return configs == null || configs.isEmpty() ? null : configs.get(0);
    }

    /**
     * Every configuration saved under the key in the server's order, or null.
     */
    public synchronized List<BaseConfig> getConfigList(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // The text is what saveConfigs wrote for the key: a JSON array of BaseConfig.
        return new Gson().fromJson(json, new TypeToken<List<BaseConfig>>() {
        }.getType());
    }

    private void requestConfigs() {
        new HttpRequest().post(MyApplication.getInstance(), "config/client/getConfigList.do", null,
                new JsonCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        super.onSuccess(s, call, response);
                        ApiResult result = ResponseParser.parse(s);
                        // Any other outcome (no result, another code, or data that is not an
                        // object) leaves the saved configurations untouched.
                        if (result != null && result.code == 10000 && result.data instanceof JSONObject) {
                            saveConfigs(((JSONObject) result.data).optJSONArray("list"));
                        }
                    }
                });
    }

    /**
     * Replaces the saved configurations with those of the answer.
     */
    private synchronized void saveConfigs(JSONArray list) {
        if (list == null) {
            return;
        }
        // Entries are grouped by key in the order of the answer, so getConfig returns the first
        // one the server listed.
        Map<String, List<BaseConfig>> configs = new HashMap<String, List<BaseConfig>>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Entries without a key are skipped. A missing id reads as 0, and missing content
            // stays null.
            if (item == null || !item.has("key")) {
                continue;
            }
            String key = item.optString("key");
            BaseConfig config = new BaseConfig();
            config.setId(item.optLong("id"));
            config.setContent(item.optString("content", null));
            if (!configs.containsKey(key)) {
                configs.put(key, new ArrayList<BaseConfig>());
            }
            configs.get(key).add(config);
        }
        // Clearing first drops keys the new answer no longer has. A list that is present but empty
        // leaves no configurations at all.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, List<BaseConfig>> entry : configs.entrySet()) {
            editor.putString(entry.getKey(), new Gson().toJson(entry.getValue()));
        }
        // This method and getConfigList both lock the manager, so a reader never sees a
        // half-written set.
        editor.commit();
    }
}
