/*
 * A capture session's lifecycle state, lock and opener; stop only marks the opener as stopped, and
 * finishClose sets RELEASED whatever the state was.
 */
package camera

class SessionOpener {
    @JvmField
    var stopped = false

    fun stop() {
        stopped = true
    }
}

class CaptureSession(@JvmField val sessionOpener: SessionOpener) {
    enum class State { UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED }

    @JvmField
    val lock = Any()

    @JvmField
    var state = State.UNINITIALIZED

    /** Releases the session. */
    fun finishClose() {
        state = State.RELEASED
    }
}
