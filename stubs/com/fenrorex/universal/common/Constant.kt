// Stand-in for the maker's shared constants (com.fenrorex.universal.common).
package com.fenrorex.universal.common

import com.fenrorex.universal.app.FenrorexApplication

object Constant {
    /** The app's own folder in external storage. */
    val ROOT_PATH: String
        get() = FenrorexApplication.getFenrorexContext().getExternalFilesDir(null)!!.path
}
