/*
 * Robolectric tests of the wrappers that t0_2 builds, picked by a kind number, around a quirk
 * list, a weak cache, a managed channel, a bitmap pool, a capture session and an OkHttp stream.
 * Each test drives a wrapper through its own calls, then reads the wrapped object's fields and the
 * log, so the expected state shows what each kind must do.
 */
package androidx.camera.core.impl

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import camera.CaptureSession
import camera.SessionOpener
import channel.ManagedChannel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import memory.CacheKey
import memory.WeakCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pool.BitmapPool
import sizing.OriginalTargetSize
import sizing.PixelSize
import sizing.ScaleMode
import stream.OkHttpStream
import stream.TransportState
import java.io.InputStream
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class WrapperTest {
    /**
     * SubQuirk extends BaseQuirk, which lets the test tell an exact type match from a subclass
     * match.
     */
    private open class BaseQuirk : Quirk
    private class SubQuirk : BaseQuirk()
    private class OtherQuirk : Quirk

    @Test
    fun quirksJoinAndMatchByType() {
        val quirks = t0_2(mutableListOf(SubQuirk(), OtherQuirk()))
        assertEquals("SubQuirk | OtherQuirk", t0_2.joinClassNames(quirks))
        // containsType accepts an instance of a subclass, while findByType needs the exact class,
        // so it finds no BaseQuirk.
        assertTrue(quirks.containsType(BaseQuirk::class.java))
        assertNull(quirks.findByType(BaseQuirk::class.java))
        assertTrue(quirks.findByType(SubQuirk::class.java) is SubQuirk)
    }

    @Test
    fun strongCacheMissesAndHandsBitmapsToTheWeakCache() {
        val weak = WeakCache()
        val cache = t0_2(weak, 6)
        val key = CacheKey("a")
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        cache.set(key, bitmap, true)
        // The strong side keeps nothing: get misses right after set.
        assertNull(cache.get(key))
        val entry = weak.entries.getValue(key)
        // A 4x4 ARGB_8888 bitmap takes 4 bytes per pixel, so 4*4*4 = 64, the size stored in the
        // weak entry.
        assertEquals(listOf(bitmap, true, 64), listOf(entry.bitmap.get(), entry.isSampled, entry.size))
    }

    @Test
    fun theChannelLeavesIdleWhileTheDelayedTransportIsInUse() {
        val channel = ManagedChannel()
        val listener = t0_2(channel, 10)
        // In use clears the channel's idle flag; no longer in use restores it.
        listener.setInUse(true)
        assertFalse(channel.idle)
        listener.setInUse(false)
        assertTrue(channel.idle)
    }

    @Test
    fun drawablesComeBackAsIsOrDrawnAtTheComputedSize() {
        val pool = t0_2(BitmapPool(), 13)
        val bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888)
        val drawable = BitmapDrawable(null, bitmap)
        val config = Bitmap.Config.ARGB_8888
        // This comes back as is, although FIT to 5x10 would halve it; the call passes HARDWARE and
        // the flag true.
        assertSame(bitmap, pool.drawableToBitmap(drawable, Bitmap.Config.HARDWARE, PixelSize(5, 10), ScaleMode.FIT, true))
        // The original size, and FILL to 10x20 on the next line, both give ratio 1, so the same
        // bitmap comes back.
        assertSame(bitmap, pool.drawableToBitmap(drawable, config, OriginalTargetSize, ScaleMode.FIT, false))
        assertSame(bitmap, pool.drawableToBitmap(drawable, config, PixelSize(10, 20), ScaleMode.FILL, false))
        // The ratios to 20x60 are 2 and 3: FIT takes 2, giving 20x40, and FILL takes 3, giving
        // 30x60.
        val fit = pool.drawableToBitmap(drawable, config, PixelSize(20, 60), ScaleMode.FIT, false)
        val fill = pool.drawableToBitmap(drawable, config, PixelSize(20, 60), ScaleMode.FILL, false)
        val color = ColorDrawable(0).apply { setBounds(1, 2, 3, 4) }
        // A ColorDrawable has no intrinsic size, and the expected result is a 512x512 bitmap in
        // the requested RGB_565.
        val drawn = pool.drawableToBitmap(color, Bitmap.Config.RGB_565, OriginalTargetSize, ScaleMode.FIT, false)
        assertEquals(listOf(20, 40, 30, 60, 512, 512), listOf(fit.width, fit.height, fill.width, fill.height, drawn.width, drawn.height))
        assertEquals(Bitmap.Config.RGB_565, drawn.config)
        // Drawing must leave the drawable's own bounds as they were.
        assertEquals(android.graphics.Rect(1, 2, 3, 4), color.bounds)
    }

    @Test
    fun captureSessionFailuresStopTheOpenerAndCloseWhileOpening() {
        // Every failure must stop the opener; the helper returns the state left after onFailure.
        fun fail(state: CaptureSession.State, error: Throwable) = CaptureSession(SessionOpener()).also {
            it.state = state
            t0_2(it, 16).onFailure(error)
            assertTrue(it.sessionOpener.stopped)
        }.state
        val error = IllegalStateException()
        // In these three states an ordinary failure ends at RELEASED, while a
        // CancellationException leaves the state unchanged.
        for (state in listOf(CaptureSession.State.OPENING, CaptureSession.State.CLOSED, CaptureSession.State.RELEASING)) {
            assertEquals(CaptureSession.State.RELEASED, fail(state, error))
            assertEquals(state, fail(state, CancellationException()))
        }
        // In OPENED the failure still stops the opener but keeps the state.
        assertEquals(CaptureSession.State.OPENED, fail(CaptureSession.State.OPENED, error))
        // Only the three non-cancellation failures in those states are logged, each message ending
        // in the state's name.
        assertEquals(listOf("Opening session with fail OPENING", "Opening session with fail CLOSED", "Opening session with fail RELEASING"),
            ShadowLog.getLogsForTag("CaptureSession").map { it.msg })
        val session = CaptureSession(SessionOpener()).apply { state = CaptureSession.State.OPENING }
        // Success changes nothing: the state stays OPENING and the opener is not stopped.
        t0_2(session, 16).onSuccess(null)
        assertEquals(listOf(CaptureSession.State.OPENING, false), listOf(session.state, session.sessionOpener.stopped))
    }

    @Test
    fun requestsStartWithTheMethodPathOrAsGetWithTheBase64Payload() {
        val bytes = object : MethodDescriptor.Marshaller<ByteArray> {
            override fun stream(value: ByteArray): InputStream = value.inputStream()
            override fun parse(stream: InputStream): ByteArray = stream.readBytes()
        }
        val method = MethodDescriptor.newBuilder(bytes, bytes).setType(MethodDescriptor.MethodType.UNARY).setFullMethodName("pkg.Svc/Call").build()
        val headers = Metadata()
        val post = OkHttpStream(method, TransportState())
        // A null payload keeps a normal request: the path is a slash plus the full method name,
        // and useGet stays false.
        t0_2(post, 17).dispatchRequest(headers, null)
        val get = OkHttpStream(method, TransportState())
        // A payload sets useGet and appends its Base64 text to the path after a question mark.
        t0_2(get, 17).dispatchRequest(headers, byteArrayOf(1, 2, 3))
        assertSame(headers, post.transportState.headers)
        assertEquals(listOf("/pkg.Svc/Call", false), listOf(post.transportState.path, post.useGet))
        assertEquals(listOf("/pkg.Svc/Call?AQID", true), listOf(get.transportState.path, get.useGet))
    }
}
