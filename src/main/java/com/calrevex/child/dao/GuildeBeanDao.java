/*
 * Stores GuildeBean objects in a sixteen-column SQLite table through greenDAO's AbstractDao, keyed
 * by a long _id that SQLite can assign on insert. createTable, the Properties ordinals, bindValues
 * and both readEntity methods must keep the same column order. Ordinal n is bound at statement
 * parameter n+1 and read at cursor position offset+n, so adding or moving a column means changing
 * all four together. After an insert, updateKeyAfterInsert copies the new row id into the entity,
 * and getKey then returns it. The Integer and Boolean fields are stored as SQLite INTEGER values.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.GuildeBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GUILDE_BEAN".
*/
public class GuildeBeanDao extends AbstractDao<GuildeBean, Long> {

    public static final String TABLENAME = "GUILDE_BEAN";

    /**
     * Properties of entity GuildeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GuidePageId = new Property(1, Integer.class, "guidePageId", false, "GUIDE_PAGE_ID");
        public final static Property UserId = new Property(2, String.class, "UserId", false, "USER_ID");
        public final static Property ChildId = new Property(3, String.class, "childId", false, "CHILD_ID");
        public final static Property KindId = new Property(4, Integer.class, "kindId", false, "KIND_ID");
        public final static Property OrgType = new Property(5, Integer.class, "orgType", false, "ORG_TYPE");
        public final static Property PageId = new Property(6, String.class, "pageId", false, "PAGE_ID");
        public final static Property ImageUrls = new Property(7, String.class, "imageUrls", false, "IMAGE_URLS");
        public final static Property MaxAndroidVersion = new Property(8, String.class, "maxAndroidVersion", false, "MAX_ANDROID_VERSION");
        public final static Property MaxIosVersion = new Property(9, String.class, "maxIosVersion", false, "MAX_IOS_VERSION");
        public final static Property OrgTypesName = new Property(10, String.class, "orgTypesName", false, "ORG_TYPES_NAME");
        public final static Property PageIdName = new Property(11, String.class, "pageIdName", false, "PAGE_ID_NAME");
        public final static Property ProvinceId = new Property(12, Integer.class, "provinceId", false, "PROVINCE_ID");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        /**
         * Boolean field held in an INTEGER column as 1 or 0; bindValues and both readEntity
         * methods do the conversion.
         */
        public final static Property HasRead = new Property(15, Boolean.class, "hasRead", false, "HAS_READ");
    }


    /**
     * The config and session are passed straight to AbstractDao; this class keeps no state of its
     * own.
     */
    public GuildeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix decides whether rerunning this on an existing table is skipped or fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose an id larger than any ever used in this table, so ids
        // of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"GUILDE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GUIDE_PAGE_ID\" INTEGER," + // 1: guidePageId
                "\"USER_ID\" TEXT," + // 2: UserId
                "\"CHILD_ID\" TEXT," + // 3: childId
                "\"KIND_ID\" INTEGER," + // 4: kindId
                "\"ORG_TYPE\" INTEGER," + // 5: orgType
                "\"PAGE_ID\" TEXT," + // 6: pageId
                "\"IMAGE_URLS\" TEXT," + // 7: imageUrls
                "\"MAX_ANDROID_VERSION\" TEXT," + // 8: maxAndroidVersion
                "\"MAX_IOS_VERSION\" TEXT," + // 9: maxIosVersion
                "\"ORG_TYPES_NAME\" TEXT," + // 10: orgTypesName
                "\"PAGE_ID_NAME\" TEXT," + // 11: pageIdName
                "\"PROVINCE_ID\" INTEGER," + // 12: provinceId
                "\"TITLE\" TEXT," + // 13: title
                "\"STATUS\" INTEGER," + // 14: status
                "\"HAS_READ\" INTEGER);"); // 15: hasRead
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuildeBean entity) {
        // Resetting every parameter to NULL first keeps a null field from inheriting the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the id. A set id is written as
        // given, and a plain insert fails if a row with that id exists.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guidePageId = entity.getGuidePageId();
        if (guidePageId != null) {
            // Integer values are widened to long because SQLiteStatement binds integers only
            // through bindLong; 7 is stored as 7.
            stmt.bindLong(2, guidePageId);
        }
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(3, UserId);
        }
 
        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(4, childId);
        }
 
        Integer kindId = entity.getKindId();
        if (kindId != null) {
            stmt.bindLong(5, kindId);
        }
 
        Integer orgType = entity.getOrgType();
        if (orgType != null) {
            stmt.bindLong(6, orgType);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(7, pageId);
        }
 
        String imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            stmt.bindString(8, imageUrls);
        }
 
        String maxAndroidVersion = entity.getMaxAndroidVersion();
        if (maxAndroidVersion != null) {
            stmt.bindString(9, maxAndroidVersion);
        }
 
        String maxIosVersion = entity.getMaxIosVersion();
        if (maxIosVersion != null) {
            stmt.bindString(10, maxIosVersion);
        }
 
        String orgTypesName = entity.getOrgTypesName();
        if (orgTypesName != null) {
            stmt.bindString(11, orgTypesName);
        }
 
        String pageIdName = entity.getPageIdName();
        if (pageIdName != null) {
            stmt.bindString(12, pageIdName);
        }
 
        Integer provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindLong(13, provinceId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            // true is stored as 1 and false as 0. A null hasRead leaves HAS_READ NULL, which reads
            // back as null, not false.
            stmt.bindLong(16, hasRead ? 1L: 0L);
        }
    }

    /**
     * isNull is checked first so that a NULL column gives a null Long, which getLong alone cannot
     * return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 16 columns that start at offset. For example, offset 3 reads
     * _id at index 3 and HAS_READ at index 18, so the same code works when other columns come
     * before this entity in the row.
     */
    @Override
    public GuildeBean readEntity(Cursor cursor, int offset) {
        GuildeBean entity = new GuildeBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guidePageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // childId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // kindId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // orgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pageId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrls
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxAndroidVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maxIosVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orgTypesName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pageIdName
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // provinceId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // hasRead
        );
        return entity;
    }
     
    /**
     * Same mapping as the constructor form, but it writes into an existing entity. Every field, id
     * included, is overwritten, and NULL columns set fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, GuildeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuidePageId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKindId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrgType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPageId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrls(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxAndroidVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxIosVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrgTypesName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPageIdName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProvinceId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // Any non-zero stored value reads as true, so the 1 written by bindValues comes back true
        // and 0 comes back false.
        entity.setHasRead(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(GuildeBean entity, long rowId) {
        // rowId is the id SQLite gave the new row, and storing it lets later updates and deletes
        // find that row. For example, a first insert into an empty table with id null gives rowId
        // 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and also for an entity whose id is still unset before insert.
     */
    @Override
    public Long getKey(GuildeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao refill an existing entity in place through the
     * three-argument readEntity.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
