/*
 * Bitmap cache pieces: a string key, a bitmap paired with its sampled flag, a strong-cache
 * contract, and a weak cache. Each weak entry reaches its bitmap only through a WeakReference, so
 * the bitmap can be collected while its flag and byte size remain.
 */
package memory

import android.graphics.Bitmap
import java.lang.ref.WeakReference

data class CacheKey(val key: String)

class CachedValue(@JvmField val bitmap: Bitmap, @JvmField val isSampled: Boolean)

interface StrongCache {
    fun get(key: CacheKey): CachedValue?
    fun set(key: CacheKey, bitmap: Bitmap, isSampled: Boolean)
}

/** Keeps each bitmap weakly, with its sampled flag and its size in bytes. */
class WeakCache {
    class Entry(bitmap: Bitmap, @JvmField val isSampled: Boolean, @JvmField val size: Int) {
        @JvmField
        val bitmap = WeakReference(bitmap)
    }

    @JvmField
    val entries: MutableMap<CacheKey, Entry> = HashMap()

    fun set(key: CacheKey, bitmap: Bitmap, isSampled: Boolean, size: Int) {
        // A repeated key replaces the old entry.
        entries[key] = Entry(bitmap, isSampled, size)
    }
}
