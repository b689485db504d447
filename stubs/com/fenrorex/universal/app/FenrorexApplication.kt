// Stand-in for the maker's base application (com.fenrorex.universal.app): keeps the application
// context for the code that has none of its own.
package com.fenrorex.universal.app

import android.app.Application
import android.content.Context

open class FenrorexApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        sContext = this
    }

    companion object {
        private lateinit var sContext: Context

        @JvmStatic
        fun getFenrorexContext(): Context = sContext
    }
}
