/*
 * Robolectric tests that drive t0_2 writers built from p_2, B_2 and q_2 over one CodedOutputStream
 * and compare the exact bytes with expected hex dumps. The wire helper owns the stream: it hands
 * it to the test block, flushes it and renders the bytes, so every expectation is a plain byte
 * string. A uint64 Message with a schema, and schemas for Int32Value and BytesValue, give the
 * message and group calls nested content to write back through the writer.
 */
package androidx.camera.core.impl

import androidx.datastore.preferences.protobuf.U_2
import androidx.datastore.preferences.protobuf.h0_2
import androidx.datastore.preferences.protobuf.q_2
import com.google.crypto.tink.shaded.protobuf.E_2
import com.google.crypto.tink.shaded.protobuf.k
import com.google.crypto.tink.shaded.protobuf.p0_2
import com.google.crypto.tink.shaded.protobuf.p_2
import com.google.protobuf.B_2
import com.google.protobuf.ByteString
import com.google.protobuf.BytesValue
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.Int32Value
import com.google.protobuf.MessageLite
import com.google.protobuf.Z0_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class WriterTest {
    private fun wire(write: (CodedOutputStream) -> Unit): String {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        write(out)
        // CodedOutputStream buffers, so without flush the dump could miss the last bytes.
        out.flush()
        // %02x on a Byte prints its unsigned value as two lowercase hex digits, so -1 shows as ff.
        return bytes.toByteArray().joinToString(" ") { "%02x".format(it) }
    }

    /** A message whose field 1 is a uint64. */
    private class Message(val value: Long) : E_2() {
        /**
         * Reports field 1's size as a uint64, tag included, for the same field number and value
         * that v passes to out.t.
         */
        override fun b(schema: p0_2?) = CodedOutputStream.computeUInt64Size(1, value)
        override fun v(out: p_2) = out.t(1, value)
    }

    private val schema = object : p0_2 {
        override fun f(message: Any, writer: t0_2?) = writer!!.writeUInt64(1, (message as Message).value)
    }

    @Test
    fun tinkWriterWritesScalars() {
        val written = wire {
            // Fourteen scalar writers, each on its own field number from 1 to 14 in call order, so
            // the expected dump is their encodings back to back.
            t0_2(p_2(it)).apply {
                writeFixed32(1, 1)
                writeFixed64(2, 1)
                writeSFixed32(3, -1)
                writeSFixed64(4, -1)
                writeInt32(5, -1)
                writeInt64(6, -1)
                writeUInt32(7, -1)
                writeUInt64(8, 150)
                // The sint fields zigzag-encode, mapping -2 to 3, a single varint byte.
                writeSInt32(9, -2)
                writeSInt64(10, -2)
                writeBool(11, true)
                writeEnum(12, 2)
                writeFloat(13, 1f)
                writeDouble(14, 1.0)
            }
        }
        assertEquals(
            "0d 01 00 00 00 11 01 00 00 00 00 00 00 00 1d ff ff ff ff 21 ff ff ff ff ff ff ff ff " +
                "28 ff ff ff ff ff ff ff ff ff 01 30 ff ff ff ff ff ff ff ff ff 01 38 ff ff ff ff 0f 40 96 01 " +
                "48 03 50 03 58 01 60 02 6d 00 00 80 3f 71 00 00 00 00 00 00 f0 3f",
            written
        )
    }

    @Test
    fun tinkWriterWritesBytesMessagesGroupsAndMessageSetItems() {
        val written = wire {
            t0_2(p_2(it)).apply {
                writeBytes(1, k(byteArrayOf(1, 2)))
                // The message goes out length-prefixed, while the group brackets the same content
                // between start and end tags with no length.
                writeMessageSchema(2, Message(150), schema)
                writeGroupSchema(3, Message(150), schema)
                // Each call writes one message-set item, the first with raw bytes and the second
                // with a message.
                writeMessageOrBytes(4, k(byteArrayOf(7)))
                writeMessageOrBytes(5, Message(150))
            }
        }
        assertEquals(
            "0a 02 01 02 12 03 08 96 01 1b 08 96 01 1c 0b 10 04 1a 01 07 0c 0b 10 05 1a 03 08 96 01 0c",
            written
        )
    }

    @Test
    fun protobufWriterWritesFieldsMessagesGroupsAndMessageSetItems() {
        val int32 = object : Z0_2 {
            override fun i(message: MessageLite, writer: t0_2?) = writer!!.writeUInt32(1, (message as Int32Value).value)
        }
        val written = wire {
            // The same pattern over B_2, with ByteString for bytes and Int32Value written through
            // its schema.
            t0_2(B_2(it)).apply {
                writeFixed32(1, 1)
                writeFixed64(2, 1)
                writeUInt32(3, -1)
                writeUInt64(4, 150)
                writeBytesField(5, ByteString.copyFrom(byteArrayOf(1)))
                writeMessageProto(6, Int32Value.of(150), int32)
                writeGroupProto(7, Int32Value.of(150), int32)
                writeMessageOrBytes(8, ByteString.copyFrom(byteArrayOf(7)))
                writeMessageOrBytes(9, Int32Value.of(150))
            }
        }
        assertEquals(
            "0d 01 00 00 00 11 01 00 00 00 00 00 00 00 18 ff ff ff ff 0f 20 96 01 2a 01 01 " +
                "32 03 08 96 01 3b 08 96 01 3c 0b 10 08 1a 01 07 0c 0b 10 09 1a 03 08 96 01 0c",
            written
        )
    }

    @Test
    fun datastoreWriterWritesLiteralsAndGroups() {
        val bytesValue = object : h0_2 {
            override fun f(message: U_2, writer: t0_2?) = writer!!.writeLiteral(1, (message as BytesValue).value)
        }
        val written = wire {
            t0_2(q_2(it)).apply {
                writeLiteral(1, ByteString.copyFrom(byteArrayOf(1, 2)))
                // The group holds the BytesValue, which its schema writes as a literal on field 1.
                writeGroupLite(2, BytesValue.of(ByteString.copyFrom(byteArrayOf(7))), bytesValue)
            }
        }
        assertEquals("0a 02 01 02 13 0a 01 07 14", written)
    }
}
