/*
 * Handles the DAO classes one after another, in the order they are passed, and each table on its
 * own. A table that did not exist before is only created, with nothing to copy. The method runs no
 * transaction itself, so whether an error rolls back tables that were already moved depends on the
 * caller.
 */
package com.calrevex.child.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the rows of DAO tables to a new schema: each table is renamed to a temporary table, made
 * again by its DAO, and the columns that both versions share are copied back before the temporary
 * table is dropped. Columns the new schema dropped are lost; new columns start empty.
 */
public class DatabaseUpgrader {
    private static DatabaseUpgrader instance;

    public static DatabaseUpgrader getInstance() {
        if (instance == null) {
            instance = new DatabaseUpgrader();
        }
        return instance;
    }

    private DatabaseUpgrader() {
    }

    public void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig supplies the table name and the column list of the new schema from the DAO
            // class.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            boolean existed = tableExists(db, table);
            if (existed) {
                // Drops a temporary table left from an earlier run that stopped partway, so the
                // rename cannot fail on a name clash.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            // Once the table has been renamed, its name is free, so the new table can be created
            // without IF NOT EXISTS.
            createTable(db, daoClass);
            if (existed) {
                List<String> oldColumns = getColumns(db, tempTable);
                List<String> shared = new ArrayList<String>();
                // Keeps the new columns that the old table also had. For example, old (_id, NAME,
                // AGE) and new (_id, NAME, CITY) copy _id and NAME. AGE is lost and CITY stays
                // empty.
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        // Quoted, so column names that are SQL keywords still work.
                        shared.add("\"" + column + "\"");
                    }
                }
                // With no shared columns nothing is copied, but the temporary table is still
                // dropped.
                if (!shared.isEmpty()) {
                    String columns = join(shared);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns
                            + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
        }
    }

    private boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // moveToFirst is true only when sqlite_master lists a table of that name.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(SQLiteDatabase db, String table) {
        // LIMIT 0 yields the column names without reading any row.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /**
     * Every DAO has the static createTable(SQLiteDatabase, boolean) its schema was made with.
     */
    private void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // The method is static, so it is invoked on null. Passing false means the CREATE has
            // no IF NOT EXISTS.
            daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            // Any reflective failure, including an exception thrown inside createTable, ends the
            // migration with this error.
            throw new IllegalStateException("No createTable in " + daoClass.getName(), e);
        }
    }

    private String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        // A separator goes before every part except the first, for example "\"A\", \"B\"".
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }
}
