/*
 * Holds one OCRRecognizer with four providers registered in init, one TimeoutManager and one
 * listener. doOcr loads the language's OCR config, swaps in provider 19 in handwriting mode, tags
 * the request with a random session, arms a timeout for that session and starts recognition on a
 * new thread. A result or an error cancels that session's timeout before it reaches the listener,
 * and a timeout reports 1006 instead. setCallback has to come before doOcr, or every outcome is
 * dropped.
 */
package com.fenrorex.hanvonocr.mvp.model

import android.content.Context

import com.fenrorex.hanvonocr.base.BaseModel
import com.fenrorex.hanvonocr.config.Constant
import com.fenrorex.hanvonocr.mvp.contract.CropperContract
import com.fenrorex.logger.Logger
import com.fenrorex.monoocr.ocr.GoogleOCRRecognize
import com.fenrorex.monoocr.ocr.HanvonOCR
import com.fenrorex.monoocr.ocr.MonoOCRRecognize
import com.fenrorex.monoocr.ocr.YoudaoOCRRecognize
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.entity.ocr.OCRConfig
import com.fenrorex.universal.entity.ocr.OCRRequest
import com.fenrorex.universal.entity.ocr.OCRRespond
import com.fenrorex.universal.ocr.IOCRCallback
import com.fenrorex.universal.ocr.OCRRecognizer
import com.fenrorex.universal.prefs.Preferences
import com.fenrorex.universal.thread.TimeoutManager
import com.fenrorex.universal.utils.ConfigUtils

import kotlin.concurrent.thread

/**
 * Runs OCR on an image through a recognizer picked by provider id. It reports the result, a
 * provider error, a timeout (1006) or a language without OCR config (1007) to one callback.
 */
class CropperModel(context: Context) : BaseModel(), CropperContract.ICropperModel {

    private val mOcrRecognizer = OCRRecognizer()

    private var mTimeoutManager: TimeoutManager<Int>? = null

    /**
     * Null until setCallback runs; each report goes through ?. so it is silently skipped while
     * this is unset.
     */
    private var mCallback: CropperContract.ICallback? = null

    private val mIOCRCallback = object : IOCRCallback {

        override fun onError(session: Int, errorCode: Int) {
            Logger.e("[Error] ocr onError $errorCode")
            // Cancels the timeout task that doOcr added under this session, then passes the
            // provider's code on unchanged.
            mTimeoutManager?.cancel(session)
            mCallback?.onOcrError(errorCode)
        }

        override fun onResult(body: OCRRespond?) {
            // body is dereferenced with !!, so a null respond throws NullPointerException here
            // before the timeout is cancelled.
            Logger.i("[Debug] ocr onResult session = ${body!!.session}")
            mTimeoutManager?.cancel(body.session)
            mCallback?.onOcrResult(body)
        }
    }

    private val mTimeoutCallback = object : TimeoutManager.ICallback<Int> {

        override fun onTimeout(session: Int) {
            Logger.d("[Debug] ocr timeout session = $session")
            // 1006: ocr timeout error code
            mCallback?.onOcrError(1006)
        }
    }

    /**
     * The ids passed to register are the values a config's provider field selects; 19 is the one
     * doOcr forces in handwriting mode.
     */
    init {
        // register recognizers by ocr provider id
        mOcrRecognizer.register(4, MonoOCRRecognize())
        mOcrRecognizer.register(5, YoudaoOCRRecognize(context))
        mOcrRecognizer.register(1, GoogleOCRRecognize(context))
        mOcrRecognizer.register(19, HanvonOCR())
        mOcrRecognizer.callback(mIOCRCallback)
        mTimeoutManager = TimeoutManager(mTimeoutCallback)
    }

    override fun setCallback(callback: CropperContract.ICallback) {
        mCallback = callback
    }

    override fun doOcr(langId: Int, imgPath: String) {
        // 1.get ocr language config
        val ocrMode = Preferences.getValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_OCR_MODE, Constant.OCR_PRINT_MODE)
        // Looked up fresh on every call from the app-wide context, not from the Context passed to
        // the constructor.
        var config: OCRConfig? = ConfigUtils.getOCRConfig(FenrorexApplication.getFenrorexContext(), langId)
        // With no config the request can't run, and the callback hears error 1007.
        if (config == null) {
            Logger.e("[Error] get ocr Config is null")
            mCallback?.onOcrError(1007)
            return
        }
        // ocr mode "2" forces the Hanvon provider
        if (ocrMode == Constant.OCR_HAND_WRITE_MODE) {
            // Builds a new config instead of editing the one ConfigUtils returned: it copies six
            // fields and sets provider 19, and every other field keeps OCRConfig's default.
            config = OCRConfig().apply {
                this.provider = 19
                this.langId = config!!.langId
                this.language = config!!.language
                this.nmtProvider = config!!.nmtProvider
                this.type = config!!.type
                this.url = config!!.url
            }
        }

        Logger.d("[Debug] ocr provider = ${config.provider}")
        // 2.start ocr
        val ocrRequest = OCRRequest()
        ocrRequest.apply {
            this.imagePath = imgPath
            this.mode = 10012
            // Math.random() is in [0, 1), so the session is 0 to 999; for example 0.4237 times
            // 1000 gives 423.
            this.session = Math.random().times(1000).toInt()
            this.config = config
        }
        // add timeout manager
        mTimeoutManager?.addTask(ocrRequest.session, OCR_TIMEOUT)
        // doOcr returns at once; recognition runs on a new background thread, and this class does
        // not move its callbacks back to the main thread.
        thread {
            mOcrRecognizer.recognize(ocrRequest)
        }
    }

    override fun onDestroy() {
    }

    companion object {
        private const val OCR_TIMEOUT = 15000
    }
}
