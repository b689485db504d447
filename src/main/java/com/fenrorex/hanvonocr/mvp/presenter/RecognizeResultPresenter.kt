/*
 * Passes translate and history-insert requests straight to the model, and maps the model's
 * translate callbacks onto the view. Both callback paths hide the loading indicator. A successful
 * result is shown, and an error shows the translate-fail message whatever its code. The model and
 * its callback are set up in init.
 */
package com.fenrorex.hanvonocr.mvp.presenter

import android.content.Context
import android.content.Intent
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BasePresenter
import com.fenrorex.hanvonocr.mvp.contract.RecognizeResultContract
import com.fenrorex.hanvonocr.mvp.model.RecognizeResultModel

class RecognizeResultPresenter(private val mContext: Context, view: RecognizeResultContract.IRecognizeResultView) : BasePresenter<RecognizeResultContract.IRecognizeResultModel, RecognizeResultContract.IRecognizeResultView>(view), RecognizeResultContract.IRecognizeResultPresenter {

    override fun initData(intent: Intent?) {

    }

    override fun translate(text: String, srcLangId: Int, dstLangId: Int) {
        mModel.translate(text, srcLangId, dstLangId)
    }

    override fun insertHistory(imgPath: String, srcLangId: Int, dstLangId: Int, srcText: String, dstText: String) {
        mModel.insertHistory(imgPath, srcLangId, dstLangId, srcText, dstText)
    }

    private val mCallback = object: RecognizeResultContract.ICallback {

        override fun onTranslate(result: String?) {
            mRootView?.hideLoading()
            // A null result only hides loading, with no text and no message shown.
            if(null != result) {
                mRootView?.onTranslate(result)
            }
        }

        override fun onError(code: Int) {
            mRootView?.hideLoading()
            // The error code is ignored, so every failure shows the same message.
            mRootView?.showMessage(R.string.ocr_translate_fail)
        }

    }

    // Declared after mCallback so the callback is initialized before it is registered
    init {
        mModel = RecognizeResultModel(mContext)
        mModel.setCallback(mCallback)
    }

}
