// Stand-in for the maker's OCR dispatcher (com.fenrorex.universal.ocr): hands a request to the
// recognizer registered for its config's provider.
package com.fenrorex.universal.ocr

import com.fenrorex.universal.entity.ocr.OCRRequest
import com.fenrorex.universal.entity.ocr.OCRRespond

interface IOCRCallback {
    fun onError(session: Int, errorCode: Int)

    fun onResult(body: OCRRespond?)
}

interface IOCRRecognize {
    fun recognize(request: OCRRequest, callback: IOCRCallback)
}

class OCRRecognizer {
    private val recognizers = HashMap<Int, IOCRRecognize>()
    private var callback: IOCRCallback? = null

    fun register(provider: Int, recognizer: IOCRRecognize) {
        recognizers[provider] = recognizer
    }

    fun callback(callback: IOCRCallback) {
        this.callback = callback
    }

    fun recognize(request: OCRRequest) {
        val callback = this.callback ?: return
        val recognizer = recognizers[request.config?.provider]
        if (recognizer == null) {
            callback.onError(request.session, ERROR_NO_PROVIDER)
        } else {
            recognizer.recognize(request, callback)
        }
    }

    companion object {
        const val ERROR_NO_PROVIDER = 1001
    }
}
