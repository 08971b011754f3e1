/*
 * Checks DispatchRunnable's monitor and request kinds under Robolectric. The three-argument form
 * runs a Request through a Monitor or Tracker and settles a CallbackToFutureAdapter completer;
 * kinds 0, 2, 3 and 5 are checked separately. complete builds and runs the dispatch inside a
 * future's attach step, and failure unwraps what that future failed with. Results are read from
 * the future, from recorded lists and from the monitor's listener list.
 */
package app.runnable

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import monitor.Monitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import provider.ListenerWrapper
import request.EntryDispatcher
import request.Request
import request.RequestProcessor
import tracker.Tracker
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MonitorDispatchTest {
    /**
     * Building the runnable inside attachCompleter hands it this future's completer, and it runs
     * at once; the returned string only labels the future. If the completer is never settled, get
     * throws after one second.
     */
    private fun complete(run: (Completer<Any?>) -> DispatchRunnable) =
        CallbackToFutureAdapter.getFuture<Any?> { run(it).run(); "dispatch" }

    /**
     * Returns the cause the future failed with, or null when it succeeded. A TimeoutException is
     * not caught here, so it fails the test.
     */
    private fun failure(run: (Completer<Any?>) -> DispatchRunnable) =
        try {
            complete(run).get(1, TimeUnit.SECONDS)
            null
        } catch (e: ExecutionException) {
            e.cause
        }

    @Test
    fun monitorAndTrackerProcessTheRequestThenComplete() {
        val seen = mutableListOf<Request?>()
        val request = Request()
        // A processor that returns normally leads to the completer being set with null, which is
        // what get returns.
        assertNull(complete { DispatchRunnable(Monitor { seen.add(it) }, request, it) }.get(1, TimeUnit.SECONDS))
        assertNull(complete { DispatchRunnable(Tracker { seen.add(it) }, request, it) }.get(1, TimeUnit.SECONDS))
        assertEquals(listOf(request, request), seen)
    }

    @Test
    fun aProcessorFailureReachesTheCompleter() {
        val boom = IllegalStateException("boom")
        val processor = RequestProcessor { throw boom }
        // The exception the processor throws reaches the completer unchanged, so the future's
        // cause is the same object for both Monitor and Tracker.
        assertSame(boom, failure { DispatchRunnable(Monitor(processor), Request(), it) })
        assertSame(boom, failure { DispatchRunnable(Tracker(processor), Request(), it) })
    }

    @Test
    fun theTaskRunsWhenActiveAndTheCallbackWhenNot() {
        // Kind 2 goes with a Monitor and kind 5 with a Tracker. In each, the inactive run calls
        // the callback, and once active is set the next run calls the task, giving callback then
        // task.
        for ((kind, monitor) in listOf(2 to Monitor {}, 5 to Tracker {})) {
            val ran = mutableListOf<String>()
            val task = Runnable { ran.add("task") }
            val callback = Runnable { ran.add("callback") }
            DispatchRunnable(monitor, task, callback, kind).run()
            monitor.active = true
            DispatchRunnable(monitor, task, callback, kind).run()
            assertEquals(listOf("callback", "task"), ran)
        }
    }

    @Test
    fun aFinishedListenersFirstEqualWrapperIsRemoved() {
        val monitor = RequestMonitor()
        val wrapper = ListenerWrapper()
        val other = ListenerWrapper()
        // wrapper appears twice. Kind 0 removes only the first equal entry, which leaves other and
        // one wrapper in that order.
        monitor.listeners.addAll(listOf(other, wrapper, wrapper))
        DispatchRunnable(monitor, object : RequestListener {}, wrapper, 0).run()
        assertEquals(listOf(other, wrapper), monitor.listeners)
    }

    @Test
    fun theEntryReachesTheListener() {
        val seen = mutableListOf<Any?>()
        // Kind 3 passes the entry's key and value to the listener as two separate arguments.
        DispatchRunnable(EntryDispatcher(), monitor.Listener { key, value -> seen.add(key to value) }, mapOf("a" to 1).entries.first(), 3).run()
        assertEquals(listOf("a" to 1), seen)
    }
}
