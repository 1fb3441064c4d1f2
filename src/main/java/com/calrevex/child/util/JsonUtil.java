package com.calrevex.child.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns JSON text into flat maps of text.
 */
public class JsonUtil {

    /**
     * The members of a JSON object as text by name; null when the text is no JSON object.
     */
    public static Map<String, String> toMap(String json) {
        // Text that is not a JSON object fails here; the error is logged and null is returned.
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays come out as their JSON text.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            LogUtil.logException(e);
            return null;
        }
    }
}
