package app.runnable

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.k
import monitor.Monitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.Request
import tracker.Tracker
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MonitorDispatchTest {
    private fun complete(run: (k) -> DispatchRunnable) =
        CallbackToFutureAdapter.getFuture<Any?> { run(k(it)).run(); "dispatch" }

    @Test
    fun monitorProcessesTheRequestThenCompletes() {
        val seen = mutableListOf<Request?>()
        val request = Request()
        val future = complete { DispatchRunnable(Monitor { seen.add(it) }, request, it) }
        assertNull(future.get(1, TimeUnit.SECONDS))
        assertEquals(listOf(request), seen)
    }
}
