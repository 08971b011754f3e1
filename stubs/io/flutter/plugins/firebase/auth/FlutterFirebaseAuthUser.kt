// Stand-in for FlutterFire's auth plugin: the app's signed-in user and the pigeon types it replies with.
package io.flutter.plugins.firebase.auth

class GeneratedAndroidFirebaseAuth {
    class AuthPigeonUserDetails(@JvmField val uid: String, @JvmField val email: String?)

    /** An app, with its signed-in user or null. */
    class AuthPigeonFirebaseApp(@JvmField val currentUser: AuthPigeonUserDetails?)

    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}

object FlutterFirebaseAuthUser {
    @JvmStatic
    fun F(
        app: GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp,
        result: GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.AuthPigeonUserDetails?>?,
        on: Boolean?
    ) {
        val user = app.currentUser
        if (user == null) result!!.error(IllegalStateException("No user is signed in")) else result!!.success(user)
    }
}
