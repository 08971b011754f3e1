package request

import monitor.Listener

class Request

fun interface RequestProcessor {
    fun process(request: Request?)
}

class EntryDispatcher {
    /** Hands the entry's key and value to the listener. */
    fun dispatch(listener: Listener?, entry: Map.Entry<*, *>?) {
        listener?.onEntry(entry?.key, entry?.value)
    }
}
