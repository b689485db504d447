/*
 * A single helper object that runs Glide loads with the caller's Context.
 */
package com.fenrorex.hanvonocr.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideUtil {

    /**
     * Loads the image at path into imageView, cropped to fill it, with corners rounded by
     * radiusDp.
     */
    fun loadWithCornerImage(context: Context, path: String?, imageView: ImageView, radiusDp: Int) {
        // Converts dp to pixels and truncates: 8 dp at density 2.75 is 22.0, so 22 px. The crop
        // runs first, so the corners are cut on the already filled image.
        val radius = (radiusDp * context.resources.displayMetrics.density).toInt()
        Glide.with(context).load(path).transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
    }
}
