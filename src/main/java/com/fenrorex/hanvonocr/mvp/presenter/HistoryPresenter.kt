/*
 * Keeps the history list in mDatas, which the adapter shows directly. initData builds the adapter,
 * wires its click and check listeners, and loads the stored records on a worker thread. Each
 * item's isChecked flag is the selection state. Edit mode, check-all and deleteChecked read and
 * write those flags, then refresh the adapter. deleteChecked removes items from the list at once
 * and deletes them from the database in the background.
 */
package com.fenrorex.hanvonocr.mvp.presenter

import android.content.Context
import android.content.Intent
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.adapter.HistoryAdapter
import com.fenrorex.hanvonocr.base.BasePresenter
import com.fenrorex.hanvonocr.dao.db.PictureTransHistoryDB
import com.fenrorex.hanvonocr.entity.PictureTransHistory
import com.fenrorex.hanvonocr.mvp.contract.HistoryContract
import com.fenrorex.hanvonocr.ui.activity.HistoryPreviewActivity
import kotlin.concurrent.thread

class HistoryPresenter(private val mContext: Context, view: HistoryContract.IHistoryView) : BasePresenter<HistoryContract.IHistoryModel, HistoryContract.IHistoryView>(view), HistoryContract.IHistoryPresenter {

    internal val mDatas = ArrayList<PictureTransHistory>()

    internal val mPictureTransHistoryDB = PictureTransHistoryDB()

    internal var mAdapter: HistoryAdapter? = null

    private val mCheckedList = ArrayList<CheckedItem>()
    private var mIsEditState = false

    override fun initData(intent: Intent?) {
        mAdapter = HistoryAdapter(mContext, mDatas)
        // Taps do nothing in edit state. Otherwise the tapped record is sent to the preview screen
        // under the "history" extra.
        mAdapter!!.setClickImageListener {
            if(mIsEditState) {
                return@setClickImageListener
            }
            var intent = Intent(mContext,HistoryPreviewActivity::class.java)
            intent.putExtra("history",mDatas.get(it))
            mRootView?.launchActivity(intent)
        }
        mAdapter!!.setItemCheckListener { position,check ->
            try {
                mDatas.get(position).isChecked = check
                mRootView?.setCheckAll(isCheckAll())
            }catch (e:Exception) {}
        }
        mRootView?.setAdapter(mAdapter!!)
        // Query runs on a worker thread; mDatas is filled and the adapter refreshed on the UI
        // thread, so the list never changes under the adapter.
        thread {
            val result = mPictureTransHistoryDB.query()
            if(result != null &&result.size > 0) {
                mRootView?.runUITask(Runnable {
                    mDatas.addAll(result)
                    mAdapter?.notifyDataSetChanged()
                })
            }else {
                // When the query returns null or no rows, mDatas stays empty.
                mRootView?.showEmptyView()
            }
        }
    }

    override fun setEditState(value: Boolean) {
        mIsEditState = value
        mDatas.forEach {
            it.editeState = value
            // Leaving edit state clears every check, while entering it keeps the existing checks.
            if(!value) {
                it.isChecked = false
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun deleteChecked() {
        mCheckedList.clear()
        // Checked items are first collected with their indexes, so the removal loop below does not
        // change mDatas while it is iterating over it.
        mDatas.forEachIndexed { index, pictureTransHistory ->
            if(pictureTransHistory.isChecked) {
                mCheckedList.add(CheckedItem(pictureTransHistory,index))
            }
        }
        if(mCheckedList.size > 0) {
            mCheckedList.forEach {
                // Earlier removals shift positions, so use the item's current position
                val position = mDatas.indexOf(it.data)
                mDatas.remove(it.data)
                // If indexOf returns -1, the snapshot index is used instead. For example, with
                // items 1 and 3 checked in a list of five, item 1 is removed first, and the old
                // item 3 is then reported at position 2.
                mAdapter?.notifyItemRemoved(if (position >= 0) position else it.index)
                if(mDatas.size == 0) {
                    // This runs only when the last item is removed.
                    mRootView?.handleEmptyHistory()
                }
                // Each database delete runs on its own thread, and nothing waits for it.
                thread {
                    mPictureTransHistoryDB.delete(it.data)
                }
            }
        }else {
            mRootView?.showMessage(R.string.ocr_recognize_checked_picture_is_null)
        }
    }

    override fun checkAll(value: Boolean) {
        mDatas.forEach {
            it.isChecked = value
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * This returns true for an empty list. return@forEach only ends the current step of the loop,
     * but once isCheck is false it stays false.
     */
    private fun isCheckAll():Boolean {
        var isCheck = true
        mDatas.forEach { if(!it.isChecked) {
            isCheck = false
            return@forEach
        }}
        return isCheck
    }

    /**
     * index is the item's position when the snapshot was taken, and it is used only as a fallback.
     */
    data class CheckedItem(val data:PictureTransHistory,val index:Int)
}
