/*
 * Maps MyPageConfig objects to rows of the MY_PAGE_CONFIG SQLite table for greenDAO's AbstractDao,
 * which calls these overrides to save and load entities. Writing goes through bindValues, which
 * fills an insert or update statement by column position. Reading goes through the readEntity and
 * readKey overrides, which delegate to readConfig, readFields and readNullableLong. All of these
 * must agree on the 23-column order declared in Properties and in createTable: column n of the
 * table is Property ordinal n, statement parameter n + 1 and cursor column offset + n. After an
 * insert, AbstractDao passes the new row id to updateKeyAfterInsert so the entity carries its key.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.MyPageConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_PAGE_CONFIG".
*/
public class MyPageConfigDao extends AbstractDao<MyPageConfig, Long> {

    /**
     * Table name that matches the literal hard-coded in the CREATE TABLE and CREATE INDEX
     * statements, so changing one without the others leaves them out of step.
     */
    public static final String TABLENAME = "MY_PAGE_CONFIG";

    /**
     * Properties of entity MyPageConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * ConfigId is the only one flagged as key, and the ordinals 0 to 22 must match the column
         * order in createTable and the cursor positions used by readConfig and readFields.
         */
        public final static Property ConfigId = new Property(0, Long.class, "configId", true, "CONFIG_ID");
        public final static Property Status = new Property(1, Long.class, "status", false, "STATUS");
        public final static Property PageID = new Property(2, String.class, "pageID", false, "PAGE_ID");
        public final static Property PosGroup = new Property(3, String.class, "posGroup", false, "POS_GROUP");
        public final static Property PosID = new Property(4, Long.class, "posID", false, "POS_ID");
        public final static Property PosWeight = new Property(5, String.class, "posWeight", false, "POS_WEIGHT");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property TitleColor = new Property(7, String.class, "titleColor", false, "TITLE_COLOR");
        public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
        public final static Property Width = new Property(9, Long.class, "width", false, "WIDTH");
        public final static Property Height = new Property(10, Long.class, "height", false, "HEIGHT");
        public final static Property ReqType = new Property(11, Long.class, "reqType", false, "REQ_TYPE");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property CreateTime = new Property(13, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(14, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Desc = new Property(15, String.class, "desc", false, "DESC");
        public final static Property ProvineId = new Property(16, Long.class, "provineId", false, "PROVINE_ID");
        public final static Property CityId = new Property(17, Long.class, "cityId", false, "CITY_ID");
        public final static Property AreaId = new Property(18, Long.class, "areaId", false, "AREA_ID");
        public final static Property KindId = new Property(19, Long.class, "kindId", false, "KIND_ID");
        public final static Property UserId = new Property(20, Long.class, "userId", false, "USER_ID");
        public final static Property StartDate = new Property(21, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(22, Long.class, "endDate", false, "END_DATE");
    }


    /**
     * Only forwards both arguments to AbstractDao; this class keeps no instance state of its own
     * beyond what the superclass holds.
     */
    public MyPageConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, this prefix makes both statements do nothing when the table and
        // index already exist. With false, a second call fails because SQLite rejects creating a
        // table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the layout every read and bind relies on. Declaring
        // CONFIG_ID as INTEGER PRIMARY KEY makes it SQLite's row id, so a row inserted with
        // CONFIG_ID left unbound gets an id assigned by SQLite. Quoting each name lets a keyword
        // such as DESC serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_PAGE_CONFIG\" (" +
                "\"CONFIG_ID\" INTEGER PRIMARY KEY ," + // 0: configId
                "\"STATUS\" INTEGER," + // 1: status
                "\"PAGE_ID\" TEXT," + // 2: pageID
                "\"POS_GROUP\" TEXT," + // 3: posGroup
                "\"POS_ID\" INTEGER," + // 4: posID
                "\"POS_WEIGHT\" TEXT," + // 5: posWeight
                "\"TITLE\" TEXT," + // 6: title
                "\"TITLE_COLOR\" TEXT," + // 7: titleColor
                "\"IMAGE\" TEXT," + // 8: image
                "\"WIDTH\" INTEGER," + // 9: width
                "\"HEIGHT\" INTEGER," + // 10: height
                "\"REQ_TYPE\" INTEGER," + // 11: reqType
                "\"URL\" TEXT," + // 12: url
                "\"CREATE_TIME\" INTEGER," + // 13: createTime
                "\"UPDATE_TIME\" INTEGER," + // 14: updateTime
                "\"DESC\" TEXT," + // 15: desc
                "\"PROVINE_ID\" INTEGER," + // 16: provineId
                "\"CITY_ID\" INTEGER," + // 17: cityId
                "\"AREA_ID\" INTEGER," + // 18: areaId
                "\"KIND_ID\" INTEGER," + // 19: kindId
                "\"USER_ID\" INTEGER," + // 20: userId
                "\"START_DATE\" INTEGER," + // 21: startDate
                "\"END_DATE\" INTEGER);"); // 22: endDate
        // Adds an index on the key column, using the same optional IF NOT EXISTS prefix so that
        // repeated setup with ifNotExists true does not fail.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MY_PAGE_CONFIG_CONFIG_ID ON MY_PAGE_CONFIG" +
                " (\"CONFIG_ID\");");
    }

    /**
     * Fills a prepared insert or update statement from the entity, binding each non-null field to
     * parameter ordinal + 1, because SQLite parameters count from 1 while Property ordinals count
     * from 0; for example title, ordinal 6, goes to parameter 7.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyPageConfig entity) {
        // Clearing first matters because the statement is reused. A field that is null here is
        // simply not bound, so without this step it would keep the value bound for the previous
        // entity instead of becoming NULL.
        stmt.clearBindings();
 
        // A null configId leaves parameter 1 unbound, hence NULL, so on insert SQLite chooses the
        // key; a set configId targets that exact row.
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(1, configId);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        String pageID = entity.getPageID();
        if (pageID != null) {
            stmt.bindString(3, pageID);
        }
 
        String posGroup = entity.getPosGroup();
        if (posGroup != null) {
            stmt.bindString(4, posGroup);
        }
 
        Long posID = entity.getPosID();
        if (posID != null) {
            stmt.bindLong(5, posID);
        }
 
        String posWeight = entity.getPosWeight();
        if (posWeight != null) {
            stmt.bindString(6, posWeight);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(8, titleColor);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
 
        Long width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(10, width);
        }
 
        Long height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        Long reqType = entity.getReqType();
        if (reqType != null) {
            stmt.bindLong(12, reqType);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(15, updateTime);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(16, desc);
        }
 
        Long provineId = entity.getProvineId();
        if (provineId != null) {
            stmt.bindLong(17, provineId);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(18, cityId);
        }
 
        Long areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindLong(19, areaId);
        }
 
        Long kindId = entity.getKindId();
        if (kindId != null) {
            stmt.bindLong(20, kindId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(21, userId);
        }
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(22, startDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            // The last parameter is 23, matching the 23 columns. Adding a column means adding a
            // bind here at the next position and the matching read in readConfig and readFields.
            stmt.bindLong(23, endDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this table's columns, read at offset.
        return readNullableLong(cursor,offset);
    }    
    
    /** @inheritdoc */
    @Override
    public MyPageConfig readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the current row; see readConfig.
        return readConfig(cursor,offset);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyPageConfig entity, int offset) {
        // Overwrites every field of the given instance from the row, through readFields, instead
        // of creating a new object.
        readFields(cursor, entity, offset);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyPageConfig entity, long rowId) {
        // rowId is what SQLite returned for the insert. Because CONFIG_ID is the row id column, it
        // equals the stored key and is written back onto the entity.
        return updateConfigId(entity,rowId);
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyPageConfig entity) {
        // Lets AbstractDao find the key of an entity, for example to address its row when updating
        // or deleting it.
        return keyOf(entity);
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the generated key back onto entities after insert
        // and fill existing instances from a cursor.
        return true;
    }
    
    /**
     * Checks isNull first because a primitive getLong cannot express an absent key; a NULL key
     * column gives null, not a number.
     */
    public Long readNullableLong(Cursor cursor, int offset) {
    	return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Reads columns offset to offset + 22 into the constructor in ordinal order. The offset is
     * where this table's columns begin in the row: with offset 5, meaning five columns of another
     * table come first, configId is read from column 5 and endDate from column 27. Each NULL
     * column becomes a null field rather than 0 or an empty string.
     */
    public MyPageConfig readConfig(Cursor cursor, int offset) {
    	MyPageConfig entity = new MyPageConfig(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // configId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // status
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pageID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // posGroup
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // posID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // posWeight
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // titleColor
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // image
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // width
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // height
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // reqType  
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // createTime
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // updateTime
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // desc
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // provineId
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // cityId
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // areaId
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // kindId
                cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // userId
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // startDate
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // endDate
        );
        return entity;
    }
    
   /**
    * Uses the same column mapping as readConfig, but through setters on an existing object. All 23
    * fields are overwritten, including those whose columns are NULL, which become null.
    */
   public void readFields(Cursor cursor, MyPageConfig entity, int offset) {
        entity.setConfigId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPageID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPosWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitleColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWidth(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setReqType(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProvineId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCityId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setAreaId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setKindId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setStartDate(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setEndDate(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /**
     * Sets the key from the insert's row id and returns it boxed as the Long key that AbstractDao
     * expects.
     */
    protected Long updateConfigId(MyPageConfig entity, long rowId) {
        entity.setConfigId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null, and so does an entity never inserted whose configId is still null.
     */
    public Long keyOf(MyPageConfig entity) {
        return entity != null ?   entity.getConfigId()  : null;
    }

}
