package com.calrevex.child.util;

import android.database.Cursor;

import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.dao.MyPageConfigDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the page configurations (page/client/getPageConfig.do and getFirstPageConfig.do),
 * kept per page id so a page can be drawn before the server answers.
 */
public class CacheManager {
    /**
     * Rows per page of getPageConfigs.
     */
    private static final int PAGE_SIZE = 10;

    private static CacheManager instance;
    private MyPageConfigDao pageConfigDao;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * If the DAO cannot be obtained it stays null, and every method then does nothing or returns
     * null.
     */
    private CacheManager() {
        try {
            pageConfigDao = DatabaseManager.getDaoSession().getMyPageConfigDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * All saved configurations of one page, in a list of their own: the callers clear and refill
     * it, and hand it on as an ArrayList (greenDAO answers an empty query with its shared, fixed
     * empty list).
     */
    public List<MyPageConfig> getConfigs(String pageId) {
        List<MyPageConfig> ret = null;
        if (pageConfigDao != null) {
            // The copy is also what lets callers clear it safely.
            ret = new ArrayList<MyPageConfig>(pageConfigDao.queryBuilder()
                    .where(MyPageConfigDao.Properties.PageID.eq(pageId)).list());
        }
        return ret;
    }

    public List<MyPageConfig> queryByPage(String pageId) {
        return getConfigs(pageId);
    }

    /**
     * Pages start at 1, e.g. page 2 skips the first PAGE_SIZE configurations of the page.
     */
    public List<MyPageConfig> getPageConfigs(int page, String pageId) {
        // Unlike getConfigs, this returns greenDAO's list as it is. For example, page 1 has offset
        // 0 and page 3 has offset 20.
        List<MyPageConfig> ret = null;
        if (pageConfigDao != null) {
            ret = pageConfigDao.queryBuilder()
                    .where(MyPageConfigDao.Properties.PageID.eq(pageId))
                    .offset((page - 1) * PAGE_SIZE).limit(PAGE_SIZE).list();
        }
        return ret;
    }

    /**
     * The position groups of one page, each once, in ascending order.
     */
    public List<String> getPageIds(String pageId) {
        // The result is null without a DAO, and an empty list when the page has no rows.
        List<String> ret = null;
        if (pageConfigDao != null) {
            // pageId goes in as a bound argument. The column and table names come from the DAO's
            // constants.
            Cursor cursor = pageConfigDao.getDatabase().rawQuery("SELECT DISTINCT "
                    + MyPageConfigDao.Properties.PosGroup.columnName + " FROM "
                    + MyPageConfigDao.TABLENAME + " WHERE "
                    + MyPageConfigDao.Properties.PageID.columnName + " = ? ORDER BY "
                    + MyPageConfigDao.Properties.PosGroup.columnName, new String[]{pageId});
            try {
                ret = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    // Rows with no position group add no entry.
                    if (!cursor.isNull(0)) {
                        ret.add(cursor.getString(0));
                    }
                }
            } finally {
                // The cursor is closed even when reading it throws.
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * A configuration with a known id replaces the saved one.
     */
    public void saveConfigs(List<MyPageConfig> configs) {
        if (pageConfigDao != null && configs != null) {
            // The list is written in one transaction.
            pageConfigDao.insertOrReplaceInTx(configs);
        }
    }

    public void savePageConfigs(List<MyPageConfig> configs) {
        saveConfigs(configs);
    }

    public void insertAll(List<MyPageConfig> configs) {
        saveConfigs(configs);
    }

    public void deleteConfigs(String pageId) {
        if (pageConfigDao != null) {
            // Deletes with a query. Entities already loaded by the DAO are not detached and may
            // still be held in its identity scope.
            pageConfigDao.queryBuilder()
                    .where(MyPageConfigDao.Properties.PageID.eq(pageId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void deleteByPage(String pageId) {
        deleteConfigs(pageId);
    }
}
