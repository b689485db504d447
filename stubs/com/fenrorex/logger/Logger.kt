// Stand-in for the maker's logging library (com.fenrorex.logger): writes to android.util.Log.
package com.fenrorex.logger

import android.util.Log

object Logger {
    private const val TAG = "Fenrorex"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }
}
