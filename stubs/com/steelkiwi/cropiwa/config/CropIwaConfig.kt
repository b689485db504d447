// Small working replacement for the CropIwa library's configs (com.steelkiwi.cropiwa.config).
package com.steelkiwi.cropiwa.config

import android.net.Uri
import com.steelkiwi.cropiwa.AspectRatio

class CropIwaOverlayConfig {
    var minWidth = 0
        private set
    var minHeight = 0
        private set
    var cropScale = 1f
        private set
    var aspectRatio = AspectRatio.IMG_SRC
        private set

    fun setMinWidth(width: Int) = apply { minWidth = width }

    fun setMinHeight(height: Int) = apply { minHeight = height }

    fun setCropScale(scale: Float) = apply { cropScale = scale }

    fun setAspectRatio(ratio: AspectRatio) = apply { aspectRatio = ratio }

    /**
     * Empty here, unlike CropIwa, where it applies the settings to the shown overlay.
     */
    fun apply() {}
}

class CropIwaSaveConfig(val dstUri: Uri)
