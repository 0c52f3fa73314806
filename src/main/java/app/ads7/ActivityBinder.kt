package app.ads7

import androidx.fragment.app.FragmentActivity
import app.interstitial.RepoHolder
import javax.inject.Provider

/**
 * The interstitial ad bound to the activity. The app's interstitials (ServiceLoader's RepoHolder,
 * InterstitialAdPolicy) are not built yet, so there is none and the gallery shows no interstitial.
 */
class ActivityBinder(private val activity: Provider<FragmentActivity>) : Provider<RepoHolder?> {
    override fun get(): RepoHolder? = null
}
