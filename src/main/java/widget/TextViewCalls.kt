/*
 * Contracts for text-view typography setters and for hover enter and exit on menu items, plus
 * ActionPresenter, a BasePresenter with nothing added, and ToolbarItemClickListener, which only
 * keeps its toolbar.
 */
package widget

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import menu.BasePresenter
import menu.MenuItemModel
import menu.MenuModel

interface TextViewCalls {
    fun setFirstBaselineToTopHeight(px: Int)
    fun setLastBaselineToBottomHeight(px: Int)
    fun setAutoSizeTextTypeWithDefaults(type: Int)
    fun setLineHeight(unit: Int, size: Float)
}

interface ItemHoverListener {
    fun onItemHoverExit(menu: MenuModel, item: MenuItem)
    fun onItemHoverEnter(menu: MenuModel, item: MenuItemModel)
}

class ActionPresenter(menu: MenuModel?) : BasePresenter(menu)

/** The item click listener that an ActionMenuView hands its toolbar's items to. */
class ToolbarItemClickListener(@JvmField val toolbar: Toolbar)
