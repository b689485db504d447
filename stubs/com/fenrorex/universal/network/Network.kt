// Stand-in for the maker's network helper (com.fenrorex.universal.network).
package com.fenrorex.universal.network

import android.content.Context
import android.net.ConnectivityManager
import com.fenrorex.universal.app.FenrorexApplication

object Network {
    @Suppress("DEPRECATION")
    val hasNetwork: Boolean
        get() {
            val manager = FenrorexApplication.getFenrorexContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }
}
