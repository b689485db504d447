// Stand-in for the maker's online translation service (com.fenrorex.model.ai.translate), which
// can't be had: hands the text on to Debian's apertium, in the mode made of the two languages'
// codes (e.g. "eng-spa"), off the UI thread.
package com.fenrorex.model.ai.translate

import android.content.Context
import com.fenrorex.universal.utils.ConfigUtils
import kotlin.concurrent.thread

interface ICallback {
    fun onError(state: Int, session: Int)

    fun onResult(result: TranslateReply?)
}

class TranslateReply(val resultText: String?) {
    override fun toString() = "TranslateReply($resultText)"
}

class TranslateModel private constructor(private val creator: Creator) {
    @Volatile
    private var cancelled = false

    @Volatile
    private var process: Process? = null

    fun start() {
        thread {
            val context = creator.context
            val src = ConfigUtils.getOCRConfig(context, creator.srcLangId)?.language
            val dst = ConfigUtils.getOCRConfig(context, creator.dstLangId)?.language
            var state = ERROR_ENGINE
            var reply: TranslateReply? = null
            try {
                val started = ProcessBuilder("apertium", "-u", "$src-$dst")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start()
                process = started
                started.outputStream.use { it.write(creator.text.toByteArray()) }
                val text = started.inputStream.bufferedReader().use { it.readText() }
                state = started.waitFor()
                if (state == 0) reply = TranslateReply(text.trim())
            } catch (e: Exception) {
                state = ERROR_ENGINE
            }
            if (cancelled) return@thread
            if (reply != null) creator.callback?.onResult(reply) else creator.callback?.onError(state, creator.session)
        }
    }

    fun cancel() {
        cancelled = true
        process?.destroy()
    }

    class Creator internal constructor(internal val context: Context) {
        internal var session = 0
        internal var text = ""
        internal var srcLangId = 0
        internal var dstLangId = 0
        internal var callback: ICallback? = null

        fun session(session: Int) = apply { this.session = session }

        fun text(text: String) = apply { this.text = text }

        fun srcLangId(langId: Int) = apply { this.srcLangId = langId }

        fun dstLangId(langId: Int) = apply { this.dstLangId = langId }

        fun callback(callback: ICallback) = apply { this.callback = callback }

        fun build() = TranslateModel(this)
    }

    companion object {
        const val ERROR_ENGINE = -1

        fun creator(context: Context) = Creator(context)
    }
}
