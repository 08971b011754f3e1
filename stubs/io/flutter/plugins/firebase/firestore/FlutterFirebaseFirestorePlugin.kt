// Stand-in for FlutterFire's Firestore plugin: an app's local store of committed writes and index
// settings, and the pigeon types it replies with.
package io.flutter.plugins.firebase.firestore

class GeneratedAndroidFirebaseFirestore {
    class FirestorePigeonFirebaseApp {
        @JvmField
        val committed: MutableList<Any?> = mutableListOf()

        @JvmField
        var indexAutoCreation = false

        @JvmField
        var indexConfiguration: String? = null
    }

    enum class PersistenceCacheIndexManagerRequest { ENABLE_INDEX_AUTO_CREATION, DISABLE_INDEX_AUTO_CREATION, DELETE_ALL_INDEXES }

    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}

object FlutterFirebaseFirestorePlugin {
    /** Commits the batch of writes. */
    @JvmStatic
    fun H(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, writes: List<*>?, result: GeneratedAndroidFirebaseFirestore.Result<Void?>?) {
        app.committed.addAll(writes!!)
        result!!.success(null)
    }

    @JvmStatic
    fun y(
        app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
        request: GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest?,
        result: GeneratedAndroidFirebaseFirestore.Result<Void?>?
    ) {
        when (request!!) {
            GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest.ENABLE_INDEX_AUTO_CREATION -> app.indexAutoCreation = true
            GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest.DISABLE_INDEX_AUTO_CREATION -> app.indexAutoCreation = false
            // This stub only clears the stored configuration. FlutterFire's plugin instead asks
            // Firestore's persistent cache index manager to delete all indexes.
            GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest.DELETE_ALL_INDEXES -> app.indexConfiguration = null
        }
        result!!.success(null)
    }

    @JvmStatic
    fun L(app: GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp, config: String?, result: GeneratedAndroidFirebaseFirestore.Result<Void?>?) {
        app.indexConfiguration = config
        result!!.success(null)
    }
}
