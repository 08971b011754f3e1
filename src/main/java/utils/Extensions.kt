package utils

import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf

object Extensions {
    @JvmField
    val EMPTY_HEADERS: Headers = headersOf()
}
