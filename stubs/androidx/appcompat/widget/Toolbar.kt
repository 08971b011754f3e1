// Stand-in for appcompat's Toolbar and ActionMenuView: only the fields t0_2 reads.
package androidx.appcompat.widget

import androidx.core.view.MenuHostHelper
import menu.MenuCallback

class Toolbar(@JvmField val q0: MenuHostHelper) {
    /** The menu item click listener. */
    @JvmField
    var s0: Any? = null
}

class ActionMenuView {
    /** The item click listener. */
    @JvmField
    var k0: Any? = null

    @JvmField
    var f0: MenuCallback? = null
}
