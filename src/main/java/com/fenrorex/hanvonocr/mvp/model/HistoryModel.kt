/*
 * Model for the history screen; it creates a PictureTransHistoryDB but exposes no methods, and its
 * onDestroy releases nothing.
 */
package com.fenrorex.hanvonocr.mvp.model

import com.fenrorex.hanvonocr.base.BaseModel
import com.fenrorex.hanvonocr.dao.db.PictureTransHistoryDB
import com.fenrorex.hanvonocr.mvp.contract.HistoryContract

class HistoryModel : BaseModel(), HistoryContract.IHistoryModel {

    private val mPictureTransHistoryDB = PictureTransHistoryDB()

    override fun onDestroy() {

    }
}
