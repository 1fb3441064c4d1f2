/*
 * Maps Device objects to the DEVICE table of a greenDAO database, which has a Long key and twelve
 * text columns. createTable builds the table, bindValues fills a statement from an entity, and
 * readKey and both readEntity methods turn a cursor row back into values. All of them share one
 * column order: property ordinal n is cursor column offset plus n and statement parameter n plus
 * one. A new column must therefore go at the same place in Properties, createTable, bindValues and
 * both readEntity methods.
 */
package com.calrevex.child.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calrevex.child.bean.Device;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, key flag and column name. Id is
         * the only one flagged as key, and the ordinals 0 to 12 must match the column order in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Imei = new Property(2, String.class, "imei", false, "IMEI");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property SystemType = new Property(4, String.class, "systemType", false, "SYSTEM_TYPE");
        public final static Property SystemVersion = new Property(5, String.class, "systemVersion", false, "SYSTEM_VERSION");
        public final static Property MacAddress = new Property(6, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property IpAddress = new Property(7, String.class, "ipAddress", false, "IP_ADDRESS");
        public final static Property Resolution = new Property(8, String.class, "resolution", false, "RESOLUTION");
        public final static Property Network = new Property(9, String.class, "network", false, "NETWORK");
        public final static Property Carrier = new Property(10, String.class, "carrier", false, "CARRIER");
        public final static Property Latidute = new Property(11, String.class, "latidute", false, "LATIDUTE");
        public final static Property Longitude = new Property(12, String.class, "longitude", false, "LONGITUDE");
    };


    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DEVICE" and
        // leaves an existing table alone; with false, execSQL throws when DEVICE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and picks one when none is
        // given. All other columns are TEXT and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"IMEI\" TEXT," + // 2: imei
                "\"MODEL\" TEXT," + // 3: model
                "\"SYSTEM_TYPE\" TEXT," + // 4: systemType
                "\"SYSTEM_VERSION\" TEXT," + // 5: systemVersion
                "\"MAC_ADDRESS\" TEXT," + // 6: macAddress
                "\"IP_ADDRESS\" TEXT," + // 7: ipAddress
                "\"RESOLUTION\" TEXT," + // 8: resolution
                "\"NETWORK\" TEXT," + // 9: network
                "\"CARRIER\" TEXT," + // 10: carrier
                "\"LATIDUTE\" TEXT," + // 11: latidute
                "\"LONGITUDE\" TEXT);"); // 12: longitude
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // The statement is reused between entities, so old bindings are cleared first. Null fields
        // are skipped below, so without this a field that is null now would keep the value bound
        // for the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, which stores NULL and lets SQLite assign the row id;
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameters are numbered from 1, one above the property ordinal: deviceId, ordinal 1,
        // binds at 2, and longitude, ordinal 12, binds at 13.
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(3, imei);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String systemType = entity.getSystemType();
        if (systemType != null) {
            stmt.bindString(5, systemType);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(6, systemVersion);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(7, macAddress);
        }
 
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(8, ipAddress);
        }
 
        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(9, resolution);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(10, network);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(11, carrier);
        }
 
        String latidute = entity.getLatidute();
        if (latidute != null) {
            stmt.bindString(12, latidute);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(13, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's part of the row, so with offset 0
        // it is column 0. A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Builds a new Device from thirteen columns starting at offset, turning each SQL NULL into
        // a Java null; the arguments follow ordinal order, so carrier comes from offset plus 10.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imei
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // model
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // systemType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // systemVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // macAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ipAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resolution
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // network
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // carrier
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // latidute
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing Device from the same thirteen columns, overwriting every field and
        // setting null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImei(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSystemType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSystemVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMacAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIpAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResolution(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNetwork(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCarrier(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatidute(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLongitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after an insert the object holds
        // the key of its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Device entity) {
        // A null entity has no key and gives null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Device objects can be refilled in place, which the three-argument
        // readEntity does through setters.
        return true;
    }
    
}
