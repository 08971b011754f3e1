package tracing

/** Tracing hooks. Tracing is off by default, so begin records nothing. */
object Trace {
    @JvmField
    var impl: Any = Any()

    @JvmStatic
    fun begin() {
    }
}
