package app.ads7

import androidx.fragment.app.FragmentActivity
import app.ads.AdManagerProvider as AdsGraphs
import app.interstitial.RepoHolder
import javax.inject.Provider

/**
 * The interstitial ad bound to the activity: the one that the activity's ads graph (ads/wiring/ComponentGraph)
 * finds through RepoHolderProvider (InterstitialAdPolicy) and wires to the ads inventory, shared with the game.
 */
class ActivityBinder(private val activity: Provider<FragmentActivity>) : Provider<RepoHolder?> {
    override fun get(): RepoHolder? = AdsGraphs.getComponent(activity.get()).adapterProvider.get() as RepoHolder?
}
