/*
 * Builds one greenDAO session over a database, holding one DAO for language selection history and
 * one for picture translation history. For each DAO, the constructor copies the shared config,
 * gives the copy the requested identity scope, creates the DAO on it and registers it under its
 * entity class. That registration lets entity-level session calls reach the right DAO.
 */
package com.fenrorex.hanvonocr.dao;

import com.fenrorex.hanvonocr.entity.LangSelectHistory;
import com.fenrorex.hanvonocr.entity.PictureTransHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig langSelectHistoryDaoConfig;
    private final DaoConfig pictureTransHistoryDaoConfig;

    private final LangSelectHistoryDao langSelectHistoryDao;
    private final PictureTransHistoryDao pictureTransHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared config. The map must hold an
        // entry for both DAO classes, or get returns null and clone throws.
        langSelectHistoryDaoConfig = daoConfigMap.get(LangSelectHistoryDao.class).clone();
        langSelectHistoryDaoConfig.initIdentityScope(type);

        pictureTransHistoryDaoConfig = daoConfigMap.get(PictureTransHistoryDao.class).clone();
        pictureTransHistoryDaoConfig.initIdentityScope(type);

        langSelectHistoryDao = new LangSelectHistoryDao(langSelectHistoryDaoConfig, this);
        pictureTransHistoryDao = new PictureTransHistoryDao(pictureTransHistoryDaoConfig, this);

        registerDao(LangSelectHistory.class, langSelectHistoryDao);
        registerDao(PictureTransHistory.class, pictureTransHistoryDao);
    }
    
    /**
     * Drops the entities cached in both identity scopes, so later loads read fresh rows.
     */
    public void clear() {
        langSelectHistoryDaoConfig.clearIdentityScope();
        pictureTransHistoryDaoConfig.clearIdentityScope();
    }

    public LangSelectHistoryDao getLangSelectHistoryDao() {
        return langSelectHistoryDao;
    }

    public PictureTransHistoryDao getPictureTransHistoryDao() {
        return pictureTransHistoryDao;
    }

}
