// Stand-in for FlutterFire's core plugin: answers a FirebaseApp with its initialize response.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

class GeneratedAndroidFirebaseCore {
    class PigeonInitializeResponse(
        @JvmField val name: String,
        @JvmField val options: FirebaseOptions,
        @JvmField val isAutomaticDataCollectionEnabled: Boolean
    )
}

class FlutterFirebaseCorePlugin {
    companion object {
        @JvmStatic
        fun n(core: FlutterFirebaseCorePlugin, app: FirebaseApp?, task: TaskCompletionSource<GeneratedAndroidFirebaseCore.PigeonInitializeResponse>?) {
            // FlutterFire also adds each plugin's constants for the app; this stub answers without
            // them.
            task!!.setResult(
                GeneratedAndroidFirebaseCore.PigeonInitializeResponse(app!!.name, app.options, app.isDataCollectionDefaultEnabled)
            )
        }
    }
}
