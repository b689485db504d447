// Stand-in for the maker's language entity (com.fenrorex.universal.entity.language).
package com.fenrorex.universal.entity.language

class Language {
    var id: Int = 0
    var name: String? = null
    var subname: String? = null
}
