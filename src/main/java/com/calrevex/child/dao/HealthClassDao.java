/*
 * Stores HealthClass objects in a nine-column SQLite table keyed by a long curriculum id, through
 * greenDAO's AbstractDao. As in the other DAOs, bindValues binds Properties ordinal n at statement
 * parameter n+1, and both readEntity methods read it at cursor position offset+n. createTable and
 * those three places must therefore change together. The key column is an INTEGER PRIMARY KEY
 * without AUTOINCREMENT: an entity that has an id keeps it, and one without gets an id from
 * SQLite, which updateKeyAfterInsert writes back.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.HealthClass;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_CLASS".
*/
public class HealthClassDao extends AbstractDao<HealthClass, Long> {

    public static final String TABLENAME = "HEALTH_CLASS";

    /**
     * Properties of entity HealthClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary key flag set; its Long type matches the DAO's key type
         * parameter.
         */
        public final static Property CurriculumId = new Property(0, Long.class, "curriculumId", true, "CURRICULUM_ID");
        public final static Property CurriculumName = new Property(1, String.class, "curriculumName", false, "CURRICULUM_NAME");
        public final static Property CurriculumImage = new Property(2, String.class, "curriculumImage", false, "CURRICULUM_IMAGE");
        public final static Property PomotionalLbel = new Property(3, String.class, "pomotionalLbel", false, "POMOTIONAL_LBEL");
        /**
         * The price is kept as text, so comparisons and ordering on this column are by string: "9"
         * sorts after "10".
         */
        public final static Property CurriculumPrice = new Property(4, String.class, "curriculumPrice", false, "CURRICULUM_PRICE");
        public final static Property CurriculumType = new Property(5, Integer.class, "curriculumType", false, "CURRICULUM_TYPE");
        public final static Property ChapterNum = new Property(6, Integer.class, "chapterNum", false, "CHAPTER_NUM");
        public final static Property CurriculumPopularity = new Property(7, Integer.class, "curriculumPopularity", false, "CURRICULUM_POPULARITY");
        public final static Property CurriculumUrl = new Property(8, String.class, "curriculumUrl", false, "CURRICULUM_URL");
    }


    public HealthClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for both the table and its index, so with ifNotExists true a
        // rerun skips both instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, the INTEGER PRIMARY KEY is the table's rowid. If the row with the
        // highest id is deleted, a new row without an id can be given that id again.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_CLASS\" (" +
                "\"CURRICULUM_ID\" INTEGER PRIMARY KEY ," + // 0: curriculumId
                "\"CURRICULUM_NAME\" TEXT," + // 1: curriculumName
                "\"CURRICULUM_IMAGE\" TEXT," + // 2: curriculumImage
                "\"POMOTIONAL_LBEL\" TEXT," + // 3: pomotionalLbel
                "\"CURRICULUM_PRICE\" TEXT," + // 4: curriculumPrice
                "\"CURRICULUM_TYPE\" INTEGER," + // 5: curriculumType
                "\"CHAPTER_NUM\" INTEGER," + // 6: chapterNum
                "\"CURRICULUM_POPULARITY\" INTEGER," + // 7: curriculumPopularity
                "\"CURRICULUM_URL\" TEXT);"); // 8: curriculumUrl
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_HEALTH_CLASS_CURRICULUM_ID ON HEALTH_CLASS" +
                " (\"CURRICULUM_ID\");");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HealthClass entity) {
        // Resetting all nine parameters to NULL first keeps a null field from inheriting the
        // previous entity's value.
        stmt.clearBindings();
 
        Long curriculumId = entity.getCurriculumId();
        // A null curriculumId leaves parameter 1 NULL, so SQLite picks the next rowid. A set id is
        // stored as given.
        if (curriculumId != null) {
            stmt.bindLong(1, curriculumId);
        }
 
        String curriculumName = entity.getCurriculumName();
        if (curriculumName != null) {
            stmt.bindString(2, curriculumName);
        }
 
        String curriculumImage = entity.getCurriculumImage();
        if (curriculumImage != null) {
            stmt.bindString(3, curriculumImage);
        }
 
        String pomotionalLbel = entity.getPomotionalLbel();
        if (pomotionalLbel != null) {
            stmt.bindString(4, pomotionalLbel);
        }
 
        String curriculumPrice = entity.getCurriculumPrice();
        if (curriculumPrice != null) {
            stmt.bindString(5, curriculumPrice);
        }
 
        Integer curriculumType = entity.getCurriculumType();
        if (curriculumType != null) {
            stmt.bindLong(6, curriculumType);
        }
 
        Integer chapterNum = entity.getChapterNum();
        if (chapterNum != null) {
            stmt.bindLong(7, chapterNum);
        }
 
        Integer curriculumPopularity = entity.getCurriculumPopularity();
        if (curriculumPopularity != null) {
            stmt.bindLong(8, curriculumPopularity);
        }
 
        String curriculumUrl = entity.getCurriculumUrl();
        if (curriculumUrl != null) {
            stmt.bindString(9, curriculumUrl);
        }
    }

    /**
     * Reads the key at offset+0 and returns null, not a number, when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from nine columns starting at offset. With offset 0, CURRICULUM_ID comes
     * from index 0 and CURRICULUM_URL from index 8.
     */
    @Override
    public HealthClass readEntity(Cursor cursor, int offset) {
        HealthClass entity = new HealthClass(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // curriculumId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // curriculumName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // curriculumImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pomotionalLbel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // curriculumPrice
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // curriculumType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // chapterNum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // curriculumPopularity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // curriculumUrl
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, including its id, from the row at offset; NULL
     * columns become null fields.
     */
    @Override
    public void readEntity(Cursor cursor, HealthClass entity, int offset) {
        entity.setCurriculumId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurriculumName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurriculumImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPomotionalLbel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurriculumPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurriculumType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setChapterNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCurriculumPopularity(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCurriculumUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HealthClass entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid equals the key. An entity inserted with id 42 gets
        // 42 written back unchanged, while one inserted with a null id receives the generated
        // value.
        entity.setCurriculumId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and for one whose curriculumId is still unset.
     */
    @Override
    public Long getKey(HealthClass entity) {
        if(entity != null) {
            return entity.getCurriculumId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao refill existing HealthClass objects through the
     * three-argument readEntity.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
