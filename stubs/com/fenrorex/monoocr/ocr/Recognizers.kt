// Stand-in for the maker's online OCR providers (com.fenrorex.monoocr.ocr), which can't be had:
// each hands the image on to Debian's tesseract, in the config's language, and reports one word
// entry per recognised line.
package com.fenrorex.monoocr.ocr

import android.content.Context
import com.fenrorex.universal.entity.ocr.OCRRequest
import com.fenrorex.universal.entity.ocr.OCRRespond
import com.fenrorex.universal.ocr.IOCRCallback
import com.fenrorex.universal.ocr.IOCRRecognize

open class TesseractRecognize : IOCRRecognize {

    override fun recognize(request: OCRRequest, callback: IOCRCallback) {
        var code = ERROR_ENGINE
        var text = ""
        try {
            val process = ProcessBuilder("tesseract", request.imagePath, "stdout", "-l", request.config?.language)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            text = process.inputStream.bufferedReader().use { it.readText() }
            code = process.waitFor()
        } catch (e: Exception) {
            code = ERROR_ENGINE
        }
        if (code != 0) {
            callback.onError(request.session, code)
            return
        }
        callback.onResult(OCRRespond().apply {
            session = request.session
            words = text.lines().filter { it.isNotBlank() }.map { OCRRespond.Word(it + "\n") }
        })
    }

    companion object {
        const val ERROR_ENGINE = 1002
    }
}

class MonoOCRRecognize : TesseractRecognize()

class YoudaoOCRRecognize(context: Context) : TesseractRecognize()

class GoogleOCRRecognize(context: Context) : TesseractRecognize()

class HanvonOCR : TesseractRecognize()
