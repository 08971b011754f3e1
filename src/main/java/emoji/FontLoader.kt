package emoji

import android.widget.TextView
import java.io.File

/** The emoji font configuration: where the font is read from. */
class FontLoader(@JvmField val fontSource: File?)

class TextViewHelper(@JvmField val textView: TextView)
