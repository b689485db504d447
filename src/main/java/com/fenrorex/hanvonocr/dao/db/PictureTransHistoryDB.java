/*
 * Stores picture translation history through the DAO from DbManager and bounds its size. Each
 * insert stamps the modification time, adds the row, then trims every record past the newest
 * Constant.MAX_SHOW_PICTURE_TRANS_HISTORY, together with its image files. Queries list records by
 * modification time, newest first.
 */
package com.fenrorex.hanvonocr.dao.db;

import android.text.TextUtils;

import com.fenrorex.hanvonocr.config.Constant;
import com.fenrorex.hanvonocr.dao.PictureTransHistoryDao;
import com.fenrorex.hanvonocr.entity.PictureTransHistory;
import com.fenrorex.logger.Logger;

import java.io.File;
import java.util.List;

/**
 * Title:    PictureTransHistoryDB
 * <br>
 * Description:   拍照历史数据库操作
 * <br>
 */
public class PictureTransHistoryDB {
    public PictureTransHistoryDB() {
    }

    public long insert(PictureTransHistory pictureTransHistory) {
        pictureTransHistory.setModifyTimeMs(System.currentTimeMillis());
        PictureTransHistoryDao pictureTransHistoryDao = DbManager.INSTANCE().getPictureTransHistoryDao();
        // Trimming runs after the insert, so the new record, carrying the newest time, is counted
        // against the limit.
        long id = pictureTransHistoryDao.insert(pictureTransHistory);
        clean();
        return id;
    }

    public void update(PictureTransHistory pictureTransHistory) {
        // Refreshing modifyTimeMs moves the record to the front of query(), so it is among the
        // last to be trimmed.
        pictureTransHistory.setModifyTimeMs(System.currentTimeMillis());
        PictureTransHistoryDao pictureTransHistoryDao = DbManager.INSTANCE().getPictureTransHistoryDao();
        pictureTransHistoryDao.update(pictureTransHistory);
    }

    public void delete(PictureTransHistory pictureTransHistory) {
        PictureTransHistoryDao pictureTransHistoryDao = DbManager.INSTANCE().getPictureTransHistoryDao();
        pictureTransHistoryDao.delete(pictureTransHistory);
    }

    public void deleteAll() {
        PictureTransHistoryDao pictureTransHistoryDao = DbManager.INSTANCE().getPictureTransHistoryDao();
        // Removes every row; unlike clean, it leaves the image files on disk.
        pictureTransHistoryDao.deleteAll();
    }

    public List<PictureTransHistory> query() {
        PictureTransHistoryDao pictureTransHistoryDao = DbManager.INSTANCE().getPictureTransHistoryDao();
        return pictureTransHistoryDao
                .queryBuilder()
                .orderDesc(PictureTransHistoryDao.Properties.ModifyTimeMs)
                .build()
                .list();
    }

    public PictureTransHistory query(long id) {
        PictureTransHistoryDao pictureTransHistoryDao = DbManager.INSTANCE().getPictureTransHistoryDao();
        return pictureTransHistoryDao
                .queryBuilder()
                .where(PictureTransHistoryDao.Properties.Id.eq(id))
                .build()
                .unique();
    }

    /** Keeps only the newest records and removes the image files of the rest. */
    private void clean() {
        // Relies on query() ordering newest first, so indexes from max upward are the oldest
        // records; with max 20 and 22 rows, indexes 20 and 21 are removed.
        List<PictureTransHistory> historyList = query();
        int size = null == historyList ? 0 : historyList.size();
        int max = Constant.MAX_SHOW_PICTURE_TRANS_HISTORY;
        if (size > max) {
            for (int i = max; i < size; i++) {
                PictureTransHistory history = historyList.get(i);
                Logger.d("clean picture trans history : " + history.getSrcImagePath());
                // Files are removed using the row's paths before the row itself is deleted.
                deleteFile(history.getSrcImagePath());
                deleteFile(history.getDstImagePath());
                delete(history);
            }
        }
    }

    private void deleteFile(String originPath) {
        // Null or empty paths and files that no longer exist are skipped.
        if (!TextUtils.isEmpty(originPath)) {
            File originFile = new File(originPath);
            if (originFile.exists()) {
                originFile.delete();
            }
        }
    }

}
