/*
 * Maps Examination objects to the EXAMINATION table, which has a Long key, four text columns and
 * three integer columns. createTable makes the table, bindValues fills insert and update
 * statements, and readKey and both readEntity methods read a cursor row back. All of them use one
 * column order: ordinal n is cursor column offset plus n and statement parameter n plus one.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.Examination;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXAMINATION".
*/
public class ExaminationDao extends AbstractDao<Examination, Long> {

    public static final String TABLENAME = "EXAMINATION";

    /**
     * Properties of entity Examination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable. Id is the only key, and
         * CheckDate, Result and ReqType are Long to match their INTEGER columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ChildId = new Property(1, String.class, "childId", false, "CHILD_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property CheckDate = new Property(4, Long.class, "checkDate", false, "CHECK_DATE");
        public final static Property Result = new Property(5, Long.class, "result", false, "RESULT");
        public final static Property ReqType = new Property(6, Long.class, "reqType", false, "REQ_TYPE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
    };


    public ExaminationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added and an existing table is left as it is;
        // with false, execSQL throws on an existing EXAMINATION table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAMINATION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"CHILD_ID\" TEXT," + // 1: childId
                "\"TITLE\" TEXT," + // 2: title
                "\"IMAGE\" TEXT," + // 3: image
                "\"CHECK_DATE\" INTEGER," + // 4: checkDate
                "\"RESULT\" INTEGER," + // 5: result
                "\"REQ_TYPE\" INTEGER," + // 6: reqType
                "\"URL\" TEXT);"); // 7: url
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Examination entity) {
        // Clears the reused statement first, because null fields below are skipped and would
        // otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the row id, which updateKeyAfterInsert copies
        // back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(2, childId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        // The three Long fields bind with bindLong at ordinal plus one: checkDate, ordinal 4, goes
        // to parameter 5, and reqType, ordinal 6, goes to parameter 7. A null one stays NULL in
        // the row.
        Long checkDate = entity.getCheckDate();
        if (checkDate != null) {
            stmt.bindLong(5, checkDate);
        }
 
        Long result = entity.getResult();
        if (result != null) {
            stmt.bindLong(6, result);
        }
 
        Long reqType = entity.getReqType();
        if (reqType != null) {
            stmt.bindLong(7, reqType);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Examination readEntity(Cursor cursor, int offset) {
        // Each column is read with getLong or getString according to its type, and SQL NULL
        // becomes Java null, so a NULL CHECK_DATE gives a null checkDate, not 0.
        Examination entity = new Examination( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // childId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // checkDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // result
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // reqType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Examination entity, int offset) {
        // Overwrites every field of the given entity from the row, setting null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChildId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setResult(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReqType(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Examination entity, long rowId) {
        // Stores the new row id in the entity, so the object carries the key of the row just
        // written.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Examination entity) {
        // A null entity gives a null key instead of throwing.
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
