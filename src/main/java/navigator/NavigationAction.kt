package navigator

/**
 * A navigation step with arguments of type [TArgs], carried out by
 * [com.ixtenix.felis.navigation.Navigation.dispatch].
 */
interface NavigationAction<TArgs>
