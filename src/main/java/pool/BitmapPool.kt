package pool

import android.graphics.Bitmap

/** A pool that keeps nothing: every get creates the bitmap. */
class BitmapPool {
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
}
