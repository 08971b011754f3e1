/*
 * Bundles three captured values with an integer kind so that one Runnable class can carry many
 * different deferred calls. run switches on kind, casts target, primary and secondary to the types
 * that branch expects, and makes one call or a short sequence of calls with them. The fields are
 * never reassigned, so an instance that is run again repeats the same branch. The two secondary
 * constructors fix kind to 1 for a Monitor and 4 for a Tracker, each paired with a request and a
 * completer. A value of the wrong type in a slot surfaces only when run casts it, as an exception
 * thrown out of run.
 */
package app.runnable

import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

import androidx.fragment.app.E0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.m_2
import androidx.fragment.app.s0_2
import androidx.fragment.app.z0_2

import capture.Camera2Pipeline

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue

import emoji.FontLoader

import flash.FlashCallback

import fonts.FontCallback
import fonts.FontRequestLoader
import fonts.FontWrapper

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.PigeonInitializeResponse
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import logging.Logger

import monitor.Listener
import monitor.Monitor

import provider.FontProvider
import provider.ListenerWrapper

import request.EntryDispatcher
import request.Request

import session.SurfaceHolder

import tracker.Tracker

/**
 * Runnable that performs one of several deferred calls, selected by [kind],
 * on the captured [target], [primary] and [secondary] values.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Builds a kind 1 instance, so run hands the request to the monitor's processor and reports
     * the outcome through the completer.
     */
    constructor(monitor: Monitor?, request: Request?, completer: Completer<Any?>?) : this(
        monitor,
        request,
        completer,
        1
    )

    /**
     * Same shape as the Monitor constructor but with kind 4, so run uses the tracker's processor
     * instead.
     */
    constructor(tracker: Tracker?, request: Request?, completer: Completer<Any?>?) : this(
        tracker,
        request,
        completer,
        4
    )

    /**
     * The branches are not in numeric order; every value from 0 to 25 has its own branch, and any
     * other value falls through to the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val monitor = target as RequestMonitor
                // primary is read only for the log line below; the removal uses secondary, drops
                // the first element equal to it, and changes nothing if the wrapper is absent.
                val listener = primary as RequestListener?
                val wrapper = secondary as ListenerWrapper?

                Log.d("RequestMonitor", "RequestListener $listener done $monitor")
                (monitor.listeners as MutableList<Any?>).remove(wrapper)
            }
            1 -> {
                val monitor = target as Monitor
                val request = primary as Request?
                val completer = secondary as Completer<Any?>

                // Only RuntimeException is routed to setException. An Error thrown by process
                // escapes run, and then neither set nor setException is called on the completer.
                try {
                    monitor.processor.process(request)
                    // set is reached only when process returns normally, so each run calls at most
                    // one of set and setException.
                    completer.set(null)
                } catch (e: RuntimeException) {
                    // The exception goes to the completer instead of propagating, so whatever runs
                    // this Runnable sees a normal return.
                    completer.setException(e)
                }
            }
            4 -> {
                // Mirrors kind 1 step for step with the tracker's processor; the same split
                // between RuntimeException and Error applies.
                val tracker = target as Tracker
                val request = primary as Request?
                val completer = secondary as Completer<Any?>

                try {
                    tracker.processor.process(request)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            24 -> {
                val fontRequestEmojiCompatConfig = target as FontLoader
                val callback = primary as FontCallback
                val executor = secondary as ThreadPoolExecutor

                try {
                    // A null config is turned into a RuntimeException so that it takes the same
                    // failure path as an exception thrown by createConfig or load.
                    val fontProviderHelper =
                        FontProvider.createConfig(fontRequestEmojiCompatConfig.fontSource)
                            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val requestLoader = fontProviderHelper.loader as FontRequestLoader
                    // The executor is stored under the loader's lock before load is called, so
                    // code that reads it under the same lock sees this executor.
                    synchronized(requestLoader.lock) {
                        requestLoader.executor = executor
                    }
                    // The wrapper carries the same callback and executor that the failure path
                    // below uses.
                    fontProviderHelper.loader.load(FontWrapper(callback, executor))
                } catch (t: Throwable) {
                    // Any Throwable, including an Error, ends here: the callback hears of the
                    // failure first, then the executor is shut down, so tasks already queued may
                    // still run but new ones are rejected.
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            2 -> {
                // A wrong type in any slot fails here, before either Runnable is touched.
                val monitor = target as Monitor
                val task = primary as Runnable
                val callback = secondary as Runnable

                // active is read once, so exactly one of the two runnables runs; an exception from
                // it propagates out of run.
                if (monitor.active) {
                    task.run()
                } else {
                    callback.run()
                }
            }
            // Both casts and the call happen in one expression; primary and secondary may be null,
            // while target must not be.
            3 -> {
                (target as EntryDispatcher).dispatch(primary as Listener?, secondary as Map.Entry<*, *>?)
            }
            5 -> {
                val tracker = target as Tracker
                val task = primary as Runnable
                val callback = secondary as Runnable

                // Same choice as kind 2: active is read once and exactly one runnable runs.
                if (tracker.active) {
                    task.run()
                } else {
                    callback.run()
                }
            }
            6 -> {
                val viewGroup = target as ViewGroup
                // view may be null; it is handed to endViewTransition as is.
                val view = primary as View?
                val effect = secondary as e_2

                // endViewTransition is called before the effect completes its operation, so the
                // view's transition has already ended when that call runs.
                viewGroup.endViewTransition(view)
                effect.c.a.c(effect)
            }
            7 -> {
                val firstOperation = target as E0_2
                val secondOperation = primary as E0_2
                val transitionInfo = secondary as m_2

                s0_2.a(firstOperation.c, secondOperation.c, transitionInfo.o, transitionInfo.n)
            }
            8 -> {
                // target is cast only to check its type; the static g call does not receive it, so
                // a target of another type still fails before g runs.
                target as z0_2
                val firstView = primary as View?
                val rectStartBounds = secondary as Rect?

                z0_2.g(firstView, rectStartBounds)
            }
            9 -> {
                // Kinds 9 to 23 share this shape: the slots are cast and then forwarded in order
                // to a static method, with target first. Slots cast to a nullable type let null
                // through, while target is cast non-null and fails on null.
                val crashlyticsCore = target as CrashlyticsCore
                val throwable = primary as Throwable?
                val customKeys = secondary as Map<String, String>?

                CrashlyticsCore.i(crashlyticsCore, throwable, customKeys)
            }
            10 -> {
                // primary is passed without a cast, so any value is accepted there; only the
                // listener and error slots are type-checked.
                val listener = target as AsyncEventListener<Any?>
                val error = secondary as FirebaseFirestoreException?
                AsyncEventListener.a(listener, primary, error)
            }
            11 -> {
                val firestoreClient = target as FirestoreClient
                val reader = primary as BundleReader?
                val resultTask = secondary as LoadBundleTask?

                FirestoreClient.c(firestoreClient, reader, resultTask)
            }
            12 -> {
                val firestoreClient = target as FirestoreClient
                // The cast checks only that primary is a List; element types are erased, so a list
                // holding anything passes.
                val mutations = primary as List<Nothing>?
                val source = secondary as TaskCompletionSource<Void>?

                FirestoreClient.e(firestoreClient, mutations, source)
            }
            13 -> {
                val firestoreClient = target as FirestoreClient
                val callbackId = primary as String?
                val source = secondary as TaskCompletionSource<Void?>?

                FirestoreClient.i(firestoreClient, callbackId, source)
            }
            14 -> {
                val task = target as Runnable
                // Only the array type is checked here; its length and contents are not.
                val errorRef = primary as Array<Throwable?>?
                val semaphore = secondary as Semaphore?

                AsyncQueue.b(task, errorRef, semaphore)
            }
            15 -> {
                // The type argument of Callable is erased, so any Callable passes this cast.
                val command = target as Callable<Task<Any?>>
                val executor = primary as Executor?
                val source = secondary as TaskCompletionSource<Any?>?

                AsyncQueue.c(command, executor, source)
            }
            16 -> {
                val analyticsPlugin = target as FlutterFirebaseAnalyticsPlugin
                val appInstanceId = primary as String?
                val task = secondary as TaskCompletionSource<Void?>?

                FlutterFirebaseAnalyticsPlugin.v(analyticsPlugin, appInstanceId, task)
            }
            17 -> {
                val app = target as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp
                // As with the other generic casts, only the Result type itself is checked, not its
                // type argument.
                val callback = primary as GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.AuthPigeonUserDetails?>?
                val on = secondary as Boolean?

                FlutterFirebaseAuthUser.F(app, callback, on)
            }
            18 -> {
                val core = target as FlutterFirebaseCorePlugin
                val app = primary as FirebaseApp?
                val taskCompletionSource = secondary as TaskCompletionSource<PigeonInitializeResponse>?

                FlutterFirebaseCorePlugin.n(core, app, taskCompletionSource)
            }
            19 -> {
                val plugin = target as FlutterFirebaseCrashlyticsPlugin
                // In this branch the completion source is primary and the app is secondary, the
                // reverse of kind 18's slot order.
                val taskCompletionSource =
                    primary as TaskCompletionSource<Map<String, Any>>?
                val app = secondary as FirebaseApp?

                FlutterFirebaseCrashlyticsPlugin.e(plugin, taskCompletionSource, app)
            }
            20 -> {
                val firebaseApp = target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp
                // Same unchecked list cast as kind 12.
                val writes = primary as List<Nothing>?
                val callback = secondary as GeneratedAndroidFirebaseFirestore.Result<Void?>?

                FlutterFirebaseFirestorePlugin.H(firebaseApp, writes, callback)
            }
            21 -> {
                val firebaseApp = target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp
                val request = primary as GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest?
                val callback = secondary as GeneratedAndroidFirebaseFirestore.Result<Void?>?

                FlutterFirebaseFirestorePlugin.y(firebaseApp, request, callback)
            }
            22 -> {
                val app = target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp
                val callbackId = primary as String?
                val result =
                    secondary as GeneratedAndroidFirebaseFirestore.Result<Void?>?

                FlutterFirebaseFirestorePlugin.L(app, callbackId, result)
            }
            23 -> {
                val plugin = target as FlutterFirebaseMessagingPlugin
                // Only the Map type is checked; key and value types are erased.
                val data = primary as Map<String, Any?>?
                val task = secondary as TaskCompletionSource<Void?>?

                FlutterFirebaseMessagingPlugin.p(plugin, data, task)
            }
            25 -> {
                val camera2Pipeline = target as Camera2Pipeline
                // Both this cast and the completer cast are non-null, so a null slot fails before
                // anything is logged.
                val callbackRef = primary as AtomicReference<FlashCallback?>
                val completer = secondary as Completer<Any?>

                Logger.i("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                val ui = camera2Pipeline.flashController
                // The deadline is three seconds from now in wall-clock time; for example,
                // 1_000_000 ms now gives 1_003_000 ms.
                val optimalEndTimeMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3)
                // The callback is read from the reference at the moment applyFlash is called, so a
                // value set later is not seen by this call, and it may be null.
                ui.applyFlash(optimalEndTimeMillis, callbackRef.get())

                // set(null) runs as soon as applyFlash returns. It does not wait for the deadline to
                // pass.
                completer.set(null)
            }
            else -> {
                // Reached for any kind not handled above, including negative values; all three
                // slots are cast non-null, so a null slot fails before the callback runs.
                val holder = target as SurfaceHolder
                val session = primary as CameraCaptureSession
                val surface = secondary as Surface

                holder.callback.onSurfacePrepared(session, surface)
            }
        }
    }
}
