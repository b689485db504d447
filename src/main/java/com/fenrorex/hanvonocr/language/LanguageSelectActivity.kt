/*
 * Shows a list of OCR languages and returns the one the user taps as a result extra, keeping a
 * most-recent-first order between visits. initData reads the intent extras and builds the base
 * list, either from the passed ids or from every OCR config. initView then fills the adapter,
 * reordering it from the saved id string when one exists and putting the current choice on top. A
 * tap moves that language to the front, saves the new order under PREFS_LANGUAGE_ORDER, and then,
 * unless the exclusion rule rejects the pair, sets RESULT_OK with the chosen id and finishes.
 */
package com.fenrorex.hanvonocr.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrorex.bridge.arouterservice.setting.SystemLanguageService
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.base.BaseActivity
import com.fenrorex.hanvonocr.base.IPresenter
import com.fenrorex.hanvonocr.entity.LanguageItem
import com.fenrorex.translate.activity.language.LanguageAdapter
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.prefs.Preferences
import com.fenrorex.universal.utils.ConfigUtils
import java.util.regex.Pattern

class LanguageSelectActivity : BaseActivity<IPresenter>() {

    /**
     * Id of the selected language. It starts from the EXTRA_CHECK_LANG_ID extra, or 0 when that
     * extra is absent, and each tap overwrites it before the order is saved and the id is
     * returned.
     */
    private var checkId = 0
    private var adapter: LanguageAdapter? = null
    /**
     * Base list built once in initData. resolveSort uses it as the set of allowed ids, and its
     * order places languages that the saved string lacks.
     */
    private var data: List<LanguageItem>? = null
    private var exclusion: Boolean = false
    /**
     * Only read from the intent when exclusion is true, and the tap handler only consults it in
     * that case.
     */
    private var exclusionLangId: Int = -1
    private var allLangs: ArrayList<Int>? = null
    /**
     * Ordered languages from resolveSort, with the checked language moved to index 0.
     */
    private var newLan: MutableList<Language>? = null
    private var newData: List<LanguageItem>? = null

    companion object {
        val EXTRA_HISTORY_LANG_ID = "HistoryLangId"
        val EXTRA_ALL_LANG_ID = "allLangId"
        val EXTRA_CHECK_LANG_ID = "CheckedLangId"
        val EXTRA_TITLE_NAME = "TitleName"
        val EXTRA_EXCLUSION_LANG_ID = "entherLangId"
        val EXTRA_EXCLUSION = "exclusion"
        val HAS_HOT_LANGUAGE = "has_not_language"
        /**
         * Preference key holding the saved order as comma-separated ids, for example "7,3,9".
         */
        private const val PREFS_LANGUAGE_ORDER = "trans_select_language"
    }

    override fun setupActivityComponent() {
        ARouter.init(application)
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.trans_activity_language_select
    }

    override fun initData(savedInstanceState: Bundle?) {

        newData = ArrayList<LanguageItem>()
        checkId = intent.getIntExtra(EXTRA_CHECK_LANG_ID, 0)
        allLangs = intent.getIntegerArrayListExtra(EXTRA_ALL_LANG_ID)
        exclusion = intent.getBooleanExtra(EXTRA_EXCLUSION, false)
        if (exclusion) {
            exclusionLangId = intent.getIntExtra(EXTRA_EXCLUSION_LANG_ID, -1)
        }
        // A passed non-empty id list limits the choices to those ids, in their given order. A
        // missing or empty list falls back to every OCR config.
        data = if (allLangs != null && allLangs!!.size > 0) getAllLanguage(allLangs!!, checkId) else getAllLanguage(checkId)
        // The adapter must exist before initView, which attaches it to the list view and fills it.
        adapter = LanguageAdapter(this@LanguageSelectActivity)
        initView()
        initListener()
    }



    private fun initView() {
        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView.text = resources.getText(R.string.picture_trans_module_select)
        val lv = findViewById<ListView>(R.id.lv_content)
        lv.adapter = adapter


        // With no saved order, the base list is shown as built.
        if (Preferences.getValue(this, PREFS_LANGUAGE_ORDER, "").isNullOrEmpty()) {
            adapter?.refresh(data)
        } else {
            newLan = resolveSort()
            if (newLan != null && newLan!!.size > 0) {
                // Removing and then reinserting at index 0 leaves the checked language exactly
                // once and first. For example, order 7, 3, 5 with checkId 3 becomes 3, 7, 5.
                removeLanguage(
                    newLan!!,
                    ConfigUtils.getLanguageByOCR(this@LanguageSelectActivity, checkId)!!
                )
                newLan!!.add(
                    0,
                    ConfigUtils.getLanguageByOCR(this@LanguageSelectActivity, checkId)!!
                )
                adapter?.refresh(languageToItem(newLan!!, checkId))
            }else {
                adapter?.refresh(data)
            }
        }



    }

