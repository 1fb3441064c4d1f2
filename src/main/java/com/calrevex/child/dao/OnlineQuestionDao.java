/*
 * Maps OnlineQuestion objects to rows of the ONLINE_QUESTION SQLite table for greenDAO's
 * AbstractDao. bindValues writes an entity into a statement, while readQuestion, readFields and
 * readNullableLong read a row back. All of them rely on the 16-column order shared by Properties
 * and createTable, where column n is parameter n + 1 and cursor column offset + n. The two Boolean
 * fields are stored as INTEGER 1 or 0 and read back by testing for non-zero. After an insert,
 * updateKeyAfterInsert copies the SQLite row id into quesId.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.OnlineQuestion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ONLINE_QUESTION".
*/
public class OnlineQuestionDao extends AbstractDao<OnlineQuestion, Long> {

    /**
     * Table name that matches the literal used in createTable.
     */
    public static final String TABLENAME = "ONLINE_QUESTION";

    /**
     * Properties of entity OnlineQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * QuesId is the only Property flagged as primary key, and ordinals 0 to 15 must follow the
         * column order in createTable.
         */
        public final static Property QuesId = new Property(0, Long.class, "quesId", true, "QUES_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DoctorId = new Property(2, Long.class, "doctorId", false, "DOCTOR_ID");
        public final static Property QuesType = new Property(3, Long.class, "quesType", false, "QUES_TYPE");
        public final static Property QuesDes = new Property(4, String.class, "quesDes", false, "QUES_DES");
        public final static Property QuesDate = new Property(5, Long.class, "quesDate", false, "QUES_DATE");
        public final static Property Answer = new Property(6, String.class, "answer", false, "ANSWER");     
        public final static Property ListenType = new Property(7, Long.class, "listenType", false, "LISTEN_TYPE");
        public final static Property ListenNum = new Property(8, Long.class, "listenNum", false, "LISTEN_NUM");       
        public final static Property DocName = new Property(9, String.class, "docName", false, "DOC_NAME");
        public final static Property DocImage = new Property(10, String.class, "docImage", false, "DOC_IMAGE");
        public final static Property QuesTypeName = new Property(11, String.class, "quesTypeName", false, "QUES_TYPE_NAME");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property PageId = new Property(13, String.class, "pageId", false, "PAGE_ID");
        /**
         * Boolean properties have no SQLite type of their own and are kept in INTEGER columns, as
         * createTable shows.
         */
        public final static Property IsPlaying = new Property(14, Boolean.class, "isPlaying", false, "IS_PLAYING");  
        public final static Property IsHeart = new Property(15, Boolean.class, "isHeart", false, "IS_HEART"); 
    }


