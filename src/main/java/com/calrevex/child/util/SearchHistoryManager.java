/*
 * Keeps the search keyword history in the local database through one lazily created instance,
 * which looks up its DAO once when built. Every method checks that DAO first, so if the lookup
 * failed, getHistoryList returns null and the writes do nothing. Each keyword is kept once: saving
 * one that is already stored removes the older rows and inserts a fresh row, and getHistoryList
 * sorts by id, highest first, so that row comes first.
 */
package com.calrevex.child.util;

import com.calrevex.child.bean.HKSearchHistory;
import com.calrevex.child.dao.HKSearchHistoryDao;

import java.util.List;

/**
 * Keywords searched in the health knowledge search, newest first.
 */
public class SearchHistoryManager {
    private static SearchHistoryManager instance;
    private HKSearchHistoryDao historyDao;

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    private SearchHistoryManager() {
        try {
            historyDao = DatabaseManager.getDaoSession().getHKSearchHistoryDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public List<HKSearchHistory> getHistoryList() {
        List<HKSearchHistory> ret = null;
        if (historyDao != null) {
            ret = historyDao.queryBuilder().orderDesc(HKSearchHistoryDao.Properties.Id).list();
        }
        return ret;
    }

    /**
     * A keyword searched again moves to the top: its older entries are removed and it is saved
     * as a new one.
     */
    public void saveHistory(HKSearchHistory history) {
        if (historyDao != null && history != null) {
            List<HKSearchHistory> same = historyDao.queryBuilder()
                    .where(HKSearchHistoryDao.Properties.Content.eq(history.getContent())).list();
            historyDao.deleteInTx(same);
            // Clearing the id lets insert give the row a new key, higher than the older rows, so
            // it sorts to the top; a bean read back from the history can be saved again this way.
            history.setId(null);
            historyDao.insert(history);
        }
    }

    public void deleteHistory(long id) {
        if (historyDao != null) {
            historyDao.deleteByKey(id);
        }
    }

    public void clearHistory() {
        if (historyDao != null) {
            historyDao.deleteAll();
        }
    }
}
