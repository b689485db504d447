/*
 * Keeps the source and target languages for picture translation, loading them from the model in
 * initData and showing them on the view. The srcLanguage and dstLanguage fields are shared by
 * every method, and each change is written to both the model and the view. A language click sends
 * LanguageSelectActivity the current language id, the history ids and every OCR-config language
 * id. The chosen id comes back through handleActivityResult, where the request code decides which
 * side is updated. initData should run first; otherwise clicks send id 0 and swapLangClick does
 * nothing.
 */
package com.fenrorex.hanvonocr.mvp.presenter

import android.content.Context
import android.content.Intent

import com.fenrorex.hanvonocr.base.BasePresenter
import com.fenrorex.hanvonocr.config.Constant
import com.fenrorex.hanvonocr.entity.LangSelectHistory
import com.fenrorex.hanvonocr.language.LanguageSelectActivity
import com.fenrorex.hanvonocr.mvp.contract.TakePictureContract
import com.fenrorex.hanvonocr.mvp.model.TakePictureModel
import com.fenrorex.logger.Logger
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.entity.ocr.OCRConfig
import com.fenrorex.universal.utils.ConfigUtils

class TakePicturePresenter(context: Context,view: TakePictureContract.ITakePictureView)
    :BasePresenter<TakePictureContract.ITakePictureModel,TakePictureContract.ITakePictureView>(view),
    TakePictureContract.ITakePicturePresenter{
    /**
     * langSelect passes these request codes to launchActivityForResult, and handleActivityResult
     * matches them again, so they must stay distinct for a result to reach the correct side.
     */
    companion object {
        const val REQUEST_CODE_SRC_LANG:Int = 1007
        const val REQUEST_CODE_DST_LANG:Int = 1008
    }

    /**
     * These hold cached copies of the model's current pair and stay null until initData finds
     * both; while either one is null, swapLangClick returns early.
     */
    private var srcLanguage:Language? = null
    private var dstLanguage:Language? = null
    private val mContext = context

    init {
        mModel = TakePictureModel()
    }

    override fun initData(intent: Intent?) {
        srcLanguage = mModel.srcLanguage()
        dstLanguage = mModel.dstLanguage()
        // The view is updated only when both languages exist; if one is missing, neither label is
        // set, though the one that was found stays cached.
        if (srcLanguage != null && dstLanguage != null){
            mRootView?.setSrcLanguage(srcLanguage!!)
            mRootView?.setDstLanguage(dstLanguage!!)
        }
    }

    override fun srcLangClick() {
        // 2: source language selection
        langSelect(Constant.TYPE_PICTURE_TRANS_SRC_LANG,srcLanguage?.id ?: 0)
    }

    override fun dstLangClick() {
        // 3: target language selection
        langSelect(Constant.TYPE_PICTURE_TRANS_DST_LANG,dstLanguage?.id ?: 0)
    }

    override fun swapLangClick() {
        if (srcLanguage == null || dstLanguage == null){
            return
        }
        // After the exchange, both new values are written back so the model holds the same pair as
        // these fields and the view.
        val temp = srcLanguage
        srcLanguage = dstLanguage
        dstLanguage = temp

        mModel.srcLanguage(srcLanguage!!)
        mModel.dstLanguage(dstLanguage!!)

        mRootView?.setSrcLanguage(srcLanguage!!)
        mRootView?.setDstLanguage(dstLanguage!!)
    }

    override fun handleActivityResult(requestCode: Int, data: Intent?) {
        if (data == null){ return }
        // A missing extra gives id 0, and getLanguage decides whether that maps to anything; a
        // null language leaves the fields, model and view unchanged.
        val langId = data.getIntExtra(LanguageSelectActivity.EXTRA_CHECK_LANG_ID,0)

        val language = mModel.getLanguage(langId)
        if (language == null){
            return
        }
        // Request codes other than the two constants are ignored, so unrelated results that pass
        // through here change nothing.
        when(requestCode){
            REQUEST_CODE_SRC_LANG -> {
                srcLanguage = language
                mModel.srcLanguage(language)
                mRootView?.setSrcLanguage(language)
            }
            REQUEST_CODE_DST_LANG -> {
                dstLanguage = language
                mModel.dstLanguage(language)
                mRootView?.setDstLanguage(language)
            }
        }
    }

    private fun langSelect(type:Int,langId:Int){
        // If type matches neither constant, the request code stays -1 and no history extra is
        // added.
        var requestCode = -1
        val intent = Intent(mContext, LanguageSelectActivity::class.java)
        intent.putExtra(LanguageSelectActivity.EXTRA_CHECK_LANG_ID,langId)

        var list: ArrayList<Int>? = null
        when(type){
            Constant.TYPE_PICTURE_TRANS_SRC_LANG -> {
                requestCode = REQUEST_CODE_SRC_LANG
                val langList = mModel.getSrcLangHistory()
                list = toIntList(langList)
            }
            Constant.TYPE_PICTURE_TRANS_DST_LANG -> {
                requestCode = REQUEST_CODE_DST_LANG
                val langList = mModel.getDstLangHistory()
                list = toIntList(langList)
            }
        }
        // The history extra is omitted when toIntList returns null, which happens for a null or
        // empty history.
        if(list != null){
            intent.putIntegerArrayListExtra(LanguageSelectActivity.EXTRA_HISTORY_LANG_ID,list)
        }

        // Ids are collected in config order, one per OCRConfig entry, so any duplicate ids in the
        // config are passed along unchanged.
        val allLangList = ArrayList<Int>()
        val ocrConfigList:List<OCRConfig>? = ConfigUtils.getOCRConfigList(FenrorexApplication.getFenrorexContext())
        Logger.i("-------------------${ocrConfigList?.size}")
        for (ocrConfig in ocrConfigList!!){
            allLangList.add(ocrConfig.langId)
        }
        intent.putIntegerArrayListExtra(LanguageSelectActivity.EXTRA_ALL_LANG_ID,allLangList)
        mRootView?.launchActivityForResult(intent,requestCode)
    }

    /**
     * Maps history records to their langId values in the same order, returning null rather than an
     * empty list. For example, 3 records give 3 ids, and 0 records or a null list give null.
     */
    private fun toIntList(list:List<LangSelectHistory>?):ArrayList<Int>?{
        var listHistoryLangId: ArrayList<Int>? = null

        val langCount = list?.size ?: 0
        if (langCount > 0){
            listHistoryLangId = ArrayList<Int>()
            for (i in 0 until langCount){
                listHistoryLangId.add(list!!.get(i).langId)
            }
        }
        return listHistoryLangId
    }

}
