package com.calrevex.child.util;

import com.calrevex.child.bean.GuildeBean;
import com.calrevex.child.dao.GuildeBeanDao;

import java.util.List;

/**
 * Local copy of the page guides (page/client/getPageGuideConfig.do), saved after login for the
 * child, user and organisation type then current; a guide that has been shown is kept as read.
 */
public class GuideConfigManager {
    private static GuideConfigManager instance;
    private GuildeBeanDao guideDao;

    public static GuideConfigManager getInstance() {
        if (instance == null) {
            instance = new GuideConfigManager();
        }
        return instance;
    }

    /**
     * If the DAO cannot be obtained it stays null, and every method then does nothing or returns
     * null.
     */
    private GuideConfigManager() {
        try {
            guideDao = DatabaseManager.getDaoSession().getGuildeBeanDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * The first unread guide of the page for this child, user and organisation type, or null (also
     * for a user with no child).
     */
    public GuildeBean getGuide(String pageId, String childId, String userId, int orgType) {
        GuildeBean ret = null;
        // Without a child or user id, nothing is queried and null is returned.
        if (guideDao != null && childId != null && userId != null) {
            List<GuildeBean> guides = guideDao.queryBuilder()
                    .where(GuildeBeanDao.Properties.PageId.eq(pageId),
                            GuildeBeanDao.Properties.ChildId.eq(childId),
                            GuildeBeanDao.Properties.UserId.eq(userId),
                            GuildeBeanDao.Properties.OrgType.eq(orgType))
                    .list();
            for (GuildeBean guide : guides) {
                // A guide with no read flag counts as unread. Guides are tried in query order.
                if (guide.getHasRead() == null || !guide.getHasRead()) {
                    ret = guide;
                    break;
                }
            }
        }
        return ret;
    }

    public GuildeBean find(String pageId, String childId, String userId, int orgType) {
        return getGuide(pageId, childId, userId, orgType);
    }

    /**
     * A guide with a known id replaces the saved one; a guide that comes without a read flag keeps
     * the flag of the saved one, so a guide already shown is not shown again.
     */
    public void save(List<GuildeBean> guides) {
        if (guideDao != null && guides != null) {
            for (GuildeBean guide : guides) {
                // Only a guide without a read flag but with an id can inherit the saved flag.
                if (guide.getHasRead() == null && guide.getId() != null) {
                    GuildeBean saved = guideDao.load(guide.getId());
                    // The session may hand back this very object from its cache, and then there is
                    // nothing to copy.
                    if (saved != null && saved != guide) {
                        guide.setHasRead(saved.getHasRead());
                    }
                }
            }
            // All guides, with their inherited flags, are written in one transaction.
            guideDao.insertOrReplaceInTx(guides);
        }
    }
}
