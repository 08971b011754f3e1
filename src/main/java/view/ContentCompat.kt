/*
 * Contracts for reading a wrapped platform ContentInfo and for building one; ContentInfoHolder
 * keeps a reader and prints as whatever that reader's toString returns.
 */
package view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

interface ContentCompat {
    fun getWrapped(): ContentInfo
    fun getSource(): Int
    fun getClip(): ClipData
    fun getFlags(): Int
}

interface ContentBuilderCompat {
    fun setLinkUri(linkUri: Uri?)
    fun build(): ContentInfoHolder
    fun setFlags(flags: Int)
    fun setExtras(bundle: Bundle?)
}

class ContentInfoHolder(@JvmField val compat: ContentCompat) {
    override fun toString(): String = compat.toString()
}
