// Stand-in for the app's shrunk protobuf writer: hands each call on to protobuf-java's
// CodedOutputStream.
package com.google.protobuf

import androidx.camera.core.impl.t0_2

class B_2(private val out: CodedOutputStream) {
    @JvmField
    var a: t0_2? = null

    fun o(field: Int, value: Int) = out.writeFixed32(field, value)

    fun q(field: Int, value: Long) = out.writeFixed64(field, value)

    fun s(field: Int, value: Int) = out.writeUInt32(field, value)

    fun D(field: Int, value: Long) = out.writeUInt64(field, value)

    fun m(field: Int, value: ByteString) = out.writeBytes(field, value)

    /** A length-prefixed message whose body the schema writes through [a]. */
    fun u(field: Int, message: MessageLite, schema: Z0_2) {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED)
        // The length comes from the message's own serialized size, not the schema's, and the body
        // goes through [a], which stays null until assigned.
        out.writeUInt32NoTag(message.serializedSize)
        schema.i(message, a)
    }

    fun x(field: Int, value: ByteString) = out.writeRawMessageSetExtension(field, value)

    fun w(field: Int, message: MessageLite) = out.writeMessageSetExtension(field, message)

    fun A(field: Int, wireType: Int) = out.writeTag(field, wireType)
}

object m0_2 {
    @JvmStatic
    fun <T> a(obj: T?, name: String): T = obj ?: throw NullPointerException(name)
}

interface Z0_2 {
    fun i(message: MessageLite, writer: t0_2?)
}
