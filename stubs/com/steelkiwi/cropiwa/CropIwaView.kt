// Small working replacement for the CropIwa library (com.steelkiwi.cropiwa), which no registry
// serves: shows the image, and crops the overlay's area (centred, crop scale of each side, at
// least the minimum size) to a JPEG at the save config's Uri.
package com.steelkiwi.cropiwa

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig
import java.io.File
import kotlin.concurrent.thread

enum class AspectRatio { IMG_SRC }

class CropIwaView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private val overlayConfig = CropIwaOverlayConfig()
    private var bitmap: Bitmap? = null
    private var listener: CropSaveCompleteListener? = null

    interface CropSaveCompleteListener {
        fun onCroppedRegionSaved(bitmapUri: Uri)
    }

    fun configureOverlay() = overlayConfig

    fun setCropSaveCompleteListener(listener: CropSaveCompleteListener) {
        this.listener = listener
    }

    fun setImageUri(uri: Uri) {
        bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        setImageBitmap(bitmap)
    }

    /**
     * Always cuts the centred area, sized by cropScale and the minimum sizes, and ignores
     * aspectRatio. CropIwa instead cuts the area the user moved and resized on its drawn overlay.
     */
    fun crop(saveConfig: CropIwaSaveConfig) {
        val source = bitmap ?: return
        thread {
            val width = maxOf(overlayConfig.minWidth, (source.width * overlayConfig.cropScale).toInt()).coerceAtMost(source.width)
            val height = maxOf(overlayConfig.minHeight, (source.height * overlayConfig.cropScale).toInt()).coerceAtMost(source.height)
            val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            File(saveConfig.dstUri.path!!).outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Handler(Looper.getMainLooper()).post { listener?.onCroppedRegionSaved(saveConfig.dstUri) }
        }
    }
}
