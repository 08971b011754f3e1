/*
 * Robolectric tests of the t0_2 overloads that wrap content: a flat header list printed as
 * name-value lines, a reader over a platform ContentInfo, a builder applying link, flags and
 * extras, and an input-content wrapper. Each test checks the result against the platform objects
 * it was built from, by value and by identity.
 */
package androidx.camera.core.impl

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import input.InputContentApi25
import io.grpc.okhttp.internal.e_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private val clip = ClipData.newPlainText("label", "text")

    @Test
    fun headerBlockPrintsNameValueLines() {
        // The list alternates names and values, so four strings make two headers.
        val builder = e_2().apply { a.addAll(listOf("a", "1", "b", "2")) }
        // Each pair prints as name, colon, space, value and a newline, with the last pair
        // included.
        assertEquals("a: 1\nb: 2\n", t0_2(builder).toString())
    }

    @Test
    fun contentInfoCompatReadsTheWrappedInfo() {
        val info = ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build()
        val compat = t0_2(info)
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, compat.getSource())
        assertSame(clip, compat.getClip())
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, compat.getFlags())
        assertSame(info, compat.getWrapped())
        // toString wraps the platform info's own text in ContentInfoCompat braces.
        assertEquals("ContentInfoCompat{$info}", compat.toString())
    }

    @Test
    fun contentInfoBuilderBuildsWithLinkFlagsAndExtras() {
        val link = Uri.parse("https://example.com/a")
        val extras = Bundle()
        val builder = t0_2(clip, ContentInfo.SOURCE_APP)
        builder.setLinkUri(link)
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        builder.setExtras(extras)
        val holder = builder.build()
        val info = holder.compat.getWrapped()
        assertEquals(listOf(ContentInfo.SOURCE_APP, link, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT), listOf(info.source, info.linkUri, info.flags))
        // Same instance: the Bundle is passed through, not copied.
        assertSame(extras, info.extras)
        // The built holder prints just as the reader does.
        assertEquals("ContentInfoCompat{$info}", holder.toString())
    }

    @Test
    fun inputContentWrapsAnInputContentInfoOfAContentUri() {
        val description = ClipDescription("image", arrayOf("image/png"))
        val uri = Uri.parse("content://images/1")
        // The result's value is cast to InputContentApi25 to reach the platform info it built.
        val info = (t0_2(uri, description, Uri.parse("https://example.com/1")).value as InputContentApi25).info
        assertEquals(listOf(uri, description), listOf(info.contentUri, info.description))
        // A file-scheme URI throws InvalidParameterException, so only content URIs are accepted.
        assertThrows(java.security.InvalidParameterException::class.java) { t0_2(Uri.parse("file:///images/1"), description, uri) }
    }
}
