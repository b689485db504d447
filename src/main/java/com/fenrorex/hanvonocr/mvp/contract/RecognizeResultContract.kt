/*
 * Contract for the result screen: the presenter forwards translate and insertHistory to the model,
 * which answers through ICallback with an error code or a nullable translation, and the view gets
 * the text in onTranslate.
 */
package com.fenrorex.hanvonocr.mvp.contract

import com.fenrorex.hanvonocr.base.IModel
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.base.IView

interface RecognizeResultContract {

    interface IRecognizeResultModel : IModel {

        fun setCallback(callback: ICallback)

        fun translate(text: String, srcLangId: Int, dstLangId: Int)

        fun insertHistory(imgPath: String, srcLangId: Int, dstLangId: Int, srcText: String, dstText: String)
    }

    interface ICallback {

        fun onError(code: Int)

        /**
         * result may be null here while the view's onTranslate takes a non-null String, so
         * whatever sits between them has to handle null.
         */
        fun onTranslate(result: String?)
    }

    interface IRecognizeResultPresenter : IPresenter {

        fun translate(text: String, srcLangId: Int, dstLangId: Int)

        fun insertHistory(imgPath: String, srcLangId: Int, dstLangId: Int, srcText: String, dstText: String)
    }

    interface IRecognizeResultView : IView {

        fun onTranslate(result: String)
    }
}
