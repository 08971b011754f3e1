/*
 * Robolectric tests of the menu glue that t0_2 builds from a view, a popup or a presenter plus a
 * kind number: toolbar item selection, menu-mode changes, delayed submenu opening on hover, and
 * presenter close and open calls. One callbacks object implements both callback interfaces and
 * appends each call it gets to calls, so each test asserts what arrived and in which order.
 */
package androidx.camera.core.impl

import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.Window
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import app.ToolbarMenuClicker
import menu.CascadingMenuInfo
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuItemModel
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import widget.ActionPresenter
import widget.ToolbarItemClickListener
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val calls = mutableListOf<Any>()

    private val callbacks = object : MenuCallback, PresenterCallback {
        override fun onMenuItemSelected(menu: MenuModel, item: MenuItem) = false
        override fun onMenuModeChange(menu: MenuModel) { calls.add(menu) }
        override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) { calls.add(menu to allMenusAreClosing) }
        override fun onOpenSubMenu(menu: MenuModel) = calls.add(menu)
    }

    @Test
    fun theToolbarsMenuHostAnswersFirstThenTheWindowCallback() {
        val host = MenuHostHelper {}
        // The host claims only item id 1; any other id falls through.
        host.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {}
            override fun onMenuItemSelected(item: MenuItem) = item.itemId == 1
        })
        // The proxy records the item argument of onMenuItemSelected and answers true there, from
        // add; every other method gets null.
        val window = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, method, args ->
            if (method.name == "onMenuItemSelected") calls.add(args[1]) else null
        } as Window.Callback
        val toolbar = Toolbar(host).apply { s0 = ToolbarMenuClicker(ToolbarActionBar(window)) }
        val view = ActionMenuView()
        val selector = t0_2(view, 3)
        val (first, second) = RoboMenuItem(1) to RoboMenuItem(2)
        // Before view.k0 is assigned, the selector answers false.
        assertFalse(selector.onMenuItemSelected(MenuModel(), first))
        view.k0 = ToolbarItemClickListener(toolbar)
        // Item 1 is claimed by the toolbar's menu host, so the window never sees it.
        assertTrue(selector.onMenuItemSelected(MenuModel(), first))
        // Item 2 is refused by the host and reaches the window proxy, which answers true.
        assertTrue(selector.onMenuItemSelected(MenuModel(), second))
        assertEquals(listOf<Any>(second), calls)
    }

    @Test
    fun menuModeChangesReachTheMenuCallback() {
        val view = ActionMenuView().apply { f0 = callbacks }
        val menu = MenuModel()
        // Kind 3 also forwards onMenuModeChange to whatever view.f0 was given, here callbacks.
        t0_2(view, 3).onMenuModeChange(menu)
        assertEquals(listOf<Any>(menu), calls)
    }

    @Test
    fun hoverOpensTheSubmenuAfter200msUnlessCancelled() {
        val looper = shadowOf(Looper.getMainLooper())
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        val (hovered, next) = MenuModel() to MenuModel()
        // next follows hovered in showingMenus; the delayed open is expected to close that
        // following menu.
        popup.showingMenus.addAll(listOf(CascadingMenuInfo(hovered), CascadingMenuInfo(next)))
        val item = MenuItemModel(null)
        item.subMenu = SubMenuModel(hovered, item)
        hovered.isOpen = true
        next.isOpen = true
        val listener = t0_2(popup, 4)
        listener.onItemHoverEnter(hovered, item)
        // Hovering with a menu that is not showing must cancel the pending open above, or next
        // would close at the idle below.
        listener.onItemHoverEnter(MenuModel(), item)
        looper.idleFor(Duration.ofMillis(200))
        listener.onItemHoverEnter(hovered, item)
        // Hover exit cancels the open that the enter above scheduled.
        listener.onItemHoverExit(hovered, RoboMenuItem())
        looper.idleFor(Duration.ofMillis(200))
        // Both pending opens were cancelled, so next is still showing.
        assertTrue(next.isOpen)
        listener.onItemHoverEnter(hovered, item)
        looper.idleFor(Duration.ofMillis(199))
        assertTrue(next.isOpen)
        looper.idleFor(Duration.ofMillis(1))
        // At 200 ms the open runs as TaggedRunnable kind 4 does: next closes, and
        // hovered.performItemAction(item, 4) opens the submenu while flag 4 keeps hovered open,
        // giving true, false, true.
        assertEquals(listOf(true, false, true), listOf(hovered.isOpen, next.isOpen, item.subMenu!!.isOpen))
    }

    @Test
    fun presenterCallbackClosesSubmenusAndPassesThemOn() {
        val root = MenuModel().apply { isOpen = true }
        val own = MenuModel()
        // sub sits two levels under root, so its rootMenu climbs both parents to root.
        val sub = SubMenuModel(SubMenuModel(root, MenuItemModel(null)), MenuItemModel(null))
        val presenter = ActionPresenter(own).apply { callback = callbacks }
        val callback = t0_2(presenter, 5)
        // Expected to close sub's root menu, then pass the same call and flag on to the
        // presenter's callback.
        callback.onCloseMenu(sub, true)
        assertFalse(root.isOpen)
        // Passed on to callbacks, which answer with list add, always true.
        assertTrue(callback.onOpenSubMenu(sub))
        // The presenter's own menu answers false and is not passed on, as calls shows.
        assertFalse(callback.onOpenSubMenu(own))
        assertEquals(listOf(sub to true, sub), calls)
    }
}
