/*
 * Single shared wrapper over ExaminationDao, which the private constructor takes from
 * DatabaseManager's session. A failure there is logged and leaves the DAO null, making every
 * method a no-op or a null result. Saving uses insertOrReplace one row at a time; queryPage reads
 * 10 rows per page for the current child.
 */
package com.calrevex.child.util;

import com.calrevex.child.bean.Examination;
import com.calrevex.child.dao.ExaminationDao;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;

import java.util.List;

public class ExaminationManager {
    private static ExaminationManager instance;
    private ExaminationDao examinationDao;

    public static ExaminationManager getInstance() {
        if (instance == null) {
            instance = new ExaminationManager();
        }
        return instance;
    }

    private ExaminationManager() {
        try {
            examinationDao = DatabaseManager.getDaoSession().getExaminationDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Pages start at 1 with 10 rows each, e.g. page 3 gives offset 20. Only rows of the current
     * AppConfig.childId (on the first line, which has none, of UserSession.childId) are returned,
     * and the result is null when the DAO is unavailable.
     */
    public List<Examination> queryPage(int page) {
    	List<Examination> ret = null;
        if (examinationDao != null) {
            ret = examinationDao.queryBuilder().
            		where(ExaminationDao.Properties.ChildId.eq(AppConfig.childId != null ? AppConfig.childId : UserSession.childId)).
            		offset((page - 1) * 10).
            		limit(10).list();
        }
        return ret;
    }

    public void saveExamination(Examination e) {
        if (examinationDao != null && e != null) {
            // A row whose key is already stored is overwritten, not duplicated.
            examinationDao.insertOrReplace(e);
        }
    }

    public void saveExaminations(List<Examination> examinations) {
        if (examinationDao != null && examinations != null) {
            for (int i = 0; i < examinations.size(); i++) {
                Examination examination = examinations.get(i);
                // Null entries in the list are skipped by saveExamination's own null check.
                saveExamination(examination);
            }
        }
    }
    
    public void deleteAll() {
    	if (examinationDao != null) {
            // Clears the rows of every child, not only the current one.
            examinationDao.deleteAll();
        }
    }
}