    /**
     * Only forwards both arguments to AbstractDao; the class holds no instance state of its own.
     */
    public OnlineQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table makes the statement do nothing; with false, the
        // statement fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUES_ID as INTEGER PRIMARY KEY is SQLite's row id, so inserting with it unbound lets
        // SQLite assign the key.
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_QUESTION\" (" +
                "\"QUES_ID\" INTEGER PRIMARY KEY ," + // 0: quesId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DOCTOR_ID\" INTEGER," + // 2: doctorId
                "\"QUES_TYPE\" INTEGER," + // 3: quesType
                "\"QUES_DES\" TEXT," + // 4: quesDes
                "\"QUES_DATE\" INTEGER," + // 5: quesDate
                "\"ANSWER\" TEXT," + // 6: answer
                "\"LISTEN_TYPE\" INTEGER," + // 7: listenType
                "\"LISTEN_NUM\" INTEGER," + // 8: listenNum
                "\"DOC_NAME\" TEXT," + // 9: docName
                "\"DOC_IMAGE\" TEXT," + // 10: docImage
                "\"QUES_TYPE_NAME\" TEXT," + // 11: quesTypeName
                "\"URL\" TEXT," + // 12: url
                "\"PAGE_ID\" TEXT," + // 13: pageId
                "\"IS_PLAYING\" INTEGER," + // 14: isPlaying
                "\"IS_HEART\" INTEGER);"); // 15: isHeart
    }

    /**
     * Binds each non-null field to parameter ordinal + 1, so userId (ordinal 1) is parameter 2 and
     * isHeart (ordinal 15) is parameter 16.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, OnlineQuestion entity) {
        // Needed because the statement is reused: parameters left unbound below must be NULL, not
        // the previous entity's values.
        stmt.clearBindings();
 
        // A null quesId leaves parameter 1 NULL, so SQLite assigns the key on insert.
        Long quesId = entity.getQuesId();
        if (quesId != null) {
            stmt.bindLong(1, quesId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        Long doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindLong(3, doctorId);
        }
 
        Long quesType = entity.getQuesType();
        if (quesType != null) {
            stmt.bindLong(4, quesType);
        }
 
        String quesDes = entity.getQuesDes();
        if (quesDes != null) {
            stmt.bindString(5, quesDes);
        }
 
        Long quesDate = entity.getQuesDate();
        if (quesDate != null) {
            stmt.bindLong(6, quesDate);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(7, answer);
        }
 
        Long listenType = entity.getListenType();
        if (listenType != null) {
            stmt.bindLong(8, listenType);
        }
 
        Long listenNum = entity.getListenNum();
        if (listenNum != null) {
            stmt.bindLong(9, listenNum);
        }
 
        String docName = entity.getDocName();
        if (docName != null) {
            stmt.bindString(10, docName);
        }
 
        String docImage = entity.getDocImage();
        if (docImage != null) {
            stmt.bindString(11, docImage);
        }
 
        String quesTypeName = entity.getQuesTypeName();
        if (quesTypeName != null) {
            stmt.bindString(12, quesTypeName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(14, pageId);
        }
 
        // Booleans are written as 1 for true and 0 for false. A null Boolean stays NULL, so the
        // column can hold three states.
        Boolean isPlaying = entity.getIsPlaying();
        if (isPlaying != null) {
            stmt.bindLong(15, isPlaying ? 1l: 0l);
        }
 
        Boolean isHeart = entity.getIsHeart();
        if (isHeart != null) {
            stmt.bindLong(16, isHeart ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns, giving null for NULL.
        return readNullableLong(cursor,offset);
    }    
    
    /** @inheritdoc */
    @Override
    public OnlineQuestion readEntity(Cursor cursor, int offset) {
    	// Creates a new entity from the row at offset; see readQuestion.
    	return readQuestion(cursor,offset);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OnlineQuestion entity, int offset) {
        // Overwrites all fields of the given instance from the row, through readFields.
        readFields(cursor, entity, offset);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OnlineQuestion entity, long rowId) {
        // Copies SQLite's row id into quesId, which equals the stored key because QUES_ID is the
        // row id column.
        return  updateQuesId(entity,rowId);
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OnlineQuestion entity) {
        // Returns the key AbstractDao uses to address this entity's row.
        return keyOf(entity);
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the generated key on inserted entities and fill
        // existing instances.
        return true;
    }
    
    /**
     * isNull is checked first, so a NULL key becomes null instead of a number.
     */
    public Long readNullableLong(Cursor cursor, int offset) {
    	return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Reads offset + 0 to offset + 15 in ordinal order. The two flag columns become Boolean by
     * comparing getShort with 0: a stored 1 gives true, 0 gives false, any other non-zero value
     * such as 2 also gives true, and NULL gives null.
     */
    public OnlineQuestion readQuestion(Cursor cursor, int offset) {
    	OnlineQuestion entity = new OnlineQuestion(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // quesId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // doctorId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // quesType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // quesDes
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // quesDate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // answer
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // listenType
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // listenNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // docName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // docImage
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // quesTypeName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pageId
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isPlaying
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // isHeart
        );
        return entity;
    }
    
   public void readFields(Cursor cursor, OnlineQuestion entity, int offset) {
        entity.setQuesId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoctorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuesType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuesDes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuesDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAnswer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setListenType(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setListenNum(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDocName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDocImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuesTypeName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPageId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Uses the same non-zero test as readQuestion, so the read matches the 1 or 0 written by
        // bindValues.
        entity.setIsPlaying(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsHeart(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
     
    /**
     * Sets quesId from the insert's row id and returns it as the Long key.
     */
    protected Long updateQuesId(OnlineQuestion entity, long rowId) {
        entity.setQuesId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose quesId was never set.
     */
    public Long keyOf(OnlineQuestion entity) {
        return entity != null ?   entity.getQuesId() : null;
    }

}
