// Stand-in for appcompat's ToolbarActionBar: only its window callback.
package androidx.appcompat.app

import android.view.Window

class ToolbarActionBar(@JvmField val windowCallback: Window.Callback)
