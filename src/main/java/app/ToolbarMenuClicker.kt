package app

import androidx.appcompat.app.ToolbarActionBar

/** The toolbar's menu item click listener that hands items on to its action bar. */
class ToolbarMenuClicker(@JvmField val actionBar: ToolbarActionBar)
