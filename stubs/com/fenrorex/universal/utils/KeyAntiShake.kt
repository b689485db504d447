// Stand-in for the maker's double-click guard (com.fenrorex.universal.utils).
package com.fenrorex.universal.utils

import android.os.SystemClock

object KeyAntiShake {
    private val lastClicks = HashMap<Int, Long>()

    /** True when the key was pressed less than intervalMs ago; such a press is not recorded. */
    fun isFastDoubleClick(keyId: Int, intervalMs: Long): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastClicks[keyId]
        if (last != null && now - last < intervalMs) {
            return true
        }
        lastClicks[keyId] = now
        return false
    }
}
