/*
 * Checks the fragment-transition kinds 6, 7 and 8 of DispatchRunnable under Robolectric. Kind 6
 * ends a view transition and completes an animation effect. Kind 7 picks which
 * SharedElementCallback is told that shared elements start. Kind 8 fills a Rect with a view's
 * bounds on screen. Real views are used where platform behaviour matters, and results are read
 * from the views or from recorders.
 */
package app.runnable

import android.app.Activity
import android.app.SharedElementCallback
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.E0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.m_2
import androidx.fragment.app.z0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentDispatchTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theTransitionEndsThenTheEffectCompletesItsOperation() {
        val group = FrameLayout(context)
        val view = View(context)
        group.addView(view)
        // While the transition runs, removeView keeps the view attached, so its parent stays group
        // until the transition is ended.
        group.startViewTransition(view)
        group.removeView(view)
        assertSame(group, view.parent)
        val operation = E0_2(null)
        // Building e_2 registers it with the operation, so it is the only pending effect. Kind 6
        // must end group's transition for view and complete that effect, which empties the list
        // and marks the operation complete.
        DispatchRunnable(group, view, e_2(m_2(operation, emptyMap(), false)), 6).run()
        assertNull(view.parent)
        assertTrue(operation.isComplete)
    }

    /**
     * Records the names and views of each onSharedElementStart call and drops the snapshots.
     */
    private class Recorder : SharedElementCallback() {
        val starts = mutableListOf<Pair<List<String>?, List<View>?>>()
        override fun onSharedElementStart(names: List<String>?, elements: List<View>?, snapshots: List<View>?) {
            starts.add(names to elements)
        }
    }

    @Test
    fun theEnteringOrWhenPoppingTheExitingCallbackGetsTheSharedElements() {
        val view = View(context)
        val entering = Recorder()
        val exiting = Recorder()
        val first = E0_2(entering)
        val second = E0_2(exiting)
        // Kind 7 uses first's callback as the entering one and second's as the exiting one. The
        // last flag of m_2 marks a pop, and a pop goes to the exiting callback, so each recorder
        // gets exactly one start.
        DispatchRunnable(first, second, m_2(first, mapOf("hero" to view), false), 7).run()
        DispatchRunnable(first, second, m_2(first, mapOf("back" to view), true), 7).run()
        assertEquals(listOf(listOf("hero") to listOf(view)), entering.starts)
        assertEquals(listOf(listOf("back") to listOf(view)), exiting.starts)
    }

    @Test
    fun theRectGetsTheViewsBoundsOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val group = FrameLayout(activity)
        val view = View(activity)
        group.addView(view)
        activity.setContentView(group)
        // Idling runs the layout work that setContentView queued before the bounds are set by hand
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        // Left 10, top 20, right 40 and bottom 60 make a 30 by 40 view placed at (10, 20) inside
        // the group.
        view.layout(10, 20, 40, 60)
        val groupOnScreen = IntArray(2).also { group.getLocationOnScreen(it) }
        val rect = Rect()
        DispatchRunnable(z0_2(), view, rect, 8).run()
        // Kind 8 writes the on-screen location plus the size. With the group at (gx, gy), the rect
        // runs from (gx + 10, gy + 20) to (gx + 40, gy + 60).
        assertEquals(Rect(10, 20, 40, 60).apply { offset(groupOnScreen[0], groupOnScreen[1]) }, rect)
    }
}
