/*
 * Contract for an in-app navigator attached to a ViewGroup container. It moves by entry, entry
 * list, destination id or NavDirections, and exposes the current and start ids. It also manages
 * the back stack and hands results and back presses to listeners bound to a LifecycleOwner. Its
 * state is written out through onSaveInstanceState.
 */
package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import navigator.NavigationEntry
import navigator.NavigationAction
import androidx.navigation.NavDirections

public interface Navigation {
    public val currentId: Int?
    public val startDestinationId: Int?

    public fun attachToContainer(container: ViewGroup)

    public fun <TArgs> dispatch(action: NavigationAction<TArgs>)
    public fun navigate(entry: NavigationEntry, popUpToId: Int? = null)
    public fun navigate(entries: List<NavigationEntry>, popUpToId: Int? = null)
    public fun navigate(
        destinationId: Int,
        singleTop: Boolean = false,
        restoreState: Bundle? = null,
        popUpToId: Int? = null,
    )
    public fun navigate(route: NavDirections, popUpToId: Int? = null)
    public fun clearBackStack(rootId: Int? = null)
    public fun canGoBack(): Boolean

    public fun isCurrent(entry: NavigationEntry): Boolean

    public fun setResult(requestCode: Int, data: Bundle? = null)
    /**
     * Registration ties a listener to a LifecycleOwner, while removeListener takes only the
     * listener, so removal can also be done by hand.
     */
    public fun registerListener(owner: LifecycleOwner, listener: ResultListener)
    public fun removeListener(listener: ResultListener)

    public fun observeBackStack(owner: LifecycleOwner, listener: VisibilityListener)
    public fun observeBackHandler(owner: LifecycleOwner, handler: BackHandler)

    public fun onSaveInstanceState(outState: Bundle)

    /**
     * Receives whether the back stack currently has entries when registered through
     * observeBackStack.
     */
    public fun interface VisibilityListener {
        public fun onVisibilityChanged(hasEntries: Boolean)
    }

    public fun interface ResultListener {
        public fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean
    }

    public fun interface BackHandler {
        public fun handleBack(): Boolean
    }
}
