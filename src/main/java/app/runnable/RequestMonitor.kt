package app.runnable

import provider.ListenerWrapper

interface RequestListener

/** Keeps the wrappers of the request listeners that are still waiting. */
class RequestMonitor {
    @JvmField
    val listeners: MutableList<ListenerWrapper> = mutableListOf()
}
