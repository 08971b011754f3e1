/*
 * Static bitmap helpers: a bitmap's allocated bytes, and whether a config is HARDWARE, which is
 * never true below API 26.
 */
package bitmaps

import android.graphics.Bitmap
import android.os.Build

object BitmapCompat {
    @JvmStatic
    fun allocationByteCount(bitmap: Bitmap): Int = bitmap.allocationByteCount

    @JvmStatic
    fun isHardware(config: Bitmap.Config): Boolean =
        Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
}
