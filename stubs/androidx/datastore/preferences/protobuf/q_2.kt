// Stand-in for the protobuf writer shaded into the app's datastore library: hands each call on to
// protobuf-java's CodedOutputStream.
package androidx.datastore.preferences.protobuf

import androidx.camera.core.impl.t0_2
import com.google.protobuf.CodedOutputStream

typealias i_2 = com.google.protobuf.ByteString
typealias U_2 = com.google.protobuf.MessageLite

class q_2(private val out: CodedOutputStream) {
    @JvmField
    var a: t0_2? = null

    fun k(field: Int, value: i_2) = out.writeBytes(field, value)

    fun y(field: Int, wireType: Int) = out.writeTag(field, wireType)
}

object G_2 {
    @JvmStatic
    fun <T> a(obj: T?, name: String): T = obj ?: throw NullPointerException(name)
}

interface h0_2 {
    fun f(message: U_2, writer: t0_2?)
}