    /**
     * Removes only the first element whose id matches, comparing by id rather than by object, and
     * reports whether one was found.
     */
    private fun removeLanguage(list: MutableList<Language>, language: Language): Boolean {
        val iterator = list.iterator()
        var currentElement: Language?
        while (iterator.hasNext()) {
            currentElement = iterator.next()
            if (currentElement?.id == language.id) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            finish()
        }
        val lv = findViewById<ListView>(R.id.lv_content)
        lv.setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            run {
                (parent.adapter.getItem
                        (position) as LanguageItem).apply {
                    // checkId is updated before changeLanguagePosition, which finds the tapped
                    // item by this id.
                    checkId = this.id
                    val languageItem =
                        ConfigUtils.getLanguageByOCR(this@LanguageSelectActivity, this.id)!!
                    // The order is saved before the exclusion check, so a tap that is then
                    // rejected still moves that language to the front of the stored order.
                    changeLanguagePosition(languageItem)
                    if (exclusion) {
                        when {
                            // A rejected tap returns without a result and leaves the screen open.
                            // With id 108 excluded, only id 0 may be chosen; id 108 may be chosen
                            // only when the excluded id is 0.
                            exclusionLangId == 108 && this.id != 0 -> {
                                return@setOnItemClickListener
                            }
                            this.id == 108 && exclusionLangId != 0 -> {
                                return@setOnItemClickListener
                            }
                            else -> {
                                // The result carries only the chosen id, under the same key the
                                // caller used to pass the initial choice.
                                Intent().apply {
                                    putExtra(EXTRA_CHECK_LANG_ID, checkId)
                                    setResult(Activity.RESULT_OK, this)
                                }
                                finish()
                            }
                        }
                    } else {
                        Intent().apply {
                            putExtra(EXTRA_CHECK_LANG_ID, checkId)
                            setResult(Activity.RESULT_OK, this)
                        }
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Keeps the order of allLang and skips ids that have no Language or no displayable item. An id
     * equal to checkId is marked checked.
     */
    private fun getAllLanguage(allLang: ArrayList<Int>, checkId: Int): List<LanguageItem> {
        val list = ArrayList<LanguageItem>()
        allLang.forEach {
            val language = ConfigUtils.getLanguageByOCR(this, it)
            if (language != null) {
                toItem(language, it == checkId)?.let { it1 -> list.add(it1) }
            }
        }
        return list
    }

    /**
     * Unlike getAllLanguage, every language here must yield an item, since the result of toItem is
     * force-unwrapped.
     */
    private fun languageToItem(allLang: List<Language>, checkId: Int): List<LanguageItem> {
        val list = ArrayList<LanguageItem>()
        allLang.forEach {
            list.add(toItem(it, it.id == checkId)!!)
        }
        return list
    }

    /**
     * Without passed ids, every language that has an OCR config is listed.
     */
    private fun getAllLanguage(checkId: Int): List<LanguageItem> {
        val list = ArrayList<LanguageItem>()
        // Order follows the OCR config list, and a config whose language id has no Language is
        // skipped.
        val ocrConfigs = ConfigUtils.getOCRConfigList(this)
        for (i in 0 until ocrConfigs.size) {
            val language = ConfigUtils.getLanguageByOCR(this, ocrConfigs[i].langId)
            if (language != null) {
                list.add(toItem(language, language.id == checkId)!!)
            }
        }
        return list
    }

    /**
     * Returns null when the language is null, has no flag, or its flag name is null or empty, and
     * callers use that to drop it.
     */
    private fun toItem(language: Language?, check: Boolean): LanguageItem? {
        language ?: return null
        val flag = ConfigUtils.getFlag(this, language.id) ?: return null
        val name = flag.name
        if (name.isNullOrEmpty()) return null
        val localLanguage = SystemLanguageService.getSystemLanguage()
        // The system language string is compared with localized resource strings to choose which
        // subname becomes the item's second text. Since the name was checked non-empty above, the
        // first text is always flag.name. An unmatched system language uses subname_tw, the same
        // as the zh_tw case.
        return when (localLanguage) {
            resources.getString(R.string.picture_trans_module_yuenan_set_yuenanyu) ->
                LanguageItem(language.id, flag.name ?: flag.subname_vi ?: "", flag.subname_vi ?: "", check)
            resources.getString(R.string.picture_trans_module_yuenan_set_hanyu) ->
                LanguageItem(language.id, flag.name ?: flag.subname_ko ?: "", flag.subname_ko ?: "", check)
            resources.getString(R.string.picture_trans_module_yuenan_set_japan) ->
                LanguageItem(language.id, flag.name ?: flag.subname_ja ?: "", flag.subname_ja ?: "", check)
            resources.getString(R.string.picture_trans_module_yuenan_set_en) ->
                LanguageItem(language.id, flag.name ?: flag.subname_en ?: "", flag.subname_en ?: "", check)
            resources.getString(R.string.picture_trans_module_yuenan_set_zh) ->
                LanguageItem(language.id, flag.name ?: flag.subname_zh ?: "", flag.subname_zh ?: "", check)
            resources.getString(R.string.picture_trans_module_yuenan_set_zh_tw) ->
                LanguageItem(language.id, flag.name ?: flag.subname_tw ?: "", flag.subname_tw ?: "", check)
            else -> LanguageItem(language.id, flag.name ?: flag.subname_tw ?: "", flag.subname_tw ?: "", check)
        }
    }

    private fun changeLanguagePosition(language: Language) {
        // Works on a copy of the adapter's data, so only the saved order changes, not the list on
        // screen. The item matching checkId is replaced by a fresh checked item at index 0; for
        // example, ids 3, 5, 7 with a tap on 7 become 7, 3, 5.
        var ls: MutableList<LanguageItem>? = adapter?.getData()?.toMutableList()
        if (ls != null) {
            for (index in 0..ls.size) {
                if (ls[index].id == checkId) {
                    ls.removeAt(index)
                    ls.add(0, toItem(language, language.id == checkId)!!)
                    break
                }
            }
            saveLanguagePosition(ls)

        }
    }

    /**
     * 保存语言与位置
     * 需要：所有语言对象
     * 返回：无
     */
    private fun saveLanguagePosition(ls: MutableList<LanguageItem>?) {
        // An empty list saves nothing, which also keeps the substring below from running on an
        // empty buffer.
        if (ls.isNullOrEmpty()) {
            return
        }
        val buffer = StringBuffer()
        for (str in ls!!) {
            buffer.append(str.id.toString() + ",")
        }
        val strValue = buffer.toString()
        // Each id is followed by a comma, so the last character is dropped: ids 7, 3, 9 give
        // "7,3,9," and then "7,3,9".
        val newString = strValue.substring(0, buffer.length - 1)
        Preferences.setValue(this, PREFS_LANGUAGE_ORDER, newString)
    }

    /**
     * Rebuilds the saved order from the stored id list, keeping only ids that also appear in data,
     * in stored order, then the languages of data that the stored list lacks, in data's order. For
     * a stored "7,3,9" and data 3, 5, 7, the result is the languages for 7, 3, then 5.
     */
    private fun resolveSort(): MutableList<Language> {
        val newlist: MutableList<Language> = ArrayList<Language>()
        val value = Preferences.getValue(this, PREFS_LANGUAGE_ORDER, "")
        val listIds: MutableList<String> = ArrayList()

        // The literal string "null" is treated like an empty value.
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {

            // A limit of 0 drops trailing empty strings from the split.
            val splits = Pattern.compile(",").split(value, 0)
            val result = listOf<String>(*splits)

            for (index in result.indices) {
                listIds.add(result[index])
            }
        }

        val languages = data
        // With no stored ids, the returned list is empty, which initView treats as having no
        // usable order.
        if (languages != null && listIds.size > 0) {
            for (index in listIds.indices) {
                for (i in languages) {
                    // The outer loop over stored ids sets the order, and the inner loop only finds
                    // the matching data entry, so stored ids absent from data add nothing.
                    if (listIds[index].toInt() == i.id) {
                        ConfigUtils.getLanguageByOCR(this, i.id)?.let { newlist.add(it) }
                    }
                }
            }
            for (i in languages) {
                if (newlist.none { it.id == i.id }) ConfigUtils.getLanguageByOCR(this, i.id)?.let { newlist.add(it) }
            }
        }
        return newlist
    }


}
