/*
 * A small menu model: each menu has an open flag, a submenu knows its parent so rootMenu climbs to
 * the outermost menu, and an item may own a submenu. performItemAction opens the item's submenu
 * and, unless flag 4 is given, closes the menu it is called on. The popup, presenter and callback
 * types only carry a handler, the showing menus, a menu and callback contracts.
 */
package menu

import android.os.Handler
import android.view.MenuItem

open class MenuModel {
    @JvmField
    var isOpen = false

    open val rootMenu: MenuModel
        get() = this

    fun close(allMenusAreClosing: Boolean) {
        isOpen = false
    }

    /** Opens the item's submenu; without flag 4 this menu closes. */
    fun performItemAction(item: MenuItemModel, flags: Int) {
        item.subMenu?.isOpen = true
        if (flags and 4 == 0) {
            close(false)
        }
    }
}

class SubMenuModel(@JvmField val parentMenu: MenuModel, @JvmField val item: MenuItemModel) : MenuModel() {
    /**
     * Recurses through each parent, so a submenu of a submenu of root answers root.
     */
    override val rootMenu: MenuModel
        get() = parentMenu.rootMenu
}

class MenuItemModel(@JvmField var subMenu: SubMenuModel?) {
    @JvmField
    var isEnabled = true

    fun hasSubMenu(): Boolean = subMenu != null
}

class CascadingMenuInfo(@JvmField val menu: MenuModel)

class CascadingPopup(@JvmField val handler: Handler) {
    @JvmField
    val showingMenus: MutableList<CascadingMenuInfo> = mutableListOf()
}

open class BasePresenter(@JvmField val menu: MenuModel?) {
    @JvmField
    var callback: PresenterCallback? = null
}

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuModel)
}

interface PresenterCallback {
    fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)
    fun onOpenSubMenu(menu: MenuModel): Boolean
}
