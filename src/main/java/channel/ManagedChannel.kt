package channel

import io.grpc.internal.InUseStateAggregator
import menu.CascadingMenuInfo
import menu.MenuItemModel
import menu.MenuModel

/** Marker of a listener of the channel's transports. */
interface TransportListener

/** Leaves idle while anything is in use. */
class ManagedChannel {
    @JvmField
    var idle = true

    @JvmField
    val delayedTransport = Any()

    @JvmField
    val inUseAggregator = object : InUseStateAggregator<Any>() {
        override fun handleInUse() {
            idle = false
        }

        override fun handleNotInUse() {
            idle = true
        }
    }
}

/** Runs one deferred call, chosen by [kind], on the values it was built with. */
class TaggedRunnable(
    @JvmField val target: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // Closes the next showing menu, then opens the hovered item's submenu.
                (first as CascadingMenuInfo?)?.menu?.close(false)
                val item = second as MenuItemModel
                if (item.isEnabled && item.hasSubMenu()) {
                    (third as MenuModel).performItemAction(item, 4)
                }
            }
        }
    }
}
