package monitor

import request.RequestProcessor

fun interface Listener {
    fun onEntry(key: Any?, value: Any?)
}

/** Holds the request processor that its creator hands in, and whether it is active. */
open class Monitor(@JvmField val processor: RequestProcessor) {
    @Volatile
    @JvmField
    var active: Boolean = false
}
