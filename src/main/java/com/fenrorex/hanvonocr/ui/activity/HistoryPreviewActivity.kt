/*
 * Shows one saved translation record, read from the "history" intent extra, as source and target
 * language names plus both texts. It needs no presenter, so setupActivityComponent is empty and
 * all work happens in initData.
 */
package com.fenrorex.hanvonocr.ui.activity

import android.os.Bundle

import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BaseActivity
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.entity.PictureTransHistory
import com.fenrorex.universal.utils.ConfigUtils

import kotlinx.android.synthetic.main.activity_history_preview.*

class HistoryPreviewActivity : BaseActivity<IPresenter>() {

    override fun setupActivityComponent() {

    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_history_preview
    }

    override fun initData(savedInstanceState: Bundle?) {
        val history = intent.getParcelableExtra<PictureTransHistory>("history")
        iv_ocr_title_back.setOnClickListener { finish() }
        // A language id with no matching language shows an empty label instead.
        tv_src_language.text =
            (ConfigUtils.getLanguage(this, history.srcLangId)?.name ?: "")
        tv_dst_language.text =
            (ConfigUtils.getLanguage(this, history.dstLangId)?.name ?: "")

        tv_history_preview_src_text.setText(history.srcTranText)
        tv_history_preview_dst_text.setText(history.dstTranText)

    }

}
