package com.fenrorex.hanvonocr.mvp.contract

import com.fenrorex.hanvonocr.base.IModel
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.base.IView
import com.fenrorex.universal.entity.ocr.OCRRespond

interface CropperContract {

    interface ICropperModel : IModel {

        fun setCallback(callback: ICallback)

        /**
         * The result or failure arrives later through the callback passed to setCallback. Nothing
         * is returned here.
         */
        fun doOcr(langId: Int, imgPath: String): Unit

    }

    interface ICallback {

        fun onOcrResult(body: OCRRespond)

        /**
         * code is a provider error code, 1006 when the request timed out or 1007 when the
         * language has no OCR config.
         */
        fun onOcrError(code: Int)

    }

    interface ICropperPresenter : IPresenter {

        fun doOcr(langId: Int, imgPath: String)

    }

    interface ICropperView : IView{

        fun handleOcrResult(ocrResult: String)

        fun deleteCompressFile()

    }
}
