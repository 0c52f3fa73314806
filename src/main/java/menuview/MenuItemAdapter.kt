package menuview

/** AppCompat's platform MenuItem over a support menu item. */
typealias MenuItemAdapter = androidx.appcompat.view.menu.MenuItemWrapperICS
