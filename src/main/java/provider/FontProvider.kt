package provider

import fonts.FontRequestLoader
import java.io.File

/** The wrapper that a RequestMonitor keeps for each waiting listener. */
class ListenerWrapper

class FontProvider(@JvmField val loader: FontRequestLoader) {
    companion object {
        /** Null when the font source is not there, that is when no provider is available. */
        @JvmStatic
        fun createConfig(fontSource: File?): FontProvider? =
            if (fontSource != null && fontSource.exists()) FontProvider(FontRequestLoader(fontSource)) else null
    }
}
