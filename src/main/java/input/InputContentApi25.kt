/*
 * Builds and keeps a platform InputContentInfo from a content URI, its description and an optional
 * link URI.
 */
package input

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class InputContentApi25(uri: Uri, description: ClipDescription, linkUri: Uri?) {
    @JvmField
    val info = InputContentInfo(uri, description, linkUri)
}
