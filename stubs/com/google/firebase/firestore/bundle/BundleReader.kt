// Stand-in for Cloud Firestore's bundle reader: the documents read, name to data.
package com.google.firebase.firestore.bundle

class BundleReader(@JvmField val documents: Map<String, Map<String, Any?>>)
