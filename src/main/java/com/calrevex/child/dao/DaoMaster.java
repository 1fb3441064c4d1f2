/*
 * Sets up a greenDAO schema of eleven entity tables. createAllTables runs each DAO's CREATE TABLE
 * statement on a given database. The constructor binds to an open database and registers each DAO
 * class, and the base class then keeps one DaoConfig per class in daoConfigMap. Sessions made here
 * pass that map to DaoSession, which clones each config, so every session gets its own identity
 * scope over the same database.
 */
package com.calrevex.child.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema version 1; table creation and DAO registration must list the same DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO creates its own table. With ifNotExists false, a table that already exists
        // makes the statement fail.
        DeviceDao.createTable(db, ifNotExists);
        KnowledgeDao.createTable(db, ifNotExists);
        HealthKnowledgeTypeDao.createTable(db, ifNotExists);
        HKSearchHistoryDao.createTable(db, ifNotExists);
        ExaminationDao.createTable(db, ifNotExists);
        MyPageConfigDao.createTable(db, ifNotExists);
        GuildeBeanDao.createTable(db, ifNotExists);
        OnlineQuestionDao.createTable(db, ifNotExists);
        GrowingRecordCacheDao.createTable(db, ifNotExists);
        HealthClassDao.createTable(db, ifNotExists);
        VipServiceDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // The 1 passed to the base class is the schema version; it matches the version
        // DatabaseOpenHelper gives SQLiteOpenHelper.
        super(db, 1);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(KnowledgeDao.class);
        registerDaoClass(HealthKnowledgeTypeDao.class);
        registerDaoClass(HKSearchHistoryDao.class);
        registerDaoClass(ExaminationDao.class);
        registerDaoClass(MyPageConfigDao.class);
        registerDaoClass(GuildeBeanDao.class);
        registerDaoClass(OnlineQuestionDao.class);
        registerDaoClass(GrowingRecordCacheDao.class);
        registerDaoClass(HealthClassDao.class);
        registerDaoClass(VipServiceDao.class);
    }
    
    public DaoSession newSession() {
        // Default sessions use a session-wide identity scope, so loading the same key twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to keep no per-session entity
        // cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    public DaoSession createSession() {
        return newSession();
    }
    
}
