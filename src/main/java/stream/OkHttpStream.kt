/*
 * A stream pairs its gRPC method descriptor with a transport state and a flag for sending as GET;
 * the static start sets headers and path on the state passed to it, overwriting any earlier
 * values.
 */
package stream

import io.grpc.MethodDescriptor
import meta.StreamHeaders

class OkHttpStream(@JvmField val method: MethodDescriptor<*, *>, @JvmField val transportState: TransportState) {
    @JvmField
    var useGet = false
}

/** Keeps the headers and path that the stream starts with. */
class TransportState {
    @JvmField
    val lock = Any()

    @JvmField
    var headers: StreamHeaders? = null

    @JvmField
    var path: String? = null

    companion object {
        @JvmStatic
        fun start(state: TransportState, headers: StreamHeaders, path: String) {
            state.headers = headers
            state.path = path
        }
    }
}
