/*
 * Contract for the picture-translate screen. The model reads and saves the chosen source and
 * destination languages, keeps a separate selection history for each side, and creates, reads,
 * updates and deletes saved picture translations. The presenter reacts to the two language
 * buttons, the swap button and activity results, and pushes the chosen languages to the view.
 */
package com.fenrorex.hanvonocr.mvp.contract

import android.content.Intent

import com.fenrorex.hanvonocr.base.IModel
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.base.IView
import com.fenrorex.hanvonocr.entity.LangSelectHistory
import com.fenrorex.hanvonocr.entity.PictureTransHistory
import com.fenrorex.universal.entity.language.Language

interface TakePictureContract {

    interface ITakePictureModel : IModel {

        /**
         * Overloaded pair: the no-argument form reads the saved language and may return null,
         * while the form taking a Language stores a new choice.
         */
        fun srcLanguage(): Language?

        fun srcLanguage(lang: Language)

        fun dstLanguage(): Language?

        fun dstLanguage(lang: Language)

        fun getLanguage(langId: Int): Language?

        fun getSrcLangHistory(): List<LangSelectHistory>

        fun getDstLangHistory(): List<LangSelectHistory>

        fun getHistories(): List<PictureTransHistory>

        /**
         * Declared non-null, unlike the nullable language getters above.
         */
        fun getHistory(id: Long): PictureTransHistory

        fun insertHistory(history: PictureTransHistory): Long

        fun deleteHistory(history: PictureTransHistory)

        fun updateHistory(history: PictureTransHistory)
    }

    interface ITakePicturePresenter : IPresenter {

        fun srcLangClick()

        fun dstLangClick()

        fun swapLangClick()

        fun handleActivityResult(requestCode: Int, data: Intent?)
    }

    interface ITakePictureView : IView {

        fun setSrcLanguage(lang: Language)

        fun setDstLanguage(lang: Language)
    }
}
