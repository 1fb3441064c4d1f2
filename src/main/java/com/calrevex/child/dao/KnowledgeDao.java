/*
 * Stores entries with a title, links, an image, Long counters and an author as rows of the
 * KNOWLEDGE table, for greenDAO's AbstractDao, which calls bindValues when writing and readKey and
 * readEntity when loading. The fifteen columns sit at fixed positions 0 to 14. Properties,
 * createTable, the binds and the reads all use that same order, and each bind index is the column
 * position plus one. Every field is nullable: NULL columns come back as null, and null fields are
 * written as NULL.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.Knowledge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "KNOWLEDGE".
*/
public class KnowledgeDao extends AbstractDao<Knowledge, Long> {

    public static final String TABLENAME = "KNOWLEDGE";

    /**
     * Properties of entity Knowledge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id carries the primary key flag. The other properties serve QueryBuilder
         * conditions, for example a where clause on CATE_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property DocUrl = new Property(3, String.class, "docUrl", false, "DOC_URL");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        /**
         * The numeric fields are Long, not long, so a missing value stays null instead of turning
         * into 0.
         */
        public final static Property CateId = new Property(5, Long.class, "cateId", false, "CATE_ID");
        public final static Property Source = new Property(6, Long.class, "source", false, "SOURCE");
        public final static Property ViewCount = new Property(7, Long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ReqType = new Property(9, Long.class, "reqType", false, "REQ_TYPE");
        public final static Property IsCollected = new Property(10, Long.class, "isCollected", false, "IS_COLLECTED");
        public final static Property ReadNum = new Property(11, Long.class, "readNum", false, "READ_NUM");
        public final static Property CollectNum = new Property(12, Long.class, "collectNum", false, "COLLECT_NUM");
        public final static Property PraiseNum = new Property(13, Long.class, "praiseNum", false, "PRAISE_NUM");
        public final static Property Author = new Property(14, String.class, "author", false, "AUTHOR");
    };


    public KnowledgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists; with
        // false, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"KNOWLEDGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"DOC_URL\" TEXT," + // 3: docUrl
                "\"IMAGE\" TEXT," + // 4: image
                "\"CATE_ID\" INTEGER," + // 5: cateId
                "\"SOURCE\" INTEGER," + // 6: source
                "\"VIEW_COUNT\" INTEGER," + // 7: viewCount
                "\"CREATE_TIME\" INTEGER," + // 8: createTime
                "\"REQ_TYPE\" INTEGER," + // 9: reqType
                "\"IS_COLLECTED\" INTEGER," + // 10: isCollected
                "\"READ_NUM\" INTEGER," + // 11: readNum
                "\"COLLECT_NUM\" INTEGER," + // 12: collectNum
                "\"PRAISE_NUM\" INTEGER," + // 13: praiseNum
                "\"AUTHOR\" TEXT);"); // 14: author
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Knowledge entity) {
        // Resetting all fifteen parameters to NULL first is what lets the null checks below simply
        // skip a field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Worked example: an entity with id 5, title "A" and all else null binds only
            // parameters 1 and 2, and parameters 3 to 15 stay cleared and insert NULL.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String docUrl = entity.getDocUrl();
        if (docUrl != null) {
            stmt.bindString(4, docUrl);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(6, cateId);
        }
 
        Long source = entity.getSource();
        if (source != null) {
            stmt.bindLong(7, source);
        }
 
        Long viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(8, viewCount);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
 
        Long reqType = entity.getReqType();
        if (reqType != null) {
            stmt.bindLong(10, reqType);
        }
 
        Long isCollected = entity.getIsCollected();
        if (isCollected != null) {
            stmt.bindLong(11, isCollected);
        }
 
        Long readNum = entity.getReadNum();
        if (readNum != null) {
            stmt.bindLong(12, readNum);
        }
 
        Long collectNum = entity.getCollectNum();
        if (collectNum != null) {
            stmt.bindLong(13, collectNum);
        }
 
        Long praiseNum = entity.getPraiseNum();
        if (praiseNum != null) {
            stmt.bindLong(14, praiseNum);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            // AUTHOR is column 14, so it binds as the last parameter, 15.
            stmt.bindString(15, author);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Knowledge readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must equal the column order. Swapping
        // two Long columns would still compile but would load the values into the wrong fields.
        Knowledge entity = new Knowledge( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // docUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // cateId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // viewCount
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // reqType
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // isCollected
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // readNum
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // collectNum
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // praiseNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // author
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Knowledge entity, int offset) {
        // Fills an existing object in place, in the same column order, instead of creating a new
        // one. Fields whose column is NULL are set to null, not left at their old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setViewCount(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setReqType(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsCollected(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setReadNum(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCollectNum(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPraiseNum(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setAuthor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Knowledge entity, long rowId) {
        // The entity gets the row id SQLite assigned, and the same value is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Knowledge entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates for this entity type.
        return true;
    }
    
}
