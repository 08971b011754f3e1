// Stand-in for Firebase Crashlytics' core: records the non-fatals it is given, with their custom keys.
package com.google.firebase.crashlytics.internal.common

class CrashlyticsCore {
    @JvmField
    val nonFatals: MutableList<Pair<Throwable?, Map<String, String>?>> = mutableListOf()

    companion object {
        @JvmStatic
        fun i(core: CrashlyticsCore, throwable: Throwable?, customKeys: Map<String, String>?) {
            core.nonFatals.add(throwable to customKeys)
        }
    }
}
