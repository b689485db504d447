/*
 * Contract for the history screen: the presenter handles edit mode, check-all and deleting checked
 * items, and the view shows or empties the list, sets the check-all box, takes the adapter and
 * runs tasks through runUITask.
 */
package com.fenrorex.hanvonocr.mvp.contract

import com.fenrorex.hanvonocr.adapter.HistoryAdapter
import com.fenrorex.hanvonocr.base.IModel
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.base.IView

interface HistoryContract {

    interface IHistoryModel : IModel

    interface IHistoryPresenter : IPresenter {

        fun setEditState(value: Boolean)

        fun deleteChecked()

        fun checkAll(value: Boolean)
    }

    interface ICallback

    interface IHistoryView : IView {

        fun handleEmptyHistory()

        fun showEmptyView()

        fun setCheckAll(value: Boolean)

        fun setAdapter(adapter: HistoryAdapter)

        fun runUITask(task: Runnable)
    }
}
