package com.calrevex.child.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the page ids of the server's page configs into the screens they open, and keeps the event
 * log (login, register, page left) until it is flushed to the log.
 */
public class ActivityRouter {
    public static final String logTag = "event";
    public static final String eventLog = "event";

    /**
     * Class names are built from this package prefix. A screen in another package would need its
     * full name in the map.
     */
    private static final String PACKAGE = "com.calrevex.child.activity.";
    private static final Map<String, String> PAGES = new HashMap<String, String>();

    static {
        PAGES.put("p_heal_21", PACKAGE + "LeaderInfoDetailActivity");
        PAGES.put("p_heal_22", PACKAGE + "AbsenceTipsActivity");
        PAGES.put("p_heal_23", PACKAGE + "RecipeActivity");
        PAGES.put("p_heal_24", PACKAGE + "LeaveDetailActivity");
        PAGES.put("p_heal_25", PACKAGE + "SystemInfoDetailActivity");
        PAGES.put("p_heal_60", PACKAGE + "BehaviorTrackingActivity");
        PAGES.put("p_heal_70", PACKAGE + "HealthPlanActivity");
        PAGES.put("p_heal_f1", PACKAGE + "HotServiceActivity");
        PAGES.put("p_heal_q1", PACKAGE + "HotQuestionActivity");
        // Two page ids can open the same screen.
        PAGES.put("p_myse_13", PACKAGE + "UpdateUserInfoActivity");
        PAGES.put("p_myse_14", PACKAGE + "UpdateUserInfoActivity");
        PAGES.put("p_myse_17", PACKAGE + "MyCampusActivity");
        PAGES.put("p_score_40", PACKAGE + "MallActivity");
    }

    /**
     * Access is guarded by the class lock: log, flush and reset are synchronized.
     */
    private static final List<String> events = new ArrayList<String>();

    /**
     * The class name of the screen for a page id, "" when the page has no screen in the app.
     */
    public static String getClassName(String pageId) {
        // A null, empty or unknown page id gives "", never null, so callers test the result with
        // TextUtils.isEmpty.
        String name = TextUtils.isEmpty(pageId) ? null : PAGES.get(pageId);
        return name == null ? "" : name;
    }

    public static String getActivityName(String pageId) {
        return getClassName(pageId);
    }

    public static String resolveClassName(String pageId) {
        return getClassName(pageId);
    }

    /**
     * Keeps an event, for example {"event":"login","param":{...}}, until the next flush.
     */
    public static synchronized void log(String tag, String json) {
        events.add(tag + ":" + json);
    }

    public static void record(String tag, String json) {
        log(tag, json);
    }

    /**
     * Records that a page was left, with the parameters it was shown with.
     */
    public static void onPageExit(String className, String json) {
        // json is inserted as it is, not quoted, so it must itself be a JSON value. className is
        // put inside quotes and must not contain one.
        log(logTag, "{\"event\":\"pageExit\",\"page\":\"" + className + "\",\"param\":" + json + "}");
    }

    public static void save(String className, String json) {
        onPageExit(className, json);
    }

    /**
     * Writes the kept events to the log and forgets them.
     */
    public static synchronized void flush() {
        for (String event : events) {
            LogUtil.info(event);
        }
        // Clearing under the same lock as the writing means no event logged in between is lost.
        events.clear();
    }

    /**
     * Forgets the kept events without writing them.
     */
    public static synchronized void reset() {
        events.clear();
    }
}
