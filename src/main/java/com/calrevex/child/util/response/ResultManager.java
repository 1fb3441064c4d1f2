package com.calrevex.child.util.response;

import com.calrevex.child.util.PrefsUtil;

/**
 * Drops what was loaded for the previous user or child when the logged-in user or the current child
 * changes: the query times of the page configs, so that the next request loads the pages of the new
 * one in full. reload and reset are other names of clear.
 */
public class ResultManager {
    /**
     * These keys must match the ones the page configs store their query times under; a new page
     * config needs its key added here.
     */
    private static final String[] QUERY_TIME_KEYS = {"home_head_queryTime", "my_campus_data_queryTime",
            "behavior_tracking_queryTime"};

    private static ResultManager instance;

    public static synchronized ResultManager getInstance() {
        if (instance == null) {
            instance = new ResultManager();
        }
        return instance;
    }

    /**
     * A missing query time makes the next request load that page in full.
     */
    public void clear() {
        for (String key : QUERY_TIME_KEYS) {
            PrefsUtil.remove(key);
        }
    }

    public void reload() {
        clear();
    }

    public void reset() {
        clear();
    }
}
