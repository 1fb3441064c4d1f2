/*
 * Keeps OnlineQuestion rows in one greenDAO table, each tagged with the page id it was listed on,
 * and reads or deletes them by that id. One shared instance holds the DAO; each method does
 * nothing, or returns null, when the DAO could not be had.
 */
package com.calrevex.child.util;

import com.calrevex.child.bean.OnlineQuestion;
import com.calrevex.child.dao.OnlineQuestionDao;

import java.util.List;

/**
 * Local copy of the questions listed on a page, kept per page id.
 */
public class QuestionCacheManager {
    private static QuestionCacheManager instance;
    private OnlineQuestionDao questionDao;

    public static QuestionCacheManager getInstance() {
        if (instance == null) {
            instance = new QuestionCacheManager();
        }
        return instance;
    }

    private QuestionCacheManager() {
        try {
            questionDao = DatabaseManager.getDaoSession().getOnlineQuestionDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public List<OnlineQuestion> getQuestions(String pageId) {
        List<OnlineQuestion> ret = null;
        if (questionDao != null) {
            // Only rows tagged with exactly this page id; a page with none gives an empty list.
            ret = questionDao.queryBuilder()
                    .where(OnlineQuestionDao.Properties.PageId.eq(pageId)).list();
        }
        return ret;
    }

    /**
     * Each question is tagged with the page id before it is saved.
     */
    public void saveQuestions(List<OnlineQuestion> questions, String pageId) {
        if (questionDao != null && questions != null) {
            for (OnlineQuestion question : questions) {
                // The tag overwrites any page id the question had, so a question whose key is
                // already saved under another page moves to this one.
                question.setPageId(pageId);
            }
            questionDao.insertOrReplaceInTx(questions);
        }
    }

    public void deleteQuestions(String pageId) {
        if (questionDao != null) {
            // Deletes in the database without detaching, so question objects already loaded
            // through the session stay cached.
            questionDao.queryBuilder()
                    .where(OnlineQuestionDao.Properties.PageId.eq(pageId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}
