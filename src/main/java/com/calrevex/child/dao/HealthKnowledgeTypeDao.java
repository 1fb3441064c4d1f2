/*
 * Maps HealthKnowledgeType entities to rows of one SQLite table keyed by CATE_ID, with greenDAO's
 * AbstractDao driving the mapping. bindValues fills prepared insert or update statements in column
 * order. readKey and both readEntity forms turn cursor columns back into keys and objects.
 * updateKeyAfterInsert and getKey keep the entity's cateId in step with the row id. Column
 * positions in Properties, in the CREATE TABLE statement, in the bind indexes and in the cursor
 * offsets must all agree, since every step works by position rather than by name.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.HealthKnowledgeType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HEALTH_KNOWLEDGE_TYPE".
*/
public class HealthKnowledgeTypeDao extends AbstractDao<HealthKnowledgeType, Long> {

    public static final String TABLENAME = "HEALTH_KNOWLEDGE_TYPE";

    /**
     * Properties of entity HealthKnowledgeType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark cateId as the primary key; each ordinal is also the
         * column's position relative to the cursor offset.
         */
        public final static Property CateId = new Property(0, Long.class, "cateId", true, "CATE_ID");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * DESC is an SQL keyword; it works as a column name here because the CREATE statement
         * quotes every column name.
         */
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Classinfos = new Property(7, String.class, "classinfos", false, "CLASSINFOS");
        public final static Property State = new Property(8, Long.class, "state", false, "STATE");
    };


    public HealthKnowledgeTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements do nothing when they
        // already exist, so repeated calls are harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_KNOWLEDGE_TYPE\" (" + //
                "\"CATE_ID\" INTEGER PRIMARY KEY ," + // 0: cateId
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE\" TEXT," + // 3: image
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER," + // 5: updateTime
                "\"DESC\" TEXT," + // 6: desc
                "\"CLASSINFOS\" TEXT," + // 7: classinfos
                "\"STATE\" INTEGER);"); // 8: state
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_HEALTH_KNOWLEDGE_TYPE_CATE_ID ON HEALTH_KNOWLEDGE_TYPE" +
                " (\"CATE_ID\");");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HealthKnowledgeType entity) {
        // The statement is reused between entities, and a null field skips its bind. Without this
        // clear, the previous entity's value would stay bound; after clearing, unbound parameters
        // go in as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal: cateId (ordinal 0) binds at 1
        // and state (ordinal 8) at 9. A null cateId leaves parameter 1 NULL, so SQLite assigns the
        // next row id to the INTEGER PRIMARY KEY on insert.
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(1, cateId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String classinfos = entity.getClassinfos();
        if (classinfos != null) {
            stmt.bindString(8, classinfos);
        }
 
        Long state = entity.getState();
        if (state != null) {
            stmt.bindLong(9, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which can be non-zero
        // when the row carries other columns first. A NULL CATE_ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HealthKnowledgeType readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, so a NULL column becomes a null Long
        // or String rather than a default value.
        HealthKnowledgeType entity = new HealthKnowledgeType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cateId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classinfos
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HealthKnowledgeType entity, int offset) {
        // Refreshes an object the caller already holds, in place, using the same column offsets as
        // the constructing form above.
        entity.setCateId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassinfos(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HealthKnowledgeType entity, long rowId) {
        // CATE_ID is an INTEGER PRIMARY KEY and so equals the SQLite row id. Writing the row id
        // back gives a key to entities inserted with a null cateId; for example, row id 42 becomes
        // cateId 42.
        entity.setCateId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HealthKnowledgeType entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getCateId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may write generated keys back into entities of this
        // type, as updateKeyAfterInsert does.
        return true;
    }
    
}
