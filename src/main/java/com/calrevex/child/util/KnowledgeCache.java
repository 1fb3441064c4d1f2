/*
 * Wraps the greenDAO table of Knowledge rows in one shared instance: save and saveKnowledgeList
 * write rows, getKnowledgeList and getPage read one page of ten, and clear empties the table
 * before a full refresh.
 */
package com.calrevex.child.util;

import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.dao.KnowledgeDao;

import java.util.List;

/**
 * Local copy of the knowledge list pages loaded since the last full refresh, shown while offline.
 */
public class KnowledgeCache {
    private static KnowledgeCache instance;
    private KnowledgeDao knowledgeDao;

    public static KnowledgeCache getInstance() {
        if (instance == null) {
            instance = new KnowledgeCache();
        }
        return instance;
    }

    private KnowledgeCache() {
        // A failing database session is only logged and leaves knowledgeDao null, which every
        // method checks, so reads then return null and writes do nothing.
        try {
            knowledgeDao = DatabaseManager.getDaoSession().getKnowledgeDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Pages start at 1 with 10 rows each, e.g. page 3 gives offset 20.
     */
    public List<Knowledge> getKnowledgeList(int page) {
        List<Knowledge> ret = null;
        if (knowledgeDao != null) {
            // No order is set, so a page is ten rows in the table's own order.
            ret = knowledgeDao.queryBuilder().offset((page - 1) * 10).limit(10).list();
        }
        return ret;
    }

    public List<Knowledge> getPage(int page) {
        return getKnowledgeList(page);
    }

    public void save(List<Knowledge> knowledges) {
        if (knowledgeDao != null && knowledges != null) {
            // Rows whose key already exists are replaced, so saving the same page twice doesn't
            // add it twice; all rows go in one transaction.
            knowledgeDao.insertOrReplaceInTx(knowledges);
        }
    }

    public void saveKnowledgeList(List<Knowledge> knowledges) {
        save(knowledges);
    }

    public void clear() {
        if (knowledgeDao != null) {
            knowledgeDao.deleteAll();
        }
    }
}
