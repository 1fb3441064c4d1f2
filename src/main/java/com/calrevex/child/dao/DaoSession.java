/*
 * Holds one DAO for each of eleven entity types, all sharing one database and this session's
 * identity scope. The constructor takes the per-DAO configurations built by DaoMaster and clones
 * each, so the identity scope it sets up stays private to this session. It then creates each DAO
 * from its clone and registers it under its entity class, so the base session's generic insert,
 * load and query methods can find the DAO for a given entity object. Getters hand the DAOs to
 * callers that need entity-specific queries.
 */
package com.calrevex.child.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calrevex.child.bean.Device;
import com.calrevex.child.bean.Examination;
import com.calrevex.child.bean.GrowingRecordCache;
import com.calrevex.child.bean.GuildeBean;
import com.calrevex.child.bean.HKSearchHistory;
import com.calrevex.child.bean.HealthClass;
import com.calrevex.child.bean.HealthKnowledgeType;
import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.bean.OnlineQuestion;
import com.calrevex.child.bean.VipService;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the DaoConfig objects from DaoMaster; each one carries the
     * identity scope for its table.
     */
    private final DaoConfig deviceConfig;
    private final DaoConfig knowledgeConfig;
    private final DaoConfig healthKnowledgeTypeConfig;
    private final DaoConfig hkSearchHistoryConfig;
    private final DaoConfig examinationConfig;
    private final DaoConfig myPageConfigConfig;
    private final DaoConfig guildeBeanConfig;
    private final DaoConfig onlineQuestionConfig;
    private final DaoConfig growingRecordCacheConfig;
    private final DaoConfig healthClassConfig;
    private final DaoConfig vipServiceConfig;

    /**
     * Created once in the constructor and reused for the session's lifetime; each DAO is bound to
     * this session.
     */
    private final DeviceDao deviceDao;
    private final KnowledgeDao knowledgeDao;
    private final HealthKnowledgeTypeDao healthKnowledgeTypeDao;
    private final HKSearchHistoryDao hkSearchHistoryDao;
    private final ExaminationDao examinationDao;
    private final MyPageConfigDao myPageConfigDao;
    private final GuildeBeanDao guildeBeanDao;
    private final OnlineQuestionDao onlineQuestionDao;
    private final GrowingRecordCacheDao growingRecordCacheDao;
    private final HealthClassDao healthClassDao;
    private final VipServiceDao vipServiceDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing entry makes get
     * return null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next out of the shared config, so sessions made
        // from the same DaoMaster each get their own cache.
        deviceConfig = daoConfigMap.get(DeviceDao.class).clone();
        // With IdentityScopeType.Session this attaches a per-table cache keyed by primary key;
        // None leaves the config without a cache.
        deviceConfig.initIdentityScope(type);

        knowledgeConfig = daoConfigMap.get(KnowledgeDao.class).clone();
        knowledgeConfig.initIdentityScope(type);

        healthKnowledgeTypeConfig = daoConfigMap.get(HealthKnowledgeTypeDao.class).clone();
        healthKnowledgeTypeConfig.initIdentityScope(type);

        hkSearchHistoryConfig = daoConfigMap.get(HKSearchHistoryDao.class).clone();
        hkSearchHistoryConfig.initIdentityScope(type);

        examinationConfig = daoConfigMap.get(ExaminationDao.class).clone();
        examinationConfig.initIdentityScope(type);

        myPageConfigConfig = daoConfigMap.get(MyPageConfigDao.class).clone();
        myPageConfigConfig.initIdentityScope(type);

        guildeBeanConfig = daoConfigMap.get(GuildeBeanDao.class).clone();
        guildeBeanConfig.initIdentityScope(type);

        onlineQuestionConfig = daoConfigMap.get(OnlineQuestionDao.class).clone();
        onlineQuestionConfig.initIdentityScope(type);

        growingRecordCacheConfig = daoConfigMap.get(GrowingRecordCacheDao.class).clone();
        growingRecordCacheConfig.initIdentityScope(type);

        healthClassConfig = daoConfigMap.get(HealthClassDao.class).clone();
        healthClassConfig.initIdentityScope(type);

        vipServiceConfig = daoConfigMap.get(VipServiceDao.class).clone();
        vipServiceConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its scope from the config it receives.
        deviceDao = new DeviceDao(deviceConfig, this);
        knowledgeDao = new KnowledgeDao(knowledgeConfig, this);
        healthKnowledgeTypeDao = new HealthKnowledgeTypeDao(healthKnowledgeTypeConfig, this);
        hkSearchHistoryDao = new HKSearchHistoryDao(hkSearchHistoryConfig, this);
        examinationDao = new ExaminationDao(examinationConfig, this);
        myPageConfigDao = new MyPageConfigDao(myPageConfigConfig, this);
        guildeBeanDao = new GuildeBeanDao(guildeBeanConfig, this);
        onlineQuestionDao = new OnlineQuestionDao(onlineQuestionConfig, this);
        growingRecordCacheDao = new GrowingRecordCacheDao(growingRecordCacheConfig, this);
        healthClassDao = new HealthClassDao(healthClassConfig, this);
        vipServiceDao = new VipServiceDao(vipServiceConfig, this);

        // Registration maps entity classes to DAOs, letting AbstractDaoSession methods such as
        // insert(entity) pick the DAO from the entity's class. An entity type not registered here
        // cannot go through those generic methods.
        registerDao(Device.class, deviceDao);
        registerDao(Knowledge.class, knowledgeDao);
        registerDao(HealthKnowledgeType.class, healthKnowledgeTypeDao);
        registerDao(HKSearchHistory.class, hkSearchHistoryDao);
        registerDao(Examination.class, examinationDao);
        registerDao(MyPageConfig.class, myPageConfigDao);
        registerDao(GuildeBean.class, guildeBeanDao);
        registerDao(OnlineQuestion.class, onlineQuestionDao);
        registerDao(GrowingRecordCache.class, growingRecordCacheDao);
        registerDao(HealthClass.class, healthClassDao);
        registerDao(VipService.class, vipServiceDao);
    }

    /**
     * Returns the same instance on every call for this session.
     */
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

    public MyPageConfigDao getMyPageConfigDao() {
        return myPageConfigDao;
    }

    public GuildeBeanDao getGuildeBeanDao() {
        return guildeBeanDao;
    }

    public OnlineQuestionDao getOnlineQuestionDao() {
        return onlineQuestionDao;
    }

    public HealthClassDao getHealthClassDao() {
        return healthClassDao;
    }

}
