// Stand-in for the maker's preference helper (com.fenrorex.universal.prefs): one SharedPreferences
// file; a value reads back as the type it was stored with.
package com.fenrorex.universal.prefs

import android.content.Context

object Preferences {
    private const val NAME = "fenrorex_prefs"

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getValue(context: Context, key: String, defaultValue: T): T {
        val value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).all[key]
        return (value ?: defaultValue) as T
    }

    @JvmStatic
    fun setValue(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
