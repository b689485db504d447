// Stand-in for the settings module's routed service (com.fenrorex.bridge.arouterservice.setting):
// names the system language in that language, e.g. "English" or "日本語".
package com.fenrorex.bridge.arouterservice.setting

import com.fenrorex.universal.app.FenrorexApplication

object SystemLanguageService {
    fun getSystemLanguage(): String {
        val locale = FenrorexApplication.getFenrorexContext().resources.configuration.locales[0]
        return locale.getDisplayLanguage(locale)
    }
}
