// Stand-in for Cloud Firestore's client: a local cache of documents and queued writes, no backend;
// and its event listener wrapper.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader

class FirestoreClient {
    @JvmField
    val documents: MutableMap<String, Map<String, Any?>> = mutableMapOf()

    @JvmField
    val writes: MutableList<Any?> = mutableListOf()

    companion object {
        /** Loads the bundle's documents and completes the task with their count. */
        @JvmStatic
        fun c(client: FirestoreClient, reader: BundleReader?, task: LoadBundleTask?) {
            client.documents.putAll(reader!!.documents)
            task!!.source.setResult(reader.documents.size)
        }

        @JvmStatic
        fun e(client: FirestoreClient, mutations: List<*>?, source: TaskCompletionSource<Void>?) {
            client.writes.addAll(mutations!!)
            source!!.setResult(null)
        }

        @JvmStatic
        fun i(client: FirestoreClient, id: String?, source: TaskCompletionSource<Void?>?) {
            client.documents.remove(id)
            source!!.setResult(null)
        }
    }
}

class AsyncEventListener<T>(private val listener: (T?, FirebaseFirestoreException?) -> Unit) {
    companion object {
        @JvmStatic
        fun <T> a(listener: AsyncEventListener<T>, value: T?, error: FirebaseFirestoreException?) {
            listener.listener(value, error)
        }
    }
}
