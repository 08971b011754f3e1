package fonts

import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

interface FontCallback {
    fun onLoaded(font: ByteArray)
    fun onFailed(t: Throwable)
}

/** Reads the font file on its executor and hands the bytes, or the failure, to the callback. */
class FontRequestLoader(private val fontFile: File) {
    @JvmField
    val lock = Any()

    @JvmField
    var executor: Executor? = null

    fun load(callback: FontCallback) {
        val executor = synchronized(lock) { executor!! }
        executor.execute { runCatching { fontFile.readBytes() }.fold(callback::onLoaded, callback::onFailed) }
    }
}

/** Forwards to the callback, then shuts the executor down. */
class FontWrapper(private val callback: FontCallback, private val executor: ThreadPoolExecutor) : FontCallback {
    override fun onLoaded(font: ByteArray) {
        callback.onLoaded(font)
        executor.shutdown()
    }

    override fun onFailed(t: Throwable) {
        callback.onFailed(t)
        executor.shutdown()
    }
}
