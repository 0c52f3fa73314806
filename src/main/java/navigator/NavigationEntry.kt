package navigator

/**
 * A screen that [com.ixtenix.felis.navigation.Navigation] puts on its back stack.
 */
interface NavigationEntry
