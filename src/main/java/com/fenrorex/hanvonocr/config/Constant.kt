package com.fenrorex.hanvonocr.config

/**
 * TYPE values 0 to 3 separate text from picture translation and source from destination. The OCR
 * and translation modes reuse "1" and "2", so a stored mode string has meaning only together with
 * the preference key it was read from.
 */
object Constant {
    /**
     * Source language
     */
    const val TYPE_TEXT_TRANS_SRC_LANG = 0
    /**
     * Destination language
     */
    const val TYPE_TEXT_TRANS_DST_LANG = 1
    /**
     * Picture recognition source language
     */
    const val TYPE_PICTURE_TRANS_SRC_LANG = 2
    /**
     * Picture recognition destination language
     */
    const val TYPE_PICTURE_TRANS_DST_LANG = 3

    /**
     * Maximum language history items displayed
     */
    const val MAX_SHOW_LANGUAGE_HISTORY = 5

    /**
     * Maximum number of historical items that can be displayed in the picture translation history
     */
    const val MAX_SHOW_PICTURE_TRANS_HISTORY = 10

    /**
     * Source language in shared preferences
     */
    const val PREFS_SRC_LANGUAGE = "srcLang"

    /**
     * Destination language in shared preferences
     */
    const val PREFS_DST_LANGUAGE = "dstLang"

    /**
     * Recognition mode in shared preferences
     */
    const val PREFS_OCR_MODE = "ocrMode"

    /**
     * Shared preferences translation mode
     */
    const val PREFS_TRANS_MODE = "transMode"

    /**
     * Recognized mode - printed
     */
    const val OCR_PRINT_MODE = "1"

    /**
     * Recognized mode - handwriting
     */
    const val OCR_HAND_WRITE_MODE = "2"

    /**
     * Translation mode - line translation
     */
    const val TRANS_LINE_MODE = "1"

    /**
     * Translation mode - regional translation
     */
    const val TRANS_REGIONS_MODE = "2"

    /**
     * A value is found only when it is put and read under the same key string.
     */
    const val EXTRA_CHECK_LANG_ID = "CheckedLangId"

    const val EXTRA_HISTORY_LANG_ID = "HistoryLangId"

    const val EXTRA_ALL_LANG_ID = "allLangId"

    const val EXTRA_TITLE_NAME = "TitleName"

    const val EXTRA_EXCLUSION_LANG_ID = "entherLangId"

    const val EXTRA_EXCLUSION = "exclusion"

    const val HAS_HOT_LANGUAGE = "has_not_language"

}
