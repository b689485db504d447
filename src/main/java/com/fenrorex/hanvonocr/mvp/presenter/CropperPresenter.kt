/*
 * Sends an image path and language id to the model for recognition, then turns the model's
 * callback into view updates. A non-empty word list becomes one string that is handed to the view.
 * An empty result or an error shows a message and asks the view to delete the compressed file. The
 * model is built and given the callback in init, so mModel is ready once construction ends, and
 * initData does no work.
 */
package com.fenrorex.hanvonocr.mvp.presenter

import android.content.Context
import android.content.Intent
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BasePresenter
import com.fenrorex.hanvonocr.config.Constant
import com.fenrorex.hanvonocr.mvp.contract.CropperContract
import com.fenrorex.hanvonocr.mvp.model.CropperModel
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.entity.ocr.OCRRespond
import com.fenrorex.universal.prefs.Preferences

class CropperPresenter(private val mContext: Context, view: CropperContract.ICropperView) : BasePresenter<CropperContract.ICropperModel, CropperContract.ICropperView>(view), CropperContract.ICropperPresenter {

    override fun initData(intent: Intent?) {

    }

    override fun doOcr(langId: Int, imgPath: String) {
        mModel.doOcr(langId, imgPath)
    }

    private val mCallback = object: CropperContract.ICallback {

        override fun onOcrResult(body: OCRRespond) {
            val words = body.words
            // A null list and an empty list both take the else branch, so the view never gets an
            // empty string.
            if (null != words && words.isNotEmpty()) {
                val recognizeStringBuilder = StringBuilder()
                for (word in words) {
                    // Words are appended with no separator, so any line breaks come from each
                    // word's own text; for example, texts "ab\n" and "cd" give "ab\ncd".
                    recognizeStringBuilder.append(word.text)
                }
                var recognizeComplete = recognizeStringBuilder.toString()

                // Both settings default to "1" when unset and are read as the strings they are
                // stored as.
                val ocrMode = Preferences.getValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_OCR_MODE, Constant.OCR_PRINT_MODE)
                val transMode = Preferences.getValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_TRANS_MODE, Constant.TRANS_LINE_MODE)
                // In this mode combination the recognized lines are joined into one text
                if (ocrMode == Constant.OCR_PRINT_MODE && transMode == Constant.TRANS_REGIONS_MODE) {
                    // For example, "ab\ncd" becomes "abcd". In every other mode combination the
                    // line breaks are kept.
                    recognizeComplete = recognizeComplete.replace("\n".toRegex(), "")
                }
                mRootView?.handleOcrResult(recognizeComplete)
            } else {
                mRootView?.showMessage(R.string.ocr_recognize_content_null)
                // The compressed file is only deleted on the two failure paths; on success it is
                // left for the view to use.
                mRootView?.deleteCompressFile()
            }
        }

        // The code is not read, so every error shows the same message.
        override fun onOcrError(code: Int) {
            mRootView?.showMessage(R.string.ocr_recognize_fail)
            mRootView?.deleteCompressFile()
        }

    }

    // Declared after mCallback so the callback is initialized before it is registered
    init {
        mModel = CropperModel(mContext)
        mModel.setCallback(mCallback)
    }

}
