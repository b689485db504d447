// Small working replacement for the Luban image compressor (top.zibin.luban), which no registry
// serves: a file at or under ignoreBy KB comes back as it is; a larger one is written, off the UI
// thread, as a smaller JPEG (longest side at most 1280) into the target dir.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

interface OnCompressListener {
    fun onStart()

    fun onSuccess(file: File)

    fun onError(e: Throwable)
}

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreKb = 100
    private var targetDir: String? = null
    private var listener: OnCompressListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun load(path: String) = apply { this.path = path }

    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setTargetDir(dir: String) = apply { targetDir = dir }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        handler.post { listener?.onStart() }
        thread {
            try {
                val result = compress(File(path!!))
                handler.post { listener?.onSuccess(result) }
            } catch (e: Exception) {
                handler.post { listener?.onError(e) }
            }
        }
    }

    private fun compress(source: File): File {
        if (source.length() <= ignoreKb * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sampleSize = 1
        // Here the size is halved until the longest side is at most 1280, and EXIF orientation is
        // ignored. Luban instead computes its own sample size and turns JPEGs upright.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IOException("can't decode ${source.path}")
        val target = File(targetDir ?: context.cacheDir.path, "${System.currentTimeMillis()}_luban.jpg")
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return target
    }

    companion object {
        private const val MAX_SIDE = 1280

        fun with(context: Context) = Luban(context)
    }
}
