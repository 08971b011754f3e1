/*
 * Static forwards to android.util.Log: info, and error with an optional throwable.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
