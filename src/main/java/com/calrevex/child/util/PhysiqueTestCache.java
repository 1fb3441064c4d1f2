/*
 * Stores the tests of all children as one JSON array string in preferences. Each method reads the
 * whole array, changes it in memory and writes it all back. query, save and clear are synchronized
 * on the one instance, so one's read and write don't interleave with another's. query filters by
 * child and pages, save appends, and clear drops one child's tests.
 */
package com.calrevex.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.child.bean.PhysiqueTest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the physique tests, kept as one JSON array in the "physique_test_cache"
 * preferences; each test names its child in its "childId" field.
 */
public class PhysiqueTestCache {
    private static final String KEY_TESTS = "tests";

    private static PhysiqueTestCache instance;
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public static PhysiqueTestCache getInstance() {
        if (instance == null) {
            instance = new PhysiqueTestCache();
        }
        return instance;
    }

    private PhysiqueTestCache() {
        preferences = HaiziguoApp.getInstance().getSharedPreferences("physique_test_cache", Context.MODE_PRIVATE);
    }

    /**
     * The tests of one child, pages start at 1 with 10 tests each, e.g. page 3 skips 20.
     */
    public synchronized List<PhysiqueTest> query(int page, String childId) {
        List<PhysiqueTest> ret = new ArrayList<PhysiqueTest>();
        // skip counts only this child's tests, so other children's tests don't shift the pages;
        // e.g. page 2 passes this child's first 10 matches and takes the next 10, and page 1 skips
        // none.
        int skip = (page - 1) * 10;
        for (JsonElement test : read()) {
            if (isOfChild(test, childId)) {
                if (skip > 0) {
                    skip--;
                } else if (ret.size() < 10) {
                    ret.add(gson.fromJson(test, PhysiqueTest.class));
                }
            }
        }
        return ret;
    }

    /**
     * Adds the tests after those already saved.
     */
    public synchronized void save(List<PhysiqueTest> tests) {
        if (tests == null) {
            return;
        }
        JsonArray saved = read();
        for (PhysiqueTest test : tests) {
            // Tests are appended without comparing ids, so saving the same test twice keeps two
            // copies.
            saved.add(gson.toJsonTree(test));
        }
        write(saved);
    }

    /**
     * Removes the tests of one child.
     */
    public synchronized void clear(String childId) {
        JsonArray kept = new JsonArray();
        for (JsonElement test : read()) {
            if (!isOfChild(test, childId)) {
                kept.add(test);
            }
        }
        write(kept);
    }

    private boolean isOfChild(JsonElement test, String childId) {
        JsonElement child = test.getAsJsonObject().get("childId");
        // A test with no childId or a JSON null one belongs to no child: query never returns it
        // and clear keeps it.
        return child != null && !child.isJsonNull() && child.getAsString().equals(childId);
    }

    private JsonArray read() {
        String json = preferences.getString(KEY_TESTS, null);
        if (json == null) {
            // Nothing saved yet reads as an empty array, so query gives an empty list and save
            // starts a new array.
            return new JsonArray();
        }
        return new JsonParser().parse(json).getAsJsonArray();
    }

    private void write(JsonArray tests) {
        // commit writes before returning, so the next read sees the new array.
        preferences.edit().putString(KEY_TESTS, tests.toString()).commit();
    }
}
