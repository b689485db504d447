// Stand-in for the maker's camera view (com.fenrorex.cemera.custom). A camera is a device: this
// view's "picture" is the image file that the system property fenrorex.camera.picture names.
package com.fenrorex.cemera.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View

interface IMyCameraViewCallback {
    fun onTakePictureError(code: Int)

    fun onTakePicture(bitmap: Bitmap?)

    fun onTakePicture(data: ByteArray?)
}

class MyCameraView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var callback: IMyCameraViewCallback? = null

    fun setCallback(callback: IMyCameraViewCallback) {
        this.callback = callback
    }

    fun takePicture() {
        val bitmap = System.getProperty(PICTURE_PROPERTY)?.let { BitmapFactory.decodeFile(it) }
        if (bitmap == null) {
            callback?.onTakePictureError(ERROR_NO_PICTURE)
        } else {
            callback?.onTakePicture(bitmap)
        }
    }

    companion object {
        const val PICTURE_PROPERTY = "fenrorex.camera.picture"
        const val ERROR_NO_PICTURE = 1
    }
}
