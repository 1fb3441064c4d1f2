package com.calrevex.child.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calrevex.child.bean.Device;
import com.calrevex.child.bean.Examination;
import com.calrevex.child.bean.HKSearchHistory;
import com.calrevex.child.bean.HealthKnowledgeType;
import com.calrevex.child.bean.Knowledge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per entity, each with its own copy of the DaoConfig and its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceConfig;
    private final DaoConfig knowledgeConfig;
    private final DaoConfig healthKnowledgeTypeConfig;
    private final DaoConfig hkSearchHistoryConfig;
    private final DaoConfig examinationConfig;

    private final DeviceDao deviceDao;
    private final KnowledgeDao knowledgeDao;
    private final HealthKnowledgeTypeDao healthKnowledgeTypeDao;
    private final HKSearchHistoryDao hkSearchHistoryDao;
    private final ExaminationDao examinationDao;

    /**
     * daoConfigMap must hold an entry for every DAO class below; a missing one makes get return
     * null and the clone throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope built here stays with this session and is not
        // shared with other sessions made from the same master.
        deviceConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceConfig.initIdentityScope(type);

        knowledgeConfig = daoConfigMap.get(KnowledgeDao.class).clone();
        knowledgeConfig.initIdentityScope(type);

        healthKnowledgeTypeConfig = daoConfigMap.get(HealthKnowledgeTypeDao.class).clone();
        healthKnowledgeTypeConfig.initIdentityScope(type);

        hkSearchHistoryConfig = daoConfigMap.get(HKSearchHistoryDao.class).clone();
        hkSearchHistoryConfig.initIdentityScope(type);

        examinationConfig = daoConfigMap.get(ExaminationDao.class).clone();
        examinationConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its scope
        // from the config passed in.
        deviceDao = new DeviceDao(deviceConfig, this);
        knowledgeDao = new KnowledgeDao(knowledgeConfig, this);
        healthKnowledgeTypeDao = new HealthKnowledgeTypeDao(healthKnowledgeTypeConfig, this);
        hkSearchHistoryDao = new HKSearchHistoryDao(hkSearchHistoryConfig, this);
        examinationDao = new ExaminationDao(examinationConfig, this);

        // Registering by entity class lets the session route insert, load and delete calls on an
        // entity to the matching DAO.
        registerDao(Device.class, deviceDao);
        registerDao(Knowledge.class, knowledgeDao);
        registerDao(HealthKnowledgeType.class, healthKnowledgeTypeDao);
        registerDao(HKSearchHistory.class, hkSearchHistoryDao);
        registerDao(Examination.class, examinationDao);
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public KnowledgeDao getKnowledgeDao() {
        return knowledgeDao;
    }

    public HealthKnowledgeTypeDao getHealthKnowledgeTypeDao() {
        return healthKnowledgeTypeDao;
    }

    public HKSearchHistoryDao getHKSearchHistoryDao() {
        return hkSearchHistoryDao;
    }

    public ExaminationDao getExaminationDao() {
        return examinationDao;
    }

}
