package decode

import sizing.PixelSize
import sizing.ScaleMode
import sizing.TargetSize
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object DecodeUtils {
    /** Scales w x h by the larger (FILL) or smaller (FIT) ratio to the target; the original size keeps it. */
    @JvmStatic
    fun computePixelSize(width: Int, height: Int, size: TargetSize, scale: ScaleMode): PixelSize {
        if (size !is PixelSize) return PixelSize(width, height)
        val widthRatio = size.width.toDouble() / width
        val heightRatio = size.height.toDouble() / height
        val ratio = if (scale == ScaleMode.FILL) max(widthRatio, heightRatio) else min(widthRatio, heightRatio)
        return PixelSize((ratio * width).roundToInt(), (ratio * height).roundToInt())
    }
}
