/*
 * Maps GrowingRecordCache objects to rows of a three-column SQLite table keyed by a text user id,
 * through greenDAO's AbstractDao. createTable builds the table, bindValues writes an entity into a
 * prepared statement, and the two readEntity methods read a row back. All of them share one column
 * order: Properties ordinal n is bound at statement parameter n+1 and read at cursor position
 * offset+n. Because the key is the user id and not a row id, the table holds at most one row per
 * user id, and an insert never changes the key.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.GrowingRecordCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROWING_RECORD_CACHE".
*/
public class GrowingRecordCacheDao extends AbstractDao<GrowingRecordCache, String> {

    public static final String TABLENAME = "GROWING_RECORD_CACHE";

    /**
     * Properties of entity GrowingRecordCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "UserId", true, "USER_ID");
        public final static Property SchoolId = new Property(1, String.class, "SchoolId", false, "SCHOOL_ID");
        public final static Property CachedData = new Property(2, String.class, "cachedData", false, "CACHED_DATA");
    }


    public GrowingRecordCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists; with true, SQLite
        // skips it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROWING_RECORD_CACHE\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: UserId
                "\"SCHOOL_ID\" TEXT," + // 1: SchoolId
                "\"CACHED_DATA\" TEXT);"); // 2: cachedData
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GrowingRecordCache entity) {
        // Clearing first resets every parameter to NULL, so a field that is null on this entity
        // does not keep the value bound for the previous entity.
        stmt.clearBindings();
 
        String UserId = entity.getUserId();
        // A null UserId leaves parameter 1 as NULL, which the NOT NULL primary key column rejects
        // on insert.
        if (UserId != null) {
            stmt.bindString(1, UserId);
        }
 
        String SchoolId = entity.getSchoolId();
        if (SchoolId != null) {
            stmt.bindString(2, SchoolId);
        }
 
        String cachedData = entity.getCachedData();
        if (cachedData != null) {
            stmt.bindString(3, cachedData);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so the key is read at offset+0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GrowingRecordCache readEntity(Cursor cursor, int offset) {
        GrowingRecordCache entity = new GrowingRecordCache(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // UserId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // SchoolId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cachedData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GrowingRecordCache entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSchoolId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCachedData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The key comes from the entity itself, so the rowId SQLite reports is ignored and the entity
     * is left unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(GrowingRecordCache entity, long rowId) {
        return entity.getUserId();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(GrowingRecordCache entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao refill an existing entity through the three-argument
     * readEntity.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
