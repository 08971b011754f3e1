/*
 * Checks under Robolectric that DispatchRunnable sends each of the kinds 9 to 23 to the matching
 * Firebase or FlutterFire call, passing its target, primary and secondary values through. Each
 * test builds the receiver and its arguments and runs the dispatch once per case. It then reads
 * back what the receiver recorded: a stored field, a settled TaskCompletionSource, a semaphore
 * count or a reply object. The argument order depends on the kind, and kind 19 takes the task
 * before the app. FirebaseApp keeps named apps in a process-wide registry, so each app name is
 * used only once in this class.
 */
package app.runnable

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.PigeonInitializeResponse
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

@RunWith(RobolectricTestRunner::class)
class FirebaseDispatchTest {
    /**
     * Builds the runnable with the kind moved to the last place and runs it directly. The
     * assertions follow straight after, so each kind must finish its work before run returns.
     */
    private fun run(kind: Int, target: Any?, primary: Any?, secondary: Any?) = DispatchRunnable(target, primary, secondary, kind).run()

    /**
     * One options object is shared by every app here; the core test checks that the response
     * carries this same object.
     */
    private val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("demo").build()

    /**
     * FirebaseApp.initializeApp throws when the name is already registered, so each call here uses
     * a different name.
     */
    private fun app(name: String) = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), options, name)

    @Test
    fun crashlyticsRecordsTheNonFatalWithItsKeys() {
        val core = CrashlyticsCore()
        val error = RuntimeException("x")
        // Kind 9 gives the throwable and the custom-keys map to CrashlyticsCore, which records
        // them together as one pair.
        run(9, core, error, mapOf("screen" to "home"))
        assertEquals(listOf(error to mapOf("screen" to "home")), core.nonFatals)
    }

    @Test
    fun theEventListenerGetsTheValueAndTheError() {
        val seen = mutableListOf<Any?>()
        val error = FirebaseFirestoreException("denied")
        // Kind 10 passes the value and then the error to the listener; the lambda appends both in
        // call order, so a swap would change the list.
        run(10, AsyncEventListener<Any?> { value, e -> seen.addAll(listOf(value, e)) }, "snapshot", error)
        assertEquals(listOf("snapshot", error), seen)
    }

    @Test
    fun theClientLoadsBundlesQueuesWritesAndDropsDocuments() {
        val client = FirestoreClient()
        val task = LoadBundleTask()
        // Kind 11 loads the bundle's two documents into the client and completes the load task
        // with 2, the number of documents read.
        run(11, client, BundleReader(mapOf("a" to mapOf("n" to 1), "b" to emptyMap())), task)
        assertEquals(2, task.source.task.result)
        val written = TaskCompletionSource<Void>()
        // Kind 12 queues the mutation list and kind 13 removes document "a". Only "b" from the
        // bundle loaded above is left, so these runs depend on that load coming first.
        run(12, client, listOf("set a"), written)
        val dropped = TaskCompletionSource<Void?>()
        run(13, client, "a", dropped)
        assertTrue(written.task.isSuccessful && dropped.task.isSuccessful)
        assertEquals(listOf("set a"), client.writes)
        assertEquals(setOf("b"), client.documents.keys)
    }

    @Test
    fun aQueuedTaskReleasesTheSemaphoreAndKeepsWhatItThrows() {
        val errors = arrayOfNulls<Throwable>(1)
        val done = Semaphore(0)
        var ran = false
        // Kind 14 runs the task, stores what it throws in errors[0] and releases the semaphore
        // either way. run does not rethrow, or the test would stop at the throwing call.
        run(14, Runnable { ran = true }, errors, done)
        val boom = IllegalStateException()
        run(14, Runnable { throw boom }, errors, done)
        assertTrue(ran)
        assertSame(boom, errors[0])
        // One permit is released per run, the throwing run included: 0 + 2 = 2.
        assertEquals(2, done.availablePermits())
    }

    @Test
    fun theCallablesOutcomeReachesTheSource() {
        // A direct executor runs the completion listener inline, so each source is settled before
        // map moves on and the tasks can be read without waiting.
        val direct = Executor { it.run() }
        val failure = IllegalStateException()
        // Kind 15 covers all three outcomes. A successful task gives its result, a failed task
        // gives its exception, and a throw from call itself is caught and set as the exception.
        val outcomes = listOf<Callable<Task<Any?>>>(
            Callable { Tasks.forResult("done") },
            Callable { Tasks.forException(failure) },
            Callable { throw failure }
        ).map { callable -> TaskCompletionSource<Any?>().also { run(15, callable, direct, it) }.task }
        assertEquals("done", outcomes[0].result)
        assertSame(failure, outcomes[1].exception)
        assertSame(failure, outcomes[2].exception)
    }

    @Test
    fun analyticsAndMessagingKeepWhatTheyAreGiven() {
        val analytics = FlutterFirebaseAnalyticsPlugin()
        val set = TaskCompletionSource<Void?>()
        // Kind 16 stores the user id on the analytics plugin; kind 23 reads the "enabled" entry of
        // the map. Both complete their task with null.
        run(16, analytics, "user-1", set)
        val messaging = FlutterFirebaseMessagingPlugin()
        val autoInit = TaskCompletionSource<Void?>()
        run(23, messaging, mapOf("enabled" to true), autoInit)
        assertEquals("user-1", analytics.userId)
        assertTrue(messaging.autoInitEnabled)
        assertTrue(set.task.isSuccessful && autoInit.task.isSuccessful)
    }

    /**
     * Keeps whichever of success or error the auth call answers with, so one field shows both
     * outcomes.
     */
    private class AuthReply : GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.AuthPigeonUserDetails?> {
        var reply: Any? = null
        override fun success(result: GeneratedAndroidFirebaseAuth.AuthPigeonUserDetails?) { reply = result }
        override fun error(error: Throwable) { reply = error }
    }

    @Test
    fun authRepliesTheSignedInUserOrAnError() {
        val user = GeneratedAndroidFirebaseAuth.AuthPigeonUserDetails("uid", "a@b.c")
        val signedIn = AuthReply()
        // Kind 17 passes the app, the reply and a Boolean. The user comes from the app's
        // currentUser, and a null user gets an error rather than success(null).
        run(17, GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp(user), signedIn, false)
        val nobody = AuthReply()
        run(17, GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp(null), nobody, false)
        assertSame(user, signedIn.reply)
        assertTrue(nobody.reply is Throwable)
    }

    @Test
    fun coreAnswersTheAppsInitializeResponse() {
        val app = app("secondary")
        // Turning data collection off first shows that the response reads the app's own setting
        // rather than the default of true.
        app.setDataCollectionDefaultEnabled(false)
        val answer = TaskCompletionSource<PigeonInitializeResponse>()
        // Kind 18 completes the source with the app's name, its options object and its
        // data-collection flag.
        run(18, FlutterFirebaseCorePlugin(), app, answer)
        val response = answer.task.result
        assertEquals("secondary", response.name)
        assertEquals(options, response.options)
        assertFalse(response.isAutomaticDataCollectionEnabled)
    }

    @Test
    fun crashlyticsAnswersItsConstantsForTheDefaultAppOnly() {
        val defaultApp = TaskCompletionSource<Map<String, Any>>()
        // Kind 19 puts the task before the app. Only an app named FirebaseApp.DEFAULT_APP_NAME
        // gets the collection flag; any other name gets an empty map.
        run(19, FlutterFirebaseCrashlyticsPlugin(), defaultApp, app(FirebaseApp.DEFAULT_APP_NAME))
        val other = TaskCompletionSource<Map<String, Any>>()
        run(19, FlutterFirebaseCrashlyticsPlugin(), other, app("other"))
        // The default app still has data collection on, so the flag reads true.
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to true), defaultApp.task.result)
        assertEquals(emptyMap<String, Any>(), other.task.result)
    }

    @Test
    fun firestoreCommitsWritesAndKeepsTheIndexSettings() {
        // The five calls below all act on this one app, so each assertion sees the combined
        // effect.
        val app = GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp()
        val replies = mutableListOf<Any?>()
        val reply = object : GeneratedAndroidFirebaseFirestore.Result<Void?> {
            override fun success(result: Void?) { replies.add("ok") }
            override fun error(error: Throwable) { replies.add(error) }
        }
        // Kind 20 commits the write list, kind 22 stores the index configuration string and kind
        // 21 applies a cache-index request.
        run(20, app, listOf("update b"), reply)
        run(22, app, "{\"indexes\":[]}", reply)
        run(21, app, PersistenceCacheIndexManagerRequest.ENABLE_INDEX_AUTO_CREATION, reply)
        assertTrue(app.indexAutoCreation)
        assertEquals("{\"indexes\":[]}", app.indexConfiguration)
        // Disabling turns auto-creation back off, and deleting all indexes clears the stored
        // configuration, so the reads give false and null.
        run(21, app, PersistenceCacheIndexManagerRequest.DISABLE_INDEX_AUTO_CREATION, reply)
        run(21, app, PersistenceCacheIndexManagerRequest.DELETE_ALL_INDEXES, reply)
        assertFalse(app.indexAutoCreation)
        assertNull(app.indexConfiguration)
        assertEquals(listOf("update b"), app.committed)
        // Each of the five calls replies with success and none with an error.
        assertEquals(List(5) { "ok" }, replies)
    }
}
