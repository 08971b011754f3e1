// Stand-in for the app's shrunk androidx.fragment library: a special-effects operation, its effects,
// the transition info and the shared-element helpers that DispatchRunnable calls.
package androidx.fragment.app

import android.app.SharedElementCallback
import android.graphics.Rect
import android.view.View

/** An operation: completes when its last pending effect completes. */
class E0_2(@JvmField val c: SharedElementCallback?) {
    @JvmField
    val effects: MutableList<e_2> = mutableListOf()

    @JvmField
    var isComplete = false

    fun c(effect: e_2) {
        if (effects.remove(effect) && effects.isEmpty()) {
            isComplete = true
        }
    }
}

/** An animation effect; registers itself with its operation. */
class e_2(@JvmField val c: m_2) {
    init {
        c.a.effects.add(this)
    }
}

/** Transition info: the operation, its shared elements (name to view) and whether it pops. */
class m_2(@JvmField val a: E0_2, @JvmField val n: Map<String, View>, @JvmField val o: Boolean)

object s0_2 {
    @JvmStatic
    fun a(inCallback: SharedElementCallback?, outCallback: SharedElementCallback?, isPop: Boolean, sharedElements: Map<String, View>) {
        val callback = if (isPop) outCallback else inCallback
        callback?.onSharedElementStart(ArrayList(sharedElements.keys), ArrayList(sharedElements.values), null)
    }
}

class z0_2 {
    companion object {
        /** Sets [rect] to the view's bounds on screen. */
        @JvmStatic
        fun g(view: View?, rect: Rect?) {
            val location = IntArray(2)
            view!!.getLocationOnScreen(location)
            rect!!.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
    }
}
