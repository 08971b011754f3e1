package sizing

interface TargetSize

/** The source's own size. */
object OriginalTargetSize : TargetSize

data class PixelSize(val width: Int, val height: Int) : TargetSize

enum class ScaleMode { FILL, FIT }
