// Stand-in for the maker's OCR entities (com.fenrorex.universal.entity.ocr): a language's OCR
// config, a request, and a response of recognised words.
package com.fenrorex.universal.entity.ocr

class OCRConfig {
    var provider: Int = 0
    var langId: Int = 0
    /** The OCR engine's language code, e.g. "eng". */
    var language: String? = null
    var nmtProvider: Int = 0
    var type: Int = 0
    var url: String? = null
}

class OCRRequest {
    var imagePath: String? = null
    var mode: Int = 0
    var session: Int = 0
    var config: OCRConfig? = null
}

class OCRRespond {
    var session: Int = 0
    var words: List<Word>? = null

    class Word(val text: String)
}
