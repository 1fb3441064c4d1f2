/*
 * Builds one shared DaoSession over the writable Childcare.db on the first getDaoSession call, and
 * later calls return that same session. The session uses HaiziguoApp.getInstance() as context, so
 * it needs HaiziguoApp.onCreate to have run first.
 */
package com.calrevex.child.util;

import android.database.sqlite.SQLiteDatabase;

import com.calrevex.child.dao.DaoMaster;
import com.calrevex.child.dao.DaoSession;

public class DatabaseManager {

    private static DaoSession daoSession;

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            initDaoSession();
        }
        return daoSession;
    }

    private static void initDaoSession() {
        DatabaseHelper helper = new DatabaseHelper(HaiziguoApp.getInstance());
        SQLiteDatabase database = helper.getWritableDatabase();
        DaoMaster master = new DaoMaster(database);
        daoSession = master.createSession();
    }
}
