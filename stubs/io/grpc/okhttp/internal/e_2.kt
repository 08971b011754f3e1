// Stand-in for the header block builder of the app's shrunk grpc-okhttp: its names and values.
package io.grpc.okhttp.internal

class e_2 {
    /** Header names and values, alternating. */
    @JvmField
    val a: ArrayList<String> = ArrayList()
}
