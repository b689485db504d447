// Stand-in for the maker's double-click guard (com.fenrorex.universal.utils).
package com.fenrorex.universal.utils

import android.os.SystemClock

object KeyAntiShake {
    private val lastClicks = HashMap<Int, Long>()

    /**
     * True when the key was pressed less than intervalMs ago (a clock that did not move forward
     * counts as no repeat); such a press is not recorded.
     */
    fun isFastDoubleClick(keyId: Int, intervalMs: Long): Boolean {
        val now = SystemClock.uptimeMillis()
        val elapsed = now - (lastClicks[keyId] ?: now)
        if (elapsed in 1 until intervalMs) {
            return true
        }
        lastClicks[keyId] = now
        return false
    }
}
