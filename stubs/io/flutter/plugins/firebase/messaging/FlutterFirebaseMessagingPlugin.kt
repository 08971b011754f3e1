// Stand-in for FlutterFire's messaging plugin: keeps whether auto-init is enabled.
package io.flutter.plugins.firebase.messaging

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseMessagingPlugin {
    @JvmField
    var autoInitEnabled = false

    companion object {
        @JvmStatic
        fun p(plugin: FlutterFirebaseMessagingPlugin, arguments: Map<String, Any?>?, task: TaskCompletionSource<Void?>?) {
            // FlutterFire's plugin sets this on FirebaseMessaging instead.
            plugin.autoInitEnabled = arguments!!["enabled"] as Boolean
            task!!.setResult(null)
        }
    }
}
