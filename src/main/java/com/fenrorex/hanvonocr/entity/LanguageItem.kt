package com.fenrorex.hanvonocr.entity

/**
 * One row of the language list: the language id, its name, its second name in the system
 * language, and whether it is the checked one.
 */
class LanguageItem(val id: Int, val name: String?, val childName: String?, val isChecked: Boolean)
