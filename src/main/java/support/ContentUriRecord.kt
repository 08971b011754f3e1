/*
 * Plain holder of a content URI, its description, an optional link URI and a kind number.
 */
package support

import android.content.ClipDescription
import android.net.Uri

class ContentUriRecord(
    @JvmField val uri: Uri,
    @JvmField val description: ClipDescription,
    @JvmField val linkUri: Uri?,
    @JvmField val kind: Int
)
