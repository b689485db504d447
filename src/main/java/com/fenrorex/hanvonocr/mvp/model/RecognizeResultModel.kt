/*
 * Translates recognized text and stores finished translations as history. translate builds a
 * TranslateModel with a random session and mTranCallback, then starts it; that callback passes
 * error codes and non-null reply text on to the presenter's ICallback. insertHistory writes one
 * PictureTransHistory row stamped with the current time, and onDestroy cancels the last
 * TranslateModel started.
 */
package com.fenrorex.hanvonocr.mvp.model

import android.content.Context

import com.fenrorex.hanvonocr.base.BaseModel
import com.fenrorex.hanvonocr.dao.db.PictureTransHistoryDB
import com.fenrorex.hanvonocr.entity.PictureTransHistory
import com.fenrorex.hanvonocr.mvp.contract.RecognizeResultContract
import com.fenrorex.logger.Logger
import com.fenrorex.model.ai.translate.ICallback
import com.fenrorex.model.ai.translate.TranslateModel
import com.fenrorex.model.ai.translate.TranslateReply

import java.lang.ref.WeakReference

class RecognizeResultModel(context: Context) : BaseModel(), RecognizeResultContract.IRecognizeResultModel {

    /**
     * Held weakly so this model does not keep the Context alive; once it is collected, translate
     * does nothing and reports nothing.
     */
    private val mRefContext = WeakReference<Context>(context)

    private var mCallback: RecognizeResultContract.ICallback? = null

    private val mPictureTransHistoryDB = PictureTransHistoryDB()

    private var mTransModel: TranslateModel? = null

    private val mTranCallback = object : ICallback {

        // Only state goes to the listener; session is dropped, so the listener cannot tell which
        // request failed.
        override fun onError(state: Int, session: Int) {
            Logger.e("[Error] ocr translate onError code = $state")
            mCallback?.onError(state)
        }

        override fun onResult(result: TranslateReply?) {
            Logger.d("[Debug] ocr translate onResult = $result")
            // A null reply is ignored, so the listener hears neither a result nor an error for it.
            result?.apply {
                mCallback?.onTranslate(this.resultText)
            }
        }
    }

    override fun translate(text: String, srcLangId: Int, dstLangId: Int) {
        Logger.d("[Debug] start ocr translate srcLangId = $srcLangId, dstLangId = $dstLangId")
        mRefContext.get()?.apply {
            // 1.generate session
            val session = (Math.random() * 1000).toInt()
            // 2.init translate model
            mTransModel = TranslateModel.creator(this).apply {
                this.session(session)
                this.text(text)
                this.srcLangId(srcLangId)
                this.dstLangId(dstLangId)
                this.callback(mTranCallback)
            }.build()

            // Each call replaces mTransModel, so only the latest model is kept and is the one
            // onDestroy cancels.
            mTransModel?.start()

        }
    }

    override fun setCallback(callback: RecognizeResultContract.ICallback) {
        mCallback = callback
    }

    override fun insertHistory(imgPath: String, srcLangId: Int, dstLangId: Int, srcText: String, dstText: String) {
        val history = PictureTransHistory()
        history.apply {
            this.srcImagePath = imgPath
            this.srcLangId = srcLangId
            this.dstLangId = dstLangId
            this.srcTranText = srcText
            this.dstTranText = dstText
            this.modifyTimeMs = System.currentTimeMillis()
        }
        // The insert result is only logged; the caller gets no id and no failure signal.
        val result = mPictureTransHistoryDB.insert(history)
        Logger.i("[Info] ocr insert history result = $result")
    }

    override fun onDestroy() {
        // mTransModel is null if translate never ran or the context was gone, so ?. makes this a
        // no-op then.
        mTransModel?.cancel()
    }
}
