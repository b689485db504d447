// Stand-in for the maker's timeout helper (com.fenrorex.universal.thread): a timer per task on
// the main looper that reports the task unless it is cancelled first.
package com.fenrorex.universal.thread

import android.os.Handler
import android.os.Looper

class TimeoutManager<T>(private val callback: ICallback<T>) {
    private val handler = Handler(Looper.getMainLooper())
    private val tasks = HashMap<T, Runnable>()

    interface ICallback<T> {
        fun onTimeout(session: T)
    }

    @Synchronized
    fun addTask(session: T, timeoutMs: Int) {
        val task = Runnable {
            synchronized(this) { tasks.remove(session) }
            callback.onTimeout(session)
        }
        tasks[session] = task
        handler.postDelayed(task, timeoutMs.toLong())
    }

    @Synchronized
    fun cancel(session: T) {
        tasks.remove(session)?.let { handler.removeCallbacks(it) }
    }
}
