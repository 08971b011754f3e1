// Stand-in for the completer of the app's shrunk concurrent-futures library: hands on to the real
// CallbackToFutureAdapter.Completer.
package androidx.concurrent.futures

class k(private val completer: CallbackToFutureAdapter.Completer<Any?>) {
    fun a(value: Any?) {
        completer.set(value)
    }

    fun b(t: Throwable) {
        completer.setException(t)
    }
}
