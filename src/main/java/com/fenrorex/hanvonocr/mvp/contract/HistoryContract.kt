package com.fenrorex.hanvonocr.mvp.contract

import com.fenrorex.hanvonocr.adapter.HistoryAdapter
import com.fenrorex.hanvonocr.base.IModel
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.base.IView

interface HistoryContract {

    /**
     * Declares no members beyond IModel.
     */
    interface IHistoryModel : IModel

    interface IHistoryPresenter : IPresenter {

        fun isEditState(value: Boolean)

        fun deleteChecked()

        fun checkAll(value: Boolean)
    }

    interface ICallcack

    interface IHistoryView : IView {

        fun handleEmptyHistory()

        fun showEmptyView()

        /**
         * value reports whether every history entry is currently checked.
         */
        fun isCheckAll(value: Boolean)

        fun setAdapter(adapter: HistoryAdapter)

        fun runUITask(task: Runnable)
    }
}
