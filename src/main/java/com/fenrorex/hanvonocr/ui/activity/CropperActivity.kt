/*
 * Crops an image received through EXTRA_STREAM, compresses the crop with Luban, and hands the
 * compressed file to the presenter for OCR using the source language id. When the OCR button is
 * pressed, the network is checked, the crop is saved to a timestamped jpg in the OCR directory,
 * and compress runs from onCroppedRegionSaved. On success, compress stores the file in
 * mCurCompressSuccessFile, calls doOcr and deletes the uncompressed crop. The presenter then calls
 * either handleOcrResult, which deletes the original image and opens RecognizeResultActivity, or
 * deleteCompressFile, which removes the compressed file. The loading indicator shown on the click
 * is hidden in onError, handleOcrResult and deleteCompressFile.
 */
package com.fenrorex.hanvonocr.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BaseActivity
import com.fenrorex.hanvonocr.mvp.contract.CropperContract
import com.fenrorex.hanvonocr.mvp.presenter.CropperPresenter
import com.fenrorex.logger.Logger
import com.fenrorex.universal.common.Constant
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.network.Network
import com.fenrorex.universal.utils.ConfigUtils
import com.steelkiwi.cropiwa.AspectRatio
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CropperActivity : BaseActivity<CropperPresenter>(),CropperContract.ICropperView{

    /**
     * Both the crop output and the Luban output go into this directory, which
     * setupActivityComponent creates if it is missing.
     */
    private val ocr_image_path = Constant.ROOT_PATH + "/OCR"
    private var mSrcLang:Language? = null
    private var mDstLang:Language? = null
    private var mUri:Uri? = null
    /**
     * Luban's onSuccess sets this field, and handleOcrResult and deleteCompressFile read it later,
     * so it always refers to the most recently compressed file.
     */
    private var mCurCompressSuccessFile:File? = null

    override fun setupActivityComponent() {
        mPresenter = CropperPresenter(this,this);

        // If no uri is supplied, initCropper loads no image into the cropper.
        mUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // A missing extra gives id 0; if the lookup returns null, initData shows an empty name.
        val srcLangId = intent.getIntExtra("srcLang",0)
        val dstLangId = intent.getIntExtra("dstLang",0)
        mSrcLang = ConfigUtils.getLanguage(this,srcLangId)
        mDstLang = ConfigUtils.getLanguage(this,dstLangId)

        // 创建OCR图片存放路径
        val imageFile = File(ocr_image_path)
        if (!imageFile.exists()){
            imageFile.mkdirs()
        }
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_cropper
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.ll_ocr_title_right_view).visibility = View.GONE
        findViewById<TextView>(R.id.tv_src_language).text = mSrcLang?.name ?: ""
        findViewById<TextView>(R.id.tv_dst_language).text = mDstLang?.name ?: ""
        initCropper()

        findViewById<LinearLayout>(R.id.iv_ocr_title_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_ocr).setOnClickListener {
            // The network is checked before cropping, so no file is written while offline.
            if (!Network.hasNetwork) {
                showMessage(getString(R.string.ocr_recognize_network_error_tip));
                return@setOnClickListener
            }
            showLoading()
            // A millisecond timestamp gives each crop its own file name, in the form <ocr
            // dir>/<millis>.jpg.
            val destinationPath = ocr_image_path + '/' + System.currentTimeMillis() + ".jpg"
            val destinationUri =  Uri.fromFile(File(destinationPath))
            findViewById<CropIwaView>(R.id.cropper).crop(CropIwaSaveConfig(destinationUri))
        }
    }

    private fun initCropper(){
        // The crop frame must be at least 100 by 100, and its aspect ratio follows the loaded
        // image.
        findViewById<CropIwaView>(R.id.cropper).configureOverlay()
                .setMinWidth(100)
                .setMinHeight(100)
                .setCropScale(1f)
                .setAspectRatio(AspectRatio.IMG_SRC)
                .apply();

        findViewById<CropIwaView>(R.id.cropper).setCropSaveCompleteListener(object:CropIwaView.CropSaveCompleteListener{
            // The saved crop's file path goes to compress; a uri with no path is not processed
            // further.
            override fun onCroppedRegionSaved(bitmapUri: Uri) {
                val bitmapPath = bitmapUri.path
                if (bitmapPath != null) {
                    compress(bitmapPath)
                }
            }
        })

        mUri?.let{
            findViewById<CropIwaView>(R.id.cropper).setImageUri(it)
        }
    }

    /**
     * 压缩图片
     */
    private fun compress(imgPath:String){
        // With ignoreBy(100), Luban skips compressing images under 100 KB and returns the input
        // file itself, which is why onSuccess compares paths before deleting anything.
        Luban.with(this)
                .load(imgPath)
                .ignoreBy(100)
                .setTargetDir(ocr_image_path)
                .setCompressListener(object:OnCompressListener{
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File) {
                        Logger.d("[Debug] Luban compress file onSuccess file length = ${file.length()}, -${file.path}")
                        mCurCompressSuccessFile = file
                        // OCR uses only the source language id; the target id is just passed on in
                        // handleOcrResult.
                        mPresenter.doOcr(mSrcLang!!.id,file.path)

                        // 删除压缩前的图片
                        if (imgPath != file.path) {
                            // This runs only when Luban wrote a new file; if it returned the input
                            // unchanged, deleting here would remove the file just sent to OCR.
                            deleteSrcImage(imgPath)
                        }

                    }

                    // On failure only the loading indicator is cleared, and the uncompressed crop
                    // stays on disk.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        Logger.e("[Error] Luban compress file onError e = $e")
                    }
                }).launch()
    }

    // 删除拍照或相册原图片 src image
    private fun deleteSrcImage(){
        // The incoming image is removed through the content resolver, and the log reports true
        // only when exactly one row was deleted.
        val result = contentResolver.delete(mUri!!,null,null)
        Logger.i("[Info] delete ocr src image result = ${result == 1}")
    }

    // 删除压缩前的原图片
    private fun deleteSrcImage(path:String){
        val file = File(path)
        Logger.d("[Info] ocr delete file before compress result = ${file.path}")
        if (file.exists()){
            val result = file.delete()
            Logger.i("[Info] ocr delete file before compress result = $result")
        }
    }

    // 显示OCR识别结果
    override fun handleOcrResult(ocrResult: String) {
        hideLoading()
        // The original image is removed only after a result arrives; the compressed copy is kept
        // because its path is handed to RecognizeResultActivity.
        deleteSrcImage()
        val intent = Intent(this@CropperActivity,RecognizeResultActivity::class.java)
        intent.putExtra("srcLang",mSrcLang!!.id)
        intent.putExtra("dstLang",mDstLang!!.id)
        intent.putExtra("ocrResult",ocrResult)
        intent.putExtra("imgPath",mCurCompressSuccessFile!!.path)
        startActivity(intent)

        // Finishing here means pressing back from the result screen does not return to the
        // cropper.
        finish()
    }

    // 删除被压缩的文件
    override fun deleteCompressFile() {
        hideLoading()
        // On this path only the compressed file is deleted, and the original image from the
        // incoming uri is left in place.
        mCurCompressSuccessFile?.delete()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
