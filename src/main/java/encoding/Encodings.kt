/*
 * One shared Guava Base64 encoding, standard alphabet with padding.
 */
package encoding

import com.google.common.io.BaseEncoding

object Encodings {
    @JvmField
    val BASE64: BaseEncoding = BaseEncoding.base64()
}
