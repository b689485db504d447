/*
 * Shows OCR text in an editable field, translates it on request and saves the outcome as a history
 * record. setupActivityComponent reads the image path and the source and target language ids
 * (default 0) from the intent and resolves them to languages; initData fills the views. The
 * translate button calls the presenter, which answers through onTranslate; that shows the result,
 * locks the field and asks the presenter to store the record.
 */
package com.fenrorex.hanvonocr.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BaseActivity
import com.fenrorex.hanvonocr.mvp.contract.RecognizeResultContract
import com.fenrorex.hanvonocr.mvp.presenter.RecognizeResultPresenter
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.network.Network
import com.fenrorex.universal.utils.ConfigUtils

import kotlinx.android.synthetic.main.activity_recognize_result.*

class RecognizeResultActivity : BaseActivity<RecognizeResultPresenter>(),
    RecognizeResultContract.IRecognizeResultView {
    private var mSrcLang: Language? = null
    private var mDstLang: Language? = null
    private lateinit var mImgPath: String
    override fun setupActivityComponent() {
        mPresenter = RecognizeResultPresenter(this, this)
        mImgPath = intent.getStringExtra("imgPath")
        val srcLang = intent.getIntExtra("srcLang", 0)
        val dstLang = intent.getIntExtra("dstLang", 0)
        this.mSrcLang = ConfigUtils.getLanguage(this, srcLang)
        this.mDstLang = ConfigUtils.getLanguage(this, dstLang)
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_recognize_result
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing language or name shows as an empty label.
        tv_src_language.setText(if (mSrcLang?.name==null) "" else mSrcLang?.name )
        tv_dst_language.setText(if (mDstLang?.name==null) "" else mDstLang?.name )
        et_ocr_result.setText(intent.getStringExtra("ocrResult"))
        iv_ocr_title_back.setOnClickListener { v -> finish() }
        btn_trans.setOnClickListener { v ->
            if (!Network.hasNetwork) {
                showMessage(getString(R.string.ocr_recognize_network_error_tip))
                return@setOnClickListener
            }
            // The text is read at tap time, so the user's edits to the OCR result are what gets
            // translated.
            val ocrString = et_ocr_result.getText().toString()
            if (ocrString.isEmpty()) {
                showMessage(getString(R.string.ocr_recognize_trans_src_text_null_tip))
                return@setOnClickListener
            }
            showLoading()
            mPresenter.translate(ocrString, mSrcLang!!.id, mDstLang!!.id)
        }
    }

    override fun onTranslate(result: String) {
        // Only the view changes are posted to the UI thread; insertHistory below runs on whichever
        // thread called onTranslate.
        runOnUiThread {
            btn_trans.visibility = View.GONE
            tv_trans_result.visibility = View.VISIBLE
            tv_trans_result.setText(result)
            editable(et_ocr_result, false)
        }
        // The stored source text is what the field holds now, after any user edits.
        mPresenter.insertHistory(mImgPath, mSrcLang!!.id, mDstLang!!.id,
                et_ocr_result.getText().toString(), result)
    }

    // Turning focus off stops further typing, so the shown source text stays the one that was
    // translated.
    private fun editable(editText: EditText, value: Boolean) {
        editText.isFocusable = value
        editText.isFocusableInTouchMode = value
        editText.isCursorVisible = false
    }
}
