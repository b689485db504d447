// Stand-in for the maker's configuration reader (com.fenrorex.universal.utils): reads the
// languages, their flags and OCR configs from assets/languages.json, which ships in the app.
package com.fenrorex.universal.utils

import android.content.Context
import com.fenrorex.universal.entity.flag.Flag
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.entity.ocr.OCRConfig
import org.json.JSONArray
import org.json.JSONObject

object ConfigUtils {

    /** The shipped data, read once: the list screen asks for it on every row. */
    private var cache: List<JSONObject>? = null

    @Synchronized
    private fun entries(context: Context): List<JSONObject> = cache ?: run {
        val text = context.assets.open("languages.json").bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        (0 until array.length()).map { array.getJSONObject(it) }.also { cache = it }
    }

    private fun entry(context: Context, id: Int) = entries(context).firstOrNull { it.getInt("id") == id }

    private fun toLanguage(entry: JSONObject) = Language().apply {
        id = entry.getInt("id")
        name = entry.getString("name")
        subname = entry.optString("subname")
    }

    private fun toOCRConfig(entry: JSONObject): OCRConfig? {
        val ocr = entry.optJSONObject("ocr") ?: return null
        return OCRConfig().apply {
            langId = entry.getInt("id")
            provider = ocr.getInt("provider")
            language = ocr.getString("language")
            nmtProvider = ocr.optInt("nmtProvider")
            type = ocr.optInt("type")
            url = ocr.optString("url")
        }
    }

    fun getLanguage(context: Context, id: Int): Language? = entry(context, id)?.let { toLanguage(it) }

    /** The language, if it has an OCR config. */
    fun getLanguageByOCR(context: Context, id: Int): Language? =
        entry(context, id)?.takeIf { it.has("ocr") }?.let { toLanguage(it) }

    fun getOCRConfig(context: Context, langId: Int): OCRConfig? = entry(context, langId)?.let { toOCRConfig(it) }

    fun getOCRConfigList(context: Context): List<OCRConfig> = entries(context).mapNotNull { toOCRConfig(it) }

    fun getFlag(context: Context, id: Int): Flag? {
        val flag = entry(context, id)?.optJSONObject("flag") ?: return null
        return Flag().apply {
            name = flag.optString("name")
            this.flag = flag.optString("flag")
            subname_en = flag.optString("subname_en")
            subname_zh = flag.optString("subname_zh")
            subname_tw = flag.optString("subname_tw")
            subname_ja = flag.optString("subname_ja")
            subname_ko = flag.optString("subname_ko")
            subname_vi = flag.optString("subname_vi")
        }
    }
}
