package app.ads

import androidx.fragment.app.FragmentActivity
import ads.wiring.ComponentGraph
import app.util.ActivityCache

object AdManagerProvider {

    val cache: ActivityCache = ActivityCache()

    /** The activity's ads graph, the one that [getAdManager] reads: the gallery's ads take their interstitial and inventory from it. */
    fun getComponent(activity: FragmentActivity) = cache.get(activity, ActivityScopedFactory(activity, 0)) as ComponentGraph

    fun getAdManager(activity: FragmentActivity): AdManager {
        val factory = ActivityScopedFactory(activity, 0)
        // The cached object must be a ComponentGraph, which kind 0 of the factory produces;
        // anything else throws ClassCastException.
        return (cache.get(activity, factory) as ComponentGraph).controllerProvider.get() as AdManager
    }
}
