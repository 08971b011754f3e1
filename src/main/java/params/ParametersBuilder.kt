/*
 * Holds named parameter values, nulls allowed, in insertion order.
 */
package params

class ParametersBuilder {
    @JvmField
    val entries: MutableMap<String, Any?> = mutableMapOf()
}
