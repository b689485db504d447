/*
 * Reads and writes language selection history through the DAO from DbManager. It keeps at most one
 * record per type and language id, and returns the latest ones per type.
 */
package com.fenrorex.hanvonocr.dao.db;

import com.fenrorex.hanvonocr.config.Constant;
import com.fenrorex.hanvonocr.dao.LangSelectHistoryDao;
import com.fenrorex.hanvonocr.entity.LangSelectHistory;

import java.util.List;

/**
 * Title:    LangSelectHistoryDB
 * <br>
 * Description:  语言选择历史数据库操作
 * <br>
 */
public class LangSelectHistoryDB {

    public LangSelectHistoryDB() {
    }

    public long insert(LangSelectHistory langSelectHistory) {
        LangSelectHistoryDao langSelectHistoryDao = DbManager.INSTANCE().getLangSelectHistoryDao();
        langSelectHistory.setModifyTimeMs(System.currentTimeMillis());
        // Removing an earlier record with the same type and langId before inserting makes a
        // repeated selection a new, latest entry rather than a duplicate. unique() returns null
        // when no row matches and throws when more than one does.
        LangSelectHistory historyLangSelectHistory = langSelectHistoryDao
                .queryBuilder()
                .where(LangSelectHistoryDao.Properties.Type.eq(langSelectHistory.getType())
                        , LangSelectHistoryDao.Properties.LangId.eq(langSelectHistory.getLangId()))
                .build().unique();
        if (null != historyLangSelectHistory) {
            delete(historyLangSelectHistory);
        }
        return langSelectHistoryDao.insertOrReplace(langSelectHistory);
    }

    public void update(LangSelectHistory langSelectHistory) {
        LangSelectHistoryDao langSelectHistoryDao = DbManager.INSTANCE().getLangSelectHistoryDao();
        // Refreshes modifyTimeMs only; queryByType sorts by id, so an update does not move the
        // record in that list.
        langSelectHistory.setModifyTimeMs(System.currentTimeMillis());
        langSelectHistoryDao.update(langSelectHistory);
    }

    public void delete(LangSelectHistory langSelectHistory) {
        LangSelectHistoryDao langSelectHistoryDao = DbManager.INSTANCE().getLangSelectHistoryDao();
        langSelectHistoryDao.delete(langSelectHistory);
    }

    public void delete(long langSelectHistoryId) {
        LangSelectHistoryDao langSelectHistoryDao = DbManager.INSTANCE().getLangSelectHistoryDao();
        langSelectHistoryDao.deleteByKey(langSelectHistoryId);
    }

    public LangSelectHistory query(long langSelectHistoryId) {
        LangSelectHistoryDao langSelectHistoryDao = DbManager.INSTANCE().getLangSelectHistoryDao();
        // unique() gives null when no row has this id.
        return langSelectHistoryDao
                .queryBuilder()
                .where(LangSelectHistoryDao.Properties.Id.eq(langSelectHistoryId))
                .build().unique();
    }

    public List<LangSelectHistory> queryByType(int type) {
        LangSelectHistoryDao langSelectHistoryDao = DbManager.INSTANCE().getLangSelectHistoryDao();
        // Newest first by id, capped at Constant.MAX_SHOW_LANGUAGE_HISTORY rows.
        return langSelectHistoryDao
                .queryBuilder()
                .where(LangSelectHistoryDao.Properties.Type.eq(type))
                .orderDesc(LangSelectHistoryDao.Properties.Id)
                .limit(Constant.MAX_SHOW_LANGUAGE_HISTORY)
                .build().list();
    }
}
