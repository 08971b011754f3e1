// Stand-in for FlutterFire's analytics plugin: keeps the user id it is given.
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseAnalyticsPlugin {
    @JvmField
    var userId: String? = null

    companion object {
        @JvmStatic
        fun v(plugin: FlutterFirebaseAnalyticsPlugin, id: String?, task: TaskCompletionSource<Void?>?) {
            plugin.userId = id
            task!!.setResult(null)
        }
    }
}
