/*
 * Shows a camera screen where the user picks source and target languages, chooses print or
 * handwriting OCR and line or region translation, and takes a photo. The presenter created in
 * setupActivityComponent handles the language clicks and reports the chosen languages back through
 * setSrcLanguage and setDstLanguage, which cache them here. The OCR and translation modes are not
 * kept in fields; they are written to Preferences under PREFS_OCR_MODE and PREFS_TRANS_MODE. A
 * captured bitmap is saved to MediaStore, and its Uri goes to CropperActivity together with the
 * cached language ids.
 */
package com.fenrorex.hanvonocr.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.fenrorex.cemera.custom.IMyCameraViewCallback
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BaseActivity
import com.fenrorex.hanvonocr.config.Constant
import com.fenrorex.hanvonocr.mvp.contract.TakePictureContract
import com.fenrorex.hanvonocr.mvp.presenter.TakePicturePresenter
import com.fenrorex.logger.Logger
import com.fenrorex.popupview.SmartPopupWindow
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.prefs.Preferences
import com.fenrorex.universal.utils.KeyAntiShake

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_take_picture.*

class TakePictureActivity : BaseActivity<TakePicturePresenter>(), TakePictureContract.ITakePictureView {
    // Built once in initPopup and null before that, so every use goes through a safe call.
    private var mPopupWindow: SmartPopupWindow? = null

    // Set only by the presenter callbacks; while still null, the cropper receives null language
    // extras.
    private var mSrcLang: Language? = null
    private var mDstLang: Language? = null

    // The preferences are overwritten on every setup, so an earlier choice is reset to print OCR
    // and line translation each time this screen is created.
    override fun setupActivityComponent() {
        mPresenter = TakePicturePresenter(this, this)
        Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_OCR_MODE, Constant.OCR_PRINT_MODE)
        Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_TRANS_MODE, Constant.TRANS_LINE_MODE)
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_take_picture
    }

    override fun initData(savedInstanceState: Bundle?) {
        initPopup()

        // The language and swap clicks only notify the presenter; the displayed names change
        // later, when it calls setSrcLanguage or setDstLanguage.
        iv_ocr_title_back.setOnClickListener { this.finish() }
        tv_src_language.setOnClickListener { mPresenter?.let { it.srcLangClick() } }
        tv_dst_language.setOnClickListener { mPresenter?.let { it.dstLangClick() } }
        iv_ocr_title_revert.setOnClickListener { mPresenter?.let { it.swapLangClick() } }
        ll_ocr_title_right_view.setOnClickListener {
            mPopupWindow?.showAtAnchorView(iv_ocr_title_right, 2, 1, 30, 40)
        }

        iv_ocr_take_picture.setOnClickListener {
            // A second click on the shutter within 1000 ms of the last one is ignored, which keeps
            // rapid taps from starting overlapping captures.
            if (!KeyAntiShake.isFastDoubleClick(R.id.iv_ocr_take_picture, 1000L)) {
                custom_camera.takePicture()
            }
        }

        iv_ocr_history.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }

        // The empty listener makes the bottom area clickable, so taps on it are consumed there and
        // don't reach the views underneath.
        take_picture_bottom_are.setOnClickListener {}

        tv_ocr_optional.setOnClickListener {
            // The mode is chosen by comparing the button's current label with the string
            // resources. The button always shows the other mode: tapping "take picture" switches
            // to print mode and relabels the button "handwriting". If the label matches neither
            // string, nothing changes.
            val optional = tv_ocr_optional.text.toString()
            if (optional == getString(R.string.ocr_take_picture)) {
                tv_ocr_optional.text = getString(R.string.ocr_handwriting)
                tv_ocr_current_mode.text = getString(R.string.ocr_take_picture)
                ll_ocr_title_right_view.visibility = View.VISIBLE
                // The orientation tip is shown only in handwriting mode, and the line/paragraph
                // selector only in print mode.
                tv_take_picture_orientation_tip.visibility = View.GONE
                Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_OCR_MODE, Constant.OCR_PRINT_MODE)
            } else if (optional == getString(R.string.ocr_handwriting)) {
                tv_ocr_optional.text = getString(R.string.ocr_take_picture)
                tv_ocr_current_mode.text = getString(R.string.ocr_handwriting)
                ll_ocr_title_right_view.visibility = View.GONE
                tv_take_picture_orientation_tip.visibility = View.VISIBLE
                Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_OCR_MODE, Constant.OCR_HAND_WRITE_MODE)
            }
        }

        custom_camera.setCallback(object : IMyCameraViewCallback {
            // Capture errors are ignored, so a failed shot leaves the screen unchanged.
            override fun onTakePictureError(code: Int) {}

            override fun onTakePicture(bitmap: Bitmap?) {
                if (bitmap != null) {
                    Logger.i("[Info] take picture bitmap width = " + bitmap.width + ",height = " + bitmap.height)
                    // The picture is saved to MediaStore so the cropper receives a content Uri
                    // through EXTRA_STREAM instead of the bitmap itself. A picture that can't be
                    // saved opens no cropper.
                    val uri = MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null)?.let { Uri.parse(it) } ?: return
                    val intent = Intent(this@TakePictureActivity, CropperActivity::class.java)
                    // The ids are passed as Serializable extras under the keys "srcLang" and
                    // "dstLang".
                    intent.putExtra("srcLang", mSrcLang?.id as Serializable?)
                    intent.putExtra("dstLang", mDstLang?.id as Serializable?)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(intent)
                }
            }

            override fun onTakePicture(data: ByteArray?) {}
        })
    }

    @SuppressLint("InflateParams")
    private fun initPopup() {
        // There is no parent to inflate into because the view becomes the popup's content, hence
        // the lint suppression above.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_ocr_mode_select_layout, null)
        val lineLayout = popupView.findViewById<LinearLayout>(R.id.ll_line_mode)
        val paragraphLayout = popupView.findViewById<LinearLayout>(R.id.ll_paragraph_mode)

        // Each option closes the popup, changes the title icon to match the choice and stores the
        // translation mode; regions mode is stored when the paragraph option is picked.
        lineLayout.setOnClickListener {
            mPopupWindow?.dismiss()
            iv_ocr_title_right.setImageResource(R.mipmap.ic_ocr_lines_mode)
            Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_TRANS_MODE, Constant.TRANS_LINE_MODE)
        }

        paragraphLayout.setOnClickListener {
            mPopupWindow?.dismiss()
            iv_ocr_title_right.setImageResource(R.mipmap.ic_ocr_paragraph_mode)
            Preferences.setValue(FenrorexApplication.getFenrorexContext(), Constant.PREFS_TRANS_MODE, Constant.TRANS_REGIONS_MODE)
        }

        // Touching outside the popup closes it.
        mPopupWindow = SmartPopupWindow.Builder.build(this, popupView)
                .setOutsideTouchDismiss(true)
                .createPopupWindow()
        mPopupWindow?.setOnDismissListener { }
    }

    @SuppressLint("SetTextI18n")
    override fun setSrcLanguage(lang: Language) {
        mSrcLang = lang
        tv_src_language.text = lang.name
    }

    @SuppressLint("SetTextI18n")
    override fun setDstLanguage(lang: Language) {
        mDstLang = lang
        tv_dst_language.text = lang.name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results reach the presenter, together with their request code; cancelled
        // or other results are dropped.
        when (resultCode) {
            Activity.RESULT_OK ->
                mPresenter?.handleActivityResult(requestCode, data)

            else -> {
            }
        }
    }
}
