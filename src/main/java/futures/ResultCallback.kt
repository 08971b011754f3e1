/*
 * Generic callback that receives either a success value or a failure.
 */
package futures

interface ResultCallback<T> {
    fun onSuccess(v: T)
    fun onFailure(th: Throwable)
}
