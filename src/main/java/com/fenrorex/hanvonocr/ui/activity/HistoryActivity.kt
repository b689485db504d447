/*
 * Shows past translation records in a three-column grid and lets the user select and delete them
 * in an edit mode. The activity only wires views: HistoryPresenter supplies the adapter through
 * setAdapter, tracks selection and deletion, and calls back through setCheckAll, runUITask and
 * handleEmptyHistory. Each tap on the title-bar text flips mIsEditState, toggles the bottom
 * select-all and delete bar, and passes the new state to the presenter.
 */
package com.fenrorex.hanvonocr.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.adapter.HistoryAdapter
import com.fenrorex.hanvonocr.base.BaseActivity
import com.fenrorex.hanvonocr.mvp.contract.HistoryContract
import com.fenrorex.hanvonocr.mvp.presenter.HistoryPresenter

import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity<HistoryPresenter>(), HistoryContract.IHistoryView {
    // Starts false, so the first tap on the title-bar text enters edit mode.
    private var mIsEditState = false
    override fun setupActivityComponent() {
        mPresenter = HistoryPresenter(this, this)
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_history
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Three columns, so records fill rows of three.
        rv_history_content.setLayoutManager(GridLayoutManager(this, 3))
        tv_ocr_title.text = getString(R.string.ocr_recognize_history_record)
        iv_ocr_title_back.setOnClickListener { finish() }
        tv_ocr_title_right.setOnClickListener {
            mIsEditState = !mIsEditState
            if (mIsEditState) {
                tv_ocr_title_right.text = getString(R.string.picture_trans_module_cancel)
                cl_history_bottom_area.visibility = View.VISIBLE
            } else {
                tv_ocr_title_right.text = getString(R.string.ocr_recognize_history_edit)
                cl_history_bottom_area.visibility = View.GONE
                // Because the checkbox listener ignores changes the user did not press, this reset
                // does not call checkAll(false); the presenter learns of the exit only through
                // setEditState.
                cb_history_all_check.isChecked = false
            }
            mPresenter.setEditState(mIsEditState)
        }
        cb_history_all_check.setOnCheckedChangeListener { v, isChecked ->
            // Only react to changes made by the user, not programmatic ones
            if (v != null && !v.isPressed) return@setOnCheckedChangeListener
            mPresenter.checkAll(isChecked)
        }
        // Which records count as checked is decided by the presenter.
        ll_history_delete_all_view.setOnClickListener { mPresenter.deleteChecked() }
    }

    override fun setAdapter(adapter: HistoryAdapter) {
        rv_history_content.setAdapter(adapter)
    }

    override fun runUITask(task: Runnable) {
        runOnUiThread(task)
    }

    // Puts the title bar and bottom area back to their non-edit look before showing the empty
    // view.
    override fun handleEmptyHistory() {
        tv_ocr_title_right.text = getString(R.string.ocr_recognize_history_edit)
        cl_history_bottom_area.visibility = View.GONE
        cb_history_all_check.isChecked = false
        showEmptyView()
    }

    override fun showEmptyView() {
        // Posted to the UI thread, so the presenter may call this from a worker thread.
        runOnUiThread {
            tv_ocr_title_right.visibility = View.GONE
            tv_history_null_view.visibility = View.VISIBLE
            rv_history_content.visibility = View.GONE
        }
    }

    override fun setCheckAll(value: Boolean) {
        // The box is not pressed here, so the checked-change listener returns early and nothing is
        // sent back to the presenter.
        cb_history_all_check.setChecked(value)
    }

}
