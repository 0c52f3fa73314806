package menu

/** A support menu item, the kind AbstractAdHelper.invoke wraps. */
typealias MenuItemWrapper = androidx.core.internal.view.SupportMenuItem
