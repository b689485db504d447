/*
 * Keeps one greenDAO session on hanvon_ocr.db and hands out its two history DAOs. INSTANCE
 * compares the current application context with the one the session was built on. When they are
 * different objects, it builds a new manager and so a new database connection.
 */
package com.fenrorex.hanvonocr.dao.db;

import android.content.Context;

import com.fenrorex.hanvonocr.dao.DaoMaster;
import com.fenrorex.hanvonocr.dao.DaoSession;
import com.fenrorex.hanvonocr.dao.LangSelectHistoryDao;
import com.fenrorex.hanvonocr.dao.PictureTransHistoryDao;
import com.fenrorex.universal.app.FenrorexApplication;

/**
 * Title:    DbManager
 * <br>
 * Description:  数据库管理: one DaoSession on the app's database, opened for the application
 * context it was made with, and opened again when that context is another.
 * <br>
 */
public class DbManager {

    private static final String DB_NAME = "hanvon_ocr.db";

    private static DbManager sInstance;

    private final Context mContext;

    private final DaoSession mDaoSession;

    private DbManager(Context context) {
        mContext = context;
        // Opening the writable database runs OpenHelper, which creates the tables on first use.
        // This happens on whichever thread first calls INSTANCE.
        mDaoSession = new DaoMaster(new DaoMaster.OpenHelper(context, DB_NAME).getWritableDb()).newSession();
    }

    public static synchronized DbManager INSTANCE() {
        Context context = FenrorexApplication.getFenrorexContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DbManager(context);
        }
        return sInstance;
    }

    public LangSelectHistoryDao getLangSelectHistoryDao() {
        return mDaoSession.getLangSelectHistoryDao();
    }

    public PictureTransHistoryDao getPictureTransHistoryDao() {
        return mDaoSession.getPictureTransHistoryDao();
    }
}
