// Stand-in for Cloud Firestore's exception, its bundle load task and bundle reader.
package com.google.firebase.firestore

import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseFirestoreException(message: String) : Exception(message)

class LoadBundleTask {
    /** Completes with the number of documents loaded. */
    @JvmField
    val source = TaskCompletionSource<Int>()
}
