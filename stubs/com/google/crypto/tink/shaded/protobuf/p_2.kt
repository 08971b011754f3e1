// Stand-in for the protobuf runtime shaded into the app's Tink library: the writer hands each call
// on to protobuf-java's CodedOutputStream; the message and bytes types are what t0_2 casts to.
package com.google.crypto.tink.shaded.protobuf

import androidx.camera.core.impl.t0_2
import com.google.protobuf.CodedOutputStream

class p_2(private val out: CodedOutputStream) {
    @JvmField
    var a: t0_2? = null

    fun m(field: Int, value: Int) = out.writeFixed32(field, value)

    fun o(field: Int, value: Long) = out.writeFixed64(field, value)

    fun r(field: Int, wireType: Int) = out.writeTag(field, wireType)

    fun q(value: Int) = out.writeInt32NoTag(value)

    fun s(value: Int) = out.writeUInt32NoTag(value)

    fun t(field: Int, value: Long) = out.writeUInt64(field, value)

    fun k(value: Byte) = out.write(value)

    fun l(bytes: ByteArray, offset: Int, length: Int) = out.write(bytes, offset, length)
}

object K_2 {
    @JvmStatic
    fun <T> a(obj: T?, name: String): T = obj ?: throw NullPointerException(name)
}

interface p0_2 {
    fun f(message: Any, writer: t0_2?)
}

/** A message. */
interface b0_2

abstract class a_2 : b0_2 {
    /** The serialized size of the message as its schema writes it. */
    abstract fun b(schema: p0_2?): Int
}

abstract class E_2 : a_2() {
    abstract fun v(out: p_2)
}

abstract class l_2 {
    abstract fun size(): Int
}

/** Bytes backed by the array [d], from offset [n]. */
class k(@JvmField val d: ByteArray) : l_2() {
    override fun size(): Int = d.size

    fun n(): Int = 0
}
