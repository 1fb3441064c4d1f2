/*
 * Maps search history entries, each an id and a text, to the HKSEARCH_HISTORY table through
 * greenDAO's AbstractDao, which calls these methods. bindValues fills insert and update
 * statements, readKey and both readEntity forms turn cursor rows back into entities, and
 * updateKeyAfterInsert writes the new row id back. Properties, createTable and every read and bind
 * use the same column order, so a new column must go at the same position in all of them.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.HKSearchHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HKSEARCH_HISTORY".
*/
public class HKSearchHistoryDao extends AbstractDao<HKSearchHistory, Long> {

    public static final String TABLENAME = "HKSEARCH_HISTORY";

    /**
     * Properties of entity HKSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    };


    public HKSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is SQLite's rowid, so inserting with a null id gets a fresh
        // number.
        db.execSQL("CREATE TABLE " + constraint + "\"HKSEARCH_HISTORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HKSearchHistory entity) {
        // Clearing first sets every parameter back to NULL, so a null field that is skipped below
        // is stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1 while cursor columns count from 0, so column 0
            // binds as parameter 1.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so one row can carry several
        // entities side by side.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HKSearchHistory readEntity(Cursor cursor, int offset) {
        HKSearchHistory entity = new HKSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HKSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HKSearchHistory entity, long rowId) {
        // The entity takes the id SQLite assigned, so a later update or delete on the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HKSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
