package com.calrevex.child.util;

import com.calrevex.child.bean.HealthKnowledgeType;
import com.calrevex.child.dao.HealthKnowledgeTypeDao;

import java.util.List;

/**
 * The knowledge categories with their preset pictures, used for articles that come without an
 * image.
 */
public class CategoryImageManager {
    /**
     * Made by the first getInstance call and kept for the life of the process.
     */
    private static CategoryImageManager instance;
    private HealthKnowledgeTypeDao typeDao;

    public static CategoryImageManager getInstance() {
        if (instance == null) {
            instance = new CategoryImageManager();
        }
        return instance;
    }

    /**
     * If the DAO cannot be obtained it stays null, and every method then does nothing or returns
     * null.
     */
    private CategoryImageManager() {
        try {
            typeDao = DatabaseManager.getDaoSession().getHealthKnowledgeTypeDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void saveCategories(List<HealthKnowledgeType> categories) {
        if (typeDao != null && categories != null) {
            // Categories whose id is already saved replace the stored row, and the whole list goes
            // in one transaction. A null list is ignored.
            typeDao.insertOrReplaceInTx(categories);
        }
    }

    /**
     * The picture of the category, or null when the category is unknown.
     */
    public String getCategoryImage(Long cateId) {
        String image = null;
        // A null id or a category never saved gives null without an error.
        if (typeDao != null && cateId != null) {
            HealthKnowledgeType type = typeDao.load(cateId);
            if (type != null) {
                image = type.getImage();
            }
        }
        return image;
    }
}
