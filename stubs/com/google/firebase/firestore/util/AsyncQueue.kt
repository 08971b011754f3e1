// Stand-in for Cloud Firestore's async queue: its two task helpers.
package com.google.firebase.firestore.util

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

object AsyncQueue {
    /** Runs the task, keeps what it throws in errors[0] and always releases [done]. */
    @JvmStatic
    fun b(task: Runnable, errors: Array<Throwable?>?, done: Semaphore?) {
        try {
            task.run()
        } catch (t: Throwable) {
            errors?.set(0, t)
        } finally {
            done?.release()
        }
    }

    /** Passes the result or failure of the callable's task, or what the call throws, to [source]. */
    @JvmStatic
    fun c(callable: Callable<Task<Any?>>, executor: Executor?, source: TaskCompletionSource<Any?>?) {
        try {
            callable.call().addOnCompleteListener(executor!!) { task ->
                if (task.isSuccessful) source!!.setResult(task.result) else source!!.setException(task.exception!!)
            }
        } catch (e: Exception) {
            source!!.setException(e)
        }
    }
}
