/*
 * Opens "Childcare.db" through DatabaseOpenHelper; on any version upgrade it hands the database to
 * DatabaseUpgrader to migrate the DeviceDao table, whatever the old and new versions are.
 */
package com.calrevex.child.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.child.dao.DatabaseOpenHelper;
import com.calrevex.child.dao.DeviceDao;

public class DatabaseHelper extends DatabaseOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "Childcare.db", null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseUpgrader.getInstance().migrate(db, DeviceDao.class);
    }
}
