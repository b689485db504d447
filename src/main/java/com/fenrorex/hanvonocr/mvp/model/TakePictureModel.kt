/*
 * Reads and stores the picture-translate language choices and the saved picture translations. The
 * selected source and destination language ids live in Preferences and are resolved to Language
 * objects through ConfigUtils, while each new choice also inserts a LangSelectHistory row tagged
 * with its side's type. The history methods pass straight through to PictureTransHistoryDB.
 */
package com.fenrorex.hanvonocr.mvp.model

import com.fenrorex.hanvonocr.base.BaseModel
import com.fenrorex.hanvonocr.config.Constant
import com.fenrorex.hanvonocr.dao.db.LangSelectHistoryDB
import com.fenrorex.hanvonocr.dao.db.PictureTransHistoryDB
import com.fenrorex.hanvonocr.entity.LangSelectHistory
import com.fenrorex.hanvonocr.entity.PictureTransHistory
import com.fenrorex.hanvonocr.mvp.contract.TakePictureContract
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.prefs.Preferences
import com.fenrorex.universal.utils.ConfigUtils

class TakePictureModel : BaseModel(), TakePictureContract.ITakePictureModel {

    /**
     * Both DB helpers are created with the model and used directly by every method below.
     */
    private var mPictureTransHistoryDB = PictureTransHistoryDB()

    private var mLangSelectHistoryDB = LangSelectHistoryDB()

    // history type 2: picture translate source language
    override fun getSrcLangHistory(): List<LangSelectHistory> {
        return mLangSelectHistoryDB.queryByType(Constant.TYPE_PICTURE_TRANS_SRC_LANG)
    }

    // history type 3: picture translate destination language
    override fun getDstLangHistory(): List<LangSelectHistory> {
        return mLangSelectHistoryDB.queryByType(Constant.TYPE_PICTURE_TRANS_DST_LANG)
    }

    override fun srcLanguage(): Language? {
        // The preference defaults to 0 and is cast to Int?, so a missing or null value goes on to
        // getLanguage as 0, which may return null.
        val value = Preferences.getValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_SRC_LANGUAGE, 0) as Int?
        return getLanguage(value ?: 0)
    }

    /**
     * Saves the language id first, then inserts a selection-history row of type
     * TYPE_PICTURE_TRANS_SRC_LANG for the same language.
     */
    override fun srcLanguage(lang: Language) {
        Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_SRC_LANGUAGE, lang.id)
        val history = toHistory(lang, Constant.TYPE_PICTURE_TRANS_SRC_LANG)
        mLangSelectHistoryDB.insert(history)
    }

    override fun dstLanguage(): Language? {
        // Same lookup as srcLanguage, reading PREFS_DST_LANGUAGE instead.
        val value = Preferences.getValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_DST_LANGUAGE, 0) as Int?
        return getLanguage(value ?: 0)
    }

    /**
     * Mirrors the source setter, writing PREFS_DST_LANGUAGE and a TYPE_PICTURE_TRANS_DST_LANG
     * history row.
     */
    override fun dstLanguage(lang: Language) {
        Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_DST_LANGUAGE, lang.id)
        val history = toHistory(lang, Constant.TYPE_PICTURE_TRANS_DST_LANG)
        mLangSelectHistoryDB.insert(history)
    }

    /**
     * Uses the app-wide context, so it works without a Context passed to this model.
     */
    override fun getLanguage(langId: Int): Language? {
        return ConfigUtils.getLanguage(FenrorexApplication.getFenrorexContext(), langId)
    }

    override fun getHistories(): List<PictureTransHistory> {
        return mPictureTransHistoryDB.query()
    }

    override fun getHistory(id: Long): PictureTransHistory {
        return mPictureTransHistoryDB.query(id)
    }

    override fun insertHistory(history: PictureTransHistory): Long {
        return mPictureTransHistoryDB.insert(history)
    }

    override fun deleteHistory(history: PictureTransHistory) {
        mPictureTransHistoryDB.delete(history)
    }

    override fun updateHistory(history: PictureTransHistory) {
        mPictureTransHistoryDB.update(history)
    }

    /**
     * Copies name, subname and id from the Language, tags the row with the given type and stamps
     * it with the current time in milliseconds.
     */
    private fun toHistory(lang: Language, type: Int): LangSelectHistory {
        var history = LangSelectHistory()
        history.type = type
        history.setSecondName(lang.subname)
        history.name = lang.name
        history.langId = lang.id
        history.modifyTimeMs = System.currentTimeMillis()
        return history
    }

    override fun onDestroy() {
    }
}
