// Stand-in for FlutterFire's crashlytics plugin: its plugin constants for an app.
package io.flutter.plugins.firebase.crashlytics

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

class FlutterFirebaseCrashlyticsPlugin {
    companion object {
        @JvmStatic
        fun e(plugin: FlutterFirebaseCrashlyticsPlugin, task: TaskCompletionSource<Map<String, Any>>?, app: FirebaseApp?) {
            task!!.setResult(
                if (app!!.name == FirebaseApp.DEFAULT_APP_NAME) {
                    // FlutterFire checks stored Crashlytics settings first; this stub reads only
                    // the app default.
                    mapOf("isCrashlyticsCollectionEnabled" to app.isDataCollectionDefaultEnabled)
                } else {
                    emptyMap()
                }
            )
        }
    }
}
