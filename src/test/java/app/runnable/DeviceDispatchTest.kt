/*
 * Robolectric tests of DispatchRunnable, where the last argument picks the job: 24 loads the emoji
 * font whose source a FontLoader holds on the given executor, 25 applies a screen flash through a
 * Camera2Pipeline and settles a future, and 26 reports a prepared surface to a session callback.
 * Each test calls run directly on the test thread and checks what reached the callbacks.
 */
package app.runnable

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import capture.Camera2Pipeline
import emoji.FontLoader
import flash.FlashCallback
import fonts.FontCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import session.SurfaceHolder
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class DeviceDispatchTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Records every outcome, bytes or throwable, so a load can be required to report exactly once.
     */
    private class Fonts : FontCallback {
        val outcomes = mutableListOf<Any>()
        override fun onLoaded(font: ByteArray) { outcomes.add(font) }
        override fun onFailed(t: Throwable) { outcomes.add(t) }
    }

    private fun loadFont(source: File): Any {
        // One thread; the load is expected to shut this pool down when done, which
        // awaitTermination then observes.
        val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        val fonts = Fonts()
        DispatchRunnable(FontLoader(source), fonts, executor, 24).run()
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
        return fonts.outcomes.single()
    }

    @Test
    fun theEmojiFontLoadsOnTheExecutorOrFailsWithoutAProvider() {
        val font = folder.newFile("emoji.ttf").apply { writeBytes(byteArrayOf(0, 1, 0, 0)) }
        assertArrayEquals(byteArrayOf(0, 1, 0, 0), loadFont(font) as ByteArray)
        // A missing file leaves no font provider, so the callback gets a failure with this
        // message.
        val failure = loadFont(File(folder.root, "missing.ttf")) as Throwable
        assertEquals("EmojiCompat font provider not available on this device.", failure.message)
    }

    @Test
    fun theScreenFlashIsAppliedWithAThreeSecondDeadlineThenCompletes() {
        val applied = mutableListOf<Pair<Long, FlashCallback?>>()
        // FlashController is a fun interface, so this lambda records each deadline and callback
        // without ever calling the callback.
        val pipeline = Camera2Pipeline { deadline, callback -> applied.add(deadline to callback) }
        val callback = FlashCallback {}
        val before = System.currentTimeMillis()
        val future = CallbackToFutureAdapter.getFuture<Any?> {
            DispatchRunnable(pipeline, AtomicReference<FlashCallback?>(callback), it, 25).run()
            "flash"
        }
        // The future completes with null within a second, even though the flash callback is never
        // invoked.
        assertNull(future.get(1, TimeUnit.SECONDS))
        val (deadline, given) = applied.single()
        // So before + 3000 <= deadline <= now + 3000: a deadline three seconds after the moment of
        // dispatch.
        assertTrue(deadline - before in 3000..3000 + System.currentTimeMillis() - before)
        assertSame(callback, given)
    }

    @Test
    fun anyOtherKindPreparesTheSurface() {
        // CameraCaptureSession is abstract, so Robolectric instantiates the platform
        // implementation class by name.
        val session = Shadow.newInstanceOf(Class.forName("android.hardware.camera2.impl.CameraCaptureSessionImpl")) as CameraCaptureSession
        val surface = Surface(SurfaceTexture(0))
        val prepared = mutableListOf<Any>()
        val callback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {}
            override fun onConfigureFailed(s: CameraCaptureSession) {}
            override fun onSurfacePrepared(s: CameraCaptureSession, surface: Surface) { prepared.addAll(listOf(s, surface)) }
        }
        // Kind 26 should call the holder's onSurfacePrepared with exactly this session and
        // surface.
        DispatchRunnable(SurfaceHolder(callback), session, surface, 26).run()
        assertEquals(listOf(session, surface), prepared)
    }
}
