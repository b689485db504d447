// Stand-in for the maker's flag entity (com.fenrorex.universal.entity.flag): a language's flag
// image (a URI Glide loads) and its second name in each system language.
package com.fenrorex.universal.entity.flag

@Suppress("PropertyName")
class Flag {
    var name: String? = null
    var flag: String? = null
    var subname_en: String? = null
    var subname_zh: String? = null
    var subname_tw: String? = null
    var subname_ja: String? = null
    var subname_ko: String? = null
    var subname_vi: String? = null
}
