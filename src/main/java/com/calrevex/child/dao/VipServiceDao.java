/*
 * Maps VipService objects to rows of the VIP_SERVICE SQLite table through greenDAO's AbstractDao,
 * keyed by the Long productId. Properties fixes each field's column position and name. createTable
 * lays out the columns in that same order. bindValues writes an entity into statement parameters
 * numbered one above those positions, while readKey and the two readEntity methods read a cursor
 * row starting at a given offset. Null fields stay unbound on write and come back as null on read,
 * and after an insert the new row id becomes the entity's productId.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.VipService;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "VIP_SERVICE". */
public class VipServiceDao extends AbstractDao<VipService, Long> {

    /**
     * createTable writes this same name as a literal, so renaming the table means changing both
     * places.
     */
    public static final String TABLENAME = "VIP_SERVICE";

    /**
     * Properties of entity VipService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark productId as the primary key. Each ordinal must equal
         * the cursor offset used in readEntity and be one less than the bind index in bindValues:
         * for example, productName is ordinal 1, cursor offset+1 and bind index 2.
         */
        public final static Property productId = new Property(0, Long.class, "productId", true, "PRODUCT_ID");
        public final static Property productName = new Property(1, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property productImage = new Property(2, String.class, "productImage", false, "PRODUCT_IMAGE");
        /**
         * These field and column names keep this exact spelling, because they must match
         * VipService's getPomotionalLbel/setPomotionalLbel and the CREATE TABLE statement.
         */
        public final static Property pomotionalLbel = new Property(3, String.class, "pomotionalLbel", false, "POMOTIONAL_LBEL");
        public final static Property productPrice = new Property(4, String.class, "productPrice", false, "PRODUCT_PRICE");
        public final static Property productProvider = new Property(5, String.class, "productProvider", false, "PRODUCT_PROVIDER");
        public final static Property productOriginalPrice = new Property(6, String.class, "productOriginalPrice", false, "PRODUCT_ORIGINAL_PRICE");
        /**
         * The two Integer properties live in INTEGER columns. They are widened to long when bound
         * and read back with getInt.
         */
        public final static Property productSalesVolume = new Property(7, Integer.class, "productSalesVolume", false, "PRODUCT_SALES_VOLUME");
        public final static Property productType = new Property(8, Integer.class, "productType", false, "PRODUCT_TYPE");
        public final static Property productUrl = new Property(9, String.class, "productUrl", false, "PRODUCT_URL");
        public final static Property cPictures = new Property(10, String.class, "cPictures", false, "C_PICTURES");
        public final static Property ccName = new Property(11, String.class, "ccName", false, "CC_NAME");
    }


    /**
     * The config and session go straight to AbstractDao; this subclass keeps no state of its own.
     */
    public VipServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so with ifNotExists a second call
        // on one database does nothing. Without it, execSQL throws because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals, because readEntity reads by position.
        // Declaring PRODUCT_ID as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with
        // no bound id gets a key assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"VIP_SERVICE\" (" + //
                "\"PRODUCT_ID\" INTEGER PRIMARY KEY ," + // 0: productId
                "\"PRODUCT_NAME\" TEXT," + // 1: productName
                "\"PRODUCT_IMAGE\" TEXT," + // 2: productImage
                "\"POMOTIONAL_LBEL\" TEXT," + // 3: pomotionalLbel
                "\"PRODUCT_PRICE\" TEXT," + // 4: productPrice
                "\"PRODUCT_PROVIDER\" TEXT," + // 5: productProvider
                "\"PRODUCT_ORIGINAL_PRICE\" TEXT," + // 6: productOriginalPrice
                "\"PRODUCT_SALES_VOLUME\" INTEGER," + // 7: productSalesVolume
                "\"PRODUCT_TYPE\" INTEGER," + // 8: productType
                "\"PRODUCT_URL\" TEXT," + // 9: productUrl
                "\"C_PICTURES\" TEXT," + // 10: cPictures
                "\"CC_NAME\" TEXT);"); // 11: ccName
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_VIP_SERVICE_PRODUCT_ID" +
                " ON VIP_SERVICE" +
                " (\"PRODUCT_ID\");");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VipService entity) {
        // Clearing first stops a reused statement from keeping the previous entity's value in a
        // slot that is skipped below for null; a cleared slot is written as NULL.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so each one is the Property ordinal plus one. A null productId
        // stays unbound, which leaves SQLite to choose the key on insert.
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(1, productId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(2, productName);
        }
 
        String productImage = entity.getProductImage();
        if (productImage != null) {
            stmt.bindString(3, productImage);
        }
 
        String pomotionalLbel = entity.getPomotionalLbel();
        if (pomotionalLbel != null) {
            stmt.bindString(4, pomotionalLbel);
        }
 
        String productPrice = entity.getProductPrice();
        if (productPrice != null) {
            stmt.bindString(5, productPrice);
        }
 
        String productProvider = entity.getProductProvider();
        if (productProvider != null) {
            stmt.bindString(6, productProvider);
        }
 
        String productOriginalPrice = entity.getProductOriginalPrice();
        if (productOriginalPrice != null) {
            stmt.bindString(7, productOriginalPrice);
        }
 
        // Integers widen to long for bindLong: for example, a sales volume of 250 is bound as 250L
        // at index 8.
        Integer productSalesVolume = entity.getProductSalesVolume();
        if (productSalesVolume != null) {
            stmt.bindLong(8, productSalesVolume);
        }
 
        Integer productType = entity.getProductType();
        if (productType != null) {
            stmt.bindLong(9, productType);
        }
 
        String productUrl = entity.getProductUrl();
        if (productUrl != null) {
            stmt.bindString(10, productUrl);
        }
 
        String cPictures = entity.getCPictures();
        if (cPictures != null) {
            stmt.bindString(11, cPictures);
        }
 
        String ccName = entity.getCcName();
        if (ccName != null) {
            stmt.bindString(12, ccName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row (0 for a query on this
        // table alone). A NULL key column gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VipService readEntity(Cursor cursor, int offset) {
        // Arguments reach the VipService constructor in Properties order. The isNull checks keep
        // NULL columns as null instead of a primitive value from getLong or getInt.
        VipService entity = new VipService( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pomotionalLbel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productProvider
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productOriginalPrice
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // productSalesVolume
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // productType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cPictures
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // ccName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VipService entity, int offset) {
        // Uses the same column positions as the constructing readEntity and overwrites every field
        // of the given instance, writing null wherever the column is NULL.
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPomotionalLbel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductProvider(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductOriginalPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductSalesVolume(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProductType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setProductUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCPictures(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCcName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VipService entity, long rowId) {
        // rowId equals PRODUCT_ID because that column is the INTEGER PRIMARY KEY. For example, an
        // entity inserted with a null id into row 5 gets productId 5 here.
        entity.setProductId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VipService entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; the second readEntity rewrites an existing instance through its setters,
        // which relies on entities being mutable.
        return true;
    }
    



}
